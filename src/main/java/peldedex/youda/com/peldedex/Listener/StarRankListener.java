/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface StarRankListener {
    void getStarRankSuccess(String response);

    void getStarRankFailed(String errormsg);
}
