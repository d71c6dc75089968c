/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface StarArtListener {
    void getStarArtSuccess(String response);

    void getStarArtFailed(String errormsg);
}
