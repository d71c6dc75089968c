/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface UserInfoListener {
    void getInfoSuccess(String response);

    void getInfoFailed(String errormsg);
}
