/*
 * Exercises the star search screen and its results screen, with a user token stored before each
 * test. The grid's adapter count is one leading item plus the stars, so the first star sits at
 * position 1. Star pages are requested as the grid is dragged to its end, and one test checks that
 * two such drags bring the next page only once. The search history is checked on a new screen
 * instance after the first is destroyed, so it must outlive the activity.
 */
package peldedex.youda.com.peldedex;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import peldedex.youda.com.peldedex.Activity.PeldeDexActivity;
import peldedex.youda.com.peldedex.Activity.SearchStarActivity;
import peldedex.youda.com.peldedex.Activity.SearchresultActivity;
import peldedex.youda.com.peldedex.Tool.SPTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The star search: all stars in a grid, searching a name (kept in the history), its results. */
public class StarSearchTest extends ServerTest {

    @Before
    public void signedIn() {
        // Stores the token through SPTool under UserToken before any screen is built, so the
        // screens find it there.
        SPTool.put(RuntimeEnvironment.getApplication(), SPTool.UserToken, "seededusertoken");
    }

    /**
     * Builds the results screen straight from a keyword extra, without going through the search
     * screen.
     */
    private static SearchresultActivity results(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchresultActivity.class).putExtra("keyword", keyword);
        return Robolectric.buildActivity(SearchresultActivity.class, intent).setup().get();
    }

    /** The view of a laid-out row of a RecyclerView. */
    private View row(RecyclerView list, int position, int id) {
        // Waits until that position has a view holder, since the lookup returns null before
        // layout.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void gridListsAllStarsAndOpensOne() {
        SearchStarActivity search = Robolectric.buildActivity(SearchStarActivity.class).setup().get();
        RecyclerView grid = search.findViewById(R.id.starrecycle);
        // 1 + 10 is the leading item plus the ten stars the server holds at the start.
        waitFor(() -> grid.getAdapter().getItemCount() == 1 + 10);
        // Robolectric gives each test a fresh application, so no searches are stored yet.
        assertEquals("暂无搜索记录...", ((TextView) search.findViewById(R.id.nosearch)).getText().toString());
        assertEquals("林小雨", ((TextView) row(grid, 1, R.id.starNme)).getText().toString());
        row(grid, 1, R.id.starFaceimg).performClick();
        Intent star = shadowOf(search).getNextStartedActivity();
        assertEquals(PeldeDexActivity.class.getName(), star.getComponent().getClassName());
        // The first star is expected to open its page with StarAreaID 1. The default of 0 makes a
        // missing extra fail.
        assertEquals(1, star.getIntExtra("StarAreaID", 0));
    }

    /** A finger drag up the view, held still before it lifts, so the list goes from dragging to idle. */
    private static void dragUp(View v) {
        // The finger goes down at half the width and 80% of the height, then moves up 200 px by
        // t+100. It stays put until t+500 and lifts at t+1000. The long still spell means no fling
        // follows, so the scroll state goes from dragging straight to idle.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() * 0.8f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    @Test
    public void twoStopsAtTheEndBeforeThePageComesAskForItOnce() {
        List<Map<String, Object>> stars = server.state.list("stars");
        for (int k = 0; k < 7; k++) {
            // Copies an existing star into a new map, so the seeded entries stay unchanged. Giving
            // the copy ID 20 + k, that is IDs 20 to 26, makes 17 stars in all.
            Map<String, Object> star = new LinkedHashMap<>(stars.get(k));
            star.put("ID", 20 + k);
            stars.add(star);
        }
        SearchStarActivity search = Robolectric.buildActivity(SearchStarActivity.class).setup().get();
        RecyclerView grid = search.findViewById(R.id.starrecycle);
        // The first page shows 16 of the 17 stars. The 17th appears only after a further page
        // request.
        waitFor(() -> grid.getAdapter().getItemCount() == 1 + 16);
        // Scrolls to the last loaded star and advances the clock 100 ms so the layout settles at
        // the end.
        grid.scrollToPosition(16);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Two drags each end idle at the bottom before the next page has come. The assertions
        // below expect just one request from them.
        dragUp(grid);
        dragUp(grid);
        // Waits for the 17th star, then keeps the looper running for another 500 ms. A second
        // request for the same page would push the count past 1 + 17 during that time.
        waitFor(() -> grid.getAdapter().getItemCount() >= 1 + 17);
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(1 + 17, grid.getAdapter().getItemCount());
    }

    @Test
    public void searchANameKeepsItAndOpensTheResult() {
        // Keeps the controller so the first screen can be destroyed before a second is built. The
        // history is then read by a new instance.
        ActivityController<SearchStarActivity> controller = Robolectric.buildActivity(SearchStarActivity.class).setup();
        SearchStarActivity search = controller.get();
        type(search.getWindow().getDecorView(), R.id.keyword, "一诺");
        search.findViewById(R.id.searchstar).performClick();
        Intent found = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchresultActivity.class.getName(), found.getComponent().getClassName());
        assertEquals("一诺", found.getStringExtra("keyword"));
        controller.destroy();

        SearchStarActivity back = Robolectric.buildActivity(SearchStarActivity.class).setup().get();
        ListView history = back.findViewById(R.id.searchbefore);
        assertEquals(View.VISIBLE, history.getVisibility());
        // getView with a null convertView builds row 0 straight from the adapter, without waiting
        // for the ListView to lay it out.
        assertEquals("一诺", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.starName)).getText().toString());

        SearchresultActivity result = results("一诺");
        RecyclerView list = result.findViewById(R.id.resultrecycle);
        // The keyword is expected to match exactly one star, whose full name contains it.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("王一诺", ((TextView) row(list, 0, R.id.starName)).getText().toString());
        row(list, 0, R.id.resultonclick).performClick();
        // The result row opens that star's page with StarAreaID 3, and the results screen closes
        // itself as it does so.
        assertEquals(3, shadowOf(result).getNextStartedActivity().getIntExtra("StarAreaID", 0));
        assertTrue(result.isFinishing());
    }

    @Test
    public void emptyNameIsRefusedAndNoMatchSaysSo() {
        SearchStarActivity search = Robolectric.buildActivity(SearchStarActivity.class).setup().get();
        // Searching with the keyword field untouched is refused with a toast, and no screen is
        // started.
        search.findViewById(R.id.searchstar).performClick();
        waitForToast("请输入搜索内容");
        assertNull(shadowOf(search).getNextStartedActivity());

        SearchresultActivity result = results("无此人");
        TextView remind = result.findViewById(R.id.resultremind);
        // The no-match notice is hidden at first and shown only once the empty answer arrives, so
        // the test waits for it to become visible.
        waitFor(() -> remind.getVisibility() == View.VISIBLE);
        assertEquals("找不到符合的内容", remind.getText().toString());
    }
}
