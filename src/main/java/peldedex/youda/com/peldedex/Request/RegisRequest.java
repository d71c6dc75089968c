/*
 * Handles phone registration. getRegisCode asks for an SMS verification code with a signed GET,
 * where the signature travels in the query string. getRegister posts the account fields with the
 * signature as a body field. Both report the raw response text or the error message to the
 * listener they are given. The class also implements RegistCodeListener with no-op handlers, so an
 * instance can serve as its own listener when the code-send result is not needed.
 */
package peldedex.youda.com.peldedex.Request;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import peldedex.youda.com.peldedex.Listener.RegistCodeListener;
import peldedex.youda.com.peldedex.Listener.RegisterListener;
import peldedex.youda.com.peldedex.Tool.OverAllTool;

/**
 * 注册接口调用类。
 */

public class RegisRequest extends BaseRequest implements RegistCodeListener {

    /**
     * Psw and PromotCode are both part of the signed string. An empty PromotCode still contributes
     * "&PromotCode=", and a null one contributes "&PromotCode=null".
     */
    public void getRegister(String Mac, String PhoneNum,
                                String Psw, String VerificationCode, String PromotCode
                                ,final RegisterListener registerListener){
        String url = weburl+"User_Account_Register_Phone";
        String endstring = "&Mac="+Mac+"&PhoneNum="+PhoneNum+"&Psw="+Psw+"&VerificationCode="+VerificationCode+"&PromotCode="+PromotCode;

        String mysign = getOnlySign(endstring);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("AppSource", "1");
        params.addBodyParameter("Mac", Mac);
        params.addBodyParameter("PhoneNum", PhoneNum);
        params.addBodyParameter("Psw", Psw);
        params.addBodyParameter("VerificationCode", VerificationCode);
        params.addBodyParameter("PromotCode", PromotCode);
        params.addBodyParameter("Sign", mysign);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Logs the raw response before handing it to the listener.
                OverAllTool.showLog("TAG", result);
                registerListener.registerSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                OverAllTool.showLog("TAG", ex.getMessage());
                registerListener.registerFailed(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // xUtils calls onFinished after success, error or cancellation, so this log line marks
            // the end of the request in every case.
            @Override
            public void onFinished() {
                OverAllTool.showLog("TAG","请求完成");
            }
        });

    }

    public void getRegisCode(String Mac,String PhoneNum,final RegistCodeListener registCodeListener){
        // The trailing "?" is needed because getSign's result begins with "AppSource=1" and is
        // appended directly, giving
        // "...CodeSend_Register?AppSource=1&Mac=m&PhoneNum=p&Sign=<hash>". The values are not
        // URL-encoded.
        String url = weburl+"SMS_PhoneVerification_CodeSend_Register?";
        String endstring = "&Mac="+Mac+"&PhoneNum="+PhoneNum;

        String mysign = getSign(endstring);
        url = url + mysign;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                registCodeListener.   registerCodeSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                registCodeListener.registerCodeFailed(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Empty handlers: results only reach the listener that was passed to getRegisCode.
     */
    @Override
    public void registerCodeSuccess(String response) {

    }

    @Override
    public void registerCodeFailed(String errormsg) {

    }
}
