/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface SpecialDetailListener {
    public void getDetailSuccess(String response);

    public void getDetailFailed(String errormsg);
}
