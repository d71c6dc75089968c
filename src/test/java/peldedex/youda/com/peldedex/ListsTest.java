/*
 * Tests the "mine" screens against the stub server: collected articles, my comments, the task
 * centre and the exchange screens. Signing in writes a fixed token straight into SPTool
 * preferences, and server-side results are read back under user "U1". Data is set up either
 * through the app's screens or by calling CommentArtRequest directly, then waited on at the server
 * before the list screen is opened. The tests check order, paging by slow drags, the footer row,
 * empty and offline reminders, and the fixed content of the task centre and exchange screens.
 */
package peldedex.youda.com.peldedex;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import peldedex.youda.com.peldedex.Activity.ArticleActivity;
import peldedex.youda.com.peldedex.Activity.CollectionActivity;
import peldedex.youda.com.peldedex.Activity.CommentArtActivity;
import peldedex.youda.com.peldedex.Activity.CommentsActivity;
import peldedex.youda.com.peldedex.Activity.Exchangectivity;
import peldedex.youda.com.peldedex.Activity.RecordListActivity;
import peldedex.youda.com.peldedex.Activity.TaskActivity;
import peldedex.youda.com.peldedex.Listener.CommentListener;
import peldedex.youda.com.peldedex.Request.CommentArtRequest;
import peldedex.youda.com.peldedex.Tool.SPTool;
import stubserver.ArticleApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" lists: my collections, my comments; the task centre and the exchange screens. */
public class ListsTest extends ServerTest {
    /**
     * The tests write this token and then read server data for "U1", so the server ties this token
     * to that user.
     */
    private static final String TOKEN = "seededusertoken";

    private void signIn() {
        SPTool.put(RuntimeEnvironment.getApplication(), SPTool.UserToken, TOKEN);
    }

    private List<Integer> collected() {
        // The ids of the articles that U1 has collected, as stored by the server.
        return server.area(ArticleApi.class).collected("U1");
    }

    /** The row at a position, once the list has laid it out. */
    private View row(RecyclerView list, int position) {
        // A holder exists only after layout, so this polls before returning the row view.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean iconShown(View row) {
        // Index 0 is the left drawable. It counts as shown only if it is set and has non-empty
        // bounds, because a drawable with zero bounds draws nothing.
        Drawable icon = ((TextView) row.findViewById(R.id.collectarttype)).getCompoundDrawables()[0];
        return icon != null && !icon.getBounds().isEmpty();
    }

