/*
 * Shows a search screen with a grid of items, four per row, loaded page by page from SearchRequest
 * with an empty keyword, under a header that lists past search keywords kept in ACache. onCreate
 * reads the device MAC and token and sends the first page request. Replies come back through
 * getStarListSuccess or getStarListFailed. These share PageIndex, isCanLoadMore and isLoading with
 * the pull-to-refresh handler and the scroll listener. Submitting a keyword puts it at the top of
 * the history, stores the history, and opens SearchresultActivity with that keyword.
 */
package peldedex.youda.com.peldedex.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Adapter.HasSearchAdapter;
import peldedex.youda.com.peldedex.Adapter.SearchStarListAdapter;
import peldedex.youda.com.peldedex.Adapter.WrapAdapter;
import peldedex.youda.com.peldedex.Bean.CacheBean;
import peldedex.youda.com.peldedex.Bean.StarListBean;
import peldedex.youda.com.peldedex.Listener.SearchStarListListener;
import peldedex.youda.com.peldedex.MyView.MyListView;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.SearchRequest;
import peldedex.youda.com.peldedex.Tool.ACache;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

public class SearchStarActivity  extends BaseActivity implements SearchStarListListener{
    TextView textsearch;
    EditText editkeyword;
    RecyclerView starlist;
    MyListView listhead;
    TextView textnosearch;
    SearchStarListAdapter searchStarListAdapter;
    WrapAdapter<SearchStarListAdapter> adapter;
    PtrClassicFrameLayout ptrClassicFrameLayout;

    List<StarListBean> starlists;
    SearchRequest searchRequest;

    ACache aCache;
    List<CacheBean> cacheList;
    HasSearchAdapter searchAdapter;

