/*
 * A single success callback taking a response string, with no failure method.
 */
package peldedex.youda.com.peldedex.Listener;

public interface PushCurrentListener {
    void getCurrentPushSuccess(String response);
}
