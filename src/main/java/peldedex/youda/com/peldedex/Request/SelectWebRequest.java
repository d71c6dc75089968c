/*
 * Asks the server at initialurl, not weburl, which server this VersionCode should use, signing Mac
 * and VersionCode, and passes the reply to the listener.
 */
package peldedex.youda.com.peldedex.Request;

import peldedex.youda.com.peldedex.Listener.SelectWebListener;

/**
 * 选择服务器：在 initialurl 上询问本版本应连的服务器地址（ServerLocation）。
 */
public class SelectWebRequest extends BaseRequest {

    public void selectWeburl(String Mac, int VersionCode, final SelectWebListener listener) {
        String url = initialurl + "Server_Location_Select?" + getSign("&Mac=" + Mac + "&VersionCode=" + VersionCode);
        get(url, listener::getWebSuccess, listener::getWebFailed);
    }
}
