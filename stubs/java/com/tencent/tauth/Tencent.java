// Stand-in for the QQ share SDK (com.tencent.tauth), which no registry serves: only what ShareTencentActivity calls.
// There is no QQ app here: a share QQ would take (a title and a link to open) is accepted at once and
// reported to the listener as done; one it would refuse is reported as an error. Nothing is sent anywhere.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Collections;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    /** No QQ screen is ever started here, so no activity result belongs to QQ. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private void share(Bundle params, IUiListener listener) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(params.getString("title"))
                || TextUtils.isEmpty(params.getString("targetUrl"))) {
            listener.onError(new UiError(-6, "title and targetUrl are required", null));
            return;
        }
        listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
    }
}
