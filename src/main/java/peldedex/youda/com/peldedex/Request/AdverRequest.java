package peldedex.youda.com.peldedex.Request;

import peldedex.youda.com.peldedex.Listener.AdverListener;

/**
 * 广告接口调用类：某个广告位（SiteID）上的广告。
 */
public class AdverRequest extends BaseRequest {

    /*广告位上的广告列表*/
    public void getAdverDetail(String Mac, String Token, int SiteID, final AdverListener listener) {
        String url = weburl + "Advert_Site_Detail?" + getSign("&Mac=" + Mac + "&Token=" + Token + "&SiteID=" + SiteID);
        get(url, listener::getAdverSuccess, listener::getAdverFailed);
    }
}
