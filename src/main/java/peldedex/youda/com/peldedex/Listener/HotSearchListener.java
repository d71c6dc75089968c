/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface HotSearchListener {
    void getHotSearchSuccess(String response);

    void getHotSearchFailed(String errormsg);
}
