/*
 * Shows one article as a swipeable gallery of images with its title, description and comment
 * count, and offers writing comments, reading comments, sharing and collecting. onCreate builds
 * the views, reads the article id and credentials, then asks ArticleRequest for the article.
 * getArtSuccess parses the reply into detailBean and hands the image URLs to addImgToVip, which
 * fills the ViewPager. The number in textcounts is a running total: it is set from the reply, then
 * raised by the result from the comment list screen and by an EditinfoListener success tagged
 * "img".
 */
package peldedex.youda.com.peldedex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Bean.ArtDetailBean;
import peldedex.youda.com.peldedex.Fragment.CommentArtDialog;
import peldedex.youda.com.peldedex.Fragment.PicFragment;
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

/**
 * description： 这个类用于显示详情页面
 */

public class ScaneimgActivity extends FragmentActivity implements ArtDetailListener, ViewPager.OnPageChangeListener, EditinfoListener {
    ViewPager viewPager;
    LinearLayout onbackpress;
    //存放数据的容器
    List<PicFragment> picFragments;
    TextView pictitle;
    TextView piccontent;
    TextView picindicator;

    ImageView writecomment;
    ImageView lookcomment;
    ImageView share;
    ImageView collect;

    String Mac;
    String Token;
    /**
     * Id of the article shown, or 0 when the launching intent has no "ArticleID" extra; it is also
     * used in the share link and passed to both comment screens.
     */
    int ArticleID;
    /**
     * Cover image for the share dialog; getData replaces the "" default with the intent's
     * "FaceImg" extra, which is null when that extra is absent.
     */
    String FaceImg = "";

    ShowDialog showDialog;

    ArticleRequest articleRequest;
    /**
     * Stays null until getArtSuccess gets a result of 1, so the share and collect handlers check
     * it before use.
     */
    ArtDetailBean detailBean;

    CommentArtRequest commentArtRequest;

