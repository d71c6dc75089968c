/*
 * Shows one group's content feed as a vertical list, with pull-to-refresh and page-by-page
 * load-more. getData reads the group ID from the "ID" argument, picks a token (the user token,
 * else the general one) and a MAC-address value, binds a MovieAdapter to the moviedatas list and
 * asks CircleRequest for page 1. Each CircleContentSuccess reply parses StarNewsBean items into
 * that shared list, clearing it first for page 1, and advances PageIndex. Refresh and scrolling to
 * the end request later pages through the same call. Tapping an item opens a detail screen chosen
 * from the item's kind and type fields.
 */
package peldedex.youda.com.peldedex.Fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Activity.ActiveDetailActivity;
import peldedex.youda.com.peldedex.Activity.ArticleActivity;
import peldedex.youda.com.peldedex.Activity.ScaneimgActivity;
import peldedex.youda.com.peldedex.Activity.VedioActivity;
import peldedex.youda.com.peldedex.Adapter.MovieAdapter;
import peldedex.youda.com.peldedex.Bean.StarNewsBean;
import peldedex.youda.com.peldedex.Listener.CircleContentListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.CircleRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

/**
 * 电影界面
 */
public class MovieFragment extends Fragment implements CircleContentListener{
    RecyclerView recyclerView;
    /**
     * The same list instance is held by movieAdapter, so items added here appear after
     * notifyDataSetChanged.
     */
    List<StarNewsBean> moviedatas;
    TextView textnet;
    LinearLayoutManager layoutManager;
    MovieAdapter movieAdapter;
    CircleRequest circleRequest;
    String Mac;
    String Token;
    /**
     * The group whose content is fetched; it stays 0 when no arguments bundle is set.
     */
    int GroupID;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * 1-based number of the next page to request. It advances only after a result-1 response and
     * is reset to 1 by pull-to-refresh and by a new view.
     */
    int PageIndex=1;
    /**
     * Number of items asked for per page; it does not decide when paging stops, which uses the
     * threshold of 8 in CircleContentSuccess.
     */
    int PageSize=10;
    /**
     * Cleared when a page returns fewer than 8 items or result 2, which stops load-more. Only a
     * refresh or a new view sets it back to true.
     */
    boolean isCanloadMore=true;
    // True from a load-more request until its answer, so the same page is not asked for twice.
    boolean isLoadingMore;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initviews must come first, because getData binds the adapter to the RecyclerView found
        // there.
        View view=inflater.inflate(R.layout.movieview,container,false);
        initviews(view);
        getData();
        return view;
    }



    public void initviews(View view){
        recyclerView= (RecyclerView) view.findViewById(R.id.recyclemovie);
        textnet= (TextView) view.findViewById(R.id.movieremind);
        layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        ptrClassicFrameLayout= (PtrClassicFrameLayout) view.findViewById(R.id.movierefresh);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh may start only when the list is at its top and cannot scroll
                // further up; before Ice Cream Sandwich this is judged by whether the first
                // visible child sits above the top padding.
                boolean canScrollUp = false;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if (recyclerView.getChildCount() > 0) {
                        canScrollUp = recyclerView.getChildAt(0).getTop()
                                < recyclerView.getPaddingTop();
                    }
                } else {
                    canScrollUp = recyclerView.canScrollVertically(-1);
                }

                return !canScrollUp;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After a 2000 ms delay the refresh header is closed and page 1 is requested; the
                // list is cleared only when that page-1 reply arrives, so old items stay visible
                // until then.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrClassicFrameLayout.refreshComplete();
                        //重新刷新界面
                        PageIndex=1;
                        isCanloadMore=true;
                        circleRequest.getCircleContent(Mac,Token,GroupID,PageIndex,PageSize,MovieFragment.this);
                    }
                },2000);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible adapter position, updated on every scroll and read when scrolling
            // stops.
            private int lastposition;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动停止的时候
                if (newState==RecyclerView.SCROLL_STATE_IDLE&&lastposition+1==movieAdapter.getItemCount()&&isCanloadMore&&!isLoadingMore) {
                    isLoadingMore=true;
                    circleRequest.getCircleContent(Mac,Token,GroupID,PageIndex,PageSize,MovieFragment.this);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastposition=layoutManager.findLastVisibleItemPosition();
            }
        });

    }

    public void getData(){
        Bundle bundle=this.getArguments();
        if (bundle!=null){
            // getInt returns 0 for a missing "ID" key.
            GroupID=bundle.getInt("ID");
        }
        Mac= OverAllTool.getLocalMacAddress(getActivity());
        Token= (String) SPTool.get(getActivity(),SPTool.UserToken,"");
        // Falls back to the general token when no user token is stored.
        if (TextUtils.isEmpty(Token)){
            Token= (String) SPTool.get(getActivity(),SPTool.Token,"");
        }
        // A new list and adapter replace any earlier ones, so a rebuilt view starts empty from
        // page 1.
        moviedatas=new ArrayList<>();
        // 新的列表从第一页开始
        PageIndex=1;
        isCanloadMore=true;
        movieAdapter=new MovieAdapter(getActivity(),moviedatas);
        recyclerView.setAdapter(movieAdapter);
        circleRequest=new CircleRequest();
        circleRequest.getCircleContent(Mac,Token,GroupID,PageIndex,PageSize,this);
      movieAdapter.setOnItemClick(new MovieAdapter.OnItemClick() {
          @Override
          public void OnItemClickListener(int position) {
             // position indexes moviedatas directly, so it must match the adapter's positions.
             StarNewsBean starNewsBean=moviedatas.get(position);
              // Entries whose isExist() is true are treated as ad slots and routed by their link;
              // all other entries are routed by Type.
              boolean advIsExist=starNewsBean.isExist();
              if (advIsExist){
                  //广告位的点击事件
                  String Linkurl=starNewsBean.getAdvLink();
                  // A link starting with "http" opens ActiveDetailActivity, passing the link as
                  // "acturl". Otherwise the link must be a decimal integer, which is passed as
                  // "ArticleID", and AgreementType 90104, 90121 or 90122 picks the screen. Any
                  // other type does nothing, and a non-numeric link makes Integer.parseInt throw
                  // NumberFormatException.
                  if (Linkurl.startsWith("http")) {
                      Intent intent = new Intent(getActivity(), ActiveDetailActivity.class);
                      intent.putExtra("acturl",Linkurl);
                      startActivity(intent);
                  }else{
                      int Type=starNewsBean.getAgreementType();
                      if (Type==90104){
                          Intent intent= new Intent(getActivity(),VedioActivity.class);
                          intent.putExtra("ArticleID",Integer.parseInt(Linkurl));
                          startActivity(intent);
                      }else if (Type==90121){
                          Intent intent= new Intent(getActivity(),ArticleActivity.class);
                          intent.putExtra("ArticleID",Integer.parseInt(Linkurl));
                          startActivity(intent);
                      }else if (Type==90122){
                          Intent intent= new Intent(getActivity(),ScaneimgActivity.class);
                          intent.putExtra("ArticleID",Integer.parseInt(Linkurl));
                          startActivity(intent);
                      }
                  }

              }else{//资讯的点击事件
                  int Type=starNewsBean.getType();
                  int artID=starNewsBean.getID();
                  String FaceImg="";
                  // FaceImg is the first entry of the face-image list, or an empty string when
                  // that list is empty.
                  JSONArray array=starNewsBean.getFaceImageList();
                  if (array.length()>0){
                      FaceImg=array.optString(0);
                  }
                  // Type 4 opens VedioActivity, 22 opens ScaneimgActivity and 21 opens
                  // ArticleActivity, each with the ID and face image; other types are ignored.
                  if (Type==4){//视频
                      Intent intent= new Intent(getActivity(),VedioActivity.class);
                      intent.putExtra("ArticleID",artID);
                      intent.putExtra("FaceImg",FaceImg);
                      startActivity(intent);
                  }else if (Type==22){ //图集
                      Intent intent= new Intent(getActivity(),ScaneimgActivity.class);
                      intent.putExtra("ArticleID",artID);
                      intent.putExtra("FaceImg",FaceImg);
                      startActivity(intent);
                  }else if (Type==21){ //文章
                      Intent intent= new Intent(getActivity(),ArticleActivity.class);
                      intent.putExtra("ArticleID",artID);
                      intent.putExtra("FaceImg",FaceImg);
                      startActivity(intent);
                  }
              }
          }

          @Override
          public void OnLongClickListener(int position) {
                // A long press only shows a toast.
                OverAllTool.showToast(getActivity(),"长按事件");
          }
      });

    }

    /**
     * 获取圈子资讯内容的回调
     */
    @Override
    public void CircleContentSuccess(String response) {
        // Cleared first so that any reply, including result 2 or a parse error, lets the next
        // load-more run.
        isLoadingMore=false;
        try {
            JSONObject jsonObject=new JSONObject(response);
            if (jsonObject.optInt("result")==1){
                textnet.setVisibility(View.GONE);
                JSONArray array=jsonObject.getJSONArray("data");
                // Page 1 (first load or refresh) replaces the list instead of appending to it; the
                // clear runs only after "data" has been read as an array, so a reply without it
                // keeps the old items.
                if (PageIndex==1&&moviedatas!=null){
                    moviedatas.clear();
                }
                // A page shorter than 8 items ends paging. Example with PageSize 10: 10 items keep
                // paging on; 7 turn it off and show the toast; 8 or 9 also keep it on.
                if (array.length()<8){
                    isCanloadMore=false;
                    OverAllTool.showToast(getActivity(),"已加载全部内容");
                }
                for (int i = 0; i <array.length() ; i++) {
                    JSONObject object=array.getJSONObject(i);
                    StarNewsBean starNewsBean=new StarNewsBean();
                    starNewsBean.parseJSON(object);
                    moviedatas.add(starNewsBean);
                }
                // PageIndex moves on only after a successful page, so after a network failure the
                // next load-more asks for the same page again.
                PageIndex++;
               movieAdapter.notifyDataSetChanged();
            }else if(jsonObject.optInt("result")==2){
                // Result 2 stops paging. On page 1 the textnet message is made visible and stays
                // so until a later result-1 reply hides it; on later pages only a toast is shown.
                isCanloadMore=false;
                //无数据
                if (PageIndex==1){
                    //文字提示
                    textnet.setVisibility(View.VISIBLE);
                    textnet.setText("暂无数据...");
                }else{
                    OverAllTool.showToast(getActivity(),"已加载全部内容");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void CircleContentFailed(String errormsg) {
        isLoadingMore=false;
        // A failure only clears the loading flag and shows a network toast; PageIndex and the list
        // are kept.
        OverAllTool.showToast(getActivity(),"请检查网络连接...");
    }


}
