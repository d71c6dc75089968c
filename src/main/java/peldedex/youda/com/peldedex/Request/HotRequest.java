/*
 * Requests one page of hot videos; PageIndex and PageSize join Mac and Token in the signed query,
 * and the reply goes to the listener.
 */
package peldedex.youda.com.peldedex.Request;

import peldedex.youda.com.peldedex.Listener.HotListener;

/**
 * 热门视频接口（分页）。
 */
public class HotRequest extends BaseRequest {

    public void getHotArt(String Mac, String Token, int PageIndex, int PageSize, final HotListener listener) {
        String url = weburl + "Article_Hot_Video_Page?"
                + getSign("&Mac=" + Mac + "&Token=" + Token + "&PageIndex=" + PageIndex + "&PageSize=" + PageSize);
        get(url, listener::getHotDataSuccess, listener::getHotDataFailed);
    }
}
