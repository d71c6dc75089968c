/*
 * Collects user feedback: a required text, an optional contact entry and up to three images. Each
 * image picked from the album is uploaded at once through ChangeInfoRequest.postHeadImg(). On
 * success its URL is shown in the next free preview slot and added to a comma-separated list.
 * Submit strips the trailing comma and sends everything through SuggestRequest. When the screen
 * was started with the Join extra set to "Join", a successful submit also calls sendJoin() for
 * EventID before the screen closes.
 */
package peldedex.youda.com.peldedex.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Listener.PostHeadListener;
import peldedex.youda.com.peldedex.Listener.SuggestListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.ChangeInfoRequest;
import peldedex.youda.com.peldedex.Request.SendToWebRequest;
import peldedex.youda.com.peldedex.Request.SuggestRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;
import peldedex.youda.com.peldedex.Tool.ShowDialog;

public class UserSuggestActivity extends BaseActivity implements View.OnClickListener,PostHeadListener,SuggestListener{
    LinearLayout onbackadvice;
    ImageView addpic,pic01,pic02,pic03;
    EditText editcontent,editphone;
    Button btnpost;
    String Mac,Token;
    ChangeInfoRequest postpicrequest;
    SuggestRequest suggestRequest;
    /**
     * Holds each uploaded image URL followed by a comma, for example "a,b,".
     */
    StringBuilder sbimgurl;
    ShowDialog showDialog;
    /**
     * Counts successful uploads only; it blocks further picks at 3 and picks which preview slot
     * gets the next image.
     */
    int uploadCount=0;

