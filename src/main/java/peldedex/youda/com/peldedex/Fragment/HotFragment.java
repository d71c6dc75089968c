/*
 * Shows hot videos one per page in a vertical pager, fetching them PageSize (8) at a time. Each
 * item in a response becomes a HotVideoFragment carrying its bean as the parcelable argument
 * "video", and HotPagerAdapter serves those fragments by position. Selecting the last loaded page
 * requests the next page; a result of 1 appends fragments and advances PageIndex, a result of 2
 * stops further loading, and isLoadingMore keeps requests from overlapping.
 */
package peldedex.youda.com.peldedex.Fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Bean.HotBean;
import peldedex.youda.com.peldedex.Listener.HotListener;
import peldedex.youda.com.peldedex.MyView.VerticalViewPager;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.HotRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

public class HotFragment extends Fragment implements HotListener{
    VerticalViewPager viewPager;
    List<HotVideoFragment> fragments;
    List<HotBean> datas;
    HotRequest hotRequest;
    Activity activity;
    /**
     * Index of the next page to request; it starts at 1 and grows by one after each successfully
     * parsed page.
     */
    int PageIndex=1;
    int PageSize=8;
    HotPagerAdapter hotPagerAdapter;
    String Token,Mac;
    /**
     * Cleared once the server answers with result 2, after which reaching the last page sends no
     * more requests.
     */
    boolean isCanloadMore=true;
    // True from a load-more request until its answer, so the same page is not asked for twice.
    boolean isLoadingMore;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.hotview,null);
       activity=getActivity();
        // initView must run before getData, because the response handler fills fragments and
        // notifies hotPagerAdapter, and both are created there.
        initView(view);
        getData();
        return view;
    }

   public void getData()
    {
        Mac= OverAllTool.getLocalMacAddress(activity);
      Token= (String) SPTool.get(activity,SPTool.UserToken,"");
        if(TextUtils.isEmpty(Token))
            Token= (String) SPTool.get(activity,SPTool.Token,"");
        hotRequest=new HotRequest();
        hotRequest.getHotArt(Mac,Token,PageIndex,PageSize,this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public   void  initView(View view)
    {
      viewPager= (VerticalViewPager) view.findViewById(R.id.viewpager);
       fragments=new ArrayList<>();
        // 新的列表从第一页开始
        PageIndex=1;
        isCanloadMore=true;
        datas=new ArrayList<>();
         // The child fragment manager is used because the pages are fragments nested inside this
         // one.
         hotPagerAdapter=new HotPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(hotPagerAdapter);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // After the first page there are 8 fragments, so selecting position 7 requests
                // page 2, provided more pages remain and no request is in flight.
                if(position+1==fragments.size()&&isCanloadMore&&!isLoadingMore) {
                    isLoadingMore=true;
                    hotRequest.getHotArt(Mac,Token,PageIndex,PageSize,HotFragment.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void getHotDataSuccess(String response) {
        // The flag is reset on success and on failure; on failure PageIndex is unchanged, so
        // selecting the last page again retries the same page.
        isLoadingMore=false;
        try {
           JSONObject jsonObject=new JSONObject(response);
            if (jsonObject.optInt("result") == 1)
            {
               JSONArray array=jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object=array.getJSONObject(i);
                    HotBean hotBean=new HotBean();
                    hotBean.parseJSON(object);
                    HotVideoFragment hotVideoFragment=new HotVideoFragment();
                    Bundle bundle=new Bundle();
                    bundle.putParcelable("video",hotBean);
                    hotVideoFragment.setArguments(bundle);
                    fragments.add(hotVideoFragment);
                }
                // PageIndex advances only after the whole array has been parsed, and the adapter
                // is told so the new pages become reachable.
                PageIndex++;
                hotPagerAdapter.notifyDataSetChanged();
            }
            else if(jsonObject.optInt("result")==2)
                isCanloadMore=false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getHotDataFailed(String errormsg) {
        isLoadingMore=false;
    }
    /**
     * getItem and getCount read the fragments list directly, so appending to it and calling
     * notifyDataSetChanged extends the pager.
     */
    class   HotPagerAdapter extends FragmentPagerAdapter
    {
        public HotPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
