/*
 * Fetches one article by ArticleID through a signed GET; the same call serves every article type
 * and reports to the listener's success or failure method.
 */
package peldedex.youda.com.peldedex.Request;

import peldedex.youda.com.peldedex.Listener.ArtDetailListener;

/**
 * 文章详情（图文、图集、视频共用）
 */
public class ArticleRequest extends BaseRequest {

    public void getArticle(String Mac, String Token, int ArticleID, final ArtDetailListener listener) {
        String url = weburl + "Article_Detail_Get?" + getSign("&Mac=" + Mac + "&Token=" + Token + "&ArticleID=" + ArticleID);
        get(url, listener::getArtSuccess, listener::getArtFailed);
    }
}
