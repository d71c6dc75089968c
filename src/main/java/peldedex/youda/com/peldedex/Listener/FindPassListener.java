/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface FindPassListener {
    void findpassSuccess(String response);

    void findpassFailed(String errormsg);
}
