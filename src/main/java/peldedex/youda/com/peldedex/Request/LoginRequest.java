/*
 * Runs the login and password-recovery calls. Device login and code sending are signed GETs that
 * carry their parameters in the query. Phone login and password reset are form POSTs that repeat
 * the body values in the string signed for the Sign field. A reset needs the verification code, so
 * getFindpassCode comes before getPass.
 */
package peldedex.youda.com.peldedex.Request;

import org.xutils.http.RequestParams;

import peldedex.youda.com.peldedex.Listener.FindPassListener;
import peldedex.youda.com.peldedex.Listener.FindpassCodeListener;
import peldedex.youda.com.peldedex.Listener.LogListener;
import peldedex.youda.com.peldedex.Listener.MacLoginListener;

/**
 * 登录接口调用类：设备登录、手机号登录、找回密码。
 */
public class LoginRequest extends BaseRequest {

    /*设备（Mac）登录，得到设备 Token*/
    public void getMacLogin(String Mac, final MacLoginListener listener) {
        // Only Mac is signed; no Token is sent, because this call is the one whose reply gives the
        // device token.
        String url = weburl + "User_Account_Login_Mac?" + getSign("&Mac=" + Mac);
        get(url, listener::MacLoginSuccess, listener::MacLoginFailed);
    }

    /*手机号登录，Psw 为大写 MD5*/
    public void getLog(String Mac, String PhoneNum, String Psw, final LogListener listener) {
        RequestParams params = new RequestParams(weburl + "User_Account_Login_Phone");
        params.addBodyParameter("AppSource", "1");
        params.addBodyParameter("Mac", Mac);
        params.addBodyParameter("PhoneNum", PhoneNum);
        params.addBodyParameter("Psw", Psw);
        // Mac, PhoneNum and Psw appear in the signed string in the same order as in the body;
        // AppSource is not part of it.
        params.addBodyParameter("Sign", getOnlySign("&Mac=" + Mac + "&PhoneNum=" + PhoneNum + "&Psw=" + Psw));
        post(params, listener::LogSuccess, listener::LogFailed);
    }

    /*找回密码的验证码*/
    public void getFindpassCode(String Mac, String PhoneNum, final FindpassCodeListener listener) {
        String url = weburl + "SMS_PhoneVerification_CodeSend_FindPsw?" + getSign("&Mac=" + Mac + "&PhoneNum=" + PhoneNum);
        get(url, listener::findpassCodeSuccess, listener::findpassCodeFailed);
    }

    /*用验证码设置新密码*/
    public void getPass(String Mac, String PhoneNum, String Psw, String VerificationCode, final FindPassListener listener) {
        RequestParams params = new RequestParams(weburl + "User_Account_FindPsw_Phone");
        params.addBodyParameter("AppSource", "1");
        params.addBodyParameter("Mac", Mac);
        params.addBodyParameter("PhoneNum", PhoneNum);
        params.addBodyParameter("Psw", Psw);
        params.addBodyParameter("VerificationCode", VerificationCode);
        // The four values must be signed in this order, matching the body; AppSource again stays
        // outside the signed string.
        params.addBodyParameter("Sign", getOnlySign("&Mac=" + Mac + "&PhoneNum=" + PhoneNum + "&Psw=" + Psw + "&VerificationCode=" + VerificationCode));
        post(params, listener::findpassSuccess, listener::findpassFailed);
    }
}
