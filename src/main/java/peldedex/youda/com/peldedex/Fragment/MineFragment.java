/*
 * Shows the signed-in user's nickname and avatar and a set of rows that open other screens. When
 * the view is built, getData picks a token (the user token, else the general token) and a
 * MAC-address value, then asks UserInfoRequest for the profile. getInfoSuccess turns the JSON
 * reply into the name and avatar. The same two views are also updated by a "USERINFOACTION"
 * broadcast, and are reloaded or reset in onActivityResult when the login or settings screen
 * returns. initViews must run before setListener and before any callback, since all of them write
 * to the view fields it sets.
 */
package peldedex.youda.com.peldedex.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Activity.CollectionActivity;
import peldedex.youda.com.peldedex.Activity.CommentsActivity;
import peldedex.youda.com.peldedex.Activity.Exchangectivity;
import peldedex.youda.com.peldedex.Activity.LogActivity;
import peldedex.youda.com.peldedex.Activity.PushMsgActivity;
import peldedex.youda.com.peldedex.Activity.SettingActivity;
import peldedex.youda.com.peldedex.Activity.TaskActivity;
import peldedex.youda.com.peldedex.Activity.UserInfoActivity;
import peldedex.youda.com.peldedex.Listener.UserInfoListener;
import peldedex.youda.com.peldedex.MyView.CircleImageView;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.UserInfoRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

