/*
 * Handles phone-and-password login. It checks the input with the same rules as the reset screen,
 * replaces the password with its upper-cased MD5, shows a progress dialog and calls
 * LoginRequest.getLog with the device MAC. LogSuccess parses the JSON reply; on result 1 it stores
 * Token and UserID through SPTool, returns result code 10 and finishes, otherwise it shows the
 * server's msg. The forgot-password and register links start ForgetpassActivity and
 * RegisterActivity.
 */
package peldedex.youda.com.peldedex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Listener.LogListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.LoginRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;
import peldedex.youda.com.peldedex.Tool.ShowDialog;

public class LogActivity extends BaseActivity implements LogListener{
    EditText edit_username,edit_pass;
    Button btn_log;
    TextView tv_regis,tv_forgetpass;
    LoginRequest loginRequest;
    ShowDialog showDialog;
    String Mac;
    String password;
    String phoneNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logview);
        // The MAC is read once and sent with every login attempt from this screen.
        Mac = OverAllTool.getLocalMacAddress(this);
        loginRequest = new LoginRequest();//新建一个登录请求类
        showDialog = new ShowDialog(this, "登录中");
        initViews();
        setOnclick();
    }

    public void initViews(){
        edit_username= (EditText) findViewById(R.id.edit_logaccount);
        edit_pass= (EditText) findViewById(R.id.edit_logpas);
        btn_log= (Button) findViewById(R.id.btn_log);
        tv_regis= (TextView) findViewById(R.id.tv_register);
        tv_forgetpass= (TextView) findViewById(R.id.tv_forgetpass);
    }

    public void setOnclick(){
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_log:
                        phoneNum=edit_username.getText().toString();
                        password=edit_pass.getText().toString();
                        // Validation stops at the first failing rule and shows one toast. No
                        // request is sent unless both checks return 0.
                        int checknumber=checkUserName(phoneNum);
                        if(checknumber==2){
                            Toast.makeText(LogActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                            break;
                        }else if(checknumber==1){
                            Toast.makeText(LogActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        int checkpass=checkPassword(password);
                        if(checkpass==3){
                            Toast.makeText(LogActivity.this, "密码不能大于12位", Toast.LENGTH_SHORT).show();
                            break;
                        }else if(checkpass==2){
                            Toast.makeText(LogActivity.this, "密码不能小于6位", Toast.LENGTH_SHORT).show();
                            break;
                        }else if(checkpass==1){
                            Toast.makeText(LogActivity.this, "密码包含非法字符", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // The password field now holds the hash, so a later tap rereads the edit
                        // text before hashing again.
                        password= OverAllTool.md5(password).toUpperCase();
                        showDialog.show();
                        loginRequest.getLog(Mac,phoneNum,password,LogActivity.this);
                        break;
                    case R.id.tv_forgetpass:
                        Intent forgetIntent=new Intent(LogActivity.this,ForgetpassActivity.class);
                        startActivity(forgetIntent);
                        break;
                    case R.id.tv_register:
                        Intent regIntent=new Intent(LogActivity.this,RegisterActivity.class);
                        startActivity(regIntent);
                        break;
                }
            }
        };
        btn_log.setOnClickListener(clickListener);
        tv_forgetpass.setOnClickListener(clickListener);
        tv_regis.setOnClickListener(clickListener);
    }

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
    public void LogSuccess(String response) {
        if (showDialog != null)
            showDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int result = jsonObject.optInt("result");
            if (result == 1) {
                // getJSONObject throws if "data" is missing or not an object. That goes to the
                // catch block, which shows the login-failed toast instead of storing anything.
                JSONObject object = jsonObject.getJSONObject("data");
                OverAllTool.showToast(LogActivity.this, "登录成功");
                String UserToken = object.optString("Token");
                int UserID = object.optInt("UserID");
                SPTool.put(LogActivity.this, SPTool.UserToken, UserToken);
                SPTool.put(LogActivity.this, SPTool.UserID, UserID);
                // Result code 10 lets the activity that started this screen tell a completed login
                // apart from the user backing out.
                setResult(10);
                finish();
            } else {
                // A missing result reads as 0 and lands here; optString then gives an empty
                // message if "msg" is also missing.
                OverAllTool.showToast(LogActivity.this, jsonObject.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            OverAllTool.showToast(LogActivity.this, "登录失败");
        }
    }

    @Override
    public void LogFailed(String errormsg) {
        if (showDialog != null)
            showDialog.dismiss();
    }
}
