package peldedex.youda.com.peldedex.Listener;

/**
 * Success and failure callbacks for posting the head. The failure method is spelled
 * POstHeadFailed.
 */
public interface PostHeadListener {
    void PostHeadSuccess(String response);

    void POstHeadFailed(String errormsg);
}
