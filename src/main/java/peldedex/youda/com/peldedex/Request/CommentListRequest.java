/*
 * Makes two paged, signed GETs for comments: those on one article, and those the current user
 * wrote. Both report to the same CommentListListener methods, so a listener cannot tell from the
 * callback which call produced a reply.
 */
package peldedex.youda.com.peldedex.Request;

import peldedex.youda.com.peldedex.Listener.CommentListListener;

/**
 * 评论列表
 */
public class CommentListRequest extends BaseRequest {

    /*一篇文章的评论，分页，新的在前*/
    public void getListComments(String Mac, String Token, int ArticleID, int PageIndex, int PageSize,
                                final CommentListListener listener) {
        String url = weburl + "Comment_Article_Page?" + getSign("&Mac=" + Mac + "&Token=" + Token + "&ArticleID=" + ArticleID
                + "&PageIndex=" + PageIndex + "&PageSize=" + PageSize);
        get(url, listener::getCommentListSuccess, listener::getCommentListFailed);
    }

    /*我发表的评论（带所评论的文章），分页，新的在前*/
    public void getMineCommentList(String Mac, String Token, int PageIndex, int PageSize, final CommentListListener listener) {
        // Unlike the article call, this signed string has no ArticleID; it holds only Mac, Token
        // and the paging values.
        String url = weburl + "Comment_Mine_Page?" + getSign("&Mac=" + Mac + "&Token=" + Token
                + "&PageIndex=" + PageIndex + "&PageSize=" + PageSize);
        get(url, listener::getCommentListSuccess, listener::getCommentListFailed);
    }
}
