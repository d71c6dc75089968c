/*
 * Requests one page of the user's saved articles; PageIndex and PageSize go into the string passed
 * to getSign, and the reply goes to the listener.
 */
package peldedex.youda.com.peldedex.Request;

import peldedex.youda.com.peldedex.Listener.CollectListener;

/**
 * 我的收藏接口调用类
 */
public class CollectRequest extends BaseRequest {

    /*收藏的文章，分页*/
    public void getCollectData(String Mac, String Token, int PageIndex, int PageSize, final CollectListener listener) {
        String url = weburl + "Article_Save_Page?"
                + getSign("&Mac=" + Mac + "&Token=" + Token + "&PageIndex=" + PageIndex + "&PageSize=" + PageSize);
        get(url, listener::getCollectArtSuccess, listener::getCollectArtFailed);
    }
}
