/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface GetPeldeDexListener {
    void getPeldeDexSuccess(String response);

    void getPeldeDexFailed(String errormsg);
}
