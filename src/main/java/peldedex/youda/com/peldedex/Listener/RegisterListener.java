/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface RegisterListener {
    void registerSuccess(String response);

    void registerFailed(String errormsg);
}
