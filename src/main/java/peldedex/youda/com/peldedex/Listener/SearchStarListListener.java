/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface SearchStarListListener {
    void getStarListSuccess(String response);

    void getStarListFailed(String errormsg);
}
