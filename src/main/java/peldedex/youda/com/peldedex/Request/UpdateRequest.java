/*
 * Checks for the latest app version with a signed GET carrying Mac and VersionCode. Only a success
 * callback is passed, and null is given for failure.
 */
package peldedex.youda.com.peldedex.Request;

import peldedex.youda.com.peldedex.Listener.UpdateListener;

/**
 * 版本检查：服务器上的最新版本（VersionIndex 大于本机 versionCode 时提示更新）。
 */
public class UpdateRequest extends BaseRequest {

    /*出错时什么都不做（UpdateListener 没有失败回调）*/
    public void checkVersion(String Mac, int VersionCode, final UpdateListener listener) {
        String url = weburl + "App_Version_Check?" + getSign("&Mac=" + Mac + "&VersionCode=" + VersionCode);
        get(url, listener::getVersionSuccess, null);
    }
}
