package peldedex.youda.com.peldedex.Listener;

/**
 * Success and failure callbacks for changing user info; each takes one String.
 */
public interface ChangeInfoListener {
    void ChangeInfoSuccess(String url);

    void ChangeInfoFailed(String url);
}
