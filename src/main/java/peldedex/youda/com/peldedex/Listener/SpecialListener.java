/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface SpecialListener {
    public void getSpecialSuccess(String response);

    public void getSpecialFailed(String errormsg);
}
