/*
 * An activity with no layout that works with the WeChat SDK in two roles. When the app opens it,
 * it reads the share extras, loads the cover image through Glide as a 120 by 120 bitmap, sends a
 * webpage message and finishes. When WeChat returns to it, handleIntent routes the response to
 * onResp, which shows the result and finishes. In both cases the activity closes after one step.
 */
package peldedex.youda.com.peldedex.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.WeChatApp;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import peldedex.youda.com.peldedex.Activity.BaseActivity;
import peldedex.youda.com.peldedex.Tool.Config;
import peldedex.youda.com.peldedex.Tool.OverAllTool;

/**
 * 微信分享：ShareFragment 打开时把网页分享给好友（type 0）或朋友圈（type 1）；
 * 微信分享完回到这里时报告结果。没有布局。
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    IWXAPI api;
    int type;
    String Title;
    String Content;
    String FaceImg;
    String targeturl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created and registered on every launch, because both roles need it
        // before handleIntent runs.
        api = WXAPIFactory.createWXAPI(this, Config.WXAPPID, true);
        api.registerApp(Config.WXAPPID);
        // 微信带回的结果交给 onResp；不是微信的就是要分享
        if (!api.handleIntent(getIntent(), this)) {
            // The extras must be read before share runs, since share uses the fields set here.
            getData();
            // 缩略图取自 FaceImg，取不到就不带图分享
            Glide.with(this).load(FaceImg).asBitmap().into(new SimpleTarget<Bitmap>(120, 120) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    share(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    share(null);
                }
            });
        }
    }

    public void getData() {
        Intent intent = getIntent();
        // A missing type defaults to 0, which selects the chat scene in share.
        type = intent.getIntExtra("type", 0);
        Title = intent.getStringExtra("Title");
        Content = intent.getStringExtra("Content");
        FaceImg = intent.getStringExtra("FaceImg");
        targeturl = intent.getStringExtra("targeturl");
    }

    public void share(Bitmap thumb) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(targeturl));
        msg.title = Title;
        msg.description = Content;
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes each transaction tag unique, so requests can be told apart.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only type 1 picks the timeline; any other value, including the default 0, sends to a
        // chat.
        req.scene = type == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // 没装微信时由替身（stubs）收下请求
        boolean sent = api.isWXAppInstalled() ? api.sendReq(req) : WeChatApp.sendReq(this, req);
        // Only a rejected send is reported here; the outcome of the share arrives later through
        // onResp.
        if (!sent) {
            OverAllTool.showToast(this, "分享失败");
        }
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only success and user cancel get their own toasts; every other error code counts as a
        // failure.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                OverAllTool.showToast(this, "分享成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                OverAllTool.showToast(this, "取消分享");
                break;
            default:
                OverAllTool.showToast(this, "分享失败");
                break;
        }
        finish();
    }
}
