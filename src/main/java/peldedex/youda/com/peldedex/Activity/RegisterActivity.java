/*
 * Registers an account with a phone number, a six-digit code and a password. The get-code button
 * checks the number, starts a 60-second countdown and asks the server for a code. The register
 * button checks all three fields in order and shows a toast for the first that fails; it then
 * shows a progress dialog and sends the upper-cased MD5 of the password. Replies arrive through
 * the four listener callbacks, and a good registration opens the login screen and closes this one.
 * The countdown state in time and clickable is shared by the button, the runnable, the lifecycle
 * methods and the code-failure callback.
 */
package peldedex.youda.com.peldedex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Listener.RegistCodeListener;
import peldedex.youda.com.peldedex.Listener.RegisterListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.RegisRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.ShowDialog;

public class RegisterActivity extends BaseActivity implements RegistCodeListener,RegisterListener {

    LinearLayout onback;
    EditText edit_name;
    EditText edit_code;
    EditText edit_pass;
    Button  btn_code;
    Button  btn_register;
    String  username;
    String  sign_code;
    String  password;
    String Mac;
    ShowDialog showDialog;
    RegisRequest request;
    /**
     * Set to false while a countdown runs. The get-code branch then does nothing, and onStart uses
     * the flag to decide whether to resume.
     */
    boolean clickable=true;
    Handler handler=new Handler();
    /**
     * Seconds left in the countdown; it is set back to 60 when it reaches 0.
     */
    int time=60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registerview);

        // getData runs before setOnclick so the request and dialog exist before any button can be
        // pressed.
        getData();
        initViews();
        setOnclick();
    }

    public void getData(){

        showDialog=new ShowDialog(RegisterActivity.this,"注册中");
        Mac= OverAllTool.getLocalMacAddress(this);
        request=new RegisRequest();

    }

    public void initViews(){

        onback= (LinearLayout) findViewById(R.id.onbackregis);
        edit_name= (EditText) findViewById(R.id.edit_regaccount);
        edit_code= (EditText) findViewById(R.id.edit_regcode);
        edit_pass= (EditText) findViewById(R.id.edit_regpas);
        btn_code= (Button) findViewById(R.id.btn_getcode);
        btn_register= (Button) findViewById(R.id.btn_register);

    }

    public void setOnclick(){

        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()){

                    case R.id.onbackregis:

                        onBackPressed();

                        break;
                    case R.id.btn_getcode:
                        if(clickable==true) {

                            username = edit_name.getText().toString();
                            int result = checkUserName(username);
                            // checkUserName returns 2 for an empty number, 1 for a bad format and
                            // 0 for a valid number.
                            if (result == 2) {
                                OverAllTool.showToast(RegisterActivity.this, "手机号不能为空");
                            } else {
                                if (result == 1) {
                                    OverAllTool.showToast(RegisterActivity.this, "手机号格式不正确");
                                } else {
                                    // The countdown starts before the request goes out;
                                    // registerCodeFailed ends it early if the request fails.
                                    changeButton();
                                    request.getRegisCode(Mac, username, RegisterActivity.this);
                                }

                            }
                        }
                        break;
                    case R.id.btn_register:

                        username = edit_name.getText().toString();
                        sign_code = edit_code.getText().toString();
                        password = edit_pass.getText().toString();

                        // The checks run in the order phone, code, password, and only the first
                        // failure is reported.
                        int checknum = checkUserName(username);
                        if (checknum == 2) {
                            Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();

                        } else {
                            if (checknum == 1) {
                                Toast.makeText(RegisterActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                            } else {

                                int checkcode = checkCode(sign_code);
                                if (checkcode == 2) {
                                    Toast.makeText(RegisterActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (checkcode == 1) {
                                        Toast.makeText(RegisterActivity.this, "验证码格式不正确", Toast.LENGTH_SHORT).show();
                                    } else if (checkcode == 0) {

                                        int checkpas = checkPassword(password);
                                        if (checkpas == 3) {
                                            Toast.makeText(RegisterActivity.this, "密码不能大于12位", Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (checkpas == 2) {
                                                Toast.makeText(RegisterActivity.this, "密码不能小于6位", Toast.LENGTH_SHORT).show();
                                            } else {

                                                if (checkpas == 1) {
                                                    Toast.makeText(RegisterActivity.this, "密码包含非法字符", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    showDialog.show();
                                                    // Only the hashed, upper-cased form leaves the
                                                    // device; the plain text in this field is
                                                    // overwritten.
                                                    password = OverAllTool.md5(password).toUpperCase();
                                                    request.getRegister(Mac, username, password, sign_code, "", RegisterActivity.this);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        break;


                }
            }
        };

        onback.setOnClickListener(clickListener);
        btn_code.setOnClickListener(clickListener);
        btn_register.setOnClickListener(clickListener);

    }

    CountdownRunnable countdown=new CountdownRunnable();
    /**
     * Each run either ends the countdown or posts itself again one second later, so the single
     * post from changeButton drives the whole sequence. Starting at 60, the button shows 60s, 59s
     * and so on down to 1s. The next run sees 0, restores the button and sets time back to 60,
     * about 60 seconds after the start.
     */
    class CountdownRunnable implements Runnable{

        @Override
        public void run() {

            if(time==0){

                clickable=true;
                time=60;
                btn_code.setText("获取验证码");
                btn_code.setTextColor(getResources().getColor(R.color.bottomcolor));
                btn_code.setBackgroundResource(R.drawable.logbtnselect);
                // Drops any pending post of this runnable so it does not tick again.
                handler.removeCallbacks(this);

            }else {

                handler.postDelayed(this,1000);
                btn_code.setText("再次获取("+time+"s)");
                time--;
            }
        }
    }

    public int checkUserName(String username) {

        if (TextUtils.isEmpty(username)) {

            return 2;
        } else {
            // Accepts 11 digits: a 1, then 3, 5, 7 or 8, then nine digits. For example,
            // 13000000000 passes and 16000000000 returns 1.
            if (!username.matches("^[1][3578][0-9]{9}$")) {
                return 1;
            } else {
                return 0;
            }

        }
    }

    public int checkCode(String usercode) {

        if (TextUtils.isEmpty(usercode)) {

            return 2;
        } else {
            // Accepts exactly six digits; 12345 and 12345a both return 1.
            if (!usercode.matches("^[0-9]{6}$")) {
                return 1;
            } else {
                return 0;
            }

        }
    }

    public void changeButton(){

        clickable=false;
        btn_code.setBackgroundResource(R.drawable.btnpresed);
        btn_code.setTextColor(getResources().getColor(R.color.white));
        handler.post(countdown);
    }

    /**
     * Length is checked before the characters. Five characters return 2 and thirteen return 3. A
     * 6-to-12 character string holding anything other than letters, digits or underscore returns
     * 1.
     */
    public int checkPassword(String password) {

        if (password.length() < 6) {
            return 2;
        } else {
            if (password.length() > 12) {
                return 3;
            } else {

                if (!password.matches("[0-9a-zA-Z_]*")) {
                    return 1;
                } else {
                    return 0;
                }

            }
        }

    }
    @Override
    protected void onStart() {
        super.onStart();
        // A countdown that onStop stopped goes on when the screen is shown again.
        if(!clickable){
            handler.post(countdown);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // time is not reset here, so the remaining seconds are kept while the screen is hidden.
        handler.removeCallbacks(countdown);

    }

    @Override
    public void registerCodeSuccess(String response) {

        try {
            JSONObject jsonObject=new JSONObject(response);
            // Result 1 means the code was sent, result 152 has its own message, and any other
            // result shows the server's msg text.
            if(jsonObject.optInt("result")==1){

                OverAllTool.showToast(RegisterActivity.this,"验证码已发送，请注意查收");
            }else {

                if(jsonObject.optInt("result")==152){
                    OverAllTool.showToast(RegisterActivity.this,"该手机号已注册");
                }else {

                    OverAllTool.showToast(RegisterActivity.this,jsonObject.optString("msg"));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void registerCodeFailed(String errormsg) {
        OverAllTool.showToast(RegisterActivity.this,"请检查网络连接");
        // The countdown ends at its next tick, so the code can be asked for again.
        time=0;
    }

    @Override
    public void registerSuccess(String response) {
        // The dialog is closed before parsing, so it closes whatever the reply holds, even JSON
        // that cannot be read.
        showDialog.dismiss();
        try {
            JSONObject jsonObject=new JSONObject(response);
            if(jsonObject.optInt("result")==1){

                OverAllTool.showToast(RegisterActivity.this,"注册成功");
                Intent intent=new Intent(RegisterActivity.this,LogActivity.class);
               startActivity(intent);
                finish();


            }else {
                OverAllTool.showToast(RegisterActivity.this,jsonObject.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerFailed(String errormsg) {
        // Only the dialog closes; no message is shown when the registration request fails.
        showDialog.dismiss();
    }
}
