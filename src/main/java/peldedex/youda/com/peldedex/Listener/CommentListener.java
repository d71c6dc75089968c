/*
 * Callback pair: one takes a response string, the other an error message.
 */
package peldedex.youda.com.peldedex.Listener;

public interface CommentListener {
    void postCommentSuccess(String response);

    void postCommentFailed(String errormsg);
}
