/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface RegistCodeListener {
    void registerCodeSuccess(String response);

    void registerCodeFailed(String errormsg);
}
