package peldedex.youda.com.peldedex.Listener;

/**
 * Success and failure callbacks for Mac login; each takes one String.
 */
public interface MacLoginListener {
    void MacLoginSuccess(String response);

    void MacLoginFailed(String errormsg);
}
