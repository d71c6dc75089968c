/*
 * Shows a paged list of group content in a RecyclerView, asking CircleRequest for pages and taking
 * the answers through the CircleContentListener callbacks. onCreateView calls initViews to set up
 * the layout manager, pull-to-refresh and scroll listener, then getData to read the group ID and
 * token, bind the adapter and request the first page. Pull-to-refresh sets PageIndex back to 1,
 * and the success callback clears the list when it sees page 1; reaching the last row requests the
 * page held in PageIndex. Both callbacks clear isLoadingMore, but only a success with result 1
 * advances PageIndex. Tapping an item opens a detail activity chosen by the item's link or type.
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
import peldedex.youda.com.peldedex.Adapter.FoodAdapter;
import peldedex.youda.com.peldedex.Bean.StarNewsBean;
import peldedex.youda.com.peldedex.Listener.CircleContentListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.CircleRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

public class FoodFragment extends Fragment implements CircleContentListener {

    RecyclerView foodrecycle;
    PtrClassicFrameLayout foodrefresh;
    FoodAdapter foodAdapter;
    LinearLayoutManager layoutManager;
    CircleRequest circleRequest;
    int GroupID;
    String  Mac;
    String Token;
    /**
     * Next page to request: 1 before the first answer, then raised by one after each successful
     * page.
     */
    int PageIndex = 1;
    int PageSize = 10;
    /**
     * Cleared once a page holds fewer than 8 items or the server answers result 2; refresh and
     * getData set it back to true.
     */
    boolean isCanloadMore = true;
    // True from a load-more request until its answer, so the same page is not asked for twice.
    boolean isLoadingMore;
    /**
     * Backing list shared with FoodAdapter; it is filled in place so notifyDataSetChanged shows
     * the new rows.
     */
    List<StarNewsBean> fooddatas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.foodview,container,false);
        initViews(view);
        getData();
        return view ;
    }

    public void initViews(View view) {
        foodrecycle = ((RecyclerView) view.findViewById(R.id.foodrecycle));
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        foodrecycle.setLayoutManager(layoutManager);

        foodrefresh = (PtrClassicFrameLayout) view.findViewById(R.id.foodrefresh);
        foodrefresh.setLastUpdateTimeRelateObject(this);
        foodrefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean canScrollUp;

                // Refresh is only allowed when the list cannot scroll further up
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // Below API 14 the check is done by hand: the list can still scroll up when it
                    // has children and the first child's top sits above the top padding, meaning
                    // it is partly scrolled off.
                    if (foodrecycle.getChildCount() > 0 &&
                            foodrecycle.getChildAt(0).getTop() <
                                    foodrecycle.getPaddingTop()) {
                        canScrollUp = true;
                    } else {
                        canScrollUp = false;
                    }
                } else {
                    canScrollUp = foodrecycle.canScrollVertically(-1);
                }
                return !canScrollUp;
            }


            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After a fixed 2000 ms delay the header closes and page 1 is requested again; the
                // old rows stay until that answer arrives, because CircleContentSuccess clears the
                // list only when PageIndex is 1.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frame.refreshComplete();
                        PageIndex = 1;
                        isCanloadMore = true;
                        circleRequest.getCircleContent(Mac,  Token ,GroupID, PageIndex, PageSize, FoodFragment.this);
                    }
                },2000);
            }
        });
        foodrecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible adapter position, updated on every scroll so the idle check can tell
            // whether the bottom row is on screen.
            private int lastposition;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 10 items loaded, lastposition 9 gives 9+1 == 10, so when scrolling
                // stops on the last row, more pages may exist and none is in flight, the next page
                // is requested. foodAdapter is created in getData, which onCreateView runs before
                // the list can be scrolled.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && lastposition+1 == foodAdapter.getItemCount() && isCanloadMore && !isLoadingMore){
                    isLoadingMore = true;
                    circleRequest.getCircleContent(Mac,  Token ,GroupID, PageIndex, PageSize, FoodFragment.this);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastposition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    public void getData() {
        Bundle bundle = getArguments();
        if(bundle!=null){
            // Without arguments GroupID keeps its default of 0.
            GroupID = bundle.getInt("ID");
        }
        Mac = OverAllTool.getLocalMacAddress(getActivity());
        // The user token is preferred; when it is empty the value stored under SPTool.Token is
        // used instead, and both reads default to "".
        Token = (String) SPTool.get(getActivity(),SPTool.UserToken,"");
        if(TextUtils.isEmpty(Token))
            Token = (String) SPTool.get(getActivity(),SPTool.Token,"");
        fooddatas = new ArrayList<>();
        // 新的列表从第一页开始
        PageIndex = 1;
        isCanloadMore = true;
        foodAdapter = new FoodAdapter(getActivity(), fooddatas);
        foodrecycle.setAdapter(foodAdapter);
        circleRequest = new CircleRequest();
        circleRequest.getCircleContent(Mac,  Token ,GroupID, PageIndex, PageSize, FoodFragment.this);

         foodAdapter.setFoodOnItemClick(new FoodAdapter.FoodOnItemClick() {
            @Override
            public void foodOnItemClick(int position) {

                // position indexes fooddatas directly, the same list the adapter shows.
                StarNewsBean starNewsBean = fooddatas.get(position);
                boolean advExist =  starNewsBean.isExist();
                // Items flagged by isExist() route by link: one starting with "http" opens
                // ActiveDetailActivity with that URL; otherwise the link is parsed as an integer
                // ID and getAgreementType picks the video, article or image activity, and any
                // other type opens nothing.
                if(advExist){
                    String Linkurl = starNewsBean.getAdvLink();
                    if (Linkurl.startsWith("http")) {
                        Intent intent = new Intent(getActivity(), ActiveDetailActivity.class);
                        intent.putExtra("acturl", Linkurl);
                        startActivity(intent);
                    } else {
                        int Type  = starNewsBean.getAgreementType();
                        if (Type == 90104) {
                            Intent intent = new Intent(getActivity(), VedioActivity.class);
                            intent.putExtra("ArticleID", Integer.parseInt(Linkurl));
                            startActivity(intent);
                        } else if (Type == 90121) {
                            Intent intent = new Intent(getActivity(), ArticleActivity.class);
                            intent.putExtra("ArticleID", Integer.parseInt(Linkurl));
                            startActivity(intent);
                        } else if (Type == 90122) {
                            Intent intent = new Intent(getActivity(), ScaneimgActivity.class);
                            intent.putExtra("ArticleID", Integer.parseInt(Linkurl));
                            startActivity(intent);
                        }
                    }
                }else{
                    int Type = starNewsBean.getType();
                    int artID = starNewsBean.getID();
                    JSONArray array = starNewsBean.getFaceImageList();
                    // FaceImg is the first entry of the face image list, or "" when the list is
                    // empty, and is passed along with the ID.
                    String FaceImg = "";
                    if(array.length()>0)
                        FaceImg = array.optString(0);
                    // Other items route on getType(): 4 opens VedioActivity, 22 ScaneimgActivity
                    // and 21 ArticleActivity; any other type does nothing.
                    if(Type==4){
                        Intent intent = new Intent(getActivity(),VedioActivity.class);
                        intent.putExtra("ArticleID",artID);
                        intent.putExtra("FaceImg",FaceImg);
                        startActivity(intent);
                    }else  if(Type==22){
                        Intent intent = new Intent(getActivity(),ScaneimgActivity.class);
                        intent.putExtra("ArticleID",artID);
                        intent.putExtra("FaceImg",FaceImg);
                        startActivity(intent);
                    }else  if(Type ==21){
                        Intent intent = new Intent(getActivity(), ArticleActivity.class);
                        intent.putExtra("ArticleID",artID);
                        intent.putExtra("FaceImg",FaceImg);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void foodOnLongClick(int position) {

            }
        });
    }

    @Override
    public void CircleContentSuccess(String response) {
        // Cleared first, so the next load-more can start even when the answer fails to parse.
        isLoadingMore = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // result 1 carries a page in "data" and result 2 means there is nothing more; any
            // other value leaves the list and paging state unchanged.
            if (jsonObject.optInt("result") == 1) {
                JSONArray array = jsonObject.getJSONArray("data");
                // A page-1 answer comes from the first load or a refresh, so the old rows are
                // dropped before the new ones are appended.
                if(PageIndex==1&&fooddatas!=null){
                    fooddatas.clear();
                }
                // A short page stops further load-more and shows a toast, yet its rows are still
                // added: with 5 items, isCanloadMore turns false and all 5 are appended.
                if(array.length()<8){
                    isCanloadMore = false;
                    OverAllTool.showToast(getActivity(),"已加载全部内容");
                }
                for (int i=0;i<array.length();i++){
                    JSONObject object = array.getJSONObject(i);
                    StarNewsBean starNewsBean = new StarNewsBean();
                    starNewsBean.parseJSON(object);
                    fooddatas.add(starNewsBean);
                }
                // Advanced only after the rows are added, so after page 1 arrives the next
                // load-more asks for page 2.
                PageIndex++;
                foodAdapter.notifyDataSetChanged();
            }else if(jsonObject.optInt("result")==2){
                isCanloadMore = false;
                // The toast shows only when content is already listed, so an empty list gets no
                // message.
                if(fooddatas.size()!=0)
                    OverAllTool.showToast(getActivity(),"已加载全部内容");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void CircleContentFailed(String errormsg) {
        // PageIndex is left unchanged, so the next scroll to the bottom asks for the same page
        // again.
        isLoadingMore = false;
        OverAllTool.showToast(getActivity(),"请检查网络连接");
    }
}
