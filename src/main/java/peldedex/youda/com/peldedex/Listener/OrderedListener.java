/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface OrderedListener {
    void getOrderedSuccess(String response);

    void getOrderedFailed(String errormsg);
}
