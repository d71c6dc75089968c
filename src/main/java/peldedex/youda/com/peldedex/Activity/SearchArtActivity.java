/*
 * Searches articles by the keyword passed in the intent and lists them page by page in a
 * RecyclerView. getData builds the list and adapter and requests page 1. Pull-to-refresh restarts
 * from page 1, and reaching the last item while idle asks for the next page. PageIndex,
 * isCanLoadMore and isLoading are shared by the refresh handler, the scroll listener and both
 * response callbacks, and isLoading stops a second page request while one is pending.
 */
package peldedex.youda.com.peldedex.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Adapter.SearchArtAdapter;
import peldedex.youda.com.peldedex.Bean.SearchArtBean;
import peldedex.youda.com.peldedex.Listener.SearchStarListListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.SearchRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

/**
 * description： 这个类是用于搜索文章
 */

public class SearchArtActivity extends BaseActivity implements SearchStarListListener{
    LinearLayout onback;//返回
    String keyword;//关键字
    TextView remind;
    PtrClassicFrameLayout searchrefresh;//下拉刷新
    RecyclerView recyclerart;
    SearchArtAdapter searchArtAdapter;//适配器
    List<SearchArtBean> datas;//实体类数据类


    //其余的数据
    String Mac;
    String Token;
    /**
     * Page number the next request asks for. It advances only after a reply with result 1, so a
     * failed request is retried with the same number.
     */
    int PageIndex=1;//默认页数
    int PageSize=8;//每页条数
    /**
     * Cleared when a reply has result 2 and set again by pull-to-refresh; while false, scrolling
     * to the end requests nothing.
     */
    boolean isCanLoadMore=true;
    boolean isLoading=true;//有一页在路上时不再请求（getData请求第一页）

