/*
 * Joins an event by EventID through a signed GET; the reply is dropped and no failure handler is
 * given.
 */
package peldedex.youda.com.peldedex.Request;

/**
 * 报名参加活动，不关心返回结果。
 */
public class SendToWebRequest extends BaseRequest {

    public void sendJoin(String Mac, String Token, int EventID) {
        String url = weburl + "Event_Join_Insert?" + getSign("&Mac=" + Mac + "&Token=" + Token + "&EventID=" + EventID);
        get(url, text -> { }, null);
    }
}
