/*
 * Hosts MainFragment in a plain FragmentActivity and checks that the circles the server returns
 * become tabs. Each tab's list must fill, page on, reload on pull-down and open its rows. The
 * texts shown when circles, items or the server are missing are checked too. Robolectric's paused
 * main looper only runs tasks as its clock moves, so the frames, settle and drag helpers advance
 * the clock in 10 ms steps to let layout, scrolling and the refresh animation take place. The rows
 * helper reports -1 for a list whose tab has not been shown, so tests wait on row counts rather
 * than on views.
 */
package peldedex.youda.com.peldedex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import peldedex.youda.com.peldedex.Activity.ActiveDetailActivity;
import peldedex.youda.com.peldedex.Activity.ArticleActivity;
import peldedex.youda.com.peldedex.Activity.ScaneimgActivity;
import peldedex.youda.com.peldedex.Activity.VedioActivity;
import peldedex.youda.com.peldedex.Fragment.MainFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: its circles become tabs, each tab lists its circle's items and pages on, its rows open their targets. */
public class CircleTest extends ServerTest {
    /**
     * Kept so a test can drive the host's lifecycle, as the background test does.
     */
    private ActivityController<FragmentActivity> app;
    private FragmentActivity host;
    private View root;

    private void openHome() {
        app = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = app.get();
        // commitNow attaches the fragment at once, so its views can be found from the decor view
        // straight after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commitNow();
        root = host.getWindow().getDecorView();
    }

    private ListView star() {
        return root.findViewById(R.id.liststar);
    }

    private RecyclerView list(int id) {
        return root.findViewById(id);
    }

    /** The rows a list holds, -1 while its tab isn't shown. */
    private int rows(int id) {
        View list = root.findViewById(id);
        // The star tab uses a ListView while the other tabs use RecyclerViews, so each kind is
        // counted its own way.
        if (list instanceof ListView) return ((ListView) list).getCount();
        return list == null ? -1 : ((RecyclerView) list).getAdapter().getItemCount();
    }

