package peldedex.youda.com.peldedex;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

import peldedex.youda.com.peldedex.Activity.VedioActivity;
import peldedex.youda.com.peldedex.Fragment.HotFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The hot tab: one video card a page, paged up and down, the next page loaded at the end; a card plays and opens. */
public class HotTest extends ServerTest {
    private FragmentActivity host;
    private HotFragment hot;

    private ViewPager openHot() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        hot = new HotFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        return host.findViewById(R.id.viewpager);
    }

    private static int cards(ViewPager pager) {
        return pager.getAdapter().getCount();
    }

    /** The card view of the page shown now. */
    private View card(ViewPager pager) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** A finger swipe up over most of the page: the next card comes up from below. */
    private static void swipeUp(ViewPager pager) {
        CircleTest.drag(pager, pager.getHeight() * 0.9f, pager.getHeight() * 0.1f);
        pager.computeScroll();
    }

    @Test
    public void theHotTabPagesThroughTheVideos() {
        ViewPager pager = openHot();
        waitFor(() -> cards(pager) == 8);
        CircleTest.frames(50);
        assertEquals("电影预告片首发", ((TextView) card(pager).findViewById(R.id.hotartcontent)).getText().toString());
        assertEquals("来自影视快讯", ((TextView) card(pager).findViewById(R.id.fromsource)).getText().toString());
        for (int k = 1; k < 8; k++) {
            swipeUp(pager);
            assertEquals(k, pager.getCurrentItem());
        }
        // the last card of the page asks for the next page
        waitFor(() -> cards(pager) == 9);
        swipeUp(pager);
        assertEquals(8, pager.getCurrentItem());
        // past the end: result 2, nothing more is added and the pager stays on the last card
        CircleTest.frames(500);
        swipeUp(pager);
        assertEquals(9, cards(pager));
        assertEquals(8, pager.getCurrentItem());
        assertEquals("家常菜做法视频", ((TextView) card(pager).findViewById(R.id.hotartcontent)).getText().toString());
    }

    @Test
    public void aCardPlaysInPlaceAndOpensTheVideoScreen() {
        ViewPager pager = openHot();
        waitFor(() -> cards(pager) == 8);
        CircleTest.frames(50);
        StandardGSYVideoPlayer player = card(pager).findViewById(R.id.vedioplayer);
        player.performClick();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals(server.base() + "/files/video107.mp4", player.getUrl());
        card(pager).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VedioActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(107, intent.getIntExtra("ArticleID", 0));
        assertEquals(server.base() + "/img/face107.png", intent.getStringExtra("FaceImg"));
    }
}
