/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface ArtDetailListener {
    public void getArtSuccess(String response);

    public void getArtFailed(String errormsg);
}