public class MineFragment extends Fragment implements UserInfoListener {
    RelativeLayout userinfo;
    RelativeLayout collect;
    RelativeLayout comment;
    RelativeLayout message;
    RelativeLayout setting;
    LinearLayout task;
    LinearLayout goldmall;
    CircleImageView headimg;
    TextView username;
    /**
     * Token and Mac are set by getData and reused by onActivityResult when it asks for the profile
     * again after login.
     */
    String Token;
    String Mac;
    UserInfoRequest infoRequest;
    UserInfoBroadCast userInfoBroadCast;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.mineview,null);
        // Order matters here: setListener and the user-info callbacks use the view fields that
        // initViews assigns, so it runs first.
        initViews(view);
        setListener();
        getData();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered on the hosting activity in onCreate rather than with the
        // view, so it stays active while the view is destroyed and rebuilt; onDestroy removes this
        // same instance.
        userInfoBroadCast=new UserInfoBroadCast();
        IntentFilter filter=new IntentFilter();
        filter.addAction("USERINFOACTION");
        getActivity().registerReceiver(userInfoBroadCast,filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(userInfoBroadCast);
    }

    public void getData(){
        //从SharePrefence中获取Token
         Token= (String) SPTool.get(getActivity(),SPTool.UserToken,"");
        // Falls back to the general token when no user token is stored, so a token is still sent
        // when the user token is empty.
        if (TextUtils.isEmpty(Token)){
             Token= (String) SPTool.get(getActivity(),SPTool.Token,"");
        }
         Mac= OverAllTool.getLocalMacAddress(getActivity());
        // The request object is kept in infoRequest, which onActivityResult reuses; it reports
        // back through this fragment's getInfoSuccess or getInfoFailed.
        infoRequest=new UserInfoRequest();
        infoRequest.getUserInfo(Mac,Token,this);
    }
    public void initViews(View view){
        task= (LinearLayout) view.findViewById(R.id.taskcenter);
        goldmall= (LinearLayout) view.findViewById(R.id.goldmall);
        collect= (RelativeLayout) view.findViewById(R.id.collect);
        comment= (RelativeLayout) view.findViewById(R.id.comment);
        message= (RelativeLayout) view.findViewById(R.id.message);
        userinfo= (RelativeLayout) view.findViewById(R.id.userinfo);
        setting= (RelativeLayout) view.findViewById(R.id.setting);
        headimg= (CircleImageView) view.findViewById(R.id.circlehead);
        username= (TextView) view.findViewById(R.id.username);

    }
    public void setListener(){
        // One listener serves all seven rows and picks the target screen from the clicked view's
        // ID.
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.taskcenter:
                        Intent task=new Intent(getActivity(), TaskActivity.class);
                        startActivity(task);
                        break;
                    case R.id.goldmall:
                        Intent exchange=new Intent(getActivity(), Exchangectivity.class);
                        startActivity(exchange);
                        break;
                    case R.id.collect:
                        startActivity(new Intent(getActivity(), CollectionActivity.class));
                        break;
                    case R.id.comment:
                        startActivity(new Intent(getActivity(), CommentsActivity.class));
                        break;
                    case R.id.message:
                        startActivity(new Intent(getActivity(), PushMsgActivity.class));
                        break;
                    case R.id.userinfo:
                       //首先判断是否已经登录
                        String Token= (String) SPTool.get(getActivity(),SPTool.UserToken,"");
                        if (TextUtils.isEmpty(Token)){
                            //登录界面
                            Intent intent=new Intent(getActivity(),LogActivity.class);
                            // Request code 10 marks the login screen for onActivityResult.
                            startActivityForResult(intent,10);
                        }else{
                            Intent intent=new Intent(getActivity(),UserInfoActivity.class);
                            startActivity(intent);
                        }

                        break;
                    case R.id.setting:

                       Intent intent=new Intent(getActivity(),SettingActivity.class);
                            // Request code 20 marks the settings screen for onActivityResult.
                            startActivityForResult(intent,20);

                        break;
                }
            }
        };
        task.setOnClickListener(clickListener);
        goldmall.setOnClickListener(clickListener);
        collect.setOnClickListener(clickListener);
        comment.setOnClickListener(clickListener);
        message.setOnClickListener(clickListener);
        userinfo.setOnClickListener(clickListener);
        setting.setOnClickListener(clickListener);

    }

    /**
     * 获取用户信息成功
     */
    @Override
    public void getInfoSuccess(String response) {
        try {
           JSONObject object=new JSONObject(response);
            // Only result 1 updates the views; any other result, or a failed parse, leaves the
            // current name and avatar untouched.
            if (object.optInt("result")==1){
                JSONObject jsonObject=object.getJSONObject("data");
                String HeadImage=jsonObject.optString("HeadImage");
                // An avatar value that does not start with "http" is replaced by an empty string,
                // so only such URLs are loaded; headdefault is shown as the placeholder.
                if (!HeadImage.startsWith("http")){
                    HeadImage="";
                }
                String NickName=jsonObject.optString("NickName");
                //通知更新界面
                username.setText(NickName);
                Glide.with(getActivity())
                        .load(HeadImage)
                        .asBitmap()
                        .placeholder(R.mipmap.headdefault)
                        .into(headimg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getInfoFailed(String errormsg) {

    }

    /**
     * 登录界面和设置界面返回的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need result code 10 from the child screen, and the request code tells them
        // apart: 10 (login) reloads the profile, 20 (settings) clears it.
        if (resultCode==10){
            if (requestCode==10){
                //重新刷新界面
                Token= (String) SPTool.get(getActivity(),SPTool.UserToken,"");
                infoRequest.getUserInfo(Mac,Token,this);
            }else if (requestCode==20){
                //退出登录界面 清空用户头像和用户昵称
                username.setText("");
                headimg.setImageResource(R.mipmap.headdefault);
            }
        }
    }

    /**
     * Applies a "name" and "headImg" pushed by another screen to the same views that
     * getInfoSuccess fills.
     */
    class UserInfoBroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent!=null&&"USERINFOACTION".equals(intent.getAction())){
                String name=  intent.getStringExtra("name");
                String head=  intent.getStringExtra("headImg");
               username.setText(name);
                // Senders must put a "headImg" extra in the intent, because its value is used
                // without a null check; non-http values are blanked as in getInfoSuccess.
                if (!head.startsWith("http")){
                    head="";
                }
                Glide.with(getActivity())
                        .load(head)
                        .asBitmap()
                        .placeholder(R.mipmap.headdefault)
                        .into(headimg);
            }
        }
    }
}
