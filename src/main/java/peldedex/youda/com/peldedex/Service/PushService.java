/*
 * Polls the server once a minute for the current push message and shows it as a system
 * notification. onCreate calls getData to read the MAC and token and build the signed polling URL
 * once, then starts runnable on a Handler. Each run sends a request with this service as the
 * listener and reschedules itself 60 seconds later, and onDestroy removes the pending run. A
 * response with result 1 is parsed from its first data element into a PushCurrentBean and passed
 * to remindUser, which picks the screen to open from the link or the agreement type.
 */
package peldedex.youda.com.peldedex.Service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Activity.AdverWebActivity;
import peldedex.youda.com.peldedex.Activity.ArticleActivity;
import peldedex.youda.com.peldedex.Activity.ScaneimgActivity;
import peldedex.youda.com.peldedex.Activity.VedioActivity;
import peldedex.youda.com.peldedex.Bean.PushCurrentBean;
import peldedex.youda.com.peldedex.Listener.PushCurrentListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.BaseRequest;
import peldedex.youda.com.peldedex.Request.PushMsgRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

/**
 * 后台推送消息的服务
 */

public class PushService extends Service implements PushCurrentListener {
    NotificationManagerCompat notificationManager;
    PushMsgRequest pushMsgRequest;
    /**
     * url is built once in getData, so a token saved after the service starts is only used once
     * the service is recreated.
     */
    String url;
    String Mac, Token;
    Handler handler;
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getData must run before the first run of runnable, because run reads url and
        // pushMsgRequest. handler.post only queues the run, so the first request follows right
        // after onCreate.
        getData();
        notificationManager = NotificationManagerCompat.from(this);
        handler = new Handler();
        handler .post(runnable);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Polling starts in onCreate, so repeated start commands do not add extra timers.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 获取一些必须要的参数
     */
    public void getData(){
        Mac = OverAllTool.getLocalMacAddress(this);
        // The user token takes precedence, and the general Token is used only when it is empty. If
        // both are missing, Token is an empty string.
        Token = (String) SPTool.get(this,SPTool.UserToken,"");
        if (TextUtils.isEmpty(Token)){
            Token = (String)  SPTool.get(this, SPTool.Token, "");
        }
        BaseRequest baseRequest = new BaseRequest();
        url = baseRequest.weburl+"Push_Package_Current?";
        String endsign = "&Mac="+Mac+"&Token="+Token;
        // The result is weburl + "Push_Package_Current?AppSource=1&Mac=m&Token=t&Sign=<hash>".
        url =url+ baseRequest.getSign(endsign);

        pushMsgRequest = new PushMsgRequest();
    }
    //定时器
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            pushMsgRequest.getCurrentPushMsg(url,PushService.this);
            // The run is rescheduled after the request is sent, not after the reply, so runs start
            // 60 seconds apart however long responses take.
            handler.postDelayed(this, 60*1000);
        }
    };

    /**
     * 提醒用户。
     */
    public void remindUser(PushCurrentBean pushCurrentBean){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(pushCurrentBean.getTitle());
        builder.setContentText(pushCurrentBean.getContent());
        builder.setSmallIcon(R.mipmap.icon);
        builder.setTicker("偶像来了");
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        // intent stays null when the link does not start with "http" and the type is none of the
        // three values handled below. The notification then has no tap action.
        Intent intent = null;
        String Linkurl = pushCurrentBean.getPushLink();
        if (Linkurl.startsWith("http")){
             intent = new Intent(this,AdverWebActivity.class);
            intent.putExtra("advurl",Linkurl);
        } else{
            int Type = pushCurrentBean.getAgreementType();
            if (Type==90104){
                intent = new Intent(this,VedioActivity.class);
                // In the non-http branches the link must be a decimal article ID. Integer.parseInt
                // throws NumberFormatException otherwise.
                intent.putExtra("ArticleID",Integer.parseInt(Linkurl));
            }else if (Type==90121){
                intent = new Intent(this,ArticleActivity.class);
                intent.putExtra("ArticleID",Integer.parseInt(Linkurl));
            }else if (Type==90122){
                intent = new Intent(this,ScaneimgActivity.class);
                intent.putExtra("ArticleID",Integer.parseInt(Linkurl));
            }
        }
        // Epoch seconds serve as both the notification id and the PendingIntent request code, so
        // each new second gives a distinct notification. Two pushes shown within the same second
        // share an id, and the second replaces the first.
        int id =(int)( System.currentTimeMillis()/1000);
        if (intent != null){
            PendingIntent pendingIntent = PendingIntent.getActivity(this,id,intent,PendingIntent.FLAG_UPDATE_CURRENT);//这里的id与其它id不一样，防止消息被覆盖
            builder.setContentIntent(pendingIntent);
        }
        notificationManager.notify(id,builder.build());


    }

    @Override
    public void getCurrentPushSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only result 1 produces a notification, and only from the first element of data.
            // Result 2 and any other value do nothing.
            if (jsonObject.optInt("result")==1){
                // A missing or empty data array throws JSONException, which the catch below
                // prints.
                JSONObject object = jsonObject.getJSONArray("data").getJSONObject(0);
                PushCurrentBean pushCurrentBean = new PushCurrentBean();
                pushCurrentBean.parseJSON(object);
                remindUser(pushCurrentBean);

            }else if (jsonObject.optInt("result")==2){
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further polling by removing the queued run. A request that has already been sent
        // is not cancelled here.
        handler.removeCallbacks(runnable);
    }
}
