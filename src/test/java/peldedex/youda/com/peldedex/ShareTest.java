/*
 * Checks each button of ShareFragment's dialog and the share screen each one starts.
 * pressOnArticle opens article 101 with a cover, waits for its details and presses the article's
 * share button. press() then clicks one dialog button and returns the intent it started, and
 * share() runs that target screen until it closes itself with a toast. pressWithoutArguments hosts
 * the fragment in a bare FragmentActivity with no arguments, and every share target is then
 * expected to fail.
 */
package peldedex.youda.com.peldedex;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import peldedex.youda.com.peldedex.Activity.ArticleActivity;
import peldedex.youda.com.peldedex.Activity.ShareTencentActivity;
import peldedex.youda.com.peldedex.Activity.WBShareActivity;
import peldedex.youda.com.peldedex.Fragment.ShareFragment;
import peldedex.youda.com.peldedex.wxapi.WXEntryActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sharing an article through each target of its share dialog. */
public class ShareTest extends ServerTest {

    /** Opens the dialog on this host and presses a button; returns the screen it starts (null if none). */
    private Intent press(FragmentActivity host, ShareFragment share, int button) {
        // show() only queues a fragment transaction. Idling commits it, so getDialog() is non-null
        // before the button lookup.
        shadowOf(getMainLooper()).idle();
        share.getDialog().findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        // Idling after the click lets the dismissal commit. This assertion then holds for every
        // button, cancel included.
        assertFalse(share.isAdded());
        // Returns null when the button started nothing, which is what the cancel case checks.
        return shadowOf(host).getNextStartedActivity();
    }

    /** The star and special screens show the dialog without arguments. */
    private Intent pressWithoutArguments(int button) {
        // A plain FragmentActivity supplies no article, so the fragment gets no arguments and no
        // link to share.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareFragment share = new ShareFragment();
        share.show(host.getSupportFragmentManager(), "share");
        return press(host, share, button);
    }

    /** Opens article 101 from a list (with its cover), presses share and then this button. */
    private Intent pressOnArticle(int button, Class<? extends Activity> target) {
        // The cover URL given here is expected back unchanged in the share intent's FaceImg. The
        // article screen therefore passes on the cover it was opened with.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class)
                .putExtra("ArticleID", 101).putExtra("FaceImg", server.base() + "/img/face101.png");
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, open).setup().get();
        TextView title = article.findViewById(R.id.arttitle);
        // A non-empty title shows the article's details have arrived. The Title and Content extras
        // checked below are expected to hold those details.
        waitFor(() -> title.length() > 0);
        article.findViewById(R.id.artshare).performClick();
        // Lets the share fragment's transaction commit, so findFragmentByTag("share") finds it.
        shadowOf(getMainLooper()).idle();
        Intent intent = press(article, (ShareFragment) article.getSupportFragmentManager().findFragmentByTag("share"), button);
        assertEquals(target.getName(), intent.getComponent().getClassName());
        assertEquals("春晚彩排现场直击", intent.getStringExtra("Title"));
        assertEquals("彩排现场的第一手消息", intent.getStringExtra("Content"));
        assertEquals(server.base() + "/img/face101.png", intent.getStringExtra("FaceImg"));
        // The link is the server base plus the article page path with ArticleID=101, the same ID
        // the article was opened with.
        assertEquals(server.base() + "/wwwroot/bulid/innerPicword.html?ArticleID=101", intent.getStringExtra("targeturl"));
        return intent;
    }

    /** Runs the target screen and waits until it closes with this toast. */
    private <T extends Activity> T share(Class<T> target, Intent intent, String toast) {
        // Clears the latest toast. Without it, a toast left by an earlier share in the same test
        // would satisfy waitForToast at once.
        ShadowToast.reset();
        T screen = Robolectric.buildActivity(target, intent).setup().get();
        // Each share screen is expected to finish on its own once the share ends, whether it
        // succeeds or fails.
        waitFor(screen::isFinishing);
        waitForToast(toast);
        return screen;
    }

    @Test
    public void qqAndQzoneShareTheArticle() {
        Intent qq = pressOnArticle(R.id.shareQQ, ShareTencentActivity.class);
        // ShareType tells the QQ and Qzone paths apart: 0 for QQ, 1 for Qzone. The default of -1
        // makes a missing extra fail.
        assertEquals(0, qq.getIntExtra("ShareType", -1));
        share(ShareTencentActivity.class, qq, "分享成功");

        Intent qzone = pressOnArticle(R.id.shareQzone, ShareTencentActivity.class);
        assertEquals(1, qzone.getIntExtra("ShareType", -1));
        share(ShareTencentActivity.class, qzone, "分享成功");
    }

    @Test
    public void weChatChatAndMomentsShareAndWeChatAnswersTheEntryScreen() {
        int[] buttons = {R.id.shareWX, R.id.sharePYQ};
        // The loop index doubles as the expected "type" extra: 0 for shareWX and 1 for sharePYQ.
        for (int type = 0; type < 2; type++) {
            Intent wx = pressOnArticle(buttons[type], WXEntryActivity.class);
            assertEquals(type, wx.getIntExtra("type", -1));
            // This first WXEntryActivity only sends the share. It finishes and starts
            // WXEntryActivity again carrying the answer, which the next lines feed into a fresh
            // instance.
            WXEntryActivity sender = Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get();
            waitFor(sender::isFinishing);
            // WeChat's answer comes back to the same entry screen, which reports it
            Intent answer = shadowOf(sender).getNextStartedActivity();
            assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
            share(WXEntryActivity.class, answer, "分享成功");
        }
    }

    @Test
    public void weiboSharesTheArticle() {
        share(WBShareActivity.class, pressOnArticle(R.id.shareWB, WBShareActivity.class), "分享成功");
    }

    /** A share without arguments (as the star and special screens show the dialog) has no link: every target fails. */
    @Test
    public void aShareWithoutALinkFailsOnEveryTargetAndCancelStartsNothing() {
        share(ShareTencentActivity.class, pressWithoutArguments(R.id.shareQQ), "分享失败");
        share(ShareTencentActivity.class, pressWithoutArguments(R.id.shareQzone), "分享失败");
        WXEntryActivity wx = share(WXEntryActivity.class, pressWithoutArguments(R.id.sharePYQ), "分享失败");
        // Without a link there is no answer, so the failed WeChat share starts no second entry
        // screen.
        assertNull(shadowOf(wx).getNextStartedActivity());
        share(WBShareActivity.class, pressWithoutArguments(R.id.shareWB), "分享失败");
        // Cancel starts nothing. press() has already asserted that the dialog closed.
        assertNull(pressWithoutArguments(R.id.sharecancle));
    }
}
