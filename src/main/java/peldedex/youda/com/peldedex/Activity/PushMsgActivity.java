/*
 * Shows a paged list of push messages in a vertical RecyclerView and opens the content behind a
 * tapped item. onCreate builds the views first, then getData reads the device MAC and a token and
 * asks for the first page. The reply comes back through getPushMsgSuccess. The list, the adapter
 * and PageIndex are shared state: a good reply for page 1 clears the list, every parsed item is
 * appended, PageIndex goes up and the adapter is refreshed. Pull-to-refresh resets PageIndex to 1
 * and asks again with the Mac, Token and request object that getData stored, so getData must have
 * run before any refresh.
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

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Adapter.PushRecyAdapter;
import peldedex.youda.com.peldedex.Bean.PushBean;
import peldedex.youda.com.peldedex.Listener.PushListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.PushMsgRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

public class PushMsgActivity extends BaseActivity implements PushListener{

    LinearLayout onbackpushmsg;
    RecyclerView pushrecycle;
    PushMsgRequest pushMsgRequest;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    List<PushBean> pushdatas;
    String Mac;
    String Token;
    PushRecyAdapter adapter;
    /**
     * Page to ask for next. It starts at 1, is set back to 1 by pull-to-refresh and goes up by one
     * after each good reply, so after the first load it reads 2.
     */
    int PageIndex=1;
    /**
     * Number of items asked for per page; it is sent unchanged with every request.
     */
    int PageSize=8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pushmsgview);

        initViews();
        getData();

    }

    public void getData(){

        Mac= OverAllTool.getLocalMacAddress(this);
        // The stored user token wins, and SPTool.Token is read only when that value is empty.
        Token=(String) SPTool.get(this, SPTool.UserToken,"");
        if(TextUtils.isEmpty(Token)){
            Token=(String) SPTool.get(this,SPTool.Token,"");
        }
        // Kept in a field because the refresh handler reuses this same request object and the
        // values read above.
        pushMsgRequest=new PushMsgRequest();
        pushMsgRequest.getPushMsg(Mac,Token,PageIndex,PageSize,this);

    }

    public void initViews(){

        onbackpushmsg= (LinearLayout) findViewById(R.id.onbackpushmsg);
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.onbackpushmsg:
                        onBackPressed();
                        break;
                    default:
                        break;
                }
            }
        };
        onbackpushmsg.setOnClickListener(clickListener);
        pushrecycle= (RecyclerView) findViewById(R.id.pushrecycle);
        LinearLayoutManager layoutManager=new LinearLayoutManager(PushMsgActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pushrecycle.setLayoutManager(layoutManager);

        // The adapter holds this same list instance, so getPushMsgSuccess changes it in place and
        // only has to call notifyDataSetChanged.
        pushdatas=new ArrayList<>();
        adapter=new PushRecyAdapter(PushMsgActivity.this,pushdatas);
        pushrecycle.setAdapter(adapter);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) this.findViewById(R.id.pushrefresh);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The refresh header is closed after a fixed 2000 ms delay and page 1 is then
                // asked for again; the list itself changes only when that reply arrives.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frame.refreshComplete();
                        PageIndex=1;
                        pushMsgRequest.getPushMsg(Mac,Token,PageIndex,PageSize,PushMsgActivity.this);
                    }
                }, 2000);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the list is at its top. On older platforms this
                // means the first child's top is not above the top padding; otherwise the list
                // must be unable to scroll up (direction -1).
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if (pushrecycle.getChildCount() > 0
                            && (pushrecycle.getChildAt(0).getTop() < pushrecycle.getPaddingTop()
                            || pushrecycle.getChildAt(0).getTop() < pushrecycle.getPaddingTop())) {
                        return false;
                    }
                    return true;
                } else {
                    return pushrecycle.canScrollVertically(-1) ? false : true;
                }
            }
        });

        adapter.setOnItemClick(new PushRecyAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position) {

                PushBean pushBean=pushdatas.get(position);
                String pushLinkurl=pushBean.getPushLink();
                // A link starting with http opens in the web activity; any other link is read as a
                // numeric article id.
                if(pushLinkurl.startsWith("http")){

                    Intent intent=new Intent(PushMsgActivity.this,AdverWebActivity.class);
                    intent.putExtra("advurl",pushLinkurl);
                    startActivity(intent);

                }else {

                    // Only these three agreement types lead anywhere, so a non-http item of any
                    // other type does nothing when tapped.
                    int Type=pushBean.getAgreementType();
                    if(Type==90104){//跳转到视频详情页面

                        Intent intent=new Intent(PushMsgActivity.this,VedioActivity.class);
                        intent.putExtra("ArticleID",Integer.parseInt(pushLinkurl));
                        startActivity(intent);
                    }else if(Type==90121){//跳转到文字详情页面

                        Intent intent=new Intent(PushMsgActivity.this,ArticleActivity.class);
                        intent.putExtra("ArticleID",Integer.parseInt(pushLinkurl));
                        startActivity(intent);

                    }else if(Type == 90122){

                        Intent intent=new Intent(PushMsgActivity.this,ScaneimgActivity.class);
                        intent.putExtra("ArticleID",Integer.parseInt(pushLinkurl));
                        startActivity(intent);

                    }
                }
            }
        });
    }

    @Override
    public void getPushMsgSuccess(String response) {

        OverAllTool.showLog("TAG",response);
        try {
            JSONObject jsonObject=new JSONObject(response);
            // A reply whose result is not 1 is ignored, and the list and PageIndex stay as they
            // were.
            if(jsonObject.optInt("result")==1){

                JSONArray array=jsonObject.getJSONArray("data");

                // Only page 1 replaces the list; when PageIndex is 2 or higher, new items are
                // added after the ones already shown.
                if(PageIndex==1&&pushdatas!=null){
                    pushdatas.clear();
                }
                for(int i=0;i<array.length();i++){

                    JSONObject object=array.getJSONObject(i);
                    PushBean pushBean=new PushBean();
                    pushBean.parseJSON(object);
                    pushdatas.add(pushBean);
                }
                // Example: the first reply loads page 1 and leaves PageIndex at 2; a refresh sets
                // it back to 1 before it asks again.
                PageIndex++;
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getPushMsgFailed(String errormsg) {

    }
}
