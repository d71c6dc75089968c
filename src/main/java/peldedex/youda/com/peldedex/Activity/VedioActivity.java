/*
 * Shows one video article and lets the user comment on it, share it and save it. onCreate binds
 * the views, then getData reads the article ID, picks a token and starts the article request
 * behind a loading dialog. When getArtSuccess gets a result of 1, it parses the "data" object into
 * vedioBean, and setDataToView fills the text views and starts the player. onClick sends each tap
 * to login, the comment dialog or list, the share sheet or the collect request. The comment count
 * TextView is the only record of the running count; Success and onActivityResult both read and
 * raise it.
 */
package peldedex.youda.com.peldedex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Bean.VedioBean;
import peldedex.youda.com.peldedex.Fragment.CommentArtDialog;
import peldedex.youda.com.peldedex.Fragment.ShareFragment;
import peldedex.youda.com.peldedex.Listener.ArtDetailListener;
import peldedex.youda.com.peldedex.Listener.EditinfoListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.ArticleRequest;
import peldedex.youda.com.peldedex.Request.BaseRequest;
import peldedex.youda.com.peldedex.Request.CommentArtRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;
import peldedex.youda.com.peldedex.Tool.ShowDialog;

public class VedioActivity extends BaseActivity implements ArtDetailListener, View.OnClickListener, EditinfoListener {


    ArticleRequest articleRequest;
    ShowDialog showDialog;
    ImageView onbackvedio,writecomment;
    ImageView lookcomment,share,collect;
    /**
     * Defaults to 0 when the intent lacks "ArticleID"; used for loading and for the share URL,
     * while the comment and collect actions use vedioBean.getID().
     */
    int artID;
    VedioBean vedioBean;
    TextView vediotitle,vediosource,vediocontent;
    String Mac;
    String Token;
    /**
     * Starts empty, but getData replaces it with the intent extra, which is null when the extra is
     * missing; it goes unchanged into the share bundle.
     */
    String FaceImg="";
    /**
     * Holds the count as plain digits, because Success and onActivityResult parse it back with
     * Integer.parseInt.
     */
    TextView commentcount;
    StandardGSYVideoPlayer videoPlayer;

