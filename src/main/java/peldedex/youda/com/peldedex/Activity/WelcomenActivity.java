/*
 * Acts as a splash screen. It first asks SelectWebRequest for the server location, storing it in
 * MyApplication.baseurl, and only then runs getData. getData keeps a stored user or device token
 * if there is one, or performs a MAC login that stores a new device token and user ID. Each
 * outcome of getData posts the shared runnable, which opens MainActivity after three seconds and
 * finishes this screen. onDestroy removes that runnable. If the lookup fails, a dialog offers exit
 * or retry instead.
 */
package peldedex.youda.com.peldedex.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Listener.MacLoginListener;
import peldedex.youda.com.peldedex.Listener.SelectWebListener;
import peldedex.youda.com.peldedex.MainActivity;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.LoginRequest;
import peldedex.youda.com.peldedex.Request.SelectWebRequest;
import peldedex.youda.com.peldedex.Service.PushService;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;
import peldedex.youda.com.peldedex.Tool.Utils;

public class WelcomenActivity extends BaseActivity implements MacLoginListener, SelectWebListener {

    LoginRequest loginRequest;
    String Mac;

    SelectWebRequest selectWebRequest;

    /**
     * Created as a field on the main thread, so the posted runnable runs there; a single runnable
     * instance lets onDestroy cancel it.
     */
    private Handler handler=new Handler();
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(WelcomenActivity.this,MainActivity.class));
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcomenview);
        Mac= OverAllTool.getLocalMacAddress(this);
        selectWebRequest=new SelectWebRequest();
        // The lookup sends the MAC and version code; its callbacks decide whether getData runs.
        selectWebRequest.selectWeburl(Mac,Utils.getVersionCode(this),this);
        // ISPUSH defaults to true, so the push service starts unless the setting was stored as
        // false.
        boolean isPush=(boolean)SPTool.get(this,SPTool.ISPUSH,true);
        if(isPush)
        {
            Intent intent=new Intent(this, PushService.class);
            startService(intent);
        }
    }

    public void getData()
    {

        loginRequest=new LoginRequest();
        String Token=(String) SPTool.get(this,SPTool.UserToken,"");
        if(TextUtils.isEmpty(Token))
        {
            Token=(String)SPTool.get(this,SPTool.Token,"");
        }

        // Login is needed only when both the user token and the device token are empty; otherwise
        // navigation is scheduled directly.
        if(TextUtils.isEmpty(Token))
        {
            loginRequest.getMacLogin(Mac,this);
        }

        else
        {
            handler.postDelayed(runnable,3000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending navigation, so leaving during the three-second wait does not start
        // MainActivity afterwards.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void MacLoginSuccess(String response) {


        JSONObject jsonObject;
        try {
            jsonObject=new JSONObject(response);
            if(jsonObject.optInt("result")==1)
            {
                JSONObject object=jsonObject.getJSONObject("data");
                String Token=object.optString("Token");
                int UserID=object.optInt("UserID");
                // Stored under the device-token key, which VedioActivity falls back to when no
                // user token exists.
                SPTool.put(this,SPTool.Token,Token);
                SPTool.put(this,SPTool.MacUserID,UserID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posted even when result is not 1 or parsing fails, so the app moves on without a token.
        handler.postDelayed(runnable,3000);
    }

    @Override
    public void MacLoginFailed(String errormsg) {
        // A failed login only shows a toast; navigation still goes ahead after the same delay.
        OverAllTool.showToast(this,"请检查网络连接...");
        handler.postDelayed(runnable,3000);
    }

    @Override
    public void getWebSuccess(String response) {
        JSONObject jsonObject;
        try {
            jsonObject=new JSONObject(response);
            if(jsonObject.optInt("result")==1)
            {
                JSONObject object=jsonObject.getJSONObject("data");
                // On a result other than 1 or a parse error the base URL stays unchanged, and
                // getData still runs.
                MyApplication.baseurl=object.getString("ServerLocation");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getData();
    }

    @Override
    public void getWebFailed(String errormsg) {
      OverAllTool.showLog("TAG",errormsg);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage("网络连接失败").setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setPositiveButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectWebRequest.selectWeburl(Mac,Utils.getVersionCode(WelcomenActivity.this),WelcomenActivity.this);

            }
        });
        // Not cancelable, so the user must choose exit or retry. Retry repeats the lookup, which
        // leads to getData again on success.
        builder.setCancelable(false);
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
    }
}
