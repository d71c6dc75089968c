package peldedex.youda.com.peldedex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import peldedex.youda.com.peldedex.Activity.ShareTencentActivity;
import peldedex.youda.com.peldedex.Activity.WBShareActivity;
import peldedex.youda.com.peldedex.Fragment.ShareFragment;
import peldedex.youda.com.peldedex.wxapi.WXEntryActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sharing an article through each target of the share dialog. */
public class ShareTest extends ServerTest {

    private Bundle article() {
        Bundle args = new Bundle();
        args.putString("Title", "第一篇");
        args.putString("Content", "摘要");
        args.putString("FaceImg", server.base() + "/img/face.png");
        args.putString("targeturl", server.base() + "/wwwroot/bulid/innerPicword.html?ArticleID=1");
        return args;
    }

    /** Opens the dialog with these arguments, presses a button; returns the screen it starts (null if none). */
    private Intent press(Bundle args, int button) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareFragment share = new ShareFragment();
        share.setArguments(args);
        share.show(host.getSupportFragmentManager(), "share");
        shadowOf(getMainLooper()).idle();
        share.getDialog().findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(share.isAdded());
        return shadowOf(host).getNextStartedActivity();
    }

    private Intent press(Bundle args, int button, Class<? extends Activity> target) {
        Intent intent = press(args, button);
        assertEquals(target.getName(), intent.getComponent().getClassName());
        for (String key : new String[]{"Title", "Content", "FaceImg", "targeturl"}) {
            assertEquals(args.getString(key), intent.getStringExtra(key));
        }
        return intent;
    }

    /** Runs the target screen and waits until it closes with this toast. */
    private <T extends Activity> T share(Class<T> target, Intent intent, String toast) {
        T screen = Robolectric.buildActivity(target, intent).setup().get();
        waitFor(screen::isFinishing);
        waitForToast(toast);
        return screen;
    }

    @Test
    public void qqAndQzoneShareTheArticle() {
        Intent qq = press(article(), R.id.shareQQ, ShareTencentActivity.class);
        assertEquals(0, qq.getIntExtra("ShareType", -1));
        share(ShareTencentActivity.class, qq, "分享成功");

        Intent qzone = press(article(), R.id.shareQzone, ShareTencentActivity.class);
        assertEquals(1, qzone.getIntExtra("ShareType", -1));
        share(ShareTencentActivity.class, qzone, "分享成功");
    }

    @Test
    public void weChatChatAndMomentsShareAndWeChatAnswersTheEntryScreen() {
        int[] buttons = {R.id.shareWX, R.id.sharePYQ};
        for (int type = 0; type < 2; type++) {
            Intent wx = press(article(), buttons[type], WXEntryActivity.class);
            assertEquals(type, wx.getIntExtra("type", -1));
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
        share(WBShareActivity.class, press(article(), R.id.shareWB, WBShareActivity.class), "分享成功");
    }

    /** A share without arguments (as the star and special screens show the dialog) has no link: every target fails. */
    @Test
    public void aShareWithoutALinkFailsOnEveryTargetAndCancelStartsNothing() {
        share(ShareTencentActivity.class, press(null, R.id.shareQQ), "分享失败");
        share(ShareTencentActivity.class, press(null, R.id.shareQzone), "分享失败");
        WXEntryActivity wx = share(WXEntryActivity.class, press(null, R.id.sharePYQ), "分享失败");
        assertNull(shadowOf(wx).getNextStartedActivity());
        share(WBShareActivity.class, press(null, R.id.shareWB), "分享失败");
        assertNull(press(article(), R.id.sharecancle));
    }
}
