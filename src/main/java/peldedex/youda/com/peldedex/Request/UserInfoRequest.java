/*
 * Fetches the current user's profile with a signed GET of Mac and Token and hands the reply text
 * to the listener.
 */
package peldedex.youda.com.peldedex.Request;

import peldedex.youda.com.peldedex.Listener.UserInfoListener;

/**
 * 获取用户资料（昵称、头像、性别、生日、地址、手机号）。
 */
public class UserInfoRequest extends BaseRequest {

    public void getUserInfo(String Mac, String Token, final UserInfoListener listener) {
        String url = weburl + "User_BaseInfo_Get?" + getSign("&Mac=" + Mac + "&Token=" + Token);
        get(url, listener::getInfoSuccess, listener::getInfoFailed);
    }
}
