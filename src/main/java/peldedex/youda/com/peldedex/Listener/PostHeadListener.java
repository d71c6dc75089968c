package peldedex.youda.com.peldedex.Listener;

/**
 * Success and failure callbacks for posting the head; each takes one String.
 */
public interface PostHeadListener {
    void PostHeadSuccess(String response);

    void PostHeadFailed(String errormsg);
}
