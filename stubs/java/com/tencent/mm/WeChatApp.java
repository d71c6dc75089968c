// Stand-in for the WeChat app, which is not installed here (the WeChat SDK itself is the real one). It takes a share
// request as WeChat would and answers the app's wxapi.WXEntryActivity through the SDK's own channel (MMessageActV2),
// the way WeChat answers: "sent" for a request the SDK accepts. Nothing is sent to any other host.
package com.tencent.mm;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WeChatApp {

    /** Like IWXAPI.sendReq: false for a request the SDK refuses; otherwise WeChat's answer is on its way. */
    public static boolean sendReq(Context context, SendMessageToWX.Req req) {
        if (!req.checkArgs()) {
            return false;
        }
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = req.transaction;
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        return MMessageActV2.send(context, args);
    }
}