    /**
     * PageIndex is the next page to request. It starts at 1, a refresh resets it to 1, and it
     * grows by one only after a page with result 1 has been added.
     */
    int PageIndex=1;
    int PageSize=16;
    String Mac;
    String Token;
    /**
     * Cleared when a page comes back with fewer than 8 rows or with result 2; only a refresh sets
     * it again.
     */
    boolean isCanLoadMore=true;
    /** Set while a page is on its way (getData asks for the first), so no page is asked for twice. */
    boolean isLoading=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchview);
        aCache = ACache.get(this);
        // getData must run before initviews. It creates starlists, and the grid adapter built in
        // initviews is handed that same list, so rows added in getStarListSuccess show up through
        // it.
        getData();
        View headview=getLayoutInflater().inflate(R.layout.searchheadview,null);
        initviews(headview);
        initHeadView(headview);
    }

    public void getData(){
        Mac= OverAllTool.getLocalMacAddress(this);
        // The user token is preferred; when it is empty the token stored under SPTool.Token is
        // used instead, falling back to an empty string.
        Token=(String)SPTool.get(this,SPTool.UserToken,"");
        if(TextUtils.isEmpty(Token)){
            Token=(String)SPTool.get(this,SPTool.Token,"");
        }
        starlists=new ArrayList<StarListBean>();
        searchRequest=new SearchRequest();
        // With an empty keyword the grid lists the results of an unfiltered search.
        searchRequest.getSearch(Mac,Token,"",PageIndex,PageSize,this);
    }

    public void initviews(View headview){
        textsearch=(TextView)findViewById(R.id.searchstar);
        editkeyword=(EditText)findViewById(R.id.keyword);
        textsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword=editkeyword.getText().toString();
                if(TextUtils.isEmpty(keyword)){
                    OverAllTool.showToast(SearchStarActivity.this,"请输入搜索内容");
                }else{
                    saveCache(keyword);
                    Intent intent=new Intent(SearchStarActivity.this,SearchresultActivity.class);
                    intent.putExtra("keyword",keyword);
                    startActivity(intent);
                }
            }
        });
        starlist=(RecyclerView)findViewById(R.id.starrecycle);
        final GridLayoutManager manager = new GridLayoutManager(this, 4);
        starlist.setLayoutManager(manager);
        searchStarListAdapter=new SearchStarListAdapter(starlists,this);
        // The recycler holds this wrapped adapter, so positions from the layout manager are
        // wrapped positions; the scroll check therefore compares them with adapter.getItemCount(),
        // not with searchStarListAdapter's count.
        adapter=new WrapAdapter<>(searchStarListAdapter);
        adapter.adjustSpanSize(starlist);
        adapter.addHeaderView(headview);
        starlist.setAdapter(adapter);

        ptrClassicFrameLayout=(PtrClassicFrameLayout)findViewById(R.id.searchrefresh);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean canScrollUp;
                // canScrollVertically(-1) is used only from API 14 on. Before that, the list
                // counts as scrolled down when its first child's top sits above the top padding. A
                // refresh may start only when the list cannot scroll further up.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if ((starlist.getChildCount() > 0 && starlist.getChildAt(0)
                            .getTop() < starlist.getPaddingTop())) {
                        canScrollUp = true;
                    } else {
                        canScrollUp = false;
                    }
                } else {
                    canScrollUp = starlist.canScrollVertically(-1);
                }
                return !canScrollUp;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The header closes after 2000 ms and only then is page 1 requested again. The
                // flags are reset first, so the reply clears starlists and paging can resume.
                frame.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        frame.refreshComplete();
                        PageIndex=1;
                        isCanLoadMore=true;
                        isLoading=true;
                        searchRequest.getSearch(Mac,Token,"",PageIndex,PageSize,SearchStarActivity.this);
                    }
                }, 2000);
            }
        });

        starlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible position in the wrapped adapter, updated on every onScrolled call and
            // read once scrolling settles.
            private int last;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This asks for the next page only when the last item in the wrapped adapter is
                // visible, scrolling has gone idle (state 0) and no page is on its way.
                if (last + 1 == adapter.getItemCount()&&newState==RecyclerView.SCROLL_STATE_IDLE&&isCanLoadMore&&!isLoading) {
                    isLoading=true;
                    searchRequest.getSearch(Mac,Token,"",PageIndex,PageSize,SearchStarActivity.this);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                last = manager.findLastVisibleItemPosition();
            }
        });
    }

    /*获得头部布局*/
    public void initHeadView(View view){
        listhead=(MyListView)view.findViewById(R.id.searchbefore);
        textnosearch=(TextView)view.findViewById(R.id.nosearch);
        cacheList=getSearchHistory();
       searchAdapter=new HasSearchAdapter(cacheList,this);
        listhead.setAdapter(searchAdapter);
        searchAdapter.setDelete(new HasSearchAdapter.DeleteOnclick() {
            @Override
            public void delete(int Position) {
                // Only the in-memory list changes here; the stored history is rewritten on the
                // next saveCache, which onDestroy calls at the latest.
                cacheList.remove(Position);
                searchAdapter.notifyDataSetChanged();
                // Removing the last entry swaps the header list for the no-history text.
                if(cacheList.size()==0){
                    listhead.setVisibility(View.GONE);
                    textnosearch.setVisibility(View.VISIBLE);
                    textnosearch.setText("暂无搜索历史");
                }
            }
        });
        listhead.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CacheBean cacheBean=cacheList.get(position);
               String keyword=cacheBean.getName();
                Intent intent=new Intent(SearchStarActivity.this,SearchresultActivity.class);
                intent.putExtra("keyword",keyword);
                startActivity(intent);
            }
        });
        if(cacheList.size()>0){
            listhead.setVisibility(View.VISIBLE);
            textnosearch.setVisibility(View.GONE);
        }else{
            /*显示暂无搜索历史*/
            listhead.setVisibility(View.GONE);
            textnosearch.setVisibility(View.VISIBLE);
            textnosearch.setText("暂无搜索记录...");
        }
    }

    @Override
    public void getStarListSuccess(String response) {
        // isLoading is cleared before parsing, so even a reply that fails to parse lets the next
        // idle scroll ask again.
        isLoading=false;
        StarListBean starListBean;
        try {
            JSONObject object=new JSONObject(response);
            if(object.optInt("result")==1){
                JSONArray arrays = object.getJSONArray("data");
                // Only a first page replaces the list; later pages are appended.
                if(PageIndex==1){
                    if(starlists!=null){
                        starlists.clear();
                    }
                }
                // Example: with PageSize 16, a page of 10 rows keeps paging on, while a page of 7
                // rows ends it; those 7 rows are still added below.
                if(arrays.length()<8){
                    /*说明已经加载完全*/
                    isCanLoadMore=false;
                }
                for(int i=0;i<arrays.length();i++){
                    JSONObject obj=arrays.getJSONObject(i);
                    starListBean = new StarListBean();
                    starListBean.parseJSON(obj);
                    starlists.add(starListBean);
                }
                // PageIndex advances only on result 1; result 2 and any other code leave it as it
                // is.
                PageIndex=PageIndex+1;
                searchStarListAdapter.notifyDataSetChanged();
            }else if(object.optInt("result")==2){
                isCanLoadMore=false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getStarListFailed(String msg) {
        isLoading=false;
    }
    /*获得每一个搜索历史*/
    public List<CacheBean> getSearchHistory(){
        // Gives an empty list when nothing is stored, and the header then falls back to its
        // no-history text.
        JSONArray jsonArray=aCache.getAsJSONArray(ACache.filename);
        List<CacheBean> cacheBeans=new ArrayList<>();
        if(jsonArray!=null){
            for(int i=0;i<jsonArray.length();i++){
                JSONObject object=jsonArray.optJSONObject(i);
                CacheBean cacheBean=new CacheBean();
                cacheBean.parseJSON(object);
                cacheBeans.add(cacheBean);
            }
        }
        return cacheBeans;
    }

    /*存储数组*/
    public void saveCache(String keyword){
        // The header list is made visible even for the empty keyword that onDestroy passes.
        if(listhead.getVisibility()!=View.VISIBLE){
            listhead.setVisibility(View.VISIBLE);
            textnosearch.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(keyword)){
            CacheBean cacheBean=new CacheBean();
            cacheBean.setName(keyword);
            // New keywords go to the front, so the newest search is listed first; a keyword
            // searched twice gets two entries.
            cacheList.add(0,cacheBean);
            searchAdapter.notifyDataSetChanged();
        }
        // The whole list is serialized and written over the stored array, so deletions made in the
        // header are stored here as well.
        JSONArray jsonArray=SPTool.toJSONArray(cacheList);
        aCache.put(ACache.filename,jsonArray);
    }

    @Override
    protected void onDestroy() {
        // An empty keyword adds nothing and only writes the current history, which keeps deletions
        // made since the last search.
        saveCache("");
        super.onDestroy();
    }
}
