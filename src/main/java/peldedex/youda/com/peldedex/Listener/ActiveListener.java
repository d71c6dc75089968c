/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface ActiveListener {
    void getActiveSuccess(String response);

    void getActiveFailed(String errormsg);
}