    SendToWebRequest sendToWebRequest;
    /**
     * Both come from the launching intent and are used only after a successful submit.
     */
    int EventID;
    String Join;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestview);
        initView();
        getData();
    }

    public void initView() {
        onbackadvice = (LinearLayout) findViewById(R.id.onbacksuggest);
        onbackadvice.setOnClickListener(this);
        addpic = (ImageView) findViewById(R.id.addpic);
        addpic.setOnClickListener(this);
        pic01 = (ImageView) findViewById(R.id.pic01);
        pic02 = (ImageView) findViewById(R.id.pic02);
        pic03 = (ImageView) findViewById(R.id.pic03);
        editcontent=(EditText)findViewById(R.id.editcontent);
        editphone=(EditText)findViewById(R.id.editphone);
        btnpost = (Button) findViewById(R.id.btnpostsuggest);
        btnpost.setOnClickListener(this);
    }

    public void getData() {
       //Event  Intent返回
        Intent intent=getIntent();
        if(intent!=null){
            // EventID defaults to 0 and Join to null when the extras are absent; a null Join never
            // equals "Join".
            EventID=intent.getIntExtra("EventID",0);
            Join=intent.getStringExtra("Join");
        }

        postpicrequest = new ChangeInfoRequest();
        suggestRequest = new SuggestRequest();
        Mac = OverAllTool.getLocalMacAddress(UserSuggestActivity.this);
        Token = (String) SPTool.get(UserSuggestActivity.this, SPTool.UserToken, "");
        // When no user token is stored, the general token from SPTool.Token is used instead.
        if(TextUtils.isEmpty(Token)){
            Token = (String) SPTool.get(UserSuggestActivity.this, SPTool.Token, "");
        }
        sbimgurl = new StringBuilder();
        showDialog = new ShowDialog(this, "图片上传中");
        sendToWebRequest=new SendToWebRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.onbacksuggest:
                onBackPressed();
                break;
            case R.id.addpic:
                // Only successful uploads raise uploadCount, so a failed upload does not use up
                // one of the three slots.
                if (uploadCount == 3) {
                    OverAllTool.showToast(this, "最多上传三张图片");
                    return;
                }
                openAlbum();
                break;
            case R.id.btnpostsuggest:
                String content = editcontent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                OverAllTool.showToast(this, "内容不能为空");
                    return;
                }
                String email = editphone.getText().toString();
                String imgurl = "";
                if (sbimgurl.length() > 0) {
                    // Drops the trailing comma: "a,b," becomes "a,b"; with no uploads imgurl stays
                    // "".
                    imgurl = sbimgurl.substring(0, sbimgurl.length() - 1);
                }
              // The text of the field named for a phone number is sent as the email argument; the
              // reply arrives in postSuggestSuccess() or postSuggestFailed().
              suggestRequest.postSuggest(Mac, Token, "", content, imgurl, email, this);
             break;
        }
    }

   //打开相册
    public void openAlbum(){
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK,null);
        // 开启一个带有返回值的Activity，请求码为10
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        // Request code 10 is the only one onActivityResult() handles.
        startActivityForResult(intent, 10);
    }

    //相册响应
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                // 从相册返回的数据
                Uri selectedImage = data.getData(); //获取系统返回的照片的Uri
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);//从系统表中查询指定Uri对应的照片
                // A provider may answer no cursor, no row, no such column or no path: then
                // there is no file to upload and the pick is dropped.
                if (cursor == null) return;
                boolean hasRow = cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String path = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;  //获取照片路径
                cursor.close();
                if (path != null) postPic(path);
            }
        }
    }

    public void postPic(String path){
        File file=new File(path);
        // The dialog stays up until PostHeadSuccess() or PostHeadFailed() dismisses it.
        showDialog.show();
        // Uses the same upload call as the profile screen's head image; the reply comes back to
        // this activity.
        postpicrequest.postHeadImg(Mac,Token,file,this);
    }

    @Override
    public void PostHeadSuccess(String response) {
        try{
            JSONObject jsonObject=new JSONObject(response);
            if(jsonObject.optInt("result")==1){
                showDialog.dismiss();
                String imgpath=jsonObject.optString("data");
                // Incremented before the slot is chosen, so the first success fills pic01, the
                // second pic02 and the third pic03.
                uploadCount++;
                OverAllTool.showToast(this,"第"+uploadCount+"张图片上传成功");
                if(uploadCount==1){
                    pic01.setVisibility(View.VISIBLE);
                    Glide.with(this).load(imgpath).asBitmap().placeholder(R.mipmap.deafultbg).into(pic01);
                }else if(uploadCount==2){
                    pic02.setVisibility(View.VISIBLE);
                    Glide.with(this).load(imgpath).asBitmap().placeholder(R.mipmap.deafultbg).into(pic02);
                }else if(uploadCount==3){
                    pic03.setVisibility(View.VISIBLE);
                    Glide.with(this).load(imgpath).asBitmap().placeholder(R.mipmap.deafultbg).into(pic03);
                }
                 // Appended only on success, so the URL list stays in step with uploadCount.
                 sbimgurl.append(imgpath + ",");
            }else{
                showDialog.dismiss();
                OverAllTool.showToast(this,"上传失败");
            }
        }catch (JSONException e){
            e.printStackTrace();
            showDialog.dismiss();
            OverAllTool.showToast(this,"上传失败");
        }
    }

    @Override
    public void PostHeadFailed(String errormsg) {
        showDialog.dismiss();
        OverAllTool.showToast(this,"上传失败");
    }

    @Override
    public void postSuggestSuccess(String response) {
        try{
            JSONObject jsonObject=new JSONObject(response);
            // On any other result there is no message and the screen stays open.
            if(jsonObject.optInt("result")==1){
                OverAllTool.showToast(this,"感谢您的宝贵意见，我们仔细研究之后会即使处理");
                if("Join".equals(Join)){
                    // sendJoin() gets no listener, and finish() runs straight after it without
                    // waiting for a reply.
                    sendToWebRequest.sendJoin(Mac,Token,EventID);
                    finish();
                }else{
                    finish();
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
            OverAllTool.showToast(this,"提交失败请重试");
        }
    }

    @Override
    public void postSuggestFailed(String errormsg) {
        OverAllTool.showToast(this,"提交失败请重试");
    }
}
