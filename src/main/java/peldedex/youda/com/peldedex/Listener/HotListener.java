/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface HotListener {
    void getHotDataSuccess(String response);

    void getHotDataFailed(String errormsg);
}