    SearchRequest searchRequest;//网络请求类




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchartview);

        // getData must come first: it creates searchArtAdapter, which initViews attaches to the
        // RecyclerView and registers the item click listener on.
        getData();

        initViews();
    }

    public void initViews()
    {
        //用于返回上一个页面
        onback= (LinearLayout) findViewById(R.id.onbackartsearch);
        onback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchArtActivity.this.onBackPressed();
            }
        });

        //给recycleview设置一些基本参数
        remind= (TextView) findViewById(R.id.searchartremind);
        recyclerart= (RecyclerView) findViewById(R.id.searchartrecycle);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerart.setLayoutManager(layoutManager);
        recyclerart.setAdapter(searchArtAdapter);

        //下拉刷新配置
        searchrefresh= (PtrClassicFrameLayout) findViewById(R.id.searchrefresh);
        searchrefresh.setLastUpdateTimeRelateObject(this);
        searchrefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The list may refresh only when it is scrolled to the top. Before Ice Cream
                // Sandwich this compares the first visible child's top with the top padding; later
                // versions ask canScrollVertically(-1).
                boolean mCanChildScrollUp;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if (recyclerart.getChildCount() > 0) {
                        mCanChildScrollUp = recyclerart.getChildAt(0).getTop() < recyclerart.getPaddingTop();
                    } else {
                        mCanChildScrollUp = false;
                    }
                } else {
                    mCanChildScrollUp = recyclerart.canScrollVertically(-1);
                }
                return mCanChildScrollUp ? false : true;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After a fixed 2000 ms delay the header closes and paging restarts. PageIndex 1
                // makes the success callback clear datas before adding, and isLoading blocks
                // scroll loading until that reply.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frame.refreshComplete();
                        //请求网络进行下拉刷新
                        PageIndex = 1;
                        isCanLoadMore = true;
                        isLoading = true;
                        //请求网络
                        searchRequest.searchArt(Mac, Token, keyword, PageIndex, PageSize, SearchArtActivity.this);
                    }
                }, 2000);
            }
        });
        //添加滑动监听
        recyclerart.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Index of the last visible item, updated in onScrolled and read when scrolling stops.
            int position;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when the last item is visible as scrolling stops. With 8 items,
                // last visible index 7 gives 7 + 1 == 8, so PageIndex (2 after the first page) is
                // requested if more remain and none is pending.
                if (position + 1 == searchArtAdapter.getItemCount()) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //加载更多
                        if (isCanLoadMore && !isLoading) {
                            isLoading = true;
                            searchRequest.searchArt(Mac, Token, keyword, PageIndex, PageSize, SearchArtActivity.this);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                position = layoutManager.findLastVisibleItemPosition();
            }
        });

        searchArtAdapter.searchOnItemClick(new SearchArtAdapter.SearchListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes datas, the list the adapter was built on. Types 4, 22 and 21
                // open the video, image-gallery and article screens with the id as "ArticleID";
                // any other type does nothing.
                SearchArtBean bean = datas.get(position);
                int Type = bean.getType();
                int artID = bean.getID();
                if (Type == 4)//视频
                {
                    Intent intent = new Intent(SearchArtActivity.this, VedioActivity.class);
                    intent.putExtra("ArticleID", artID);
                    startActivity(intent);
                } else if (Type == 22)//图片
                {
                    Intent intent = new Intent(SearchArtActivity.this, ScaneimgActivity.class);
                    intent.putExtra("ArticleID", artID);
                    startActivity(intent);
                } else if (Type == 21)//文章
                {
                    Intent intent = new Intent(SearchArtActivity.this, ArticleActivity.class);
                    intent.putExtra("ArticleID", artID);
                    startActivity(intent);
                }
            }
        });
    }

    public void getData()
    {
        keyword=getIntent().getStringExtra("keyword");

        Mac= OverAllTool.getLocalMacAddress(this);
        Token= (String) SPTool.get(this,SPTool.UserToken,"");
        if(TextUtils.isEmpty(Token))
        {
            Token= (String) SPTool.get(this,SPTool.Token,"");
        }

        datas=new ArrayList<>();
        searchArtAdapter=new SearchArtAdapter(datas,this);

        //关键字进行搜索
        searchRequest=new SearchRequest();
        searchRequest.searchArt(Mac, Token, keyword, PageIndex, PageSize, this);
    }

    @Override
    public void getStarListSuccess(String response) {
        // Cleared first, so any reply, whether it parses or not, lets the next page be requested.
        isLoading = false;
        try {
            JSONObject jsonObject=new JSONObject(response);
            if(jsonObject.optInt("result")==1)
            {
                recyclerart.setVisibility(View.VISIBLE);
                remind.setVisibility(View.GONE);
                JSONArray  jsonArray=jsonObject.getJSONArray("data");
                // Page 1 replaces the list, so a refresh drops old results; later pages are
                // appended.
                if (PageIndex == 1) {
                    datas.clear();
                }
                for (int i = 0; i <jsonArray.length(); i++) {
                    JSONObject jsonObjectArray=jsonArray.getJSONObject(i);
                    SearchArtBean bean=new SearchArtBean();
                    bean.parseJSON(jsonObjectArray);
                    datas.add(bean);
                }
                PageIndex++;
                searchArtAdapter.notifyDataSetChanged();
            }
            else if(jsonObject.optInt("result")==2) {
                isCanLoadMore = false;
                if(PageIndex==1)
                {//根本就没有数据
                    recyclerart.setVisibility(View.GONE);
                    remind.setVisibility(View.VISIBLE);
                    remind.setText("暂无相关内容");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getStarListFailed(String errormsg) {
        isLoading = false;
        // The failure message shows only when nothing is loaded yet. Results already listed stay,
        // and the next scroll to the end retries the same page.
        if(datas.size()==0)
        {
            recyclerart.setVisibility(View.GONE);
            remind.setVisibility(View.VISIBLE);
            remind.setText("网络连接失败，下拉重新加载");
        }
    }
}
