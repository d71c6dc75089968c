/*
 * Drives the push message list and PushService against the per-test server that ServerTest starts,
 * and checks what each row or notification opens. The list test reads rows through row() and
 * follows each tap by taking the next started activity from the screen's shadow. The service tests
 * only create the service and then watch the shadow NotificationManager. They advance the main
 * looper clock by 60 seconds to reach the next poll, and they change server.state between polls to
 * stand for a new message arriving.
 */
package peldedex.youda.com.peldedex;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import peldedex.youda.com.peldedex.Activity.AdverWebActivity;
import peldedex.youda.com.peldedex.Activity.ArticleActivity;
import peldedex.youda.com.peldedex.Activity.PushMsgActivity;
import peldedex.youda.com.peldedex.Service.PushService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: the list and what a tap opens, and the current push shown as a notification once. */
public class PushTest extends ServerTest {
    /**
     * A path relative to the server. The expected advurl is server.base() plus this path, so a
     * push's PushLink must be built the same way for the assertions to match.
     */
    private static final String LINK = "/wwwroot/bulid/innerPicword.html?ArticleID=102";

    /**
     * findViewHolderForAdapterPosition returns null until that position has been laid out, so the
     * wait comes first. After it, the second lookup is known to be non-null.
     */
    private View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void messagesAreListedNewestFirstAndATapOpensTheArticleOrTheLink() {
        PushMsgActivity screen = Robolectric.buildActivity(PushMsgActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.pushrecycle);
        // Four rows are expected, one for each entry of the server's "pushes" list. The last test
        // reads index 3 of that list, which fits this count.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        View first = row(list, 0);
        assertEquals("春晚彩排现场直击", ((TextView) first.findViewById(R.id.pushtitle)).getText().toString());
        // getNextStartedActivity removes the intent it returns. The later call after row 2's click
        // therefore sees only the intent that click started.
        first.performClick();
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        // Defaulting to 0 means a missing ArticleID extra fails the check rather than matching by
        // chance.
        assertEquals(101, article.getIntExtra("ArticleID", 0));
        // Row 2 is expected to be a link push, so its tap goes to the web screen with the full URL
        // and not to an article.
        row(list, 2).performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(AdverWebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(server.base() + LINK, link.getStringExtra("advurl"));
    }

    @Test
    public void eachNewPushIsNotifiedOnceAndOpensItsTarget() {
        // Only create() runs, with no startCommand. The first notification must come from work
        // started in onCreate.
        PushService service = Robolectric.buildService(PushService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // size() counts the notifications currently posted. Waiting for exactly 1 also catches a
        // duplicate posted during the first poll.
        waitFor(() -> shadowOf(manager).size() == 1);
        Notification first = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("春晚彩排现场直击", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // contentIntent is a PendingIntent. getSavedIntent returns the Intent it wraps, so the
        // target can be checked without sending it.
        Intent article = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(101, article.getIntExtra("ArticleID", 0));

        // a minute later nothing is new: no second notification
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The condition depends only on time. waitFor therefore keeps idling the main looper for
        // 1.5 s of real time, which lets any late server answer be delivered before the count is
        // checked.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1, shadowOf(manager).size());

        // a new message (a link) comes with the next poll
        Map<String, Object> push = new LinkedHashMap<>();
        // AgreementType 0 together with a non-empty PushLink is the combination these tests expect
        // to open AdverWebActivity. With an empty link, the last test expects no content intent at
        // all.
        push.put("ID", 5);
        push.put("AgreementType", 0);
        push.put("PushLink", server.base() + LINK);
        push.put("Title", "发布会直播");
        push.put("Content", "");
        push.put("FirstDateTime", "2026-12-14 09:00");
        // The list is live server state, so the next poll sees the added entry without the server
        // restarting.
        server.state.list("pushes").add(push);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> shadowOf(manager).size() == 2);
        Notification second = null;
        // Picks the notification by identity instead of by index, because getAllNotifications is
        // not relied on to keep posting order.
        for (Notification n : shadowOf(manager).getAllNotifications()) if (n != first) second = n;
        assertEquals("发布会直播", second.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent link = shadowOf(second.contentIntent).getSavedIntent();
        assertEquals(AdverWebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(server.base() + LINK, link.getStringExtra("advurl"));
    }

    @Test
    public void aPushWithoutALinkIsNotifiedWithNothingToOpen() {
        // Edits the entry at index 3 before the service is created. The notification then shows
        // this entry's title, so this entry is the one the service notifies.
        Map<String, Object> newest = server.state.list("pushes").get(3);
        newest.put("AgreementType", 0);
        // An empty PushLink under AgreementType 0 still gets a notification, as the size check
        // shows, but one that opens nothing.
        newest.put("PushLink", "");
        PushService service = Robolectric.buildService(PushService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).size() == 1);
        Notification only = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("春晚彩排现场直击", only.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNull(only.contentIntent);
    }
}
