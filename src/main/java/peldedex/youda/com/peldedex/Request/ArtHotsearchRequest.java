/*
 * Requests the article hot-search words with a query that signs Mac and Token, then passes the
 * reply text to the listener's success or failure method.
 */
package peldedex.youda.com.peldedex.Request;

import peldedex.youda.com.peldedex.Listener.HotSearchListener;

/**
 * 文章热搜词接口调用类。
 */
public class ArtHotsearchRequest extends BaseRequest {

    /*热搜词（字符串数组）*/
    public void getHotSearch(String Mac, String Token, final HotSearchListener listener) {
        String url = weburl + "Article_HotSearch_List?" + getSign("&Mac=" + Mac + "&Token=" + Token);
        get(url, listener::getHotSearchSuccess, listener::getHotSearchFailed);
    }
}
