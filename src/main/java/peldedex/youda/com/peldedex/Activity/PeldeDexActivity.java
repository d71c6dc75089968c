/*
 * Shows one star's profile and that star's articles on a single scrolling screen. The profile is
 * an inflated header view on a ListView, and the article rows follow it. initData reads the launch
 * extras and the saved token, then fires a detail request and a first-page article request. Their
 * callbacks fill starDetailBean and artdatas, which the header labels, the popup and the list
 * adapter all read. Taps on subscribe and sign-in change the bean at once and call
 * SignStarRequest. On leaving, a broadcast reports a changed subscription back to the screen that
 * opened this one.
 */
package peldedex.youda.com.peldedex.Activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Adapter.StarArtAdapter;
import peldedex.youda.com.peldedex.Bean.StarArtBean;
import peldedex.youda.com.peldedex.Bean.StarDetailBean;
import peldedex.youda.com.peldedex.Fragment.ShareFragment;
import peldedex.youda.com.peldedex.Listener.GetPeldeDexListener;
import peldedex.youda.com.peldedex.Listener.StarArtListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.GetPeldeDexRequest;
import peldedex.youda.com.peldedex.Request.SignStarRequest;
import peldedex.youda.com.peldedex.Request.StarArtRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

public class PeldeDexActivity extends AppCompatActivity implements GetPeldeDexListener, StarArtListener {

