/*
 * Requests push messages in two ways: a paged list whose URL is built and signed here, and a
 * current message whose complete URL comes from the caller.
 */
package peldedex.youda.com.peldedex.Request;

import peldedex.youda.com.peldedex.Listener.PushCurrentListener;
import peldedex.youda.com.peldedex.Listener.PushListener;

/**
 * 推送消息接口调用类
 */
public class PushMsgRequest extends BaseRequest {

    /*推送消息列表，分页*/
    public void getPushMsg(String Mac, String Token, int PageIndex, int PageSize, final PushListener listener) {
        // The listener receives the raw reply text for the requested page through its success or
        // failure method.
        String url = weburl + "Push_Package_Page?"
                + getSign("&Mac=" + Mac + "&Token=" + Token + "&PageIndex=" + PageIndex + "&PageSize=" + PageSize);
        get(url, listener::getPushMsgSuccess, listener::getPushMsgFailed);
    }

    /*当前推送（地址已由 PushService 签好）；出错时没有回调*/
    public void getCurrentPushMsg(String url, final PushCurrentListener listener) {
        get(url, listener::getCurrentPushSuccess, null);
    }
}