    /** A slow finger drag up over the list, which stops without a fling. */
    private static void dragUp(View list) {
        // The down event is at y 400, then 20 moves follow in 20 px steps from 380 to 0, each 1000
        // ms apart, and the up comes 1000 ms after the last move. The velocity is far too low to
        // start a fling.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        for (int y = 380; y >= 0; y -= 20) {
            t += 1000;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 0, 0));
    }

    @Test
    public void collectedArticlesAreListedNewestFirst() {
        signIn();
        for (int id : new int[]{101, 104}) {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class).putExtra("ArticleID", id);
            ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, open).setup().get();
            // Waits for the title, so the article has loaded before collect is clicked.
            waitFor(() -> text(article.getWindow().getDecorView(), R.id.arttitle).length() > 0);
            int before = collected().size();
            article.findViewById(R.id.artcollect).performClick();
            // Each collect is confirmed on the server before the next, which fixes the order as
            // 101 then 104. The list then shows 104 first.
            waitFor(() -> collected().size() == before + 1);
        }
        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.artrecycle);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View first = row(list, 0), second = row(list, 1);
        assertEquals("红毯造型图集", text(first, R.id.collectarttitle));
        assertEquals("时尚图库", text(first, R.id.collectarttype));
        assertEquals("春晚彩排现场直击", text(second, R.id.collectarttitle));
        // the type icons (22 pictures, 21 picture and text) are drawn beside the source
        assertTrue(iconShown(first) && iconShown(second));
    }

    @Test
    public void collectionsComeEightAPageAndTheNextPageIsAppended() {
        signIn();
        for (int id = 101; id <= 109; id++) {
            // Collects directly with the given device id and token. Each article is waited on at
            // the server, so collection order runs 101 to 109.
            new CommentArtRequest().collectArt("mac", TOKEN, id, new ImageView(RuntimeEnvironment.getApplication()));
            // Copied into an effectively final local for the lambda; id 101 gives 1.
            int count = id - 100;
            waitFor(() -> collected().size() == count);
        }
        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.artrecycle);
        // The first page holds eight items, and the drag loads a second page with the ninth.
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        dragUp(list);
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        list.scrollToPosition(8);
        // Row 8, the oldest collection, is article 101.
        assertEquals("春晚彩排现场直击", text(row(list, 8), R.id.collectarttitle));
    }

    @Test
    public void myCommentIsListedWithItsArticle() {
        signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentArtActivity.class).putExtra("artID", 104);
        CommentArtActivity comment = Robolectric.buildActivity(CommentArtActivity.class, open).setup().get();
        type(comment.getWindow().getDecorView(), R.id.editcomment, "造型真好看");
        comment.findViewById(R.id.postComment).performClick();
        waitForToast("评论成功");
        CommentsActivity screen = Robolectric.buildActivity(CommentsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.commentsrecycle);
        // The adapter count of 1 + 1 is one comment plus the extra row that the last test shows to
        // be the "无更多内容" footer.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 1);
        View first = row(list, 0);
        assertEquals("造型真好看", text(first, R.id.content));
        assertEquals("小明", text(first, R.id.username));
        assertEquals("红毯造型图集", text(first, R.id.arttitle));
        assertEquals("时尚图库", text(first, R.id.artsource));
    }

    @Test
    public void myCommentsPageOnceWhenTheBottomIsReachedTwiceAndTheFooterSaysThereIsNoMore() {
        // The results are ignored here; the loop waits on the server's stored comments instead.
        CommentListener quiet = new CommentListener() {
            @Override
            public void postCommentSuccess(String response) {
            }

            @Override
            public void postCommentFailed(String errormsg) {
            }
        };
        // The token is passed to each request, so these posts work before signIn() writes it to
        // preferences.
        for (int k = 1; k <= 9; k++) {
            new CommentArtRequest().postComment("mac", TOKEN, 104, "评论" + k, "", 0, quiet);
            int count = k;
            waitFor(() -> server.area(ArticleApi.class).commentsOf("U1").size() == count);
        }
        signIn();
        CommentsActivity screen = Robolectric.buildActivity(CommentsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.commentsrecycle);
        // The first page of eight comments plus the footer row.
        waitFor(() -> list.getAdapter().getItemCount() == 8 + 1);
        // Scrolls far past the end, so the list sits at its bottom before the drags.
        list.scrollBy(0, 100000);
        // both drags end at the bottom before the next page has answered
        dragUp(list);
        dragUp(list);
        waitFor(() -> list.getAdapter().getItemCount() > 8 + 1);
        // Waiting one more second gives a duplicate second-page request time to add rows. The
        // count stays at 9 + 1, so only one page was requested.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(9 + 1, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        // Row 9 is the footer, which says there is no more.
        assertEquals("无更多内容", text(row(list, 9), R.id.addmore));
    }

    @Test
    public void emptyListsSayThereIsNothingAndAFailureAsksForTheNetwork() {
        // No data is set up, so both lists answer empty and show their reminders. After the server
        // stops, both show the network reminder instead.
        CollectionActivity collections = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        waitFor(() -> "暂无收藏内容".equals(text(collections.getWindow().getDecorView(), R.id.collectremind)));
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class).setup().get();
        waitFor(() -> "暂无评论内容".equals(text(comments.getWindow().getDecorView(), R.id.remindnet)));
        server.stop();
        CollectionActivity offline = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        waitFor(() -> "请检查网络连接".equals(text(offline.getWindow().getDecorView(), R.id.collectremind)));
        CommentsActivity offlineComments = Robolectric.buildActivity(CommentsActivity.class).setup().get();
        waitFor(() -> "请检查网络连接".equals(text(offlineComments.getWindow().getDecorView(), R.id.remindnet)));
    }

    @Test
    public void taskCentreAndExchangeShowTheirFixedContent() {
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // Checked right after setup with no waiting, so this content is set while the screens are
        // created, without any server answer.
        assertEquals("+5", text(task.getWindow().getDecorView(), R.id.comments));
        assertEquals(10, ((RecyclerView) task.findViewById(R.id.horizentalrecyclerview)).getAdapter().getItemCount());
        Exchangectivity exchange = Robolectric.buildActivity(Exchangectivity.class).setup().get();
        assertEquals(1, ((RecyclerView) exchange.findViewById(R.id.exrecycle)).getAdapter().getItemCount());
        exchange.findViewById(R.id.record).performClick();
        Intent next = shadowOf(exchange).getNextStartedActivity();
        assertEquals(RecordListActivity.class.getName(), next.getComponent().getClassName());
        RecordListActivity records = Robolectric.buildActivity(RecordListActivity.class, next).setup().get();
        assertEquals(10, ((RecyclerView) records.findViewById(R.id.recordrecycle)).getAdapter().getItemCount());
    }
}
