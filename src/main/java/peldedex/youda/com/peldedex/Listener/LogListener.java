/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface LogListener {
    void LogSuccess(String response);

    void LogFailed(String errormsg);
}
