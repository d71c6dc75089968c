/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface SuggestOrderListener {
    void getSuggestSuccess(String response);

    void getSuggestFailed(String errormsg);
}
