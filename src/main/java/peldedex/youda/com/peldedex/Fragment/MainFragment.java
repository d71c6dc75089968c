/*
 * Hosts four circle tabs (star, movie, music, food) in a child fragment container. onCreateView
 * binds the views and creates the tab fragments. getData then reads the device MAC and a token and
 * asks CircleRequest for the circle list, with this fragment as the listener. getCircleSuccess
 * fills circlelist and shows the star tab, and later radio-button changes in switchFrg swap the
 * container's fragment. Each tab gets the ID of the circle at its own index (star 0, movie 1,
 * music 2, food 3), but only when the list is long enough.
 */
package peldedex.youda.com.peldedex.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Bean.CircleBean;
import peldedex.youda.com.peldedex.Listener.CircleListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.CircleRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

public class MainFragment extends Fragment implements CircleListener {
    RadioGroup switchfrgRG;
    RadioButton starRB,movieRB,musicRB,foodRB;
    CircleRequest circleRequest;
    List<CircleBean> circlelist;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    StarFragment starFragment;
    MovieFragment movieFragment;
    MusicFragment musicFragment;
    FoodFragment foodFragment;
    /**
     * Device MAC and token sent with the circle request. The token is the saved user token when
     * there is one, otherwise the general token.
     */
    String Mac,Token;
    TextView netremind;
    LinearLayout lnfrg;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mainview, null);
        // initViews must run first, because getData writes to netremind and lnfrg. getData also
        // creates circlelist before switchFrg's listener can read it.
        initViews(view);
        getData();
        switchFrg();
        return view;
    }
    public void getData(){
        Mac = OverAllTool.getLocalMacAddress(getActivity());
        Token = (String) SPTool.get(getActivity(),SPTool.UserToken,"");
        if(TextUtils.isEmpty(Token)){
            Token = (String) SPTool.get(getActivity(),SPTool.Token,"");
        }
        // A new list is made for each created view, and getCircleSuccess appends to it without
        // clearing it.
        circlelist = new ArrayList<>();
        circleRequest = new CircleRequest();
        netremind.setVisibility(View.VISIBLE);
        netremind.setText("正在加载圈子信息");
        // The tab area stays hidden until the circle list arrives.
        lnfrg.setVisibility(View.GONE);
        circleRequest.getCircleTitle(Mac,Token,MainFragment.this);
    }
    public void initViews(View view){
        switchfrgRG = (RadioGroup) view.findViewById(R.id.innerRG);
        starRB = (RadioButton) view.findViewById(R.id.innerstar);
        movieRB = (RadioButton) view.findViewById(R.id.innermovie);
        musicRB = (RadioButton) view.findViewById(R.id.innermusic);
        foodRB = (RadioButton) view.findViewById(R.id.innerfood);
        netremind = (TextView) view.findViewById(R.id.netremind);
        lnfrg = (LinearLayout) view.findViewById(R.id.lnfrg);
        starFragment = new StarFragment();
        movieFragment = new MovieFragment();
        musicFragment = new MusicFragment();
        foodFragment = new FoodFragment();
        // The child manager keeps the tab fragments inside this fragment's own container.
        fragmentManager = getChildFragmentManager();
    }
    public void switchFrg(){
        switchfrgRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId){
                    case R.id.innerstar:
                        // Each case opens a new transaction, because a committed
                        // FragmentTransaction cannot be committed again.
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.maininnerfrg, starFragment);
                        fragmentTransaction.commit();
                        break;
                    case R.id.innermovie:
                        fragmentTransaction = fragmentManager.beginTransaction();
                        // Example: when two circles came back, movie gets circle 1's ID, while
                        // music and food are shown without new arguments.
                        if(circlelist.size()>=2){
                            movieFragment.setArguments(setBundleToFragment(1));
                        }
                        fragmentTransaction.replace(R.id.maininnerfrg, movieFragment);
                        fragmentTransaction.commit();
                        break;
                    case R.id.innermusic:
                        fragmentTransaction = fragmentManager.beginTransaction();
                        if(circlelist.size()>=3){
                            musicFragment.setArguments(setBundleToFragment(2));
                        }
                        fragmentTransaction.replace(R.id.maininnerfrg, musicFragment);
                        fragmentTransaction.commit();
                        break;
                    case R.id.innerfood:
                        fragmentTransaction = fragmentManager.beginTransaction();
                        if(circlelist.size()>=4){
                            foodFragment.setArguments(setBundleToFragment(3));
                        }
                        fragmentTransaction.replace(R.id.maininnerfrg, foodFragment);
                        fragmentTransaction.commit();
                        break;
                }
            }
        });
    }
   /**
    * Wraps the ID of circle i in a Bundle under "ID". i must be below circlelist.size(), and every
    * caller checks this first.
    */
   public Bundle setBundleToFragment(int i){
        int ID = circlelist.get(i).getID();
        Bundle bundle = new Bundle();
        bundle.putInt("ID",ID);
        return bundle;
    }

    @Override
    public void getCircleSuccess(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Result 1 carries a "data" array of circles and result 2 means there are none. Any
            // other value is handled as a failure, using the server's "msg".
            if(jsonObject.optInt("result")==1){
                netremind.setVisibility(View.GONE);
                lnfrg.setVisibility(View.VISIBLE);
                JSONArray datas = jsonObject.getJSONArray("data");
                for(int i=0;i<datas.length();i++){
                    JSONObject data = datas.getJSONObject(i);
                    CircleBean circleBean = new CircleBean();
                    // Each element is parsed by CircleBean and kept in server order, and that
                    // order decides which tab gets which circle.
                    circleBean.parseJSON(data);
                    circlelist.add(circleBean);
                }
                // The star tab is shown first, with circle 0 when at least one circle came back.
                // The answer may come after the app went to the background and its state was
                // saved, so the tab is put in without that state.
                fragmentTransaction = fragmentManager.beginTransaction();
                if(circlelist.size()>=1){
                    starFragment.setArguments(setBundleToFragment(0));
                }
                fragmentTransaction.replace(R.id.maininnerfrg, starFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }else if(jsonObject.optInt("result")==2){
                netremind.setText("暂无圈子信息");
                lnfrg.setVisibility(View.GONE);
            }else{
                getCircleFailed(jsonObject.optString("msg"));
            }
        } catch (JSONException e) {
            // A body that is not valid JSON, or result 1 without a "data" array, also ends in the
            // failure text.
            e.printStackTrace();
            getCircleFailed(e.getMessage());
        }
    }

    @Override
    public void getCircleFailed(String errormsg) {
        // Every failure shows the same network message, whatever errormsg holds, and keeps the tab
        // area hidden.
        netremind.setText("请检查网络连接后重试");
        lnfrg.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {

        super.onResume();
        OverAllTool.showLog("test","onResume");
    }
}
