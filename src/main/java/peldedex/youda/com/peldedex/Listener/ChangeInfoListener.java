/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface ChangeInfoListener {
    void ChangeInfoSuccess(String response);

    void ChangeInfoFailed(String errormsg);
}
