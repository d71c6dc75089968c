/*
 * A single success callback taking a response string, with no failure method.
 */
package peldedex.youda.com.peldedex.Listener;

public interface UpdateListener {
    void getVersionSuccess(String response);
}
