/*
 * Shows a paged feed of circle content for one circle ID, with pull-to-refresh, load-more at the
 * bottom of the list and a tap action that opens the matching detail screen. getData reads the ID
 * argument and the Mac and Token values, then requests page 1 through CircleRequest; every answer
 * returns to CircleContentSuccess or CircleContentFailed. Those callbacks, the refresh handler and
 * the scroll listener share PageIndex as the next page to fetch, isCanloadMore as the end-of-data
 * flag and isLoadingMore as the pending-request guard. A page-1 answer replaces the list while
 * later pages append to it, so a refresh resets PageIndex to 1 before requesting.
 */
package peldedex.youda.com.peldedex.Fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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

import peldedex.youda.com.peldedex.Activity.ActiveDetailActivity;
import peldedex.youda.com.peldedex.Activity.ArticleActivity;
import peldedex.youda.com.peldedex.Activity.ScaneimgActivity;
import peldedex.youda.com.peldedex.Activity.VedioActivity;
import peldedex.youda.com.peldedex.Adapter.StarNewsAdapter;
import peldedex.youda.com.peldedex.Bean.StarNewsBean;
import peldedex.youda.com.peldedex.Listener.CircleContentListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.CircleRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

/**
 * 明星Fragment
 */

public class StarFragment extends Fragment implements CircleContentListener {
    ListView liststar;
    StarNewsAdapter starNewsAdapter;
    List<StarNewsBean> datas;
    CircleRequest circleRequest;
    String Mac, Token;
    /**
     * ID stays 1 unless an argument overrides it; PageIndex is the next page to request, and
     * PageSize 10 is sent with every request.
     */
    int ID = 1, PageIndex = 1, PageSize = 10;
    /**
     * Cleared once a page returns fewer than 8 items or a result 2; after that, reaching the
     * bottom shows a toast instead of requesting.
     */
    boolean isCanloadMore = true;
    // True from a load-more request until its answer, so the same page is not asked for twice.
    boolean isLoadingMore;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    TextView tvnetremind;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before getData, because getData sets the adapter on liststar and
        // writes to tvnetremind.
        View view = inflater.inflate(R.layout.starview, container, false);
        initViews(view);
        getData();
        return view;
    }

    public void getData() {
        // 圈子 ID 来自 MainFragment 的 "ID" 参数
        if (getArguments() != null) {
            // Passing ID as the default keeps 1 when the bundle has no ID key.
            ID = getArguments().getInt("ID", ID);
        }
        Mac = OverAllTool.getLocalMacAddress(getActivity());
        Token = (String) SPTool.get(getActivity(), SPTool.UserToken, "");
        if (TextUtils.isEmpty(Token)) {
            Token = (String) SPTool.get(getActivity(), SPTool.Token, "");
        }
        datas = new ArrayList<>();
        // 新的列表从第一页开始
        PageIndex = 1;
        isCanloadMore = true;
        starNewsAdapter = new StarNewsAdapter(getActivity(), datas);
        liststar.setAdapter(starNewsAdapter);
        // The list stays hidden behind this loading text until a result 1 answer makes it visible.
        tvnetremind.setText("加载中, 请稍后...");
        liststar.setVisibility(View.GONE);

        circleRequest = new CircleRequest();
        circleRequest.getCircleContent(Mac, Token, ID, PageIndex, PageSize, this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void initViews(View view) {
        tvnetremind = (TextView) view.findViewById(R.id.starnet);
        liststar = (ListView) view.findViewById(R.id.liststar);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.starrefresh);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean canScrollUp;
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if (liststar.getChildCount() > 0) {
                        // Before Ice Cream Sandwich canScrollVertically is not available, so the
                        // list counts as scrolled when a later row comes first or the first
                        // child's top lies above the top padding; an empty list can always
                        // refresh.
                        canScrollUp = liststar.getFirstVisiblePosition() > 0 || liststar.getChildAt(0).getTop() < liststar.getPaddingTop();
                    } else {
                        canScrollUp = false;
                    }
                } else {
                    canScrollUp = liststar.canScrollVertically(-1);//canScrollVertically() ->判断能否通过垂直方向滑动 (负数向上滑动，正数向下滑动)
                }
                return !canScrollUp;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After a 2000 ms delay the refresh indicator is closed and page 1 is requested
                // with load-more turned back on; the page-1 answer then clears the old list in
                // CircleContentSuccess.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrClassicFrameLayout.refreshComplete(); //关闭下拉刷新
                        PageIndex = 1;
                        isCanloadMore = true;
                        circleRequest.getCircleContent(Mac, Token, ID, PageIndex, PageSize, StarFragment.this);
                    }
                }, 2000);
            }
        });

        liststar.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated on every scroll event and read only when scrolling stops.
            private boolean isbottom;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more fires only when scrolling comes to rest with the last row visible and
                // no load-more request pending.
                if (isbottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoadingMore) {
                    if (isCanloadMore) {
                        isLoadingMore = true;
                        circleRequest.getCircleContent(Mac, Token, ID, PageIndex, PageSize, StarFragment.this);
                    } else {
                        OverAllTool.showToast(getActivity(), "已加载全部内容");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last item is visible when the visible window ends at the total; for example
                // 5 + 5 == 10 when rows 5 to 9 of 10 are showing. An empty list gives 0 + 0 == 0,
                // so it also counts as the bottom.
                isbottom = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });
        liststar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used directly as the index into datas.
                StarNewsBean starNewsBean = datas.get(position);
                boolean advIsExist = starNewsBean.isExist();
                if (advIsExist) {
                    String Linkurl = starNewsBean.getAdvLink();
                    // An ad link starting with http opens in ActiveDetailActivity; any other link
                    // is read as an integer article ID, and the agreement type picks the screen.
                    // Types other than 90104, 90121 and 90122 do nothing.
                    if (Linkurl.startsWith("http")) {
                        Intent intent = new Intent(getActivity(), ActiveDetailActivity.class);
                        intent.putExtra("acturl", Linkurl);
                        startActivity(intent);
                    } else {
                        //广告的情况
                        int Type = starNewsBean.getAgreementType();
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

                } else {
                    //非广告的情况
                    int Type = starNewsBean.getType();
                    int artID = starNewsBean.getID();
                    String FaceImg = "";
                    JSONArray array = starNewsBean.getFaceImageList();
                    // The first face image is passed on only if it starts with http; otherwise, or
                    // when there are no images, an empty string is sent.
                    if (array.length() > 0) {
                        FaceImg = array.optString(0);
                    }
                    if (!FaceImg.startsWith("http")) {
                        FaceImg = "";
                    }

                    // Types 4, 22 and 21 open VedioActivity, ScaneimgActivity and ArticleActivity;
                    // any other type ignores the tap.
                    if (Type == 4) {
                        Intent intent = new Intent(getActivity(), VedioActivity.class);
                        intent.putExtra("ArticleID", artID);
                        intent.putExtra("FaceImg", FaceImg);
                        startActivity(intent);
                    } else if (Type == 22) {
                        Intent intent = new Intent(getActivity(), ScaneimgActivity.class);
                        intent.putExtra("ArticleID", artID);
                        intent.putExtra("FaceImg", FaceImg);
                        startActivity(intent);
                    } else if (Type == 21) {
                        Intent intent = new Intent(getActivity(), ArticleActivity.class);
                        intent.putExtra("ArticleID", artID);
                        intent.putExtra("FaceImg", FaceImg);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void CircleContentSuccess(String response) {
        // Any answer ends the pending load-more, so the next bottom scroll may request again.
        isLoadingMore = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("result") == 1) {
                tvnetremind.setVisibility(View.GONE);
                liststar.setVisibility(View.VISIBLE);
                JSONArray array = jsonObject.getJSONArray("data");
                // Only a page-1 answer clears the list, so a refresh replaces the content while
                // later pages append to it.
                if (datas != null && PageIndex == 1) {
                    datas.clear();
                }
                // A page shorter than 8 items ends load-more; for example 10 items keep it on and
                // advance PageIndex from 1 to 2, while 5 items are still added but turn it off.
                if (array.length() < 8) {
                    isCanloadMore = false;
                }
                PageIndex++;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    StarNewsBean starNewsBean = new StarNewsBean();
                    starNewsBean.parseJSON(object);
                    datas.add(starNewsBean);
                }
                starNewsAdapter.notifyDataSetChanged();
            } else if (jsonObject.optInt("result") == 2) {
                isCanloadMore = false;
                // Result 2 on the first page means there is no content, shown in place of the
                // list; on later pages the list stays and only a toast appears.
                if (PageIndex == 1) {
                    tvnetremind.setVisibility(View.VISIBLE);
                    tvnetremind.setText("暂无数据...");
                    liststar.setVisibility(View.GONE);
                } else if (PageIndex > 1) {
                    OverAllTool.showToast(getActivity(), "已加载全部数据");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A response that is not valid JSON, or has no data array, is reported the same way as
            // a network failure.
            CircleContentFailed(e.getMessage());
        }
    }

    @Override
    public void CircleContentFailed(String errormsg) {
        isLoadingMore = false;
        // PageIndex is 1 only while no page has loaded since the last reset, so the whole view is
        // replaced by the retry text; otherwise the loaded list stays and a toast appears.
        if (PageIndex == 1) {
            tvnetremind.setVisibility(View.VISIBLE);
            tvnetremind.setText("请检查网络连接后重试...");
            liststar.setVisibility(View.GONE);
        } else if (PageIndex > 1) {
            OverAllTool.showToast(getActivity(), "请检查网络连接...");
        }
    }
}
