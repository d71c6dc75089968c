package peldedex.youda.com.peldedex.Listener;

/**
 * Success and failure callbacks for loading an article; each takes one String.
 */
public interface ArtDetailListener {
    public void getArtSuccess(String url);

    public void getArtFailed(String url);
}
