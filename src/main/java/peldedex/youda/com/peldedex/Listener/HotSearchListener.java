package peldedex.youda.com.peldedex.Listener;

/**
 * Success and failure callbacks for hot searches; each takes one String.
 */
public interface HotSearchListener {
    void getHotSearchSuccess(String url);

    void getHotSearchFailed(String url);
}
