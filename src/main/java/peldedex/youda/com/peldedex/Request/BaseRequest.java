/*
 * Builds the server endpoint addresses, signs request parameters, and sends GET or POST calls
 * through xUtils, passing the results to callers. getSign and getOnlySign both hash the AppSource
 * prefix, the caller's "&key=value" string and the ApiSecret suffix with OverAllTool.getSign. The
 * first returns a full query string with &Sign appended, and the second returns only the hash for
 * use as a body field. get and post share one callback factory that logs each result and forwards
 * it to the Answer objects.
 */
package peldedex.youda.com.peldedex.Request;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import peldedex.youda.com.peldedex.Activity.MyApplication;
import peldedex.youda.com.peldedex.Tool.OverAllTool;

/**
 * 请求基类，提供接口地址与签名
 * */
public class BaseRequest {
    public static String initialurl ="http://app.example/APII/";
    static String ApiSecret="&ApiSecret=YOUR_API_SECRET";
    static String AppSource="AppSource=1";//请求源
    /**
     * These addresses are built from MyApplication.baseurl when the instance is created, so later
     * changes to baseurl do not reach existing request objects.
     */
    public    String weburl = MyApplication.baseurl+"/APII/";
    public String piclisturl = MyApplication.baseurl+"/wwwroot/bulid/innerImg.html?ArticleID=";
    public String videourl = MyApplication.baseurl+"/wwwroot/bulid/innerVideo.html?ArticleID=";
    public String picwordurl = MyApplication.baseurl+"/wwwroot/bulid/innerPicword.html?ArticleID=";

    /**
     * For parameters "&Mac=m&Token=t" this returns "AppSource=1&Mac=m&Token=t&Sign=<hash>". The
     * hash also covers the secret suffix, but the secret is not in the result. The parameters must
     * start with "&" to stay well formed.
     */
    public String getSign(String parameters){
       String sign = OverAllTool.getSign(AppSource+parameters+ApiSecret);
        return AppSource+parameters+"&Sign="+sign;
    }

    /**
     * The hash is computed over this string, not over any body fields, so callers must build it
     * with the same values and order they send.
     */
    public static String getOnlySign(String parameters){
        return OverAllTool.getSign(AppSource+parameters+ApiSecret);
    }

    /*接口返回的文本（或出错信息）交给调用者*/
    public interface Answer {
        void on(String text);
    }

    /*GET 请求：成功的文本交给 success，出错信息交给 failed*/
    public void get(String url, Answer success, Answer failed) {
        x.http().get(new RequestParams(url), callback(success, failed));
    }

    /*POST 请求，参数在 body 里*/
    public void post(RequestParams params, Answer success, Answer failed) {
        x.http().post(params, callback(success, failed));
    }

    /**
     * success is called without a null check and failed only when non-null, so callers must always
     * supply success. ex.getMessage() may be null, and failed then receives null.
     */
    static Callback.CommonCallback<String> callback(final Answer success, final Answer failed) {
        return new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                OverAllTool.showLog("TAG", result);
                success.on(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                OverAllTool.showLog("TAG", ex.getMessage());
                if (failed != null) {
                    failed.on(ex.getMessage());
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        };
    }
}
