/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface SelectWebListener {
    void getWebSuccess(String response);

    void getWebFailed(String errormsg);
}
