/*
 * Shows a paged vertical list of collected articles, loaded through CollectRequest with the device
 * MAC address and a stored token. The answers come back through the CollectListener methods.
 * Pull-to-refresh resets paging to page one, and reaching the last row while the list is idle asks
 * for the next page; both use the same request call. PageIndex, isCanloadMore and isLoadingMore
 * are the shared state that keeps these requests in order.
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

import peldedex.youda.com.peldedex.Adapter.ArtAdapter;
import peldedex.youda.com.peldedex.Bean.CollectArtBean;
import peldedex.youda.com.peldedex.Listener.CollectListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.CollectRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

public class ArtFragment extends Fragment implements CollectListener {

    String Mac;

    String Token;

    RecyclerView artrecycle;

    CollectRequest collectRequest;

    TextView remindnet;

    /**
     * The next page to request, starting at 1; it advances only after a successful page arrives,
     * so a failed request asks for the same page again.
     */
    int PageIndex = 1;

    int PageSize = 8;

    /**
     * Turns false once a short page or a result of 2 arrives, and stays false until a
     * pull-to-refresh sets it back.
     */
    boolean isCanloadMore = true;

    /**
     * True from a load-more request until its answer, so the same page is not asked for twice.
     */
    boolean isLoadingMore;

    PtrClassicFrameLayout ptrClassicFrameLayout;

    ArtAdapter artAdapter;

    LinearLayoutManager layoutManager;

    List<CollectArtBean> collectdatas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.artview, null);
        initViews(view);
        // getData runs after initViews because the response callbacks use collectdatas, the
        // adapter and the views that initViews creates.
        getData();
        return view;
    }

    public void initViews(View view) {
        artrecycle = (RecyclerView) view.findViewById(R.id.artrecycle);
        remindnet = (TextView) view.findViewById(R.id.collectremind);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        artrecycle.setLayoutManager(layoutManager);
        collectdatas = new ArrayList<>();
        artAdapter = new ArtAdapter(getActivity(), collectdatas);
        artrecycle.setAdapter(artAdapter);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.collectrefresh);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean canScrollVertically = true;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // Before API 14 canScrollVertically(-1) is not available, so the list counts
                    // as scrolled down when its first visible child sits above the top padding.
                    canScrollVertically = artrecycle.getChildCount() > 0 && artrecycle.getChildAt(0).getTop() < artrecycle.getPaddingTop();
                } else {
                    canScrollVertically = artrecycle.canScrollVertically(-1);
                }
                // Refresh is allowed only when the list is at its top, so the pull gesture does
                // not take over normal upward scrolling.
                return !canScrollVertically;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The header closes when the 2000 ms delay ends, before the reload answer
                        // arrives; the old rows are cleared later, in getCollectArtSuccess,
                        // because PageIndex is 1 again.
                        frame.refreshComplete();
                        PageIndex = 1;
                        isCanloadMore = true;
                        collectRequest.getCollectData(Mac, Token, PageIndex, PageSize, ArtFragment.this);
                    }
                }, 2000);
            }
        });
        artrecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int position;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page when scrolling stops with the last adapter row visible. For
                // example, with 8 rows the last visible position is 7, and 7 + 1 equals 8.
                if (position + 1 == artAdapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE && !isLoadingMore) {
                    if (isCanloadMore) {
                        isLoadingMore = true;
                        collectRequest.getCollectData(Mac, Token, PageIndex, PageSize, ArtFragment.this);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                position = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    public void getData() {
        collectRequest = new CollectRequest();
        Mac = OverAllTool.getLocalMacAddress(getActivity());
        // Falls back from the user token to the general token when the first is missing, since the
        // default read here is an empty string.
        Token = (String) SPTool.get(getActivity(), SPTool.UserToken, "");
        if (TextUtils.isEmpty(Token)) {
            Token = (String) SPTool.get(getActivity(), SPTool.Token, "");
        }
        collectRequest.getCollectData(Mac, Token, PageIndex, PageSize, this);
    }


    @Override
    public void getCollectArtSuccess(String response) {
        // Cleared before parsing, so a JSONException further down cannot block later load-more
        // requests.
        isLoadingMore = false;
        try {
            JSONObject object = new JSONObject(response);
            if (object.optInt("result") == 1) {
                JSONArray array = object.getJSONArray("data");
                // Page one means a first load or a refresh, so the old rows are dropped before the
                // new ones are added.
                if (PageIndex == 1) {
                    if (null != collectdatas)
                        collectdatas.clear();
                }
                // The 8 matches PageSize, and a shorter page is treated as the last. For example,
                // 5 rows on page 3 are shown and then further loading stops.
                if (array.length() < 8) {
                    isCanloadMore = false;
                }
                for (int i = 0; i < array.length(); i++) {
                    artrecycle.setVisibility(View.VISIBLE);
                    remindnet.setVisibility(View.GONE);
                    JSONObject itemObject = array.getJSONObject(i);
                    CollectArtBean collectArtBean = new CollectArtBean();
                    collectArtBean.parseJSON(itemObject);
                    collectdatas.add(collectArtBean);
                }
                PageIndex++;
                artAdapter.notifyDataSetChanged();

            } else if (object.optInt("result") == 2) {
                isCanloadMore = false;
                if (collectdatas.size() == 0) {
                    artrecycle.setVisibility(View.GONE);
                    remindnet.setVisibility(View.VISIBLE);
                    remindnet.setText("暂无收藏内容");
                } else {
                    artrecycle.setVisibility(View.VISIBLE);
                    remindnet.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCollectArtFailed(String errormsg) {
        // Clearing the flag lets the next scroll to the end retry the same PageIndex.
        isLoadingMore = false;
        // With no rows the message replaces the list; otherwise the loaded rows stay visible and a
        // toast reports the failure.
        if (collectdatas.size() == 0) {
            artrecycle.setVisibility(View.GONE);
            remindnet.setVisibility(View.VISIBLE);
            remindnet.setText("请检查网络连接");
        } else {
            artrecycle.setVisibility(View.VISIBLE);
            remindnet.setVisibility(View.GONE);
            OverAllTool.showToast(getActivity(), "请检查网络连接");
        }
    }
}
