/*
 * Runs a discovery screen: a header with an auto-scrolling image banner, a row of up to nine
 * hot-search tags and a search box, above a two-column grid of special topics. onCreateView
 * inflates the header, sends three network requests in getData, then wires the views in initViews
 * and initHeadview. The requests answer through the listener callbacks, which parse JSON, fill
 * bannerdatas, hotdatas and specialdatas and refresh the matching view, so they use views that are
 * assigned right after the requests are sent. Pull-to-refresh and the tag rotate button rework the
 * same list objects in place instead of replacing them, so the adapters holding them see the new
 * contents.
 */
package peldedex.youda.com.peldedex.Fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Activity.ActiveDetailActivity;
import peldedex.youda.com.peldedex.Activity.AllTopicActiviry;
import peldedex.youda.com.peldedex.Activity.ArticleActivity;
import peldedex.youda.com.peldedex.Activity.ScaneimgActivity;
import peldedex.youda.com.peldedex.Activity.SearchArtActivity;
import peldedex.youda.com.peldedex.Activity.SpecialDetailActivity;
import peldedex.youda.com.peldedex.Activity.VedioActivity;
import peldedex.youda.com.peldedex.Adapter.BannerAdapter;
import peldedex.youda.com.peldedex.Adapter.FoundAdapter;
import peldedex.youda.com.peldedex.Adapter.WrapAdapter;
import peldedex.youda.com.peldedex.Bean.AdverBean;
import peldedex.youda.com.peldedex.Bean.SpecialBean;
import peldedex.youda.com.peldedex.Listener.AdverListener;
import peldedex.youda.com.peldedex.Listener.HotSearchListener;
import peldedex.youda.com.peldedex.Listener.SpecialListener;
import peldedex.youda.com.peldedex.MyView.AutoScrollViewPager;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.AdverRequest;
import peldedex.youda.com.peldedex.Request.ArtHotsearchRequest;
import peldedex.youda.com.peldedex.Request.SpecialRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

/**
 * Serves as the listener for the banner, hot-search and topic requests, and as the click handler
 * for the header's retry text, rotate icon, search icon and more-topics row.
 */
public class FoundFragment extends Fragment implements AdverListener,HotSearchListener,SpecialListener,View.OnClickListener {
    RecyclerView recyclerView;
    AutoScrollViewPager viewPager;
    View headview;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    GridLayoutManager layoutManager;
    FoundAdapter foundAdapter;
    List<AdverBean> bannerdatas;
    List<View> bannerviews;
    TagFlowLayout tagFlowLayout;
    LayoutInflater mInflater;
    EditText searchedit;
    ImageView another,searchimg;
    List<Map<String,String>> hotdatas;
    LinearLayout moretopic;
    AdverRequest adverRequest;
    ArtHotsearchRequest hotsearchRequest;
    SpecialRequest specialRequest;
    List<SpecialBean> specialdatas;
    int SiteID=1;
    /**
     * Index of the dot currently drawn white; switchDot greys this one before moving it.
     */
    int currentItem=0;
    ArrayList<ImageView> indicators;
    /**
     * Holds nine tag slots, filled from the front of hotdatas. Slots past the end of hotdatas are
     * emptied, and the tag adapter hides an empty slot's view.
     */
    String[] tags=new String[9];
    TextView bannerremind,noSpecialremind,bannertext;
    /**
     * Not changed anywhere here, so every topic request, including a refresh, asks for page 1 with
     * SpecialSize (20) entries.
     */
    int SpecialPage=1;
    int SpecialSize=20;
    /**
     * Set once in getData and sent with every request this fragment makes.
     */
    String Mac,Token;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater=inflater;
        View view=inflater.inflate(R.layout.foundview,null);
        // The header is inflated before initViews and initHeadview run, because initViews adds it
        // to the grid and initHeadview looks up its children.
        headview=LayoutInflater.from(getActivity()).inflate(R.layout.foundheadview,null);
        getData();
        initViews(view);
        initHeadview();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void getData()
    {
        // The user token is preferred; when it is stored as empty, the general token is read in
        // its place.
        Mac= OverAllTool.getLocalMacAddress(getActivity());
       Token= (String) SPTool.get(getActivity(),SPTool.UserToken,"");
        if(TextUtils.isEmpty(Token))
            Token= (String) SPTool.get(getActivity(),SPTool.Token,"");
        // The lists are created before the requests go out so the callbacks can add to them;
        // specialdatas is also handed to FoundAdapter in initViews, which is why getSpecialSuccess
        // clears and refills it rather than assigning a new list.
        bannerdatas=new ArrayList<>();
        hotdatas=new ArrayList<>();
        adverRequest=new AdverRequest();
        adverRequest.getAdverDetail(Mac,Token,SiteID,this);
        hotsearchRequest=new ArtHotsearchRequest();
        hotsearchRequest.getHotSearch(Mac,Token,this);
        specialdatas=new ArrayList<>();
        specialRequest=new SpecialRequest();
        specialRequest.getSpecialPage(Mac,Token,SpecialPage,SpecialSize,this);
    }