    CommentArtRequest commentArtRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio);
        // Sets the player type on the shared GSY manager before the player view is configured in
        // initVideo.
        GSYVideoManager.instance().setVideoType(this,1);
        initViews();
        // Runs after initViews because the request callback fills these views through
        // setDataToView.
        getData();
    }

    public void initViews()
    {
        onbackvedio=(ImageView) findViewById(R.id.onbackvedio);
        onbackvedio.setOnClickListener(this);

        vediotitle=(TextView) findViewById(R.id.vediotitle);

        vediosource=(TextView) findViewById(R.id.vediosource);
        vediocontent=(TextView) findViewById(R.id.vediocontent);
        commentcount=(TextView) findViewById(R.id.vediocount);

        writecomment=(ImageView) findViewById(R.id.vediowrite);
        writecomment.setOnClickListener(this);

        lookcomment=(ImageView) findViewById(R.id.vediocomment);
        lookcomment.setOnClickListener(this);

        share=(ImageView) findViewById(R.id.vedioshare);
        share.setOnClickListener(this);

        collect=(ImageView) findViewById(R.id.vediocollect);
        collect.setOnClickListener(this);

        videoPlayer = (StandardGSYVideoPlayer)findViewById(R.id.stardvideo);

    }

    public void getData()
    {
        Intent intent=getIntent();
        if(intent!=null)
        {
            artID=intent.getIntExtra("ArticleID",0);
            FaceImg=intent.getStringExtra("FaceImg");
        }
        Mac= OverAllTool.getLocalMacAddress(this);
        // A logged-in user token is preferred; if it is empty, the device token stored by the MAC
        // login on the welcome screen is used instead.
        Token=(String)SPTool.get(VedioActivity.this,SPTool.UserToken,"");
        if(TextUtils.isEmpty(Token))
        {
            Token=(String)SPTool.get(VedioActivity.this,SPTool.Token,"");
        }
        articleRequest=new ArticleRequest();
        showDialog=new ShowDialog(this,"加载中");
        showDialog.show();

        // The bean exists before the request so the callback can parse into it; taps made before
        // the data arrives act on this empty bean.
        vedioBean=new VedioBean();
        articleRequest.getArticle(Mac,Token,artID,this);

        commentArtRequest=new CommentArtRequest();
    }

    public void setDataToView()
    {
        vediotitle.setText(vedioBean.getTitle());

        // append keeps any text the layout already holds and adds the source after it; the same
        // applies to the description below.
        vediosource.append(vedioBean.getSourceFrom());

        vediocontent.append(vedioBean.getDescribe());

        commentcount.setText(String.valueOf( vedioBean.getCommentCount()));
        initVideo();
    }

    public void initVideo()
    {
        String vediourl=vedioBean.getMainVideo();

        String faceImg="";

        // The first image in the list becomes the thumbnail; an empty list leaves faceImg as ""
        // for Glide.
        JSONArray array=vedioBean.getMainImageList();
        if(array.length()>0)
        {
            faceImg=array.optString(0);
        }

        ImageView imageView=new ImageView(this);
        Glide.with(this).load(faceImg).into(imageView);
        videoPlayer.setThumbImageView(imageView);
        // The title goes in the trailing object array; playback starts at once through
        // startPlayLogic below.
        videoPlayer.setUp(vediourl, true,null,new Object[] { vedioBean.getTitle() });
        videoPlayer.setNeedShowWifiTip(true);
        videoPlayer.setNeedLockFull(true);//设置锁屏

        videoPlayer.setIfCurrentIsFullscreen(true);//设置当前是否全屏显示视频内容
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.setThumbPlay(true);
        videoPlayer.startPlayLogic();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.onbackvedio:
                onBackPressed();
                break;

            case R.id.vediowrite:

                // Only the user token is checked here, not the device-token fallback, so MAC-only
                // sessions are sent to the login screen.
                String usertoken=(String)SPTool.get(VedioActivity.this,SPTool.UserToken,"");
                if(TextUtils.isEmpty(usertoken))
                {
                    OverAllTool.showToast(this,"请先登录");
                    startActivity(new Intent(VedioActivity.this,LogActivity.class));
                }
                else
                {
                    CommentArtDialog commentArtDialog=new CommentArtDialog();
                    Bundle bundle=new Bundle();
                    bundle.putInt("artID",vedioBean.getID());
                    commentArtDialog.setArguments(bundle);
                    // The dialog tag "vedio" is the same string that Success checks before it
                    // counts a new comment.
                    commentArtDialog.show(getSupportFragmentManager(),"vedio");
                }

                break;

            case R.id.vediocomment:
                Intent commentintent=new Intent(this,CommentArtActivity.class);
                commentintent.putExtra("artID",vedioBean.getID());
                // Request code 10 must match onActivityResult, which acts only when both codes are
                // 10.
                startActivityForResult(commentintent,10);
                break;

            case R.id.vedioshare:


                ShareFragment shareFragment=new ShareFragment();
                Bundle bundle=new Bundle();
                bundle.putString("Title",vedioBean.getTitle());
                bundle.putString("Content", vedioBean.getDescribe() );
                bundle.putString("FaceImg",FaceImg);
                BaseRequest baseRequest=new BaseRequest();
                // The share link is videourl followed by the intent's artID; for example, an artID
                // of 42 appends "42".
                bundle.putString("targeturl",baseRequest.videourl+artID);
                shareFragment.setArguments(bundle);
                shareFragment.show(getSupportFragmentManager(),"share");
                break;

            case R.id.vediocollect:
                // Both branches flip hasSaved at once, before any server answer. If the video is
                // saved, the icon is reset here and the cancel request is sent, leaving the flag
                // false. If it is not saved, collectArt receives the tapped ImageView, and the
                // flag becomes true.
                if(vedioBean.isHasSaved())
                {
                    collect.setImageResource(R.mipmap.collectwhite);
                    commentArtRequest.cancleCollect(Mac,Token,vedioBean.getID());
                    vedioBean.setHasSaved(vedioBean.isHasSaved()?false:true);
                }
                else
                {
                    commentArtRequest.collectArt(Mac,Token,vedioBean.getID(),(ImageView)v);
                    vedioBean.setHasSaved(vedioBean.isHasSaved()?false:true);
                }

                break;
        }
    }

    @Override
    public void getArtSuccess(String response) {
        OverAllTool.showLog("MainVideo",response);

        // The dialog is dismissed first, whatever the result; a result other than 1 or a parse
        // error leaves the views empty and no video playing.
        showDialog.dismiss();
        JSONObject jsonObject;
        try {
            jsonObject=new JSONObject(response);
            if(jsonObject.optInt("result")==1)
            {
                JSONObject object=jsonObject.getJSONObject("data");
                vedioBean.parseJSON(object);
                setDataToView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getArtFailed(String errormsg) {
        showDialog.dismiss();
    }

    @Override
    public void Success(String tag, String result) {
        if("vedio".equals(tag))
        {
            // result must be numeric or parseInt throws; on 1, a shown count of "5" becomes "6".
            if(Integer.parseInt(result)==1)
            {
                OverAllTool.showToast(this,"评论成功");
                int count=Integer.parseInt(commentcount.getText().toString())+1;
                commentcount.setText(String.valueOf(count ) );
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==10&&requestCode==10) {
            if (data != null) {
                // A missing extra adds 0; otherwise it is added to the shown count, so 3 shown
                // plus 2 added gives 5.
                int addCount = data.getIntExtra("addComment", 0);
                addCount = addCount + Integer.parseInt(commentcount.getText().toString());
                commentcount.setText(String.valueOf(addCount));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared player with the activity, and onResume resumes it.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player so it does not outlive the activity.
        videoPlayer.release();
    }
}
