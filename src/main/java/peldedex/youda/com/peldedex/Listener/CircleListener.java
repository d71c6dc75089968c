/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface CircleListener {
    void getCircleSuccess(String response);

    void getCircleFailed(String errormsg);
}
