/*
 * Builds the signed URL for the paged activity list. The inherited get passes the reply text to
 * the listener's success or failure callback.
 */
package peldedex.youda.com.peldedex.Request;

import peldedex.youda.com.peldedex.Listener.ActiveListener;

/**
 * 活动列表，分页。
 */
public class ActiveRequest extends BaseRequest {

    public void getActivedata(String Mac, String Token, int PageIndex, int PageSize, final ActiveListener listener) {
        String url = weburl + "Event_Active_List?" + getSign("&Mac=" + Mac + "&Token=" + Token
                + "&PageIndex=" + PageIndex + "&PageSize=" + PageSize);
        get(url, listener::getActiveSuccess, listener::getActiveFailed);
    }
}
