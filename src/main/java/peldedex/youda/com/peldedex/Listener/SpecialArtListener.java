/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface SpecialArtListener {
    public void getSpecialArtSuccess(String response);

    public void getSpecialArtFailed(String errormsg);
}
