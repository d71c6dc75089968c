package peldedex.youda.com.peldedex.Listener;

/**
 * Success and failure callbacks for Mac login. The failure method is named MacLoginFailer.
 */
public interface MacLoginListener {
    void MacLoginSuccess(String response);

    void MacLoginFailer(String errormsg);
}
