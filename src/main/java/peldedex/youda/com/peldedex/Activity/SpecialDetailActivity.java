/*
 * Shows a topic's header (title, description, face image) above a RecyclerView of the topic's
 * articles. The header is attached through WrapAdapter around SpecialAdapter. getData reads the
 * topic ID and token and requests both the detail and page 1 of the articles. The two callbacks
 * switch between the list and the specialremind message. Pull-to-refresh waits two seconds, resets
 * PageIndex to 1 and repeats both requests, so the article callback replaces the list rather than
 * appending to it.
 */
package peldedex.youda.com.peldedex.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Adapter.SpecialAdapter;
import peldedex.youda.com.peldedex.Adapter.WrapAdapter;
import peldedex.youda.com.peldedex.Bean.SpecialArtBean;
import peldedex.youda.com.peldedex.Fragment.ShareFragment;
import peldedex.youda.com.peldedex.Listener.SpecialArtListener;
import peldedex.youda.com.peldedex.Listener.SpecialDetailListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.SpecialRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

public class SpecialDetailActivity extends AppCompatActivity implements SpecialDetailListener, SpecialArtListener, View.OnClickListener {
    TextView specialremind;
    SpecialAdapter specialAdapter;
    List<SpecialArtBean> specialdatas;
    RecyclerView specialrecycle;
    SpecialRequest specialRequest;
    int topicID;
    View headview;
    ImageView specialFaceimg;
    TextView specialdescripe;
    TextView specialtitle;
    PtrClassicFrameLayout specialRefresh;
    LinearLayout onback;
    ImageView shareImg;
    /**
     * Decides in getSpecialArtSuccess whether the list is cleared first. A value of 1 means
     * replace, anything else means append.
     */
    int PageIndex = 1;
    boolean isCanloadMore = true;
    String Mac;
    String Token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specialdetailview);
        // headview has to exist before initViews, which adds it to WrapAdapter, and before
        // initHeadview, which reads from it.
        headview = getLayoutInflater().inflate(R.layout.specialheadview,null);
        initViews();
        initHeadview();
        getData();
    }

    public void initViews()
    {
        specialremind = findViewById(R.id.specialremind);
        onback = findViewById(R.id.onbackspecial);
        onback.setOnClickListener(this);
        shareImg = findViewById(R.id.shareimg);
        shareImg.setOnClickListener(this);
        specialrecycle = findViewById(R.id.specialrecycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        specialrecycle.setLayoutManager(layoutManager);
        specialdatas = new ArrayList<>();
        specialAdapter = new SpecialAdapter(this,specialdatas);
        WrapAdapter<SpecialAdapter> adapter = new WrapAdapter<>(specialAdapter);
        adapter.addHeaderView(headview);
        adapter.adjustSpanSize(specialrecycle);
        specialrecycle.setAdapter(adapter);
        specialAdapter.setOnItemClick(new SpecialAdapter.SpecialOnItemClick() {
            @Override
            public void OnItemClick(int position) {
                // position is used directly as an index into specialdatas, so the header row held
                // by WrapAdapter does not offset it.
                SpecialArtBean specialArtBean = specialdatas.get(position);
                int Type = specialArtBean.getType();
                int artID = specialArtBean.getID();
                String FaceImg ="";
                JSONArray array = specialArtBean.getFaceImageList();
                if(array.length()>0)
                {
                    FaceImg = array.optString(0);
                }
                // Same dispatch as elsewhere: type 4 goes to video, 22 to images, 21 to article,
                // and any other type is ignored.
                if(Type==4)
                {
                    Intent intent = new Intent(SpecialDetailActivity.this,VedioActivity.class);
                    intent.putExtra("ArticleID",artID);
                    intent.putExtra("FaceImg",FaceImg);
                    startActivity(intent);
                }
                else if(Type==22)
                {
                    Intent intent = new Intent(SpecialDetailActivity.this,ScaneimgActivity.class);
                    intent.putExtra("ArticleID",artID);
                    intent.putExtra("FaceImg",FaceImg);
                    startActivity(intent);
                }
                else if(Type==21)
                {
                    Intent intent = new Intent(SpecialDetailActivity.this,ArticleActivity.class);
                    intent.putExtra("ArticleID",artID);
                    intent.putExtra("FaceImg",FaceImg);
                    startActivity(intent);
                }
            }
        });
        specialRefresh = (PtrClassicFrameLayout) findViewById(R.id.specialrefresh);
        specialRefresh.setLastUpdateTimeRelateObject(this);
        specialRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list is at its top. flag means "can still
                // scroll up", and the method returns its negation.
                boolean flag = false;
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                {
                    // Before Ice Cream Sandwich the list counts as scrolled when its first child's
                    // top sits above the top padding. Example: padding 0 and child top -40 give
                    // flag true, so no refresh. An empty list gives flag false, so refresh is
                    // allowed.
                    if(specialrecycle.getChildCount()>0&&specialrecycle.getChildAt(0).getTop()<specialrecycle.getPaddingTop())
                    {
                        flag = true;
                    }
                    else
                    {
                        flag = false;
                    }
                }
                else
                {
                    flag = specialrecycle.canScrollVertically(-1);
                }
                return !flag;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The refresh runs 2000 ms after the pull. The indicator closes first, then the
                // data is requested again.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frame.refreshComplete();
                        // Resetting to 1 makes the next article response clear specialdatas
                        // instead of appending to it.
                        PageIndex = 1;
                        isCanloadMore = true;
                        specialRequest.getSpecialDetail(Mac,Token,topicID,SpecialDetailActivity.this);
                        specialRequest.getSpecialArtPage(Mac,Token,topicID,PageIndex,8,SpecialDetailActivity.this);
                    }
                },2000);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.onbackspecial:
                onBackPressed();
                break;
            case R.id.shareimg:
                ShareFragment shareFragment = new ShareFragment();
                shareFragment.show(getSupportFragmentManager(),"share");
                break;
        }
    }

    public void initHeadview()
    {
        specialtitle  =findViewById(R.id.artTitle);
        specialdescripe = headview.findViewById(R.id.specialdescripe);
        specialFaceimg = headview.findViewById(R.id.specialfaceimg);
    }
    public void getData()
    {
        Intent intent = getIntent();
        if(intent!=null)
        {
            // A missing ID extra leaves topicID at 0.
            topicID = intent.getIntExtra("ID",0);
        }
        Mac = OverAllTool.getLocalMacAddress(this);
        // The user token is preferred. An empty one falls back to the general Token entry.
        Token = (String) SPTool.get(this,SPTool.UserToken,"");
        if(TextUtils.isEmpty(Token))
        {
            Token = (String) SPTool.get(this,SPTool.Token,"");
        }
        specialRequest = new SpecialRequest();
        // Both requests use page size 8, the same as the refresh path.
        specialRequest.getSpecialDetail(Mac,Token,topicID,this);
        specialRequest.getSpecialArtPage(Mac,Token,topicID,PageIndex,8,this);
    }
    @Override
    public void getDetailSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A successful detail response shows the list and hides the message before filling the
            // header. Other results change nothing.
            if(jsonObject.optInt("result")==1)
            {
                specialrecycle.setVisibility(View.VISIBLE);
                specialremind.setVisibility(View.GONE);
                JSONObject object = jsonObject.getJSONObject("data");
                specialtitle.setText(object.optString("Title"));
                specialdescripe.setText(object.optString("Describe"));
                String faceimg = object.optString("FaceImage");
                Glide.with(this).load(faceimg).asBitmap().into(specialFaceimg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDetailFailed(String errormsg) {
        // On a detail failure the list is hidden and a network-failure message shows instead.
        specialrecycle.setVisibility(View.GONE);
        specialremind.setVisibility(View.VISIBLE);
        specialremind.setText("网络连接失败");
    }

    /**
     * Page 1 (the first load and each refresh) replaces what specialdatas held.
     */
    @Override
    public void getSpecialArtSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.optInt("result")==1)
            {
                specialrecycle.setVisibility(View.VISIBLE);
                specialremind.setVisibility(View.GONE);
                JSONArray array = jsonObject.getJSONArray("data");
                if(PageIndex==1) specialdatas.clear();
                for(int i=0;i<array.length();i++)
                {
                    JSONObject object = array.getJSONObject(i);
                    SpecialArtBean specialArtBean = new SpecialArtBean();
                    specialArtBean.parseJSON(object);
                    specialdatas.add(specialArtBean);
                }
                specialAdapter.notifyDataSetChanged();
            }
            else if(jsonObject.optInt("result")==2)
            {
                if(specialdatas.size()==0)
                {
                    specialremind.setVisibility(View.VISIBLE);
                    specialremind.setText("暂无最新进展");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSpecialArtFailed(String errormsg) {
        // Unlike getDetailFailed, this shows the message without hiding the list.
        specialremind.setVisibility(View.VISIBLE);
        specialremind.setText("网络连接失败");
    }
}
