/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface PushListener {
    void getPushMsgSuccess(String response);

    void getPushMsgFailed(String errormsg);
}
