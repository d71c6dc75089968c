/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface CommentListListener {
    void getCommentListSuccess(String response);

    void getCommentListFailed(String errormsg);
}
