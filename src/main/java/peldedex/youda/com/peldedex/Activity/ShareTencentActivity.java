/*
 * Shares one item through the Tencent SDK. getData reads the share type, title, content, image URL
 * and target URL from the launching intent, and initTencent creates the SDK instance. onCreate
 * then sends the item to QQ for type 0 or to Qzone for type 1. The SDK reports back through
 * onActivityResult, which hands the data to iUiListener; each outcome shows a toast and finishes
 * the activity.
 */
package peldedex.youda.com.peldedex.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import peldedex.youda.com.peldedex.Tool.Config;
import peldedex.youda.com.peldedex.Tool.OverAllTool;

public class ShareTencentActivity extends BaseActivity {
    Tencent tencent;
    int ShareType;
    String Title;
    String Content;
    String FaceImg;
    String targeturl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        initTencent();
        // ShareType stays 0 when the extra or the intent is missing, so QQ is the default. Any
        // value other than 0 or 1 sends nothing, and the activity stays open.
        switch (ShareType){
            case 0:
                shareToQQ();
                break;
            case 1:
                shareToQzone();
                break;
        }
    }

    public void getData(){
        Intent intent=getIntent();
        if(intent!=null){
            ShareType=intent.getIntExtra("ShareType",0);
            Title=intent.getStringExtra("Title");
            Content=intent.getStringExtra("Content");
            FaceImg=intent.getStringExtra("FaceImg");
            targeturl=intent.getStringExtra("targeturl");
        }
    }


    public void initTencent(){
        // Must run before the share calls, which use this instance.
        tencent=Tencent.createInstance(Config.QQAPPID,this.getApplicationContext());
    }
    /**
     * Each callback finishes the activity, so it does not stay open after the share flow returns.
     */
    IUiListener iUiListener=new IUiListener(){
        @Override
        public void onComplete(Object o) {
            OverAllTool.showToast(ShareTencentActivity.this,"分享成功");
            finish();
        }

        @Override
        public void onError(UiError uiError) {
            OverAllTool.showToast(ShareTencentActivity.this,"分享失败");
            finish();
        }

        @Override
        public void onCancel() {
            OverAllTool.showToast(ShareTencentActivity.this,"取消分享");
            finish();
        }
    };

    public void shareToQQ(){
        Bundle bundle=new Bundle();
        // Both share requests send req_type 1 with the title, summary and target URL; they differ
        // in how the image is passed.
        bundle.putInt("req_type",1);
        bundle.putString("title",Title);
        bundle.putString("summary",Content);
        bundle.putString("targetUrl",targeturl);
        bundle.putString("imageUrl",FaceImg);
        tencent.shareToQQ(this,bundle,iUiListener);
    }

    public void shareToQzone(){
        Bundle bundle=new Bundle();
        bundle.putInt("req_type",1);
        bundle.putString("targetUrl",targeturl);
        bundle.putString("title",Title);
        bundle.putString("summary",Content);
        // Qzone takes the image as a list of URLs, so the single FaceImg is wrapped in a one-item
        // list; QQ takes it as one string.
        ArrayList<String> arrayList=new ArrayList<>();
        arrayList.add(FaceImg);
        bundle.putStringArrayList("imageUrl",arrayList);
        tencent.shareToQzone(this,bundle,iUiListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without forwarding the result here, the SDK never calls iUiListener, and the activity
        // would not finish.
        Tencent.onActivityResultData(requestCode,resultCode,data,iUiListener);
    }
}
