/*
 * Sends calls to save an article, cancel a save and post a comment. Save and cancel are signed
 * GETs, and saving also parses the reply and updates the given ImageView. Commenting is a form
 * POST whose Sign field is built from the same values that are placed in the body.
 */
package peldedex.youda.com.peldedex.Request;

import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import peldedex.youda.com.peldedex.Listener.CommentListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Tool.OverAllTool;

/**
 * 文章的收藏、取消收藏与评论
 */
public class CommentArtRequest extends BaseRequest {

    /*收藏文章，成功后把图标换成已收藏*/
    public void collectArt(String Mac, String Token, int ArticleID, final ImageView collect) {
        String url = weburl + "Article_Save_Add?" + getSign("&Mac=" + Mac + "&Token=" + Token + "&ArticleID=" + ArticleID);
        get(url, text -> {
            try {
                // The reply is read as a JSON object. A result of 1 switches the icon, and any
                // other value shows the server's msg as a toast.
                JSONObject object = new JSONObject(text);
                if (object.optInt("result") == 1) {
                    collect.setImageResource(R.mipmap.collect);
                } else {
                    OverAllTool.showToast(collect.getContext(), object.optString("msg"));
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, so the icon stays as it was and no message is
                // shown.
                e.printStackTrace();
            }
        }, null);
    }

    /*取消收藏，图标由界面自己换*/
    public void cancleCollect(String Mac, String Token, int ArticleID) {
        String url = weburl + "Article_Save_Cancel?" + getSign("&Mac=" + Mac + "&Token=" + Token + "&ArticleID=" + ArticleID);
        get(url, text -> { }, null);
    }

    /*发表评论，Image 为评论配图，ParentID 为回复的评论（0 为直接评论文章）*/
    public void postComment(String Mac, String Token, int ArticleID, String Content, String Image, int ParentID,
                            final CommentListener listener) {
        RequestParams params = new RequestParams(weburl + "Comment_Article_Insert");
        // AppSource goes into the body but is left out of the signed string below.
        params.addBodyParameter("AppSource", "1");
        params.addBodyParameter("Mac", Mac);
        params.addBodyParameter("Token", Token);
        params.addBodyParameter("ArticleID", String.valueOf(ArticleID));
        params.addBodyParameter("Content", Content);
        params.addBodyParameter("Image", Image);
        params.addBodyParameter("ParentID", String.valueOf(ParentID));
        // The signed string lists the body values in the same order, leaving out AppSource. A null
        // Content or Image becomes the text null here.
        params.addBodyParameter("Sign", getOnlySign("&Mac=" + Mac + "&Token=" + Token + "&ArticleID=" + ArticleID
                + "&Content=" + Content + "&Image=" + Image + "&ParentID=" + ParentID));
        post(params, listener::postCommentSuccess, listener::postCommentFailed);
    }
}
