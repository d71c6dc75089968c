/*
 * Requests one page of a star's articles by StarAreaID. The star ID and the paging values are
 * added to the signed query, and the reply text reaches the listener.
 */
package peldedex.youda.com.peldedex.Request;

import peldedex.youda.com.peldedex.Listener.StarArtListener;

/**
 * 明星的相关文章，分页
 */
public class StarArtRequest extends BaseRequest {

    public void getStarArt(String Mac, String Token, int StarAreaID, int PageIndex, int PageSize, final StarArtListener listener) {
        String url = weburl + "Star_Article_Page?" + getSign("&Mac=" + Mac + "&Token=" + Token + "&StarAreaID=" + StarAreaID
                + "&PageIndex=" + PageIndex + "&PageSize=" + PageSize);
        get(url, listener::getStarArtSuccess, listener::getStarArtFailed);
    }
}
