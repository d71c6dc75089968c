/*
 * Loads topics page by page through SpecialRequest into a ListView, with pull-to-refresh to reload
 * from the first page and a scroll-to-bottom trigger to append the next one. getData reads the
 * device MAC and a token and asks for page 1; getSpecialSuccess and getSpecialFailed take each
 * reply and update topicdatas, the adapter and the reminder text. PageIndex, isCanloadMore and
 * isLoading are shared by the refresh handler, the scroll listener and both callbacks, so that at
 * most one page request is pending and paging stops once the server reports result 2. Tapping a
 * row opens SpecialDetailActivity with that topic's ID.
 */
package peldedex.youda.com.peldedex.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Adapter.TopicListAdapter;
import peldedex.youda.com.peldedex.Bean.SpecialBean;
import peldedex.youda.com.peldedex.Listener.SpecialListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.SpecialRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

public class AllTopicActiviry extends BaseActivity implements SpecialListener,View.OnClickListener {
ListView topicrecycle;
    LinearLayout onback;
    TopicListAdapter adapter;
    List<SpecialBean> topicdatas;
    SpecialRequest specialRequest;
String Mac;
    String Token;
    /**
     * 1-based number of the last page requested; it is raised before each load-more and rolled
     * back when that request fails.
     */
    int PageIndex=1;
    int PageSize=8;
    PtrClassicFrameLayout alltopicRefresh;
    TextView alltopicremind;
    /**
     * Cleared when the server answers with result 2, which stops load-more until a pull-to-refresh
     * sets it again.
     */
    boolean isCanloadMore=true;
    boolean isLoading=true;//有一页在路上时不再请求（getData请求第一页）
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topicallview);
        initViews();
        getData();
    }
    public void getData(){
        Mac= OverAllTool.getLocalMacAddress(this);
        // Prefer the user token; when it is empty, fall back to the other stored token, so
        // requests carry whichever one exists.
        Token= (String) SPTool.get(this,SPTool.UserToken,"");
        if(TextUtils.isEmpty(Token)){
            Token= (String) SPTool.get(this,SPTool.Token,"");
        }
        specialRequest=new SpecialRequest();
        specialRequest.getSpecialPage(Mac,Token,PageIndex,PageSize,this);
    }
    public void initViews(){
        onback= (LinearLayout) findViewById(R.id.onbacktopic);
        onback.setOnClickListener(this);
        topicrecycle= (ListView) findViewById(R.id.topicrecycle);
        topicdatas=new ArrayList<>();
        adapter=new TopicListAdapter(this,topicdatas);
        topicrecycle.setAdapter(adapter);
        alltopicremind= (TextView) findViewById(R.id.topicremind);
        alltopicRefresh=(PtrClassicFrameLayout) findViewById(R.id.alltopic);
        alltopicRefresh.setLastUpdateTimeRelateObject(this);
        alltopicRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean flag=false;
                // Returning true lets a pull start a refresh, which happens only when the list is
                // at its top. Before Android 4.0 canScrollVertically is unavailable, so the list
                // counts as scrolled down when its first row is off screen or sits above the top
                // padding.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if (topicrecycle.getChildCount() > 0
                            && (topicrecycle.getFirstVisiblePosition() > 0 || topicrecycle.getChildAt(0)
                            .getTop() < topicrecycle.getPaddingTop())) {
                        flag= true;
                    }
                } else {
                        flag= topicrecycle.canScrollVertically(-1);
                }
                return !flag;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the 2-second delay the header closes and paging resets to page 1
                        // with loading marked busy; the success callback then clears the old rows
                        // because PageIndex is 1.
                        frame.refreshComplete();
                        PageIndex=1;
                        isCanloadMore=true;
                        isLoading=true;
                        specialRequest.getSpecialPage(Mac,Token,PageIndex,PageSize,AllTopicActiviry.this);
                    }
                },2000);
            }
        });
        topicrecycle.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean isbottom;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Loads the next page only when the list stopped at its bottom, more data may
                    // exist and no request is pending; isLoading is set before the call so further
                    // idle events cannot send a second request.
                    if(isbottom && scrollState== AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&isCanloadMore&&!isLoading){
                        isLoading=true;
                        PageIndex++;
                        specialRequest.getSpecialPage(Mac,Token,PageIndex,PageSize,AllTopicActiviry.this);
                    }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True when the last item is visible, e.g. first 10 plus 8 visible equals 18 total; an
            // empty list also counts, since 0 + 0 == 0.
            isbottom=firstVisibleItem+visibleItemCount==totalItemCount;
            }
        });
        topicrecycle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes topicdatas directly, which holds because the adapter was built
                // on this same list.
                SpecialBean specialBean=topicdatas.get(position);
                int ID=specialBean.getID();
                Intent intent=new Intent(AllTopicActiviry.this,SpecialDetailActivity.class);
                intent.putExtra("ID",ID);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.onbacktopic:
                onBackPressed();
                break;
        }
    }

    @Override
    public void getSpecialSuccess(String response) {
        // The busy flag is released first so a later scroll can request again, even if the JSON
        // below fails to parse.
        isLoading=false;
        try {
            JSONObject jsonObject=new JSONObject(response);
            if(jsonObject.optInt("result")==1){
                alltopicremind.setVisibility(View.GONE);
                topicrecycle.setVisibility(View.VISIBLE);
                JSONArray array=jsonObject.getJSONArray("data");
                // Page 1 replaces the list, on first load or refresh; later pages append to it.
                if(PageIndex==1&&topicdatas!=null){
                    topicdatas.clear();
                }
                for(int i=0;i<array.length();i++){
                    JSONObject object=array.getJSONObject(i);
                    SpecialBean specialBean=new SpecialBean();
                    specialBean.parseJSON(object);
                    topicdatas.add(specialBean);
                }
                adapter.notifyDataSetChanged();
            }else if(jsonObject.optInt("result")==2){
                // Result 2 ends paging; the empty-data text appears only when nothing has been
                // loaded yet, otherwise the existing rows stay visible.
                isCanloadMore=false;
                if(topicdatas.size()==0){
                    alltopicremind.setVisibility(View.VISIBLE);
                    topicrecycle.setVisibility(View.GONE);
                    alltopicremind.setText("暂无专题数据");
                }else {
                    alltopicremind.setVisibility(View.GONE);
                    topicrecycle.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSpecialFailed(String errormsg) {
        isLoading=false;
        //失败的那一页下次再请求
        if(PageIndex>1){
            // Example: page 3 fails, PageIndex goes back to 2, and the next bottom scroll raises
            // it to 3 and asks again; page 1 is never lowered.
            PageIndex--;
        }
        // A failure replaces the list with the error text only when no rows are loaded; otherwise
        // the loaded rows remain.
        if(topicdatas.size()==0){
            alltopicremind.setVisibility(View.VISIBLE);
            topicrecycle.setVisibility(View.GONE);
            alltopicremind.setText("网络连接失败");
        }
    }
}
