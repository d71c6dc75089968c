// Stand-in for the Weibo client, which is not installed here (the Weibo SDK's messages and its result reading are the
// real ones; its registration and sending need the device's native library and Weibo's hosts). It takes a share
// message as the client would and gives back the result the client returns to the sharing screen: done for a
// message with a link and a title, an error otherwise. Nothing is sent anywhere.
package com.sina.weibo;

import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WeiboApp {

    /** The result intent, read by IWBAPI.doResultIntent. */
    public static Intent share(WeiboMultiMessage message) {
        Intent result = new Intent();
        if (message.mediaObject == null || TextUtils.isEmpty(message.mediaObject.actionUrl)
                || TextUtils.isEmpty(message.mediaObject.title)) {
            result.putExtra("_weibo_resp_errcode", 2);
            result.putExtra("_weibo_resp_errstr", "a link and a title are required");
        } else {
            result.putExtra("_weibo_resp_errcode", 0);
        }
        return result;
    }
}
