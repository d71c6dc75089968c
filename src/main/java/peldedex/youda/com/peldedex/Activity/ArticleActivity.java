/*
 * Shows one article. onCreate binds the views, wires one shared click listener, then reads the
 * article ID and cover image from the launching intent and asks ArticleRequest for the article,
 * sending the device MAC and a stored token. The reply arrives in getArtSuccess, which fills
 * detailBean and renders the title, source line, comment count and HTML body. The bottom buttons
 * open comment writing, open the comment list, open sharing, or toggle the saved state through
 * CommentArtRequest. The on-screen comment count is kept current by adding what the comment list
 * screen reports back, and by adding one for each successful comment from the dialog.
 */
package peldedex.youda.com.peldedex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Bean.ArtDetailBean;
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

/**
 * 文章详情的界面
 */
public class ArticleActivity extends AppCompatActivity implements ArtDetailListener,EditinfoListener {

    /**
     * Views are bound in initViews, which onCreate runs before setOnclick and getData, so every
     * field here is set before a click or a network reply can arrive.
     */
    TextView arttitle, artsource,commentcount;
    ImageView write, counts, share, collect,adv;
    WebView webView;
    LinearLayout onback;
    /**
     * Mac and Token are filled in getData and sent with every request. FaceImg starts empty but is
     * overwritten by the intent extra, which is null when the extra is missing.
     */
    String Mac, Token,FaceImg="";
    /**
     * Defaults to 0 when the intent has no ArticleID extra. It is sent with the article, comment
     * and collect requests and is appended to the share link.
     */
    int ArticleID;
    /**
     * Created empty in getData and filled only when a reply with result 1 arrives, so share and
     * collect read whatever the unparsed bean holds until then.
     */
    ArtDetailBean detailBean;
    ArticleRequest articleRequest;
    CommentArtRequest commentArtRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.articleview);
        initViews();
        setOnclick();
        getData();
    }

    public void getData() {
        Intent mintent = getIntent();
        if (null != mintent) {
            ArticleID = mintent.getIntExtra("ArticleID", 0);
            FaceImg = mintent.getStringExtra("FaceImg");
        }
        Mac = OverAllTool.getLocalMacAddress(this);

        // Prefers the logged-in user token and falls back to the general stored token when no user
        // token is saved.
        Token = (String) SPTool.get(this,SPTool.UserToken,"");

        if (TextUtils.isEmpty(Token)){
            Token = (String) SPTool.get(ArticleActivity.this, SPTool.Token, "");
        }

        detailBean = new ArtDetailBean();
        articleRequest = new ArticleRequest();
        // The reply comes back through this activity's ArtDetailListener methods, getArtSuccess or
        // getArtFailed.
        articleRequest.getArticle(Mac, Token, ArticleID, this);
        commentArtRequest = new CommentArtRequest();
    }

    public void initViews() {
        onback = (LinearLayout) findViewById(R.id.onbackarticle);
        arttitle = (TextView) findViewById(R.id.arttitle);
        artsource = (TextView) findViewById(R.id.artsource);
        webView = (WebView) findViewById(R.id.artweb);
        commentcount = (TextView) findViewById(R.id.commentcount);
        // JavaScript is enabled so scripts in the article HTML run; zooming and the on-screen zoom
        // controls are both turned off.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        adv = (ImageView) findViewById(R.id.imgadv);
        write = (ImageView) findViewById(R.id.artwrite);
        counts = (ImageView) findViewById(R.id.artcounts);
        share = (ImageView) findViewById(R.id.artshare);
        collect = (ImageView) findViewById(R.id.artcollect);
    }

    public void setDataToView(ArtDetailBean artDetailBean) {
        String Title = artDetailBean.getTitle();
        arttitle.setText(Title);

        // The source line is the fixed label, then the source name, then the creation time, joined
        // directly with no separator.
        String source = "来自"+artDetailBean.getSourceFrom();
        commentcount.setText(String.valueOf(artDetailBean.getCommentCount()));
        String time = artDetailBean.getCreateDateTime();

        artsource.setText(source + time);
        String maincontent = artDetailBean.getMainRichContent();
        // The rich content is loaded as an HTML string in UTF-8, with no base URL and no history
        // URL.
        webView.loadDataWithBaseURL(null, maincontent, "text/html", "UTF-8", null);

        // The icon follows the saved flag from the server: the collect image when saved, the black
        // one otherwise. The click handler later flips this flag locally.
        if (artDetailBean.isHasSaved()) {
            collect.setImageResource(R.mipmap.collect);
        } else {
            collect.setImageResource(R.mipmap.collectblack);
        }
    }

    public void setOnclick() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.onbackarticle:
                        onBackPressed();
                        break;
                    case R.id.artwrite:
                        //如果没有登录过就跳到登录界面，并提示请先登录
                        String newToken = (String) SPTool.get(ArticleActivity.this,SPTool.UserToken,"");

                        // The user token is read again at click time instead of using the Token
                        // field, because that field may hold the fallback token and a login may
                        // have happened since. An empty value sends the user to LogActivity.
                        if (TextUtils.isEmpty(newToken)){
                            OverAllTool.showToast(ArticleActivity.this,"请先登录");
                            startActivity(new Intent(ArticleActivity.this,LogActivity.class));
                        }else {
                            CommentArtDialog commentArtDialog = new CommentArtDialog();
                            Bundle bundle = new Bundle();
                            // The dialog gets the article ID under the key artID and is shown with
                            // the tag art, the same string that Success checks for.
                            bundle.putInt("artID", ArticleID);
                            commentArtDialog.setArguments(bundle);
                            commentArtDialog.show(getSupportFragmentManager(), "art");
                        }
                        break;
                    case R.id.artcounts:
                        Intent intent = new Intent(ArticleActivity.this, CommentArtActivity.class);
                        intent.putExtra("artID", ArticleID);
                        // Request code 10 matches the check in onActivityResult. The comment list
                        // screen sets result code 10 on back, along with the number of comments it
                        // added.
                        startActivityForResult(intent, 10);
                        break;
                    case R.id.artshare:
                        ShareFragment shareFragment = new ShareFragment();
                        Bundle mbundle = new Bundle();
                        mbundle.putString("Title", detailBean.getTitle());
                        mbundle.putString("Content", detailBean.getDescribe());
                        mbundle.putString("FaceImg", FaceImg);
                        BaseRequest baseRequest = new BaseRequest();
                        // The share link is BaseRequest's picwordurl with the article ID appended
                        // as text; for example, ID 42 gives picwordurl followed by 42.
                        mbundle.putString("targeturl", baseRequest.picwordurl+ArticleID);
                        shareFragment.setArguments(mbundle);
                        shareFragment.show(getSupportFragmentManager(), "share");
                        break;
                    case R.id.artcollect:
                        // The local flag flips right after each request is sent, without waiting
                        // for a reply. Unsaving switches the icon to black at once, while saving
                        // hands the clicked ImageView to collectArt instead.
                        if (detailBean.isHasSaved()) {
                            collect.setImageResource(R.mipmap.collectblack);
                            commentArtRequest.cancleCollect(Mac,Token,ArticleID);
                            detailBean.setHasSaved(detailBean.isHasSaved()?false:true);
                        } else {
                            commentArtRequest.collectArt(Mac,Token,ArticleID,(ImageView)v);
                            detailBean.setHasSaved(detailBean.isHasSaved()?false:true);
                        }
                        break;
                }
            }
        };
        onback.setOnClickListener(listener);
        write.setOnClickListener(listener);
        counts.setOnClickListener(listener);
        share.setOnClickListener(listener);
        collect.setOnClickListener(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 10: the request code used to open the comment list and the result
        // code that screen sets on back. For example, if the counter shows 5 and addComment is 2,
        // it becomes 7; a missing extra adds 0.
        if (resultCode == 10 && requestCode == 10) {
            if (data != null) {
                int addComment = data.getIntExtra("addComment", 0);
                addComment += Integer.parseInt(commentcount.getText().toString());

                commentcount.setText(String.valueOf(addComment));
            }
        }
    }



    @Override
    public void getArtSuccess(String response) {

        OverAllTool.showLog("TAG",response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only result 1 fills the bean and the views; any other result leaves the screen as it
            // was. Malformed JSON or a missing data object raises JSONException, which is caught
            // and printed.
            if (jsonObject.optInt("result") == 1) {
                JSONObject object = jsonObject.getJSONObject("data");
                detailBean.parseJSON(object);
                setDataToView(detailBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getArtFailed(String errormsg) {

    }

    @Override
    public void Success(String tag, String result) {
        if ("art".equals(tag)){
            // Result 1 raises the on-screen count by one without refetching; for example, 5
            // becomes 6.
            if (Integer.parseInt(result) == 1){
                OverAllTool.showToast(ArticleActivity.this,"评论成功");
                int count= Integer.parseInt(commentcount.getText().toString())+1;
                commentcount.setText(String.valueOf(count));
            }
        }
    }
}