    TextView textcounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scaneimgview);

        // initViews must run before getData. getData shows the loading dialog that initViews
        // creates, and it starts the request whose response fills these views.
        initViews();
        getData();
        setOnclick();
    }

    public void initViews() {
        showDialog = new ShowDialog(this, "加载中");
        viewPager = (ViewPager) findViewById(R.id.picscanevip);
        onbackpress = (LinearLayout) findViewById(R.id.piconback);
        pictitle = (TextView) findViewById(R.id.imgarttitle);
        piccontent = (TextView) findViewById(R.id.picartcontent);
        picindicator = (TextView) findViewById(R.id.picindicator);

        writecomment = (ImageView) findViewById(R.id.picwrite);
        lookcomment = (ImageView) findViewById(R.id.piccomment);
        share = (ImageView) findViewById(R.id.picshare);
        collect = (ImageView) findViewById(R.id.piccollect);

        textcounts = (TextView) findViewById(R.id.commentcount);


    }

    public void setOnclick() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendintent;
                switch (v.getId()) {
                    case R.id.piconback:
                        ScaneimgActivity.this.onBackPressed();
                        break;
                    case R.id.picwrite:
                        // Writing a comment needs a logged-in user. Only SPTool.UserToken is
                        // checked here, so the fallback token that getData may use does not count.
                        if (TextUtils.isEmpty((String) SPTool.get(ScaneimgActivity.this, SPTool.UserToken, ""))) {
                            OverAllTool.showToast(ScaneimgActivity.this, "请先登录");
                            startActivity(new Intent(ScaneimgActivity.this, LogActivity.class));
                        } else {
                            // The dialog gets the article id under "artID" and is shown with the
                            // fragment tag "img".
                            CommentArtDialog commentArtDialog = new CommentArtDialog();
                            Bundle bundle = new Bundle();
                            bundle.putInt("artID", ArticleID);
                            commentArtDialog.setArguments(bundle);
                            commentArtDialog.show(getSupportFragmentManager(), "img");
                        }

                        break;
                    case R.id.piccomment:
                        // Request code 10 is matched in onActivityResult, which adds the returned
                        // number of new comments to the displayed total; no login check is made
                        // for reading comments.
                        sendintent = new Intent(ScaneimgActivity.this, CommentArtActivity.class);
                        sendintent.putExtra("artID", ArticleID);
                        startActivityForResult(sendintent, 10);
                        break;
                    case R.id.picshare:
                        // Until the article has come there is nothing to share or collect.
                        if (detailBean == null) break;
                        ShareFragment shareFragment = new ShareFragment();
                        Bundle shareBundle = new Bundle();
                        shareBundle.putString("Title", detailBean.getTitle());
                        shareBundle.putString("Content", detailBean.getDescribe());
                        shareBundle.putString("FaceImg", FaceImg);
                        BaseRequest baseRequest = new BaseRequest();
                        // The share link is BaseRequest's piclisturl with the article id appended,
                        // so id 57 gives piclisturl followed by "57".
                        shareBundle.putString("targeturl", baseRequest.piclisturl + ArticleID);
                        shareFragment.setArguments(shareBundle);
                        shareFragment.show(getSupportFragmentManager(), "share");
                        break;
                    case R.id.piccollect://去收藏
                        if (detailBean == null) break;
                        //判断是否已经收藏过，如果已经收藏进行取消
                        if (detailBean.isHasSaved()) {
                            collect.setImageResource(R.mipmap.collectwhite);
                            // commentArtRequest is created in getData, which has finished before
                            // any click can arrive.
                            commentArtRequest.cancleCollect(Mac, Token, ArticleID);
                            detailBean.setHasSaved(detailBean.isHasSaved() ? false : true);
                        } else {
                            // The tapped view is handed to collectArt; only the cancel branch
                            // changes the icon here.
                            commentArtRequest.collectArt(Mac, Token, ArticleID, (ImageView) v);
                            detailBean.setHasSaved(detailBean.isHasSaved() ? false : true);
                        }
                        break;
                }
            }
        };
        onbackpress.setOnClickListener(listener);
        writecomment.setOnClickListener(listener);
        lookcomment.setOnClickListener(listener);
        share.setOnClickListener(listener);
        collect.setOnClickListener(listener);

    }

    public void getData() {
        Mac = OverAllTool.getLocalMacAddress(this);
        // Prefers the logged-in user's token and falls back to the one stored under SPTool.Token
        // when it is empty; both this token and Mac go with every request this screen sends.
        Token = (String) SPTool.get(this, SPTool.UserToken, "");
        if (TextUtils.isEmpty(Token)) {
            Token = (String) SPTool.get(this, SPTool.Token, "");
        }

        Intent intent = getIntent();
        if (intent != null) {
            ArticleID = intent.getIntExtra("ArticleID", 0);
            FaceImg = intent.getStringExtra("FaceImg");
        }

        //初始化图组件
        picFragments = new ArrayList<>();
        // The dialog is closed by getArtSuccess or getArtFailed, whichever one answers.
        showDialog.show();
        articleRequest=new ArticleRequest();
        articleRequest.getArticle(Mac, Token, ArticleID, this);
        commentArtRequest = new CommentArtRequest();
    }


    /**
     * Builds one PicFragment per image URL, each holding its URL under "imgurl", then attaches an
     * adapter over picFragments. The indicator starts at "1/N", so three URLs give "1/3". With no
     * URLs the pager stays empty and the indicator keeps its layout text.
     */
    public void addImgToVip(List<String> images) {

        for (int i = 0; i < images.size(); i++) {
            PicFragment picFragment = new PicFragment();
            Bundle bundle = new Bundle();
            bundle.putString("imgurl", images.get(i));
            picFragment.setArguments(bundle);
            picFragments.add(picFragment);
        }
        viewPager.addOnPageChangeListener(this);
        if (picFragments.size() > 0) {
            viewPager.setCurrentItem(0);
            picindicator.setText("1/" + picFragments.size());
        }
        //给他设置适配器
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return picFragments.get(position);
            }

            @Override
            public int getCount() {
                return picFragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void getArtSuccess(String response) {
        // Dismissed before parsing, so the dialog also closes on a reply whose result is not 1 or
        // that fails to parse; those replies leave the views as laid out.
        showDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("result") == 1) {
                JSONObject data = jsonObject.getJSONObject("data");
                //获取数据
                detailBean = new ArtDetailBean();
                detailBean.parseJSON(data);

                String title = detailBean.getTitle();
                pictitle.setText(title);
                String content = detailBean.getDescribe();
                piccontent.setText(content);
                // Each entry of the main image list is taken in order as a string URL for one
                // gallery page.
                JSONArray jsonArray = detailBean.getMainImageList();
                //设置评论数量
                textcounts.setText(String.valueOf(detailBean.getCommentCount()));
                List<String> images = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    images.add(jsonArray.optString(i));
                }
                //去添加图片
                addImgToVip(images);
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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so the third of five pages shows "3/5".
        picindicator.setText((position + 1) + "/" + picFragments.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 10: the request code used when opening CommentArtActivity and a
        // result code of 10. The "addComment" extra is added to the shown count, so "4" plus 2
        // becomes "6"; a missing extra adds 0.
        if (resultCode == 10 && requestCode == 10 && data != null) {
            int addComment = data.getIntExtra("addComment", 0);
            addComment = Integer.parseInt(textcounts.getText().toString()) + addComment;
            textcounts.setText(String.valueOf(addComment));
        }
    }

    @Override
    public void Success(String tag, String result) {
        // Only tag "img" with a result of "1" counts as a posted comment; it raises the shown
        // count by one, so "4" becomes "5".
        if ("img".equals(tag) && Integer.parseInt(result) == 1) {
            OverAllTool.showToast(this, "评论成功");
            //评论成功
            int addComment = Integer.parseInt(textcounts.getText().toString()) + 1;
            textcounts.setText(String.valueOf(addComment));
        }
    }
}
