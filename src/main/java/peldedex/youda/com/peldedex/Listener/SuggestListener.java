/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface SuggestListener {
    void postSuggestSuccess(String response);

    void postSuggestFailed(String errormsg);
}
