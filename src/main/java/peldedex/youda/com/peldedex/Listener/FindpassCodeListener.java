/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface FindpassCodeListener {
    void findpassCodeSuccess(String response);

    void findpassCodeFailed(String errormsg);
}
