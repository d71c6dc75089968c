/*
 * Runs a password-reset screen. The phone number is checked, a reset code is requested through
 * LoginRequest along with the device MAC, and a 60-second countdown on the code button starts. On
 * submit it checks the phone, a six-digit code, a 6–12 character password from [0-9a-zA-Z_] and a
 * matching confirmation, then sends the upper-cased MD5 of the password. LoginRequest answers
 * through the FindpassCodeListener and FindPassListener callbacks. The clickable flag, the time
 * counter and the handler are shared by the click handler, the countdown runnable, the failure
 * callback and onDestroy. onCreate must call getData, initViews and setOnclick in that order,
 * because the listeners use the request object, the dialog and the views.
 */
package peldedex.youda.com.peldedex.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Listener.FindPassListener;
import peldedex.youda.com.peldedex.Listener.FindpassCodeListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.LoginRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.ShowDialog;

public class ForgetpassActivity extends BaseActivity implements FindpassCodeListener,FindPassListener{
    LinearLayout onback;
    EditText edit_phone,edit_pass,edit_surepass,edit_code;
    Button btn_getcode,btn_sure;
    LoginRequest loginRequest;
    String Mac;
    String phone,password,surepass,code;
    /**
     * This is false while the countdown runs, so taps on the code button do nothing until the
     * countdown resets it to true.
     */
    boolean clickable = true;
    ShowDialog showDialog;
    /**
     * Holds the seconds left in the countdown and is reset to 60 when it reaches 0. Setting it to
     * 0 from outside ends the countdown on its next tick.
     */
    int time = 60;
    /**
     * The handler is created with the activity on the main thread, so the posted countdown
     * runnable can update the button directly.
     */
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findpassview);
        getData();
        initViews();
        setOnclick();
    }

    public void getData(){
        showDialog = new ShowDialog(this,"请稍后...");
        Mac= OverAllTool.getLocalMacAddress(this);
        loginRequest = new LoginRequest();
    }

    public void initViews(){
        onback= (LinearLayout) findViewById(R.id.onbackfindpass);
        edit_phone= (EditText) findViewById(R.id.edit_phone);
        edit_pass= (EditText) findViewById(R.id.edit_pass);
        edit_surepass= (EditText) findViewById(R.id.edit_newpass);
        edit_code= (EditText) findViewById(R.id.edit_findcode);
        btn_getcode= (Button) findViewById(R.id.btn_getfindcode);
        btn_sure= (Button) findViewById(R.id.btn_surepost);
    }

    public void setOnclick(){
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.onbackfindpass:
                        onBackPressed();
                        break;
                    case R.id.btn_getfindcode:
                        OverAllTool.closeSoftKeyboard(ForgetpassActivity.this);
                        // Because of this guard, a tap during a countdown sends no request and
                        // starts no second runnable.
                        if (clickable) {
                            phone = edit_phone.getText().toString();
                            int flag = checkUserName(phone);
                            if (flag == 2) {
                                OverAllTool.showToast(ForgetpassActivity.this, "手机号不能为空");
                                break;
                            } else if (flag == 1) {
                                OverAllTool.showToast(ForgetpassActivity.this, "手机号格式不正确");
                                break;
                            } else if (flag == 0) {
                                // The button is locked before the request is sent, so it stays
                                // locked even if the request fails. findpassCodeFailed then
                                // shortens the wait.
                                changeButton();
                                loginRequest.getFindpassCode(Mac, phone, ForgetpassActivity.this);
                            }
                        }
                        break;
                    case R.id.btn_surepost:
                        OverAllTool.closeSoftKeyboard(ForgetpassActivity.this);
                        phone=edit_phone.getText().toString();
                        code=edit_code.getText().toString();
                        password=edit_pass.getText().toString();
                        surepass=edit_surepass.getText().toString();
                        // Every check on submit stops at the first failure: phone, then code, then
                        // password, then confirmation. Only one toast is shown per tap.
                        int checknum=checkUserName(phone);
                        if(checknum==2){
                            OverAllTool.showToast(ForgetpassActivity.this,"手机号不能为空");
                            break;
                        }else if(checknum==1){
                            OverAllTool.showToast(ForgetpassActivity.this,"手机号格式不正确");
                            break;
                        }
                        int checkcode=checkCode(code);
                        if(checkcode==2){
                            OverAllTool.showToast(ForgetpassActivity.this,"验证码不能为空");
                            break;
                        }else if(checkcode==1){
                            OverAllTool.showToast(ForgetpassActivity.this,"验证码格式不正确");
                            break;
                        }else if(checkcode==0){
                            int checkpas=checkPassword(password);
                            if(checkpas==3){
                                OverAllTool.showToast(ForgetpassActivity.this,"密码不能大于12位");
                                break;
                            }else if(checkpas==2){
                                OverAllTool.showToast(ForgetpassActivity.this,"密码不能小于6位");
                                break;
                            }else if(checkpas==1){
                                OverAllTool.showToast(ForgetpassActivity.this,"密码包含非法字符");
                                break;
                            }
                            // The confirmation is compared with the raw typed password, before
                            // hashing.
                            if(!surepass.equals(password)){
                                OverAllTool.showToast(ForgetpassActivity.this,"两次密码不一致");
                                break;
                            }
                            showDialog.show();
                            // From this point the password field holds the upper-cased hash, not
                            // the typed text.
                            password=OverAllTool.md5(password).toUpperCase();
                            loginRequest.getPass(Mac,phone,password,code,ForgetpassActivity.this);
                        }
                        break;
                }
            }
        };
        onback.setOnClickListener(clickListener);
        btn_getcode.setOnClickListener(clickListener);
        btn_sure.setOnClickListener(clickListener);
    }

    /**
     * The first post runs at once and turns 60 into 59. Each tick then takes one away and posts
     * again one second later. When a tick finds 0 (after "(0)" was shown), it restores 60,
     * clickable, the label and the background. So a full cycle spans about 60 seconds and 61 runs.
     */
    public void changeButton() {
        clickable=false;
        btn_getcode.setBackgroundResource(R.drawable.btnpresed);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (time != 0) {
                    time--;
                    btn_getcode.setText("再次获取(" + time + ")");
                    handler.postDelayed(this, 1000);
                } else {
                    time = 60;
                    clickable=true;
                    btn_getcode.setText("获取验证码");
                    btn_getcode.setBackgroundResource(R.drawable.logbtnselect);
                    // This drops any pending copy of the runnable, so the countdown stops until
                    // changeButton posts it again.
                    handler.removeCallbacks(this);
                }
            }
        };
        handler.post(runnable);
    }

    /**
     * Returns 2 for empty or null input, 1 on a pattern mismatch, and 0 otherwise. The pattern
     * needs 11 digits, starting with 1 and then one of 3, 5, 7 or 8. For example, "13812345678"
     * gives 0 and "12812345678" gives 1.
     */
    public int checkUserName(String username){
        String match="^[1][3578][0-9]{9}$";
        if(TextUtils.isEmpty(username)){
            return 2;   //手机号空
        }else if(!username.matches(match)) {
            return 1;    //手机格式不正确
        }else{
            return 0;
        }
    }

    /**
     * Only exactly six digits give 0. For example, "12345" or "12345a" give 1.
     */
    public int checkCode(String code){
        String match="^[0-9]{6}$";
        if(TextUtils.isEmpty(code)){
            return 2;   //验证码空
        }else if(!code.matches(match)) {
            return 1;    //验证码不正确
        }else{
            return 0;
        }
    }

    /**
     * Length is checked before the characters. So "ab!" gives 2 (too short) rather than 1, and an
     * empty string also gives 2. For example, "a_b1234" (7 chars) gives 0, and a 13-character
     * input gives 3.
     */
    public int checkPassword(String password){
        if(password.length()<6){
            return 2;   //密码小于6位
        }else if(password.length()>12){
            return 3;
        }else if(!password.matches("[0-9a-zA-Z_]*")){
            return 1;    //密码中有非法字符
        }else {
            return 0;
        }
    }

    @Override
    public void findpassCodeSuccess(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            // optInt gives 0 when "result" is missing, so any reply other than result 1 shows no
            // toast. A parse error is only printed.
            int result = jsonObject.optInt("result");
            if (result == 1) {
                OverAllTool.showToast(ForgetpassActivity.this, "验证码已发送，请注意查收");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void findpassCodeFailed(String errormsg) {
        OverAllTool.showToast(ForgetpassActivity.this, "请检查网络连接");
        // The countdown ends at its next tick, so the code can be asked for again.
        time = 0;
    }

    @Override
    public void findpassSuccess(String response) {
        // The dialog is dismissed first, so it closes whatever the reply holds.
        showDialog.dismiss();
        try {
            JSONObject jsonObject=new JSONObject(response);
            int result=jsonObject.optInt("result");
            if(result==1){
                OverAllTool.showToast(ForgetpassActivity.this,"密码修改成功");
                // The screen closes only when the result is 1. Any other result leaves the user on
                // the form with no message.
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void findpassFailed(String errormsg) {
        showDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending countdown tick, so the runnable no longer reschedules itself or
        // touches the button after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
