/*
 * Makes two signed GETs that like or unlike a comment by CommentID. Both drop the reply and pass
 * no failure handler, so the caller learns nothing of the outcome.
 */
package peldedex.youda.com.peldedex.Request;

/**
 * 评论的点赞与取消点赞，界面先改数字，不等回复
 */
public class PraiseRequest extends BaseRequest {

    public void praiseArtComment(String Mac, String Token, int CommentID) {
        String url = weburl + "Comment_Like_Add?" + getSign("&Mac=" + Mac + "&Token=" + Token + "&CommentID=" + CommentID);
        get(url, text -> { }, null);
    }

    public void canclePraise(String Mac, String Token, int CommentID) {
        String url = weburl + "Comment_Like_Cancel?" + getSign("&Mac=" + Mac + "&Token=" + Token + "&CommentID=" + CommentID);
        get(url, text -> { }, null);
    }
}
