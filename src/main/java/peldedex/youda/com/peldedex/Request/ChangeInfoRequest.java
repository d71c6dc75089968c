/*
 * Sends two signed POST requests for the user profile: a multipart upload of the head image and a
 * save of the basic profile fields. Each method fills the body parameters and builds a matching
 * "&key=value" string for getOnlySign. It then adds that hash as the Sign field and passes the
 * success text or the error message to its listener. The two calls are independent here, and the
 * HeadImage value given to changeInfo comes from the caller.
 */
package peldedex.youda.com.peldedex.Request;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import peldedex.youda.com.peldedex.Listener.ChangeInfoListener;
import peldedex.youda.com.peldedex.Listener.PostHeadListener;

/**
 * 用户修改信息，调用接口的类
 */

public class ChangeInfoRequest extends BaseRequest {

    /**
     * Only Mac, Token and the FileElementName value are signed, not the file bytes.
     * FileElementName must equal the part name "headimg" that the file is added under.
     */
    public void postHeadImg(String Mac, String Token,
                            File imgfile,final PostHeadListener postHeadListener) {
        String url = weburl+"FilePost_Image";
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);//xUtils 3.8 只在 multipart 时上传文件内容
        params.addBodyParameter("AppSource", "1");
        params.addBodyParameter("Mac", Mac);
        params.addBodyParameter("Token", Token);
        params.addBodyParameter("FileElementName", "headimg");
        params.addBodyParameter("headimg", imgfile);
        // The signed input becomes "AppSource=1&Mac=..&Token=..&FileElementName=headimg" followed
        // by the secret suffix, in the same order as the body fields.
        String endstring = "&Mac="+Mac+"&Token="+Token+"&FileElementName=headimg";
        String Sign = getOnlySign(endstring);
        params.addBodyParameter("Sign",Sign);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                postHeadListener.PostHeadSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // ex.getMessage() can be null, in which case the listener receives null.
                postHeadListener.PostHeadFailed(ex.getMessage());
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
     * sex is compared with "男". Any other value, including null, sends IsSexMan as false.
     */
    public void changeInfo(String Mac, String Token, String NickName,
                           String BirthDateTime, String Address, String HeadImage,
                           String sex,String phone,
                           final ChangeInfoListener changeInfoListener) {
        boolean IsSexMan = "男".equals(sex);
        String url = weburl + "User_BaseInfo_Save";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("AppSource", String.valueOf(1));
        params.addBodyParameter("Mac", Mac);
        params.addBodyParameter("Token", Token);
        params.addBodyParameter("NickName", NickName);
        params.addBodyParameter("BirthDateTime", BirthDateTime);
        params.addBodyParameter("Address", Address);
        params.addBodyParameter("HeadImage", HeadImage);
        // String.valueOf and string concatenation both render the boolean as "true" or "false".
        // The body value and the signed text therefore match; for example, sex "男" gives
        // "&IsSexMan=true".
        params.addBodyParameter("IsSexMan", String.valueOf(IsSexMan));
        // A null argument appears as the text "null" in this signed string. The field order here
        // follows the body parameters above.
        String endstring = "&Mac="+Mac+"&Token="+Token+"&NickName="+NickName+"&BirthDateTime="+BirthDateTime+"&Address="+Address+"&HeadImage="+HeadImage+"&IsSexMan="+IsSexMan;
        String Sign = getOnlySign(endstring);
        params.addBodyParameter("Sign",Sign);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                changeInfoListener.ChangeInfoSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error message, possibly null, goes to the listener unchanged.
                changeInfoListener.ChangeInfoFailed(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


}
