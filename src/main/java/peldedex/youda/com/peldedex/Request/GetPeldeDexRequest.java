/*
 * Fetches one star page by StarAreaID through a signed GET and hands the raw reply text to the
 * listener's success or failure callback.
 */
package peldedex.youda.com.peldedex.Request;

import peldedex.youda.com.peldedex.Listener.GetPeldeDexListener;

/**
 * 明星主页：明星资料、本周排名、人气与当前用户的订阅、签到状态
 */
public class GetPeldeDexRequest extends BaseRequest {

    public void getPeldeDex(String Mac, String Token, int StarAreaID, final GetPeldeDexListener listener) {
        String url = weburl + "Star_Area_Detail?" + getSign("&Mac=" + Mac + "&Token=" + Token + "&StarAreaID=" + StarAreaID);
        get(url, listener::getPeldeDexSuccess, listener::getPeldeDexFailed);
    }
}
