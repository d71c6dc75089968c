/*
 * Drives the article comment screen under Robolectric against the stub server kept by ServerTest.
 * Each test opens a CommentArtActivity for one article id, types into the comment field, clicks
 * post, and then polls until the success toast and the laid-out rows appear. The static helpers
 * take the running test as a parameter, so other test classes can reuse them. Results are checked
 * both on screen and on the server through the comments stored for user "U1": list order, likes,
 * the refusals for a missing user or empty text, and the text kept after a failed post.
 */
package peldedex.youda.com.peldedex;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import peldedex.youda.com.peldedex.Activity.CommentArtActivity;
import peldedex.youda.com.peldedex.Activity.LogActivity;
import stubserver.ArticleApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comment list of an article: posting, liking and unliking, and what it refuses. */
public class CommentTest extends ServerTest {

    /**
     * setup() runs the activity through create, start and resume, so it has already begun loading
     * the comments of the article passed in "artID" when it is returned.
     */
    static CommentArtActivity open(int articleId) {
        return Robolectric.buildActivity(CommentArtActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommentArtActivity.class).putExtra("artID", articleId)).setup().get();
    }

    static void post(ServerTest t, CommentArtActivity list, String text) {
        ((TextView) list.findViewById(R.id.editcomment)).setText(text);
        // Clearing the recorded toasts first means the success toast waited for below can only
        // come from this click, not from an earlier post.
        ShadowToast.reset();
        list.findViewById(R.id.postComment).performClick();
        t.waitForToast("评论成功");
    }

    static void waitForRows(ServerTest t, CommentArtActivity list, int rows) {
        RecyclerView recycler = list.findViewById(R.id.commentrecycles);
        // Both conditions are needed: the count can reach rows before layout, and until then the
        // holder of row rows - 1 is null, which would make cell() throw.
        t.waitFor(() -> recycler.getAdapter().getItemCount() == rows && recycler.findViewHolderForAdapterPosition(rows - 1) != null);
    }

    static TextView cell(CommentArtActivity list, int row, int id) {
        RecyclerView recycler = list.findViewById(R.id.commentrecycles);
        // This throws a NullPointerException if the row is not laid out yet, so callers first use
        // waitForRows.
        return recycler.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    /** The row's text, "" while the list lays the row out again. */
    static String cellText(CommentArtActivity list, int row, int id) {
        RecyclerView.ViewHolder holder = ((RecyclerView) list.findViewById(R.id.commentrecycles)).findViewHolderForAdapterPosition(row);
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    static int praiseIcon(CommentArtActivity list, int row) {
        // Index 2 of getCompoundDrawables is the right-hand drawable (left, top, right, bottom).
        // The shadow reports the resource it was created from, which is compared with
        // R.mipmap.praise or R.mipmap.ispraised.
        return shadowOf(cell(list, row, R.id.commentpraise).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void postACommentSeeItListedNewestFirstAndBackReturnsTheNumberAdded() {
        ArticleTest.signIn();
        CommentArtActivity list = open(109);
        // Article 109 starts with no comments, so the "暂无内容" reminder shows until the first post.
        waitFor(() -> list.findViewById(R.id.commentremind).getVisibility() == View.VISIBLE);
        assertEquals("暂无内容", ((TextView) list.findViewById(R.id.commentremind)).getText().toString());
        post(this, list, "先来一条");
        waitForRows(this, list, 1);
        post(this, list, "再来一条");
        waitForRows(this, list, 2);
        assertEquals(View.GONE, list.findViewById(R.id.commentremind).getVisibility());
        // Row 0 holds the second post, so the newest comment is listed first.
        assertEquals("再来一条", cell(list, 0, R.id.commentcontent).getText().toString());
        assertEquals("小明", cell(list, 0, R.id.commentusername).getText().toString());
        assertEquals("", ((TextView) list.findViewById(R.id.editcomment)).getText().toString());
        list.onBackPressed();
        // Back reports result code 10, and "addComment" carries the number of comments posted in
        // this screen, here 2.
        assertEquals(10, shadowOf(list).getResultCode());
        assertEquals(2, shadowOf(list).getResultIntent().getIntExtra("addComment", 0));
    }

    @Test
    public void likeThenUnlikeAComment() {
        ArticleTest.signIn();
        CommentArtActivity list = open(101);
        post(this, list, "点赞我");
        waitForRows(this, list, 1);
        assertEquals(R.mipmap.praise, praiseIcon(list, 0));
        cell(list, 0, R.id.commentpraise).performClick();
        waitFor(() -> cellText(list, 0, R.id.commentpraise).equals("1"));
        assertEquals(R.mipmap.ispraised, praiseIcon(list, 0));

        // A second screen for the same article loads again from the server, so the count of 1 and
        // the liked icon show that the like was stored, not just drawn.
        CommentArtActivity again = open(101);
        waitForRows(this, again, 1);
        assertEquals("1", cell(again, 0, R.id.commentpraise).getText().toString());
        assertEquals(R.mipmap.ispraised, praiseIcon(again, 0));
        cell(again, 0, R.id.commentpraise).performClick();
        waitFor(() -> cellText(again, 0, R.id.commentpraise).equals("0"));
        assertEquals(R.mipmap.praise, praiseIcon(again, 0));
        // Polled because the unlike request is asynchronous: U1's first stored comment must have
        // its LikeCount back at 0.
        waitFor(() -> server.area(ArticleApi.class).commentsOf("U1").get(0).get("LikeCount").equals(0));
    }

    @Test
    public void postingNeedsASignedInUserAndSomeText() {
        CommentArtActivity list = open(102);
        ((TextView) list.findViewById(R.id.editcomment)).setText("没登录");
        list.findViewById(R.id.postComment).performClick();
        // This is checked right after the click with no waiting, so the signed-out refusal and the
        // start of LogActivity happen before any request.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LogActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        ArticleTest.signIn();
        ((TextView) list.findViewById(R.id.editcomment)).setText("");
        list.findViewById(R.id.postComment).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // The empty text never reaches the server: U1 still has no comments.
        assertTrue(server.area(ArticleApi.class).commentsOf("U1").isEmpty());
    }

    @Test
    public void aCommentPostedAfterSigningInFromThePromptIsStoredAndListed() {
        CommentArtActivity list = open(104);
        // The click comes with an empty field while signed out, yet it leads to login, so the
        // sign-in check comes before the empty-text check.
        list.findViewById(R.id.postComment).performClick();
        LogActivity log = Robolectric.buildActivity(LogActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        type(log.getWindow().getDecorView(), R.id.edit_logaccount, "13800000000");
        type(log.getWindow().getDecorView(), R.id.edit_logpas, "123456");
        log.findViewById(R.id.btn_log).performClick();
        waitFor(log::isFinishing);
        // The same comment screen, opened before login, can now post, so the signed-in state is
        // read when posting rather than when the screen opens.
        post(this, list, "开机快乐，期待播出");
        waitForRows(this, list, 1);
        assertEquals("开机快乐，期待播出", cell(list, 0, R.id.commentcontent).getText().toString());
        assertEquals("开机快乐，期待播出", server.area(ArticleApi.class).commentsOf("U1").get(0).get("Content"));
    }

    @Test
    public void aCommentThatFailsToPostGoesBackIntoTheFieldAndTheFailureIsShown() {
        ArticleTest.signIn();
        CommentArtActivity list = open(105);
        ((TextView) list.findViewById(R.id.editcomment)).setText("发不出去的评论");
        // With the server stopped, the post fails, the failure toast is shown, and the text is put
        // back into the field.
        server.stop();
        list.findViewById(R.id.postComment).performClick();
        waitForToast("评论失败，请检查网络连接");
        assertEquals("发不出去的评论", ((TextView) list.findViewById(R.id.editcomment)).getText().toString());
    }
}
