/*
 * Shows a vertically scrolling list of StarNewsBean items for one group, loads it page by page
 * through CircleRequest, and opens a detail screen when an item is tapped. onCreateView sets up
 * the RecyclerView and pull-to-refresh, then getData reads the group ID, MAC address and token,
 * builds the adapter and asks for page 1. Replies arrive in CircleContentSuccess or
 * CircleContentFailed. These fill the shared musicdatas list, move PageIndex forward and clear
 * isLoadingMore. A refresh resets PageIndex to 1, and reaching the bottom of the list requests
 * whatever PageIndex currently holds.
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
import peldedex.youda.com.peldedex.Adapter.MusicAdapter;
import peldedex.youda.com.peldedex.Bean.StarNewsBean;
import peldedex.youda.com.peldedex.Listener.CircleContentListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.CircleRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

/**
 * Implements CircleContentListener so the fragment itself gets request replies, since every
 * request passes this fragment as the listener.
 */
public class MusicFragment extends Fragment implements CircleContentListener{
    RecyclerView recyclemusic;
    MusicAdapter musicAdapter;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    CircleRequest circleRequest;
    /**
     * The adapter is built over this same list instance, and CircleContentSuccess changes it in
     * place and then notifies the adapter.
     */
    List<StarNewsBean> musicdatas;
    String Mac;
    String Token;
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    int GroupID;
    /**
     * Number of the next page to request; after pages 1 and 2 have loaded it holds 3.
     */
    int PageIndex=1;
    int PageSize=10;
    /**
     * Set to false by a short page or a result of 2. Only a refresh sets it back to true.
     */
    boolean isCanloadMore=true;
    // True from a load-more request until its answer, so the same page is not asked for twice.
    boolean isLoadingMore;
    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.musicview,container,false);
        // initviews must run first because getData attaches the adapter to recyclemusic.
        initviews(view);
        getData();
        return view;
    }

    public void initviews(View view){
        recyclemusic= (RecyclerView) view.findViewById(R.id.recyclemusic);
        final LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclemusic.setLayoutManager(layoutManager);
        ptrClassicFrameLayout= (PtrClassicFrameLayout) view.findViewById(R.id.musicrefresh);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            // Pull-to-refresh is only allowed while the list is scrolled to the top
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean scrollup=false;
                // Below API 14 the check compares the first child's top with the top padding, and
                // a top above the padding means the list has been scrolled away from its start.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if(recyclemusic.getChildCount()>0&&recyclemusic.getChildAt(0).getTop() < recyclemusic.getPaddingTop()){
                        scrollup=true;
                        return  !scrollup;
                    }else{
                        scrollup=false;
                        return !scrollup;
                    }

                } else {
                    // canScrollVertically(-1) is true while the content can still move toward its
                    // top, so a refresh is refused then.
                    scrollup=recyclemusic.canScrollVertically(-1);
                    return !scrollup;
                }
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The refresh indicator closes after 2000 ms and page 1 is requested. The list
                // itself is not cleared here; CircleContentSuccess clears it because PageIndex is
                // 1.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frame.refreshComplete();
                        PageIndex=1;
                        isCanloadMore=true;
                        circleRequest.getCircleContent(Mac,Token,GroupID,PageIndex,PageSize,MusicFragment.this);
                    }
                },2000);
            }
        });

        recyclemusic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Adapter position of the last visible row from the latest scroll event; it is 0 until
            // the first scroll.
            int lastposition;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only when scrolling settles with the last visible row being the
                // adapter's final item, and not while an earlier load-more is unanswered.
                // lastposition is refreshed in onScrolled.
                if (newState==RecyclerView.SCROLL_STATE_IDLE &&lastposition+1==musicAdapter.getItemCount()&&!isLoadingMore){
                    // With 10 items loaded, a last visible position of 9 matches the count. If
                    // paging has ended, isLoadingMore stays false and nothing is sent.
                    if (isCanloadMore){
                        isLoadingMore=true;
                        circleRequest.getCircleContent(Mac,Token,GroupID,PageIndex,PageSize,MusicFragment.this);
                    }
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
        Bundle bundle=getArguments();
        if (bundle!=null){
            // Reads the group from the "ID" argument.
            GroupID=bundle.getInt("ID");
        }
       Mac = OverAllTool.getLocalMacAddress(getActivity());
       // The user token is preferred. If it is empty, the stored general token is used instead,
       // and an empty string remains if both are missing.
       Token = (String) SPTool.get(getActivity(),SPTool.UserToken,"");
        if (TextUtils.isEmpty(Token)){
            Token= (String) SPTool.get(getActivity(),SPTool.Token,"");
        }
        musicdatas=new ArrayList<>();
        // 新的列表从第一页开始
        PageIndex=1;
        isCanloadMore=true;
        musicAdapter=new MusicAdapter(getActivity(),musicdatas);
        recyclemusic.setAdapter(musicAdapter);
        circleRequest=new CircleRequest();
        // The first page is requested before the click listener is set. Taps can only happen after
        // rows are bound, so the order is harmless.
        circleRequest.getCircleContent(Mac,Token,GroupID,PageIndex,PageSize,this);
        musicAdapter.setOnClickListener(new MusicAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                // The position indexes musicdatas directly, which is the list the adapter shows.
                StarNewsBean starNewsBean=  musicdatas.get(position);
                boolean isadv=starNewsBean.isExist();
                // For advertisement items, a link starting with "http" opens in
                // ActiveDetailActivity. Any other link is parsed as an integer ID, and
                // AgreementType picks the screen. Unmatched types do nothing.
                if (isadv){
                    String Linkurl=starNewsBean.getAdvLink();
                    if (Linkurl.startsWith("http")){
                        Intent intent=new Intent(getActivity(),ActiveDetailActivity.class);
                        intent.putExtra("acturl",Linkurl);
                        startActivity(intent);
                    }else {
                        int Type=starNewsBean.getAgreementType();
                        if (Type==90104){
                            Intent intent=new Intent(getActivity(),VedioActivity.class);
                           intent.putExtra("ArticleID",Integer.parseInt(Linkurl));
                            startActivity(intent);
                        }else if(Type==90121){
                            Intent intent=new Intent(getActivity(),ArticleActivity.class);
                            intent.putExtra("ArticleID",Integer.parseInt(Linkurl));
                            startActivity(intent);
                        }else if (Type==90122){
                            Intent intent=new Intent(getActivity(),ScaneimgActivity.class);
                            intent.putExtra("ArticleID",Integer.parseInt(Linkurl));
                            startActivity(intent);
                        }
                    }

                }else {
                    // For normal items, Type picks the screen, which receives the item ID and the
                    // first face image. That image is an empty string when the list is empty.
                    // Unmatched types do nothing.
                    int Type=starNewsBean.getType();
                    int artID=starNewsBean.getID();
                    String FaceImg="";
                    JSONArray array=starNewsBean.getFaceImageList();
                    if (array.length()>0){
                        FaceImg=array.optString(0);
                    }
                    if (Type==4){
                        Intent intent=new Intent(getActivity(),VedioActivity.class);
                        intent.putExtra("ArticleID",artID);
                        intent.putExtra("FaceImg",FaceImg);
                        startActivity(intent);
                    }else if (Type==22){
                        Intent intent=new Intent(getActivity(),ScaneimgActivity.class);
                        intent.putExtra("ArticleID",artID);
                        intent.putExtra("FaceImg",FaceImg);
                        startActivity(intent);
                    }else if(Type==21){
                        Intent intent=new Intent(getActivity(),ArticleActivity.class);
                        intent.putExtra("ArticleID",artID);
                        intent.putExtra("FaceImg",FaceImg);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void OnItemLongClickListener(int position) {
                // A long press only shows a toast.
                OverAllTool.showToast(getActivity(),"长按事件");
            }
        });

    }

    @Override
    public void CircleContentSuccess(String response) {
        // Cleared before parsing, so any reply, even unparsable JSON, lets the next load-more
        // fire.
        isLoadingMore=false;
        try {
            JSONObject jsonObject=new JSONObject(response);
            if (jsonObject.optInt("result")==1){
                JSONArray array=jsonObject.getJSONArray("data");
                // Page 1 means a first load or a refresh, so the new rows replace the old ones
                // instead of adding to them.
                if (PageIndex==1&&musicdatas!=null){
                    musicdatas.clear();
                }
                // A page with fewer than 8 rows ends paging. For example, 5 rows set isCanloadMore
                // to false and show a toast, but those 5 rows are still added below.
                if (array.length()<8){
                    isCanloadMore=false;
                    OverAllTool.showToast(getActivity(),"已加载全部内容");
                }
                for (int i=0;i<array.length();i++){
                    JSONObject object=array.getJSONObject(i);
                    StarNewsBean starNewsBean=new StarNewsBean();
                    starNewsBean.parseJSON(object);
                    musicdatas.add(starNewsBean);
                }
                // Advances even after a short page. A later refresh resets it to 1.
                PageIndex++;
                musicAdapter.notifyDataSetChanged();
            }else if (jsonObject.optInt("result")==2){
                isCanloadMore=false;
                if (musicdatas.size()!=0){
                    OverAllTool.showToast(getActivity(),"已加载全部内容");
                }
            }
        } catch (JSONException e) {
            // On malformed JSON the list and PageIndex stay as they were.
            e.printStackTrace();
        }
    }

    @Override
    public void CircleContentFailed(String errormsg) {
        // Only the flag is cleared and PageIndex is unchanged, so the next scroll to the bottom
        // asks for the same page again.
        isLoadingMore=false;
    }
}
