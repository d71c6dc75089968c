/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface CircleContentListener {
    void CircleContentSuccess(String response);

    void CircleContentFailed(String errormsg);
}