    public  void  initHeadview()
    {
        viewPager=(AutoScrollViewPager) headview.findViewById(R.id.autovip);
        bannerremind= (TextView) headview.findViewById(R.id.bannerremindnet);
        bannerremind.setOnClickListener(this);
        bannertext= (TextView) headview.findViewById(R.id.bannertitle);
        tagFlowLayout= (TagFlowLayout) headview.findViewById(R.id.tabtag);
        another= (ImageView) headview.findViewById(R.id.another);
        another.setOnClickListener(this);
        moretopic= (LinearLayout) headview.findViewById(R.id.moretopic);
        moretopic.setOnClickListener(this);
        searchimg= (ImageView) headview.findViewById(R.id.starsearch);
        searchimg.setOnClickListener(this);
        searchedit= (EditText) headview.findViewById(R.id.searchedit);
    }

    public  void initViews(View view)
    {
        recyclerView= (RecyclerView) view.findViewById(R.id.foundrecyclerview);
        noSpecialremind= (TextView) view.findViewById(R.id.nodataremind);
        layoutManager=new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(layoutManager);
        foundAdapter =new FoundAdapter(getActivity(),specialdatas);
        WrapAdapter<FoundAdapter> adapter =new WrapAdapter<>(foundAdapter);
        adapter.adjustSpanSize(recyclerView);
        adapter.addHeaderView(headview);
        recyclerView.setAdapter(adapter);
        foundAdapter.setOnItemClickListener(new FoundAdapter.StarOnclick() {
            @Override
            public void onItemclick(View view, int position) {
                // The tapped topic is read by position from specialdatas and its ID is passed to
                // the detail screen under the key "ID".
                SpecialBean specialBean=specialdatas.get(position);
                int ID=specialBean.getID();
                Intent intent=new Intent(getActivity(),SpecialDetailActivity.class);
                intent.putExtra("ID",ID);
                startActivity(intent);
            }
            @Override
            public void onLongclick(View view, int position) {

            }
        });
        ptrClassicFrameLayout= (PtrClassicFrameLayout) view.findViewById(R.id.foundrefresh);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean canScrollUp;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if (recyclerView.getChildCount() > 0
                            && recyclerView.getChildAt(0).getTop() == recyclerView.getPaddingTop()) {

                        canScrollUp= true;
                    } else {
                        canScrollUp= false;
                    }
                } else {

                    // canScrollVertically(-1) is true while the list can still move toward its
                    // start; the negated return lets a pull start a refresh only when the grid is
                    // at its top.
                    canScrollUp=  recyclerView.canScrollVertically(-1);
                }
                return !canScrollUp;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After a 2000 ms delay the refresh indicator is closed and topics and hot
                // searches are requested again; the banner is not reloaded here.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                // refreshComplete runs before the requests are sent, so the header closes without
                // waiting for their answers.
                frame.refreshComplete();
                        specialRequest.getSpecialPage(Mac,Token,SpecialPage,SpecialSize,FoundFragment.this);
                        hotsearchRequest.getHotSearch(Mac,Token,FoundFragment.this);
                    }
                },2000);

            }
        });

    }

    /**
     * Copies up to nine names into tags and rebuilds the tag adapter. A name that is null or empty
     * yields a hidden view.
     */
    public  void  setHotSearchTag()
    {

      // With 4 entries, slots 0 to 3 get names and slots 4 to 8 are set to null, so names left
      // from an earlier, longer list do not stay on screen.
      for (int i = 0; i < tags.length; i++) {
            if (i<=hotdatas.size()-1)
            {
              Map<String,String> map=hotdatas.get(i);
              tags[i]=map.get("Name");
            }
          else tags[i]=null;
        }
        // A new adapter is built on each call over the same tags array, which redraws every slot.
        tagFlowLayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position,String text) {
                TextView tv= (TextView) mInflater.inflate(R.layout.tagtext,tagFlowLayout,false);
                if (TextUtils.isEmpty(text)){
                    tv.setVisibility(View.GONE);
                }
                else {tv.setText(text);}
                return tv;
            }
        });
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The name is read from tags when the tag is clicked, so after a rotation the
                // click opens a search for the name now shown.
                String keyword=tags[position];
                Intent intent=new Intent(getActivity(),SearchArtActivity.class);
                intent.putExtra("keyword",keyword);
                startActivity(intent);
                // Returning true marks the click as consumed.
                return true;
            }
        });
    }
    /**
     * Builds one page and one dot per banner entry, in list order, so dot i belongs to page i. The
     * title shows the first entry's title, then follows the selected page.
     */
    public  void initBanner()
    {
         // Dots go into this layout, one per entry, alongside the pages built below.
         LinearLayout indicator= (LinearLayout) headview.findViewById(R.id.autoindicator);
        bannerviews=new ArrayList<>();
        indicators=new ArrayList<>();
        // Reset to 0 because addDot draws dot 0 white and every other dot grey.
        currentItem=0;
        for (int i = 0; i < bannerdatas.size(); i++) {
            addDot(i,indicator);
            final ImageView imageView=new ImageView(getActivity());
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final AdverBean adverbean =bannerdatas.get(i);
            String imgurl= adverbean.getAdvImage();
            // Glide loads the image in the background and sets it on the view as a bitmap.
            Glide.with(getActivity()).load(imgurl).asBitmap().into(imageView);
            if(i==0) bannertext.setText(adverbean.getTitle());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String Linkurl= adverbean.getAdvLink();
                     // A link starting with "http" opens a web detail screen with the URL; any
                     // other link is parsed with Integer.parseInt and the agreement type picks
                     // which screen gets it as "ArticleID", while an unmatched type does nothing.
                     if (Linkurl.startsWith("http")) {
                         Intent intent = new Intent(getActivity(), ActiveDetailActivity.class);
                         intent.putExtra("acturl", Linkurl);
                         startActivity(intent);
                     }
                    else {
                         int Type=adverbean.getAgreementType();
                         if(Type==90104)//视频id
                         {
                             Intent intent=new Intent(getActivity(), VedioActivity.class);
                             intent.putExtra("ArticleID",Integer.parseInt(Linkurl));
                             startActivity(intent);

                         }
                         else if(Type==90121)//文章id
                         {
                             Intent intent=new Intent(getActivity(),ArticleActivity.class);
                             intent.putExtra("ArticleID",Integer.parseInt(Linkurl));
                             startActivity(intent);
                         }
                         else if(Type==90122)//图片id
                         {
                             Intent intent=new Intent(getActivity(),ScaneimgActivity.class);
                             intent.putExtra("ArticleID",Integer.parseInt(Linkurl));
                             startActivity(intent);
                         }
                     }
                }
            });
            bannerviews.add(imageView);
        }
        BannerAdapter adapter=new BannerAdapter(bannerviews);
        viewPager.setAdapter(adapter);
        // Setting the limit to the page count keeps every banner page alive instead of rebuilding
        // pages on swipe.
        viewPager.setOffscreenPageLimit(bannerviews.size());
        viewPager.startTurning(5000);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchDot(position);
                // The selected position is used directly as the index into bannerdatas here and
                // into indicators in switchDot.
                bannertext.setText(bannerdatas.get(position).getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    public  void  addDot(int position,LinearLayout layout)
    {
        // Each dot is 15 by 15 pixels; with 5 pixels of margin on each side it takes 25 pixels of
        // width in the row.
        ImageView  imageView=new ImageView(getActivity().getApplicationContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(15,15));
       // Only the first dot starts white, matching currentItem set to 0 in initBanner.
       if(position==0)
       {
           imageView.setImageResource(R.mipmap.dianwhite);
       }
        else
       {
           imageView.setImageResource(R.mipmap.diangrey);
       }
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(15,15));
        params.leftMargin=5;
        params.rightMargin=5;
        layout.addView(imageView,params);
        indicators.add(imageView);

    }

    public void switchDot(int position){
        // The old dot is greyed before the new one is whitened, so when position equals
        // currentItem the same dot ends up white.
        indicators.get(currentItem).setImageResource(R.mipmap.diangrey);
        currentItem=position;
        indicators.get(currentItem).setImageResource(R.mipmap.dianwhite);
    }

    @Override
    public void onClick(View v) {
      switch (v.getId())
      {
          case R.id.bannerremindnet:
              // A loading message is shown and the banner is requested again; the success or
              // failure callback then sets the text and pager visibility.
              bannerremind.setText("加载中...");
              adverRequest.getAdverDetail(Mac,Token,SiteID,this);
              break;
          case R.id.another:
              // fewer entries than tag slots: rotation is a full cycle, nothing to redraw
              for (int i = 0; i < tags.length; i++) {
                  // With nine or more entries, each pass moves the head entry to the tail, nine
                  // passes in all; with A to L (12 entries) the list becomes J, K, L, A, B, C, D,
                  // E, F, G, H, I.
                  if (i<=hotdatas.size()-1)
                  {
                     Map<String,String> map= hotdatas.get(0);
                      hotdatas.remove(0);
                      hotdatas.add(map);
                  }
                  else return;
              }

              // Only reached with at least nine entries, so all nine slots are refilled from the
              // front of the rotated list, giving J, K, L, A to F in the example above.
              for (int i = 0; i < tags.length; i++) {
                  if (i<=hotdatas.size()-1)
                  {
                      Map<String,String> map=hotdatas.get(i);
                      tags[i]=map.get("Name");
                  }
                  else break;
              }
              // The adapter is rebuilt exactly as in setHotSearchTag so the new names are drawn.
              tagFlowLayout.setAdapter(new TagAdapter<String>(tags) {
                  @Override
                  public View getView(FlowLayout parent, int position, String text) {
                      TextView tv= (TextView) mInflater.inflate(R.layout.tagtext,tagFlowLayout,false);
                      if (TextUtils.isEmpty(text)){
                          tv.setVisibility(View.GONE);
                      }
                      else {tv.setText(text);}
                      return tv;
                  }
              });
              break;
          case R.id.starsearch:
              // An empty box only shows a prompt; otherwise the box is cleared before the search
              // screen opens, so it is empty when the user comes back.
              String keyword=searchedit.getText().toString();
              if(TextUtils.isEmpty(keyword))
              {
                  OverAllTool.showToast(getActivity(),"请输入搜索内容");
              }
              else {
                  Intent intent = new Intent(getActivity(), SearchArtActivity.class);
                  searchedit.setText("");
                  intent.putExtra("keyword", keyword);
                  startActivity(intent);
              }
              break;
          case R.id.moretopic:
              Intent intent=new Intent(getActivity(),AllTopicActiviry.class);
              startActivity(intent);
              break;
      }
    }

    @Override
    public void onPause() {
         super.onPause();
        // Banner turning stops while the fragment is paused and is restarted in onResume.
        viewPager.stopTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        // bannerviews exists only after initBanner has run, so the pager is not started before banner
        // data has arrived.
        if(viewPager!=null&&bannerviews!=null)
        viewPager.startTurning(5000);
    }

    @Override
    public void getAdverSuccess(String response) {
        try {
            JSONObject jsonObject=new JSONObject(response);
            // Result 1 shows the pager, parses every entry into bannerdatas and builds the banner;
            // result 2 shows a no-ads message; any other result changes nothing.
            if(jsonObject.optInt("result")==1)
            {
                bannerremind.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                JSONArray array=jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object=array.getJSONObject(i);
                    AdverBean adverbean =new AdverBean();
                    adverbean.parseJSON(object);
                    bannerdatas.add(adverbean);
                }
                initBanner();
            }
            else if(jsonObject.optInt("result")==2)
            {
                bannerremind.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                bannerremind.setText("暂无广告信息");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error is shown the same way as a network failure, with the tap-to-retry text
            // handled in onClick.
            getAdverFailed(e.getMessage());
        }
    }

    @Override
    public void getAdverFailed(String errormsg) {
        bannerremind.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        bannerremind.setText("加载失败，请点击重新加载...");
    }

    @Override
    public void getHotSearchSuccess(String response) {
        try {
            JSONObject jsonObject=new JSONObject(response);
            if(jsonObject.optInt("result")==1)
            {
                // The data is an array of plain strings; each is wrapped in a map under "Name",
                // the key the tag code reads.
                JSONArray array=jsonObject.getJSONArray("data");
                // The list is cleared and refilled in place before the tags are redrawn; a result
                // other than 1 leaves the current tags as they are.
                if(hotdatas!=null)
                    hotdatas.clear();
                for (int i = 0; i < array.length(); i++) {
                    String name=array.optString(i);
                    Map<String,String> map=new HashMap<>();
                    map.put("Name",name);
                    hotdatas.add(map);
                }
                setHotSearchTag();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Nothing happens on failure, so the tags from the last successful load stay on screen.
     */
    @Override
    public void getHotSearchFailed(String errormsg) {

    }

    @Override
    public void getSpecialSuccess(String response) {
        try {
            JSONObject jsonObject=new JSONObject(response);
            // Result 1 hides the message, replaces the topics in the shared list and notifies
            // FoundAdapter.
            if(jsonObject.optInt("result")==1)
            {
                noSpecialremind.setVisibility(View.GONE);
                JSONArray array=jsonObject.getJSONArray("data");
                if(specialdatas!=null)
                    specialdatas.clear();
                for (int i = 0; i < array.length(); i++) {
                        JSONObject object=array.getJSONObject(i);
                    SpecialBean specialBean=new SpecialBean();
                    specialBean.parseJSON(object);
                    specialdatas.add(specialBean);
                }
                foundAdapter.notifyDataSetChanged();
            }
            else if(jsonObject.optInt("result")==2&&specialdatas.size()==0)
            {
                   noSpecialremind.setVisibility(View.VISIBLE);
                noSpecialremind.setText("暂无专题数据");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSpecialFailed(String errormsg) {
        // The failure message invites a pull to refresh; topics already in the grid are left in
        // place.
        noSpecialremind.setVisibility(View.VISIBLE);
        noSpecialremind.setText("加载失败，下拉刷新试试");
    }
}
