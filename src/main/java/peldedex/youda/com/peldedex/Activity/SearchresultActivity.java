/*
 * Runs a search for the keyword passed in the "keyword" extra and lists the results in a vertical
 * list. initviews must run before initData, because initData attaches the adapter to the
 * RecyclerView that initviews looked up. initData then reads the MAC and token and asks for page 1
 * with 8 rows. The reply arrives in getStarListSuccess. On success it fills datas; on result 2, if
 * nothing is shown, it replaces the list with a not-found message.
 */
package peldedex.youda.com.peldedex.Activity;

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

import peldedex.youda.com.peldedex.Adapter.ResultAdapter;
import peldedex.youda.com.peldedex.Bean.StarListBean;
import peldedex.youda.com.peldedex.Listener.SearchStarListListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.SearchRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

public class SearchresultActivity extends BaseActivity implements SearchStarListListener{
    LinearLayout onback;
    TextView resultremind;
    RecyclerView resultrecycle;
    PtrClassicFrameLayout refresh;
    ResultAdapter resultAdapter;
    String keyword;
    List<StarListBean> datas;
    SearchRequest searchRequest;
    String Mac;
    String Token;
    int  PageIndex=1;
    /**
     * Only page 1 is ever requested here and PageIndex never advances, so the clear in
     * getStarListSuccess runs on every successful reply.
     */
    int PageSize=8;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchresultview);
        initviews();
        initData();
    }

    public void initviews(){
        onback=(LinearLayout)findViewById(R.id.onbackresult);
        onback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        resultremind=(TextView)findViewById(R.id.resultremind);
        resultrecycle=(RecyclerView)findViewById(R.id.resultrecycle);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        resultrecycle.setLayoutManager(manager);

        refresh=(PtrClassicFrameLayout)findViewById(R.id.resultrefresh);
        refresh.setLastUpdateTimeRelateObject(this);
        refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false keeps the pull gesture from starting a refresh; onRefreshBegin
                // below would only close the header after 2000 ms.
                return false;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        frame.refreshComplete();
                    }
                }, 2000);
            }
        });
    }

    public void initData(){
        // keyword is null when the extra is absent, and it is sent to the request as given.
        keyword=getIntent().getStringExtra("keyword");
        Mac= OverAllTool.getLocalMacAddress(this);
        Token=(String)SPTool.get(this,SPTool.UserToken,"");
        if(TextUtils.isEmpty(Token)){
            Token=(String)SPTool.get(this,SPTool.Token,"");
        }
        datas=new ArrayList<StarListBean>();
        resultAdapter=new ResultAdapter(this,datas);
       resultrecycle.setAdapter(resultAdapter);
        searchRequest=new SearchRequest();
        searchRequest.getSearch(Mac,Token,keyword,PageIndex,PageSize,this);
    }

    @Override
    public void getStarListSuccess(String response) {
        StarListBean starListBean;
        try {
            JSONObject object=new JSONObject(response);
            if(object.optInt("result")==1){
                // Result 1 hides the reminder text and shows the list before filling it.
                resultremind.setVisibility(View.GONE);
                resultrecycle.setVisibility(View.VISIBLE);
                JSONArray array=object.getJSONArray("data");
                if(PageIndex==1){
                    if(datas!=null){
                        datas.clear();
                    }
                }
                for(int i=0;i<array.length();i++){
                    JSONObject jsonObject=array.getJSONObject(i);
                    starListBean= new StarListBean();
                    starListBean.parseJSON(jsonObject);
                    datas.add(starListBean);
                }
                resultAdapter.notifyDataSetChanged();

            }else if(object.optInt("result")==2){
                // Result 2 shows the not-found message only when no rows are on screen, so results
                // already shown stay visible.
                if(datas.size()==0){
                    resultremind.setVisibility(View.VISIBLE);
                    resultrecycle.setVisibility(View.GONE);
                    resultremind.setText("找不到符合的内容");
                }
            }
        } catch (JSONException e) {
            // Parse errors are printed and leave the screen as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void getStarListFailed(String msg) {

    }
}