    private String text(int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Lets the screen lay itself out: a few frames' worth of time. */
    private static void settle() {
        frames(50);
    }

    /**
     * Lets time pass on the screen's thread as frames do: the clock moves 10 ms, then each task due runs (a
     * bounded number, as the pull-to-refresh layout's scroller posts itself again until its time is up).
     */
    static void frames(long ms) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(getMainLooper());
        // For example, frames(50) runs 5 steps of 10 ms each, so settle lets about five frames
        // pass.
        for (long end = SystemClock.uptimeMillis() + ms; SystemClock.uptimeMillis() < end; ) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            for (int k = 0; k < 50 && !looper.isIdle(); k++) looper.runOneTask();
        }
    }

    private void tab(int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /** A slow finger drag on the view from one height to another, held still before it lifts (no fling). */
    static void drag(View v, float fromY, float toY) {
        // All event times are built from one start time and do not follow the clock that frames
        // advances.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int k = 1; k <= 10; k++) {
            // Ten moves 20 ms apart, each a further tenth of the way: from 900 to 100 on a list
            // 1000 px high, the finger passes 820, 740 and so on down to 100.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * k / 10, 0));
        }
        // The last move repeats the end point half a second later, so the speed at lift-off is
        // near zero and the list does not fling.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, toY, 0));
        // Gives the list a second of frames to finish scrolling and to handle any request that the
        // swipe made.
        frames(1000);
    }

    /** Swipes the list up until its last row shows (the swipe that gets there asks for more). */
    private void toBottom(View list) {
        // A do-while loop, so at least one swipe happens even when the end already shows; it stops
        // once the list cannot scroll further down.
        do {
            drag(list, list.getHeight() * 0.9f, list.getHeight() * 0.1f);
        } while (list.canScrollVertically(1));
    }

    private Intent tapStarRow(int position) {
        ListView list = star();
        // setSelection brings the row into view, and the child index is relative to the first
        // visible row, so position 6 with row 4 first visible is child 2.
        list.setSelection(position);
        settle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // performItemClick runs the list's click listener as a tap would, and the intent that the
        // tap started is read from the host.
        list.performItemClick(row, position, position);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void theCirclesBecomeTabsAndEachListsItsCircle() {
        openHome();
        // The loading text shows right after opening, before the circles arrive.
        assertEquals("正在加载圈子信息", text(R.id.netremind));
        // The star tab lists 10 rows on its first page; the movie, music and food tabs then show
        // 10, 5 and 4 rows.
        waitFor(() -> rows(R.id.liststar) == 10);
        settle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.lnfrg).getVisibility());
        assertEquals("春晚彩排现场直击", ((TextView) star().getChildAt(0).findViewById(R.id.newscontent)).getText().toString());
        tab(R.id.innermovie);
        waitFor(() -> rows(R.id.recyclemovie) == 10);
        tab(R.id.innermusic);
        waitFor(() -> rows(R.id.recyclemusic) == 5);
        tab(R.id.innerfood);
        waitFor(() -> rows(R.id.foodrecycle) == 4);
        settle();
        View first = list(R.id.foodrecycle).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("冬日暖锅推荐", ((TextView) first.findViewById(R.id.foodcontent)).getText().toString());
    }

    @Test
    public void theStarListPagesOnToItsEndAndStartsAgainOnReturn() {
        openHome();
        waitFor(() -> rows(R.id.liststar) == 10);
        settle();
        // Swiping to the end asks for the next page and adds one row, making 11; the next swipe
        // finds nothing more and the all-loaded toast shows.
        toBottom(star());
        waitFor(() -> rows(R.id.liststar) == 11);
        settle();
        toBottom(star());
        waitForToast("已加载全部内容");
        // Leaving the tab and coming back starts the list again from its first page of 10.
        tab(R.id.innermovie);
        tab(R.id.innerstar);
        waitFor(() -> rows(R.id.liststar) == 10);
    }

    @Test
    public void theMovieListPagesOn() {
        openHome();
        waitFor(() -> rows(R.id.liststar) == 10);
        tab(R.id.innermovie);
        waitFor(() -> rows(R.id.recyclemovie) == 10);
        settle();
        toBottom(list(R.id.recyclemovie));
        waitFor(() -> rows(R.id.recyclemovie) == 11);
        waitForToast("已加载全部内容");
    }

    @Test
    public void pullingDownReloadsTheFirstPage() {
        openHome();
        waitFor(() -> rows(R.id.liststar) == 10);
        settle();
        // Removes two items on the server so that the reloaded first page differs: 9 rows,
        // starting with another title.
        server.state.list("circleItems").subList(0, 2).clear();
        // Drags the refresh layout down 350 px from near its top, then gives the refresh 3 seconds
        // of frames.
        drag(root.findViewById(R.id.starrefresh), 50, 400);
        frames(3000);
        waitFor(() -> rows(R.id.liststar) == 9);
        settle();
        assertEquals("新剧开机发布会", ((TextView) star().getChildAt(0).findViewById(R.id.newscontent)).getText().toString());
    }

    @Test
    public void articleAndAdvertRowsOpenTheirTargets() {
        openHome();
        waitFor(() -> rows(R.id.liststar) == 10);
        settle();
        // Row 0 is an article and opens the article screen with its ID and its face image address.
        Intent article = tapStarRow(0);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(101, article.getIntExtra("ArticleID", 0));
        assertEquals(server.base() + "/img/face101.png", article.getStringExtra("FaceImg"));
        // Row 1 is an advert and opens the web detail screen with the server's advert address.
        Intent web = tapStarRow(1);
        assertEquals(ActiveDetailActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.base() + "/WEB/Adv_Detail?ID=71", web.getStringExtra("acturl"));
        Intent pics = tapStarRow(6);
        assertEquals(ScaneimgActivity.class.getName(), pics.getComponent().getClassName());
        assertEquals(104, pics.getIntExtra("ArticleID", 0));
        // a movie advert row shows its two images and opens its video
        tab(R.id.innermovie);
        waitFor(() -> rows(R.id.recyclemovie) == 10);
        settle();
        // Position 2 of the movie list is an advert with two images, so its third image view is
        // hidden, and tapping the item opens video 107.
        View adv = list(R.id.recyclemovie).findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, adv.findViewById(R.id.movieadvimglist).getVisibility());
        assertEquals(View.GONE, adv.findViewById(R.id.movieadvimg03).getVisibility());
        adv.findViewById(R.id.movieitem).performClick();
        Intent video = shadowOf(host).getNextStartedActivity();
        assertEquals(VedioActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(107, video.getIntExtra("ArticleID", 0));
    }

    @Test
    public void theMovieMusicAndFoodRowsLoadAnHttpsImage() {
        List<String> asked = new ArrayList<>();
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // Replaces Glide's GlideUrl loader with one that records each address asked for and
        // returns no fetcher, so no image is downloaded.
        glide.register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return (url, width, height) -> {
                    asked.add(url.toStringUrl());
                    return null;
                };
            }

            @Override
            public void teardown() {
            }
        });
        try {
            // Gives three rows https face-image addresses built from the server's base, so the
            // checks show each row type passes such an address to Glide unchanged.
            String secure = server.base().replace("http:", "https:") + "/img/face";
            for (int id : new int[]{703, 704, 701}) {
                server.state.article(id).put("FaceImageList", Collections.singletonList(secure + id + ".png"));
            }
            openHome();
            waitFor(() -> rows(R.id.liststar) == 10);
            tab(R.id.innermovie);
            waitFor(() -> rows(R.id.recyclemovie) == 10);
            settle();
            assertTrue(asked.contains(secure + "703.png"));
            tab(R.id.innermusic);
            waitFor(() -> rows(R.id.recyclemusic) == 5);
            settle();
            assertTrue(asked.contains(secure + "704.png"));
            tab(R.id.innerfood);
            waitFor(() -> rows(R.id.foodrecycle) == 4);
            settle();
            assertTrue(asked.contains(secure + "701.png"));
        } finally {
            // Puts Glide's HTTP loader back, because the Glide instance is shared and the
            // recording loader would otherwise stay for the tests that run after this one.
            glide.register(GlideUrl.class, InputStream.class, new HttpUrlGlideUrlLoader.Factory());
        }
    }

    @Test
    public void circlesAnsweringWhileTheAppIsInTheBackgroundShowTheirTabsOnReturn() {
        openHome();
        // Saves state and stops the host before the circles answer; the wait shows the reply is
        // handled while stopped, and the star list must still fill after start and resume.
        app.pause().saveInstanceState(new Bundle()).stop();
        waitFor(() -> root.findViewById(R.id.lnfrg).getVisibility() == View.VISIBLE);
        app.start().resume();
        waitFor(() -> rows(R.id.liststar) == 10);
    }

    @Test
    public void withoutCirclesTheHomeTabSaysSo() {
        // With no circles on the server the home tab shows its notice text and hides the tab area.
        server.state.list("circles").clear();
        openHome();
        waitFor(() -> "暂无圈子信息".equals(text(R.id.netremind)));
        assertEquals(View.GONE, root.findViewById(R.id.lnfrg).getVisibility());
    }

    @Test
    public void anEmptyCircleAndAMissingOneShowNoData() {
        // Removes three circles and every item of circle 11, so one tab's circle has no items and
        // another tab's circle is gone, and both must show the no-data text.
        server.state.list("circles").subList(1, 4).clear();
        server.state.list("circleItems").removeIf(row -> Integer.valueOf(11).equals(row.get("CircleID")));
        openHome();
        waitFor(() -> "暂无数据...".equals(text(R.id.starnet)));
        assertEquals(View.GONE, star().getVisibility());
        tab(R.id.innermovie);
        waitFor(() -> "暂无数据...".equals(text(R.id.movieremind)));
    }

    @Test
    public void whenTheServerIsDownTheHomeTabSaysSo() {
        // The server is down before the circles are asked for, so the home tab shows the network
        // text and no tabs.
        server.stop();
        openHome();
        waitFor(() -> "请检查网络连接后重试".equals(text(R.id.netremind)));
        assertEquals(View.GONE, root.findViewById(R.id.lnfrg).getVisibility());
    }

    @Test
    public void whenTheServerGoesDownTheListsSaySo() {
        openHome();
        waitFor(() -> rows(R.id.liststar) == 10);
        // The server stops after the circles have loaded, so each list's own request fails and
        // each tab reports it its own way: a toast on the movie and food tabs, a text on the star
        // tab.
        server.stop();
        tab(R.id.innermovie);
        waitForToast("请检查网络连接...");
        tab(R.id.innerfood);
        waitForToast("请检查网络连接");
        tab(R.id.innerstar);
        waitFor(() -> "请检查网络连接后重试...".equals(text(R.id.starnet)));
    }
}
