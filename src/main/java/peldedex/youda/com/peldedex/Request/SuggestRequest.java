/*
 * Posts a user feedback entry to the Suggest_Insert endpoint as a signed form body. The Sign field
 * is the getOnlySign hash of the same fields in the same order. The response text or the error
 * message goes to the SuggestListener.
 */
package peldedex.youda.com.peldedex.Request;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import peldedex.youda.com.peldedex.Listener.SuggestListener;

public class SuggestRequest extends BaseRequest {

    public void postSuggest(String Mac, String Token, String Title,
                                String Content, String ImageList, String ConnectEMail,final SuggestListener suggestListener){
        String url = weburl + "Suggest_Insert";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("AppSource", "1");
        params.addBodyParameter("Mac", Mac);
        params.addBodyParameter("Token", Token);
        params.addBodyParameter("Title", Title);
        params.addBodyParameter("Content", Content);
        // ImageList is sent and signed as a single string exactly as the caller supplies it.
        params.addBodyParameter("ImageList", ImageList);
        params.addBodyParameter("ConnectEMail", ConnectEMail);
        // The order must match the body fields above. Null values appear here as "null".
        String endsign = "&Mac="+Mac+"&Token="+Token+"&Title="+Title+"&Content="+Content+"&ImageList="+ImageList+"&ConnectEMail="+ConnectEMail;
        String Sign = getOnlySign(endsign);
        params.addBodyParameter("Sign", Sign);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                suggestListener.postSuggestSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // ex.getMessage() may be null and is passed on as is.
                suggestListener.postSuggestFailed(ex.getMessage());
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
