/*
 * Builds the subscription tab: a list of activities whose header view holds a horizontal row of
 * suggested stars with page dots, a row of already-subscribed stars and a top-three rank podium.
 * onCreateView wires the list and header, then getData fires four requests whose answers come back
 * through this fragment's listener callbacks, which parse the JSON into the shared lists and
 * notify their adapters. Stars move locally between the suggested and subscribed lists through
 * removeSuggest and addSuggest. These run from the add button or from an "ORDERSTAR" broadcast,
 * which is registered in onCreate and unregistered in onDestroy. Pull-to-refresh resets paging and
 * asks again for suggestions, subscriptions and activities.
 */
package peldedex.youda.com.peldedex.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Activity.ActiveDetailActivity;
import peldedex.youda.com.peldedex.Activity.SearchStarActivity;
import peldedex.youda.com.peldedex.Activity.StarMoreRankActivity;
import peldedex.youda.com.peldedex.Activity.PeldeDexActivity;
import peldedex.youda.com.peldedex.Adapter.OrderAdapter;
import peldedex.youda.com.peldedex.Adapter.OrderStarAdapter;
import peldedex.youda.com.peldedex.Adapter.OrderedAdapter;
import peldedex.youda.com.peldedex.Bean.ActiveBean;
import peldedex.youda.com.peldedex.Bean.OrderedBean;
import peldedex.youda.com.peldedex.Bean.RankBean;
import peldedex.youda.com.peldedex.Bean.SuggestOrderBean;
import peldedex.youda.com.peldedex.Listener.ActiveListener;
import peldedex.youda.com.peldedex.Listener.OrderedListener;
import peldedex.youda.com.peldedex.Listener.StarRankListener;
import peldedex.youda.com.peldedex.Listener.SuggestOrderListener;
import peldedex.youda.com.peldedex.MyView.HexagonImageView;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.ActiveRequest;
import peldedex.youda.com.peldedex.Request.SignStarRequest;
import peldedex.youda.com.peldedex.Request.StarOrderRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

public class OrderFragment extends Fragment implements SuggestOrderListener,OrderedListener,StarRankListener,ActiveListener {
    View view;
    ListView listView;
    OrderAdapter orderAdapter;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    RecyclerView suggestorderList,orderedlist;