    int StarAreaID;
    StarDetailBean starDetailBean;
    GetPeldeDexRequest getPeldeDexRequest;
    SignStarRequest signStarRequest;
    TextView  isorder;
    TextView isSign;
    /**
     * Counts taps on the subscribe label. onBackPressed only looks at whether the count is odd, so
     * two taps cancel each other out.
     */
    int orderpresscount = 0;
    int signpresscount =0;
    TextView rankstar;
    TextView starname;
    TextView signcount;
    ImageView shareimg;
    LinearLayout starmore;
    TextView stardescripe;
    /**
     * Subscription state as the launching screen passed it in. It is never updated here, so it
     * stays the reference that the press parity is compared against.
     */
    boolean isOrdered;
    /**
     * Row index from the launching screen, sent back unchanged in the ORDERSTAR broadcast so that
     * screen can find the row to update.
     */
    int position;
    ListView listView;
    StarArtAdapter starArtAdapter;
    List<StarArtBean> artdatas;
    StarArtRequest starArtRequest;
    /**
     * Only the first page is ever requested here, so at most one page of PageSize articles is
     * loaded.
     */
    int PageIndex = 1;
    int PageSize = 8;
    ImageView starbgimg;
    LinearLayout onbackstar;
    String Mac,Token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starmsgview);
        // Must run before setAdapter, because it creates artdatas and starArtAdapter; until then
        // starArtAdapter is null.
        initData();
        View view = getLayoutInflater().inflate(R.layout.star_msgview,null);
        listView = findViewById(R.id.starlistview);
        // The header is added before setAdapter, which older ListView versions require. It also
        // takes list position 0, which shifts every article row by one.
        listView.addHeaderView(view);
        listView.setAdapter(starArtAdapter);
        // setOnclick attaches listeners to the fields that initViews fills from the header, so
        // this call has to come first.
        initViews(view);
        setOnclick();
    }

    public void initViews(View view)
    {
        onbackstar = view.findViewById(R.id.onbackstar);
        shareimg = view.findViewById(R.id.sharestar);
        rankstar = view.findViewById(R.id.rankstar);
        starname = view.findViewById(R.id.starname);
        signcount = view.findViewById(R.id.signcount);
        isorder = view.findViewById(R.id.isorder);
        isSign =view.findViewById(R.id.isSign);
        stardescripe = view.findViewById(R.id.stardescrip);
        starmore = view.findViewById(R.id.starmsgmore);
        starbgimg = view.findViewById(R.id.starimgbg);
    }
    public void setDataToView()
    {
        // Rank and popularity come from the detail bean, so this method may only run after
        // getPeldeDexSuccess has built starDetailBean.
        rankstar.setText("本周排名：第"+starDetailBean.getSortNo()+"名");
        starname.setText(starDetailBean.getName());
        signcount.setText("本周人气"+starDetailBean.getSignInCount());
        if(starDetailBean.isHasOrder())
        {
            isorder.setText("已订阅");
        }
        else {
            isorder.setText("订阅");
        }
        if(starDetailBean.isHasSignIn())
        {
            isSign.setText("已签到");
        }
        else
        {
            isSign.setText("签到");
        }
        stardescripe.setText(starDetailBean.getDescribe());

        // The placeholder image shows while the face image loads.
        Glide.with(this).load(starDetailBean.getFaceImage()).asBitmap().placeholder(R.mipmap.deafultbg).into(starbgimg);
    }

    @Override
    public void onBackPressed() {
        // an odd number of presses means the subscription state differs from the one passed in
        if(orderpresscount%2==1)
        {
            Intent intent = new Intent();
            intent.setAction("ORDERSTAR");
            intent.putExtra("position",position);
            // Example: isOrdered is true and the user taps three times, so orderpresscount is 3,
            // which is odd, and the broadcast says "cancle". With isOrdered false it would say
            // "add".
            if(isOrdered)
            {
                intent.putExtra("action","cancle");
            }
            else {
                intent.putExtra("action","add");
            }
            // The broadcast is only sent when the state changed. Even taps end on the original
            // state and send nothing.
            sendBroadcast(intent);
        }
        super.onBackPressed();
    }

    public void setOnclick()
    {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId())
                {
                    case R.id.onbackstar:
                        onBackPressed();
                        break;
                    case R.id.sharestar:
                        ShareFragment shareFragment = new ShareFragment();
                        shareFragment.show(getSupportFragmentManager(),"share");
                        break;
                    case R.id.isorder:
                        // Until the star's details have come there is nothing to toggle.
                        if(starDetailBean==null) break;
                        orderpresscount++;
                        // The label and the bean flip before the request is sent. The next tap
                        // reads the flipped bean, so repeated taps alternate between cancel and
                        // add requests.
                        if(starDetailBean.isHasOrder())
                        {
                            isorder.setText("订阅");
                            starDetailBean.setHasOrder(false);
                          signStarRequest.cancleOrder(Mac,Token,starDetailBean.getID());
                        }
                        else {
                            isorder.setText("已订阅");
                            starDetailBean.setHasOrder(true);
                            signStarRequest.getAddOrder(Mac,Token,starDetailBean.getID());
                        }
                        break;
                    case R.id.isSign:
                        if(starDetailBean==null) break;
                        signpresscount++;
                        // Once the bean is marked as signed in, taps only show a toast and send no
                        // request.
                        if(starDetailBean.isHasSignIn())
                        {
                            OverAllTool.showToast(PeldeDexActivity.this,"您已经签过到了");
                        }
                        else
                        {
                            isSign.setText("已签到");
                            starDetailBean.setHasSignIn(true);
                            signStarRequest.getStarSign(Mac,Token,starDetailBean.getID());
                        }
                        break;
                    case R.id.starmsgmore:
                        if(starDetailBean==null) break;
                        // A fresh popup view is inflated on every tap. That keeps the appends in
                        // setPopData from stacking text across openings.
                        View popview = getLayoutInflater().inflate(R.layout.starpopview,null);
                        setPopData(popview);
                        final PopupWindow popupWindow = new PopupWindow(popview,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
                        popupWindow.setOutsideTouchable(true);
                        // The popup needs a background drawable for setOutsideTouchable to take
                        // effect, so that a touch outside can dismiss it; imgcancle dismisses it
                        // as well.
                        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.starpopcolor));
                        popupWindow.setBackgroundDrawable(dw);
                        popupWindow.showAtLocation(shareimg, Gravity.CENTER,0,0);
                        ImageView imageView = popview.findViewById(R.id.imgcancle);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                        break;
                }
            }
        };
        onbackstar.setOnClickListener(clickListener);
        starmore.setOnClickListener(clickListener);
        shareimg.setOnClickListener(clickListener);
        isorder.setOnClickListener(clickListener);
        isSign.setOnClickListener(clickListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position==0)
                {
                    // header view, nothing to open
                }
                else {
                    // Position 0 is the header, so article rows are offset by one. Tapping the
                    // first article gives position 1, which reads artdatas.get(0).
                    StarArtBean starArtBean = artdatas.get(position-1);
                    int Type = starArtBean.getType();
                    int artID = starArtBean.getID();
                    String FaceImg ="";
                    // The first entry of the face image list is passed on. When the list is empty,
                    // FaceImg stays "".
                    JSONArray array = starArtBean.getFaceImageList();
                    if(array.length()>0)
                    {
                        FaceImg = array.optString(0);
                    }
                    // Type 4 opens VedioActivity, 22 opens ScaneimgActivity and 21 opens
                    // ArticleActivity. Any other type does nothing.
                    if(Type==4)
                    {
                        Intent intent = new Intent(PeldeDexActivity.this,VedioActivity.class);
                        intent.putExtra("ArticleID",artID);
                        intent.putExtra("FaceImg",FaceImg);
                        startActivity(intent);
                    }
                    else if(Type==22)
                    {
                        Intent intent = new Intent(PeldeDexActivity.this,ScaneimgActivity.class);
                        intent.putExtra("ArticleID",artID);
                        intent.putExtra("FaceImg",FaceImg);
                        startActivity(intent);
                    }
                    else if(Type==21)
                    {
                        Intent intent = new Intent(PeldeDexActivity.this,ArticleActivity.class);
                        intent.putExtra("ArticleID",artID);
                        intent.putExtra("FaceImg",FaceImg);
                        startActivity(intent);
                    }
                }
            }
        });
    }
    public void setPopData(View view)
    {
        TextView starname = view.findViewById(R.id.starname);
        TextView birth = view.findViewById(R.id.starbirth);
        TextView weight = view.findViewById(R.id.starweight);
        TextView height = view.findViewById(R.id.starheight);
        TextView county = view.findViewById(R.id.starcounty);
        TextView xingzuo = view.findViewById(R.id.starxingzuo);
        TextView msg = view.findViewById(R.id.peldedex);
        // append keeps whatever text the layout already holds in each field as a prefix. Weight
        // and height get "kg" and "cm" added after the value.
        starname.append(starDetailBean.getName());
        birth.append(starDetailBean.getBirthDate());
        weight.append(starDetailBean.getWeight()+"kg");
        height.append(starDetailBean.getHeight()+"cm");
        county.append(starDetailBean.getNationality());
        xingzuo.append(starDetailBean.getZodiac());
        msg.append(starDetailBean.getDescribe());
    }
    public void initData()
    {
        Intent intent = getIntent();
        // With an extra missing, StarAreaID and position fall back to 0 and isOrdered to false.
        if(intent!=null)
        {
            StarAreaID = intent.getIntExtra("StarAreaID",0);
            position = intent.getIntExtra("position",0);
            isOrdered = intent.getBooleanExtra("isOrder",false);
        }
        Mac = OverAllTool.getLocalMacAddress(this);
        // The user token is used if one is saved. An empty one falls back to the general Token
        // entry.
        Token = (String) SPTool.get(this,SPTool.UserToken,"");
        if(TextUtils.isEmpty(Token))
        {
            Token = (String) SPTool.get(this,SPTool.Token,"");
        }
        getPeldeDexRequest = new GetPeldeDexRequest();
        // Both requests go out here, one for the detail and one for page 1 of the articles. Their
        // callbacks fill the header and the list.
        getPeldeDexRequest.getPeldeDex(Mac,Token,StarAreaID,this);
        signStarRequest = new SignStarRequest();
        artdatas = new ArrayList<>();
        starArtAdapter = new StarArtAdapter(artdatas,this);
        starArtRequest = new StarArtRequest();
        starArtRequest.getStarArt(Mac,Token,StarAreaID,PageIndex,PageSize,this);
    }
    @Override
    public void getPeldeDexSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only result 1 builds the bean. Any other result leaves starDetailBean null, and then
            // the subscribe, sign-in and more taps do nothing.
            if(jsonObject.optInt("result")==1)
            {
                JSONObject object = jsonObject.getJSONObject("data");
                starDetailBean = new StarDetailBean();
                starDetailBean.parseJSON(object);
                setDataToView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getPeldeDexFailed(String errormsg) {

    }

    @Override
    public void getStarArtSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.optInt("result")==1)
            {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Each parsed article is appended to artdatas. The adapter holds that same list,
                // so notifyDataSetChanged is enough to show the new rows.
                for(int i=0;i<jsonArray.length();i++)
                {
                    JSONObject object = jsonArray.getJSONObject(i);
                    StarArtBean starArtBean = new StarArtBean();
                    starArtBean.parseJSON(object);
                    artdatas.add(starArtBean);
                }
                starArtAdapter.notifyDataSetChanged();
            }
            else if(jsonObject.optInt("result")==1)
            {

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getStarArtFailed(String errormsg) {

    }
}
