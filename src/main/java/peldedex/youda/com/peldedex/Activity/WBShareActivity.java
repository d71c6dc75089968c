/*
 * Shares a web page to Weibo and closes itself with a toast once a result arrives. onCreate reads
 * the four extras, then asks Glide for a 120 by 120 bitmap of FaceImg. Either Glide callback calls
 * share, with the bitmap or with null. share builds a text object and a web page object. If the
 * Weibo app is missing, it passes WeiboApp.share's result to doResultIntent; otherwise it
 * registers the app and shares once registration succeeds. Each of onComplete, onError and
 * onCancel shows a toast and finishes.
 */
package peldedex.youda.com.peldedex.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sina.weibo.WeiboApp;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import peldedex.youda.com.peldedex.Tool.Config;
import peldedex.youda.com.peldedex.Tool.OverAllTool;

/**
 * 微博分享：把网页（标题、描述、缩略图、链接）分享到微博，结果在回调里提示后关闭。没有布局。
 */
public class WBShareActivity extends BaseActivity implements WbShareCallback {
    IWBAPI wbapi;
    String Title;
    String Content;
    String FaceImg;
    String targeturl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        // wbapi is created before the Glide request is started, because both load callbacks call
        // share, and share uses wbapi.
        wbapi = WBAPIFactory.createWBAPI(this);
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

    public void getData() {
        Intent intent = getIntent();
        Title = intent.getStringExtra("Title");
        Content = intent.getStringExtra("Content");
        FaceImg = intent.getStringExtra("FaceImg");
        targeturl = intent.getStringExtra("targeturl");
    }

    public void share(Bitmap thumb) {
        final WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = Title;
        message.textObject = textObject;
        WebpageObject webpage = new WebpageObject();
        // A fresh random identify is made for every share, so two shares of the same page never
        // carry the same value.
        webpage.identify = UUID.randomUUID().toString();
        webpage.title = Title;
        webpage.description = Content;
        webpage.actionUrl = targeturl;
        webpage.defaultText = Title;
        if (thumb != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The thumbnail is sent as JPEG at quality 85 in thumbData. When the image load
            // failed, thumb is null and thumbData is simply left unset.
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
            webpage.thumbData = out.toByteArray();
        }
        message.mediaObject = webpage;
        if (!wbapi.isWBAppInstalled()) {
            // 没装微博时由 WeiboApp 收下分享，结果照微博客户端的样子交回
            wbapi.doResultIntent(WeiboApp.share(message), this);
            return;
        }
        wbapi.registerApp(this, new AuthInfo(this, Config.WBAPPKEY, Config.WBREDIRECTURL, Config.WBSCOPE), new SdkListener() {
            @Override
            public void onInitSuccess() {
                wbapi.shareMessage(WBShareActivity.this, message, true);
            }

            @Override
            public void onInitFailure(Exception e) {
                // A registration failure takes the same path as a share error, with code -1, so
                // the user sees the failure toast and the screen closes.
                onError(new UiError(-1, e.getMessage(), null));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Weibo client returns its result through onActivityResult. doResultIntent then
        // dispatches it to this class's WbShareCallback methods.
        super.onActivityResult(requestCode, resultCode, data);
        // 微博客户端把结果交回这里
        wbapi.doResultIntent(data, this);
    }

    @Override
    public void onComplete() {
        // Every outcome finishes the activity, whether success, error or cancel.
        OverAllTool.showToast(this, "分享成功");
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        OverAllTool.showToast(this, "分享失败");
        finish();
    }

    @Override
    public void onCancel() {
        OverAllTool.showToast(this, "取消分享");
        finish();
    }
}
