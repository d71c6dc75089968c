/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface AdverListener {
    void getAdverSuccess(String response);

    void getAdverFailed(String errormsg);
}