    LinearLayout orderindicator;
    TextView searchstar,textmorerank;
    HexagonImageView firstheadimg,secondheadimg,thirdheadimg;
    TextView firstname,secondname,thirdname;
    OrderedAdapter orderedAdapter;
    ArrayList<ImageView> indicatorviews;
    /**
     * Index into indicatorviews of the dot currently drawn white; reset to 0 whenever the dots are
     * rebuilt.
     */
    int currentDotPosition=0;
    List<SuggestOrderBean>suggestDatas;
    List<OrderedBean> orderedLists;
    List<ActiveBean>activedatas;
    List<RankBean>rankdatas;
    OrderStarAdapter suggestAdapter;
    String Mac,Token;
    StarOrderRequest starOrderRequest;
    /**
     * Neither index is advanced anywhere here, so each subscribed or activity response arrives
     * with its index at 1 and clears its list before filling it.
     */
    int PageIndex=1,PageSize=8;
    LinearLayoutManager layoutManager;
    ActiveRequest activeRequest;
    int PageIndexActive=1;
    OrderStarBroadCast orderStarBroadCast;
    String orderStarAction="ORDERSTAR";//用户在关注其他页面的操作，这里调接口


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.orderview,null);
        // The header is inflated separately because initViews attaches it to the ListView and
        // initheadView looks up the header's widgets inside it.
        View headview=inflater.inflate(R.layout.orderheadview,null);
        initViews(view,headview);
        initheadView(headview);
        // Must follow initheadView, because getData sets an adapter on orderedlist, and the
        // callbacks it triggers use suggestAdapter and the podium views created there.
        getData();
        popSuggestStar();

        return view;
    }

    /*
    *首次进入该tab时，弹出该对话框
    * */
    public  void popSuggestStar(){
        boolean isFirst=(boolean)SPTool.get(getActivity(),SPTool.isFirst,false);//取缓存，为true说明不是首次，不再弹框
        if (!isFirst){
            PopFragmentDialog dialog=new PopFragmentDialog();
            dialog.setCancelable(false);
            dialog.show(getChildFragmentManager(),"");
        }
        // Written after the check whether or not the dialog was shown, so the dialog appears only
        // while the stored flag is still false.
        SPTool.put(getActivity(),SPTool.isFirst,true);//下一次就true
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the activity for the fragment's whole lifetime, not just its view's, and
        // paired with the unregister in onDestroy.
        orderStarBroadCast=new OrderStarBroadCast();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(orderStarAction);
        getActivity().registerReceiver(orderStarBroadCast,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(orderStarBroadCast);
    }

    public void getData() {
        // Mac and Token are kept in fields because refresh, the add button and the broadcast
        // receiver reuse them for later requests.
        Mac = OverAllTool.getLocalMacAddress(getActivity());
        Token = (String) SPTool.get(getActivity(), SPTool.UserToken, "");
        // The user token is preferred; only when it is empty does the general token from
        // preferences take its place.
        if (!TextUtils.isEmpty(Token)){

        }else{
            Token=(String)SPTool.get(getActivity(),SPTool.Token,"");
        }
        starOrderRequest = new StarOrderRequest();
        // The subscribed list and its adapter are created here, not in initheadView, so
        // orderedlist must already have been found there.
        orderedLists = new ArrayList<>();

        orderedAdapter=new OrderedAdapter(getActivity(),orderedLists);
        orderedlist.setAdapter(orderedAdapter);
        // The four requests are independent and their callbacks may return in any order; each one
        // fills only its own list.
        starOrderRequest.getSuggestOrder(Mac,Token,OrderFragment.this);
        starOrderRequest.getHasOrdered(Mac,Token,PageIndex,PageSize,OrderFragment.this);
        starOrderRequest.getStarRankinglist(Mac,Token,OrderFragment.this);

        activeRequest=new ActiveRequest();
        activeRequest.getActivedata(Mac,Token,PageIndexActive,PageSize,OrderFragment.this);
    }

    public void initViews(View view,View headview) {
        listView = (ListView) view.findViewById(R.id.actlistview);
        listView.addHeaderView(headview);
        activedatas=new ArrayList<>();
        orderAdapter=new OrderAdapter(getActivity(),activedatas);
        listView.setAdapter(orderAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header occupies the first list positions, so one header turns a tap at
                // position 1 into activity 0.
                int index=position-listView.getHeaderViewsCount();
                //点击头部时没有对应的活动
                if (index<0||index>=activedatas.size()){
                    return;
                }
                ActiveBean activeBean=activedatas.get(index);
                Intent intent=new Intent(OrderFragment.this.getActivity(),ActiveDetailActivity.class);
                intent.putExtra("acturl",activeBean.getLink());
                startActivity(intent);
            }
        });
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.orderrefresh);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh may start only when the list cannot scroll further up, that is,
                // when it sits at its top.
                return !listView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After a 2000 ms delay the indicator is closed first and the requests are only
                // started, so the refresh ends before their data arrives; the rank is not asked
                // for again.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frame.refreshComplete();
                        // Resetting both indexes to 1 makes the ordered and activity callbacks
                        // clear their lists instead of appending.
                        PageIndex=1;
                        PageIndexActive=1;
                        starOrderRequest.getSuggestOrder(Mac,Token,OrderFragment.this);
                        starOrderRequest.getHasOrdered(Mac,Token,PageIndex,PageSize,OrderFragment.this);
                        activeRequest.getActivedata(Mac,Token,PageIndexActive,PageSize,OrderFragment.this);

                    }
                },2000);
            }

        });
    }

    public void initheadView(View headview){
        suggestorderList=(RecyclerView)headview.findViewById(R.id.starlist);
        layoutManager=new LinearLayoutManager(getActivity());
        // Both star rows scroll sideways; the suggested row shows its pages through the dots in
        // orderindicator.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        suggestorderList.setLayoutManager(layoutManager);

        orderindicator=(LinearLayout)headview.findViewById(R.id.orderstarindicator);
        suggestDatas = new ArrayList<>();
        suggestAdapter = new OrderStarAdapter(suggestDatas, getActivity());
        suggestorderList.setAdapter(suggestAdapter);

        suggestorderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible item position seen in onScrolled, kept between callbacks; it stays 0
            // until the first scroll.
            private int position;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Four suggestions make one dot page, so a last visible item of 6 lights dot 6/4 =
                // 1; this runs on every scroll-state change.
                switchDot(position/4);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                position=layoutManager.findLastVisibleItemPosition();

            }
        });

        suggestAdapter.setOnAddClickListener(new OrderStarAdapter.SetAddClickListener() {
            @Override
            public void addOrderclick(int position) {
                SignStarRequest signStarRequest=new SignStarRequest();
                // The subscribe request is sent without a listener and the star is moved at once,
                // without waiting for the server's answer.
                signStarRequest.getAddOrder(Mac,Token,suggestDatas.get(position).getID());
                removeSuggest(position);
            }
        });

        orderedlist=(RecyclerView)headview.findViewById(R.id.recycleorder);
        LinearLayoutManager orderedlayoutManager=new LinearLayoutManager(getActivity());
        orderedlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        orderedlist.setLayoutManager(orderedlayoutManager);

        firstheadimg=(HexagonImageView)headview.findViewById(R.id.firstimg);
        secondheadimg=(HexagonImageView)headview.findViewById(R.id.secondimg);
        thirdheadimg=(HexagonImageView)headview.findViewById(R.id.thirdimg);
        firstname=(TextView)headview.findViewById(R.id.firstname);
        secondname=(TextView)headview.findViewById(R.id.secondname);
        thirdname=(TextView)headview.findViewById(R.id.thirdname);
        textmorerank=(TextView)headview.findViewById(R.id.morerank);
        searchstar=(TextView)headview.findViewById(R.id.imgsearchstar);
        setOnclickListener();

    }


    /**
     * Moves the suggestion at position to the front of the subscribed row as a new OrderedBean
     * with copied fields and both flags false; position must be a valid index into suggestDatas.
     */
    public void removeSuggest(int position){
        // The bean is read before removal so its fields can still be copied afterwards.
        SuggestOrderBean suggestBean=suggestDatas.get(position);
        OrderedBean orderedBean=new OrderedBean();
        suggestDatas.remove(position);
        suggestAdapter.notifyDataSetChanged();
        // Removing a suggestion can reduce the number of pages of four, so the dots are rebuilt.
        addSuggestDots();
        orderedBean.setID(suggestBean.getID());
        orderedBean.setName(suggestBean.getName());
        orderedBean.setNickName(suggestBean.getNickName());
        orderedBean.setHeadImage(suggestBean.getHeadImage());
        orderedBean.setFaceImage(suggestBean.getFaceImage());
        orderedBean.setOrderCount(suggestBean.getOrderCount());
        orderedBean.setHasOrder(false);
        orderedBean.setHasSignIn(false);
        orderedLists.add(0,orderedBean);
        orderedAdapter.notifyDataSetChanged();
    }

    /**
     * Reverse of removeSuggest: the subscribed star at position goes back to the front of the
     * suggestions, and the dots are rebuilt for the new count.
     */
    public void addSuggest(int position){
        OrderedBean orderedBean=orderedLists.get(position);
        orderedLists.remove(position);
        orderedAdapter.notifyDataSetChanged();
        SuggestOrderBean suggestOrderBean=new SuggestOrderBean();
        suggestOrderBean.setID(orderedBean.getID());
        suggestOrderBean.setName(orderedBean.getName());
        suggestOrderBean.setNickName(orderedBean.getNickName());
        suggestOrderBean.setHeadImage(orderedBean.getHeadImage());
        suggestOrderBean.setFaceImage(orderedBean.getFaceImage());
        suggestOrderBean.setOrderCount(orderedBean.getOrderCount());
        suggestOrderBean.setHasOrder(false);
        suggestDatas.add(0,suggestOrderBean);
        suggestAdapter.notifyDataSetChanged();
        addSuggestDots();
    }

    public void setOnclickListener(){
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all five header views; each case picks its action by the
                // tapped view's id.
                switch (v.getId()){
                    case R.id.imgsearchstar:
                        startActivity(new Intent(getActivity(),SearchStarActivity.class));
                        break;

                    case R.id.secondimg:
                        // A place opens nothing until the rank has answered with a star for it.
                        if (rankdatas==null||rankdatas.size()<2) break;
                        Intent secondintent=new Intent(getActivity(),PeldeDexActivity.class);
                        // Indexes 0, 1 and 2 of rankdatas match the first, second and third podium
                        // views.
                        secondintent.putExtra("StarAreaID",rankdatas.get(1).getID());
                        putOrderExtras(secondintent);
                        startActivity(secondintent);
                        break;

                    case R.id.firstimg:
                        // The first podium place needs at least one ranked star, as the second
                        // needs two and the third three.
                        if (rankdatas==null||rankdatas.size()<1) break;
                        Intent firstintent=new Intent(getActivity(),PeldeDexActivity.class);
                        firstintent.putExtra("StarAreaID",rankdatas.get(0).getID());
                        putOrderExtras(firstintent);
                        startActivity(firstintent);
                        break;

                    case R.id.thirdimg:
                        if (rankdatas==null||rankdatas.size()<3) break;
                        Intent thirdintent=new Intent(getActivity(),PeldeDexActivity.class);
                        thirdintent.putExtra("StarAreaID",rankdatas.get(2).getID());
                        putOrderExtras(thirdintent);
                        startActivity(thirdintent);
                        break;

                    case R.id.morerank:
                        startActivity(new Intent(getActivity(), StarMoreRankActivity.class));
                        break;

                    default:

                        break;
                }

            }
        };

        firstheadimg.setOnClickListener(clickListener);
        secondheadimg.setOnClickListener(clickListener);
        thirdheadimg.setOnClickListener(clickListener);
        textmorerank.setOnClickListener(clickListener);
        searchstar.setOnClickListener(clickListener);
    }


    /*排行榜上的明星在已订阅或推荐列表中的位置，明星页返回时订阅页据此移动该项；都不在时为 -1（不移动）*/
    void putOrderExtras(Intent intent){
        // Reads back the StarAreaID the caller has just put, so that extra must be set before this
        // call; a missing one reads as 0.
        int StarID=intent.getIntExtra("StarAreaID",0);
        // Subscribed stars are checked first and the first match wins, adding isOrder true; a star
        // at index 3 here sends position 3.
        for (int i=0;i<orderedLists.size();i++){
            if (orderedLists.get(i).getID()==StarID){
                intent.putExtra("position",i);
                intent.putExtra("isOrder",true);
                return;
            }
        }
        int position=-1;
        // Only reached when the star is not subscribed; the last matching suggestion wins and
        // isOrder is left unset, so a miss in both lists sends -1.
        for (int i=0;i<suggestDatas.size();i++){
            if (suggestDatas.get(i).getID()==StarID) position=i;
        }
        intent.putExtra("position",position);
    }

    /**
     * Fills as many podium places as there are ranked stars, up to three; places beyond the list
     * size keep whatever they showed before.
     */
    public void setRankData(){
        if (rankdatas.size()>=1){
            RankBean firstrankBean=rankdatas.get(0);
            String firststarhead=firstrankBean.getHeadImage();
            String firststarname=firstrankBean.getName();
            firstname.setText(firststarname);
            Glide.with(getActivity()).load(firststarhead).asBitmap().placeholder(R.mipmap.headdefault).into(firstheadimg);
        }
        if (rankdatas.size()>=2){
            RankBean secondrankBean=rankdatas.get(1);
            String secondstarhead=secondrankBean.getHeadImage();
            String secondstarname=secondrankBean.getName();
            secondname.setText(secondstarname);
            Glide.with(getActivity()).load(secondstarhead).asBitmap().placeholder(R.mipmap.headdefault).into(secondheadimg);
        }
        if (rankdatas.size()>=3){
            RankBean thirdrankBean=rankdatas.get(2);
            String thirdstarhead=thirdrankBean.getHeadImage();
            String thirdstarname=thirdrankBean.getName();
            thirdname.setText(thirdstarname);
            Glide.with(getActivity()).load(thirdstarhead).asBitmap().placeholder(R.mipmap.headdefault).into(thirdheadimg);
        }
    }



    public void addSuggestDots(){
        // The dots are rebuilt from scratch, and addDot draws the first one as the current page.
        indicatorviews=new ArrayList<>();
        currentDotPosition=0;
        if (orderindicator!=null){
            orderindicator.removeAllViews();
        }
        // The dot count is the suggestion count divided by four and rounded up: 9 suggestions give
        // 2 plus 1 for the remainder, 3 dots; an empty list gives none.
        int len=suggestDatas.size()/4;
        if (suggestDatas.size()%4!=0){
            len++;
        }
        for (int i=0;i<len;i++){
            addDot(i,orderindicator);
        }
    }

    /**
     * Without an attached activity the dot is skipped, so indicatorviews can end up shorter than
     * the page count; switchDot's size check allows for that.
     */
    public void addDot(int position,LinearLayout addindicator){
        if (getActivity()!=null) {
            ImageView imageView = new ImageView(getActivity().getApplicationContext());
            // Sizes and margins are raw pixels; the params passed to addView at the end are the
            // ones that take effect.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(15, 15));
            if (position == 0) {//默认显示第一页
                imageView.setImageResource(R.mipmap.dianwhite);
            } else {
                imageView.setImageResource(R.mipmap.diangrey);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(15, 15));
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            addindicator.addView(imageView, layoutParams);
            indicatorviews.add(imageView);
        }
    }


    /**
     * A position without a dot (no suggestions yet, or none left) changes nothing. The dot
     * currently lit is greyed before the new one is lit, so only one dot is ever white.
     */
    public void switchDot(int position){
        if (indicatorviews==null||position>=indicatorviews.size()) return;
        indicatorviews.get(currentDotPosition).setImageResource(R.mipmap.diangrey);
        currentDotPosition=position;
        indicatorviews.get(currentDotPosition).setImageResource(R.mipmap.dianwhite);
    }




    @Override
    public void getSuggestSuccess(String response) {
        OverAllTool.showLog("TAg",response);
        try {
            JSONObject jsonObject=new JSONObject(response);
            if (jsonObject.optInt("result")==1){
                JSONArray array=jsonObject.getJSONArray("data");
                if (suggestDatas!=null){
                    suggestDatas.clear();
                }
                for (int i=0;i<array.length();i++){
                    JSONObject object=array.getJSONObject(i);
                    SuggestOrderBean suggestOrderBean=new SuggestOrderBean();
                    // A JSONException on any entry stops the loop, leaving the entries added
                    // before it in the list without an adapter notify.
                    suggestOrderBean.parseJSON(object);
                    suggestDatas.add(suggestOrderBean);
                }
                suggestAdapter.notifyDataSetChanged();
                addSuggestDots();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSuggestFailed(String errormsg) {

    }

    @Override
    public void getOrderedSuccess(String response) {
        try {
            JSONObject object=new JSONObject(response);
            if (object.optInt("result")==1){
                JSONArray array=object.getJSONArray("data");
                if (PageIndex==1&&orderedLists!=null ){
                    orderedLists.clear();
                }
                for (int i=0;i<array.length();i++){
                    JSONObject jsonObject=array.getJSONObject(i);
                    OrderedBean orderedBean=new OrderedBean();
                    orderedBean.parseJSON(jsonObject);
                    orderedLists.add(orderedBean);

                }
                orderedAdapter.notifyDataSetChanged();


            }else if (object.optInt("result")==2){

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getOrderedFailed(String errormsg) {


    }

    @Override
    public void getStarRankSuccess(String response) {
        try {
            JSONObject jsonObject=new JSONObject(response);
            if (jsonObject.optInt("result")==1){
                // rankdatas is created only on a successful rank response. Until then it is null.
                rankdatas =new ArrayList<>();
                JSONArray array=jsonObject.getJSONArray("data");
                int len;
                // Only the first three entries are kept: a ranking of 10 stars yields indexes 0 to
                // 2 for the podium.
                if (array.length()>3){
                    len=3;
                }else {
                    len=array.length();
                }
                for (int i=0;i<len;i++){
                    RankBean rankBean=new RankBean();
                    JSONObject object=array.getJSONObject(i);
                    rankBean.parseJSON(object);
                    rankdatas.add(rankBean);
                }
                setRankData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getStarRankFailed(String errormsg) {

    }

    @Override
    public void getActiveSuccess(String response) {
        OverAllTool.showLog("TAG",response);
        try {
            JSONObject jsonObject=new JSONObject(response);
            if (jsonObject.optInt("result")==1){
                JSONArray array=jsonObject.getJSONArray("data");
                if (PageIndexActive==1&&activedatas!=null){
                    activedatas.clear();
                }
                for (int i=0;i<array.length();i++){
                    JSONObject object=array.getJSONObject(i);
                    ActiveBean activeBean=new ActiveBean();
                    activeBean.parseJSON(object);
                    activedatas.add(activeBean);
                }
                orderAdapter.notifyDataSetChanged();
            }else if (jsonObject.optInt("result")==2){

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getActiveFailed(String errormsg) {



    }

    /**
     * Receives changes made to a star's subscription on other screens. "cancle" moves the
     * subscribed star at position back to the suggestions, and "add" moves the suggestion at
     * position into the subscriptions. "get" asks the server again for both lists. The position is
     * the one putOrderExtras sent with the star's screen, and it defaults to 0 when absent.
     */
    class OrderStarBroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null&&orderStarAction.equals(intent.getAction())){
                int position=intent.getIntExtra("position",0);
                String action=intent.getStringExtra("action");
                if ("cancle".equals(action)){
                    // Out-of-range positions are dropped, so a list that changed since the
                    // position was sent does not cause an exception.
                    if (orderedLists==null||position<0||position>=orderedLists.size()){
                        return;
                    }
                    addSuggest(position);
                }else if ("add".equals(action)){
                    if (suggestDatas==null||position<0||position>=suggestDatas.size()){
                        return;
                    }
                    removeSuggest(position);
                }else if ("get".equals(action)){
                    starOrderRequest.getSuggestOrder(Mac,Token,OrderFragment.this);
                    starOrderRequest.getHasOrdered(Mac,Token,PageIndex,PageSize,OrderFragment.this);
                }
            }
        }
    }


}
