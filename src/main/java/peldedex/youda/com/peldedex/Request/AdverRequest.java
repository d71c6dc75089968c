/*
 * Makes two signed GET calls on the advertising endpoints. The first hands one ad slot's list to
 * the listener; the second requests the slot list and does not use the reply.
 */
package peldedex.youda.com.peldedex.Request;

import android.content.Context;

import peldedex.youda.com.peldedex.Listener.AdverListener;

/**
 * 广告接口调用类：某个广告位（SiteID）上的广告；启动时询问广告位。
 */
public class AdverRequest extends BaseRequest {

    /*广告位上的广告列表*/
    public void getAdverDetail(String Mac, String Token, int SiteID, final AdverListener listener) {
        String url = weburl + "Advert_Site_Detail?" + getSign("&Mac=" + Mac + "&Token=" + Token + "&SiteID=" + SiteID);
        get(url, listener::getAdverSuccess, listener::getAdverFailed);
    }

    /*广告位列表（启动时调用，调用方不读返回）*/
    public void getAdverSite(String Mac, String Token, Context context) {
        // The success handler drops the reply text, and null is passed as the failure handler.
        String url = weburl + "Advert_Site_List?" + getSign("&Mac=" + Mac + "&Token=" + Token);
        get(url, text -> { }, null);
    }
}
