/*
 * Shows the user's own comments in a paged RecyclerView, with a footer that reports the load-more
 * state. getData reads the MAC and token and asks CommentListRequest for page 1.
 * getCommentListSuccess and getCommentListFailed take the answers and switch between the list, the
 * footer and the remindnet message. Pull-to-refresh resets PageIndex to 1 and asks again, and
 * scrolling to the footer asks for PageIndex while isCanloadMore is true. PageIndex advances only
 * in the success handler, after a full page.
 */
package peldedex.youda.com.peldedex.Fragment;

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

import peldedex.youda.com.peldedex.Adapter.CommentRecycleAdapter;
import peldedex.youda.com.peldedex.Adapter.WrapAdapter;
import peldedex.youda.com.peldedex.Bean.MineCommentBean;
import peldedex.youda.com.peldedex.Listener.CommentListListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.CommentListRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

public class MineCommentFragment extends Fragment implements CommentListListener {
    RecyclerView commentsrecy;
    TextView remindnet,addmoredata;
    List<MineCommentBean> commentdatas;
    CommentRecycleAdapter recycleAdapter;
    CommentListRequest commentListRequest;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Next page to request. It starts at 1 and grows by one only after a full page arrives.
     */
    int PageIndex=1;
    int PageSize=8;
    String Token,Mac;
    /**
     * Turns false once a page comes back short or empty, which stops scroll loading until a later
     * full page sets it again.
     */
    boolean isCanloadMore=true;
    // True from a load-more request until its answer, so the same page is not asked for twice.
    boolean isLoadingMore;
    View footer;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.minecommentsview, null);
        // The footer is inflated before initViews, because initViews looks up addmoredata inside
        // it.
        footer = inflater.inflate(R.layout.footerview, null);
        initViews(view);
        getData();
        return view;
    }
    public void initViews(View view){
        commentsrecy = (RecyclerView) view.findViewById(R.id.commentsrecycle);
        remindnet = (TextView) view.findViewById(R.id.remindnet);
        addmoredata = (TextView) footer.findViewById(R.id.addmore);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentsrecy.setLayoutManager(layoutManager);
        commentdatas = new ArrayList<>();
        recycleAdapter = new CommentRecycleAdapter(getActivity(),commentdatas);
        WrapAdapter<CommentRecycleAdapter> wrapAdapter = new WrapAdapter<>(recycleAdapter);
        wrapAdapter.addFooterView(footer);
        commentsrecy.setAdapter(wrapAdapter);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.minecommentrefresh);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the list is at its top. Before Ice Cream
                // Sandwich this is judged by the first child's top reaching the padding, and an
                // empty list counts as being at the top.
                boolean canScrollUp;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if (commentsrecy.getChildCount() > 0) {
                        canScrollUp = commentsrecy.getChildAt(0).getTop() < commentsrecy.getPaddingTop();
                    }else{
                        canScrollUp = false;
                    }
                } else {
                    canScrollUp = commentsrecy.canScrollVertically(-1);
                }
                return !canScrollUp;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After 2000 ms the refresh indicator is closed and page 1 is requested. The list
                // is replaced only when that answer arrives in getCommentListSuccess.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frame.refreshComplete();
                        PageIndex=1;
                        commentListRequest.getMineCommentList(Mac,Token,PageIndex,PageSize,MineCommentFragment.this);
                    }
                }, 2000);
            }
        });
        commentsrecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible adapter position, updated on every scroll for the idle check below.
            private int lastposition;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops with the footer, the last item, visible, and
                // only while the previous page was full.
                if(newState== RecyclerView.SCROLL_STATE_IDLE&&lastposition+1==commentsrecy.getAdapter().getItemCount()&&!isLoadingMore){
                    if(isCanloadMore){
                        isLoadingMore=true;
                        commentListRequest.getMineCommentList(Mac,Token,PageIndex,PageSize,MineCommentFragment.this);
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastposition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }
    /**
     * Uses the user token when one is saved, otherwise the general token. commentListRequest is
     * created here, so the refresh and scroll handlers depend on this method having run.
     */
    public void getData(){
        Mac = OverAllTool.getLocalMacAddress(getActivity());
        Token = (String) SPTool.get(getActivity(),SPTool.UserToken,"");
        if(TextUtils.isEmpty(Token)){
            Token = (String) SPTool.get(getActivity(),SPTool.Token,"");
        }
        commentListRequest = new CommentListRequest();
        commentListRequest.getMineCommentList(Mac,Token,PageIndex,PageSize,this);

    }

    @Override
    public void getCommentListSuccess(String json) {
        // Cleared on every answer, so a later scroll to the footer can request again.
        isLoadingMore=false;
        OverAllTool.showLog("TAG",json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A result other than 1 or 2 changes nothing except isLoadingMore.
            if(jsonObject.optInt("result")==1){
                commentsrecy.setVisibility(View.VISIBLE);
                addmoredata.setVisibility(View.VISIBLE);
                remindnet.setVisibility(View.GONE);
                JSONArray datas = jsonObject.getJSONArray("data");
                // Page 1 replaces the list, whether it is the first load or a refresh; later pages
                // append to it.
                if(PageIndex==1){
                    if(commentdatas!=null){
                        commentdatas.clear();
                    }
                }
                // A page counts as full at 8 items, the same as PageSize. Example: page 1 returns
                // 8 items, so PageIndex becomes 2 and the footer invites more. Page 2 then returns
                // 5, so PageIndex stays 2 and isCanloadMore turns false.
                if(datas.length()<8){
                    addmoredata.setText("无更多内容");
                    isCanloadMore=false;
                }else{
                    addmoredata.setText("上拉加载更多");
                    isCanloadMore=true;
                    PageIndex++;
                }
                for(int i=0;i<datas.length();i++){
                    JSONObject data = datas.getJSONObject(i);
                    MineCommentBean commentBean = new MineCommentBean();
                    commentBean.parseJSON(data);
                    commentdatas.add(commentBean);
                }
                recycleAdapter.notifyDataSetChanged();
            }else if(jsonObject.optInt("result")==2){
                // Result 2 means this page has no comments, so loading more stops.
                isCanloadMore=false;
                // Page 1 with no comments (a refresh) drops the comments shown before.
                if(PageIndex==1){
                    commentdatas.clear();
                    recycleAdapter.notifyDataSetChanged();
                }
                // With nothing to show, the list and footer are hidden behind the message.
                // Otherwise the earlier pages stay and the footer says there is no more.
                if(commentdatas.size()==0){
                    remindnet.setVisibility(View.VISIBLE);
                    addmoredata.setVisibility(View.GONE);
                    commentsrecy.setVisibility(View.GONE);
                    remindnet.setText("暂无评论内容");

                }else{
                    remindnet.setVisibility(View.GONE);
                    addmoredata.setVisibility(View.VISIBLE);
                    commentsrecy.setVisibility(View.VISIBLE);
                    addmoredata.setText("无更多内容");
                }

            }
        } catch (JSONException e) {
            // A parse failure is only logged. isLoadingMore was already cleared, so scrolling can
            // retry.
            e.printStackTrace();
        }
    }

    @Override
    public void getCommentListFailed(String errormsg) {
        isLoadingMore=false;
        // PageIndex is left unchanged, so while isCanloadMore is true the next scroll to the
        // footer asks for the same page again. With no comments loaded, the message replaces the
        // list; otherwise the loaded comments stay and only the footer reports the failure.
        if(commentdatas.size()==0){
            remindnet.setVisibility(View.VISIBLE);
            addmoredata.setVisibility(View.GONE);
            commentsrecy.setVisibility(View.GONE);
            remindnet.setText("请检查网络连接");

        }else{
            remindnet.setVisibility(View.GONE);
            addmoredata.setVisibility(View.VISIBLE);
            commentsrecy.setVisibility(View.VISIBLE);
            addmoredata.setText("网络连接失败");
        }

    }
}
