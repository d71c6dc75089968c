/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface CollectListener {
    void getCollectArtSuccess(String response);

    void getCollectArtFailed(String errormsg);
}
