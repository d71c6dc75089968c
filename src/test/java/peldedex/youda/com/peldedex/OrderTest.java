/*
 * Robolectric tests for the subscription tab of the main screen, run against a stub server, with
 * the seeded user signed in. The main helper stores the token, optionally marks the first-visit
 * dialog as seen, and waits until the activity list, the suggestion strip and the rank podium are
 * filled. The tests tap subscribe buttons, sign-in labels, podium images, activity rows and links
 * in a page's WebView. They check the started intents, the rows each list shows, and the orders,
 * sign-ins, suggestions and joins the server recorded. Several tests change the server's star list
 * before opening the screen, so the tab shows only what remains.
 */
package peldedex.youda.com.peldedex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import peldedex.youda.com.peldedex.Activity.ActiveDetailActivity;
import peldedex.youda.com.peldedex.Activity.PeldeDexActivity;
import peldedex.youda.com.peldedex.Activity.SearchStarActivity;
import peldedex.youda.com.peldedex.Activity.StarMoreRankActivity;
import peldedex.youda.com.peldedex.Activity.UserSuggestActivity;
import peldedex.youda.com.peldedex.Fragment.PopFragmentDialog;
import peldedex.youda.com.peldedex.Request.SignStarRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;
import stubserver.StarApi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The subscription tab (OrderFragment), the main screen's first tab, as the seeded user (owner "U1") uses it. */
public class OrderTest extends ServerTest {
    /**
     * The application context; SPTool values stored through it are what each MainActivity built in
     * a test reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The part of the stub server that answers star requests; the tests use it to read stars,
     * orders, ranks and sign-ins.
     */
    private StarApi stars() {
        return server.area(StarApi.class);
    }

    /** The main screen once the tab has its suggestions, subscriptions, rank and activities. */
    private MainActivity main(boolean popupSeen) {
        SPTool.put(app, SPTool.UserToken, "seededusertoken");
        // Setting isFirst to true marks the first-visit dialog as seen; with false the dialog
        // opens over the tab.
        if (popupSeen) SPTool.put(app, SPTool.isFirst, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity list counts more than one row only once activities have arrived, since it
        // has one extra row besides the activities: its count is one plus the number of
        // activities.
        waitFor(() -> ((ListView) main.findViewById(R.id.actlistview)).getCount() > 1
                && ((RecyclerView) main.findViewById(R.id.starlist)).getChildCount() > 0
                && text(main, R.id.firstname).length() > 0);
        return main;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(MainActivity main, int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    private static RecyclerView list(MainActivity main, int id) {
        return main.findViewById(id);
    }

    /** The names a star list of the tab shows, in order. */
    private static String names(MainActivity main, int list, int name) {
        StringBuilder names = new StringBuilder();
        RecyclerView rv = list(main, list);
        // Only children the RecyclerView has laid out are read; with no children the result is the
        // empty string, which is how an empty subscribed list is checked.
        for (int k = 0; k < rv.getChildCount(); k++) names.append(text(rv.getChildAt(k), name)).append(' ');
        return names.toString().trim();
    }

    /** The dialogs the tab has opened. */
    private static List<Fragment> popups(MainActivity main) {
        // The tab's dialogs are children of the fragment in R.id.mainfrag, so they are looked up
        // in its child fragment manager rather than the activity's.
        return main.getSupportFragmentManager().findFragmentById(R.id.mainfrag).getChildFragmentManager().getFragments();
    }

    private String name(int starId) {
        return (String) stars().star(starId).get("Name");
    }

    /** Subscribes the user through the app's own request. */
    private void subscribe(int starId) {
        // Subscribes through the same request the app sends, with the device MAC address from
        // OverAllTool and the seeded token, then waits until the server lists the star among U1's
        // orders.
        new SignStarRequest().getAddOrder(OverAllTool.getLocalMacAddress(app), "seededusertoken", starId);
        waitFor(() -> stars().orders("U1").contains(starId));
    }

    @Test
    public void subscribeWithPlusAndSeeTheStarUnderSubscribed() {
        MainActivity main = main(true);
        // With nothing subscribed, star 1 comes first in the suggestion strip and the subscribed
        // list is empty.
        assertTrue(names(main, R.id.starlist, R.id.tvnickname).startsWith(name(1)));
        assertEquals("", names(main, R.id.recycleorder, R.id.orderedname));
        list(main, R.id.starlist).getChildAt(0).findViewById(R.id.addImg).performClick();
        waitFor(() -> stars().orders("U1").contains(1));
        // Runs what is queued on the main looper so the tab refreshes its subscribed list from the
        // server's reply.
        shadowOf(getMainLooper()).idle();
        assertEquals(name(1), names(main, R.id.recycleorder, R.id.orderedname));

        // A fresh main screen reloads both lists from the server; the subscribed star stays out of
        // the suggestions.
        MainActivity again = main(true);
        waitFor(() -> list(again, R.id.recycleorder).getChildCount() == 1);
        assertEquals(name(1), names(again, R.id.recycleorder, R.id.orderedname));
        assertFalse(names(again, R.id.starlist, R.id.tvnickname).contains(name(1)));
    }

    @Test
    public void signInFromTheTabOnceThenItSaysAlreadySigned() {
        subscribe(2);
        MainActivity main = main(true);
        waitFor(() -> list(main, R.id.recycleorder).getChildCount() == 1);
        TextView sign = list(main, R.id.recycleorder).getChildAt(0).findViewById(R.id.ordersign);
        assertEquals("签到", sign.getText().toString());
        sign.performClick();
        // The label becomes "已签到" as soon as it is tapped, before the server has recorded the
        // sign-in, so the test then waits for the record.
        assertEquals("已签到", sign.getText().toString());
        waitFor(() -> stars().hasSignIn(stars().star(2), "U1"));
        sign.performClick();
        assertEquals("已经签过到了...", ShadowToast.getTextOfLatestToast());
        // The toast is cleared so the next assertion sees only what the fresh screen shows when
        // its already-signed label is tapped.
        ShadowToast.reset();

        MainActivity again = main(true);
        waitFor(() -> list(again, R.id.recycleorder).getChildCount() == 1);
        TextView signed = list(again, R.id.recycleorder).getChildAt(0).findViewById(R.id.ordersign);
        assertEquals("已签到", signed.getText().toString());
        signed.performClick();
        assertEquals("已经签过到了...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRankActivitiesSearchAndMoreRankOpenTheirScreens() {
        MainActivity main = main(true);
        List<Map<String, Object>> ranked = stars().ranked();
        assertEquals(ranked.get(0).get("Name"), text(main, R.id.firstname));
        assertEquals(ranked.get(1).get("Name"), text(main, R.id.secondname));
        assertEquals(ranked.get(2).get("Name"), text(main, R.id.thirdname));

        main.findViewById(R.id.secondimg).performClick();
        Intent star = shadowOf(main).getNextStartedActivity();
        assertEquals(PeldeDexActivity.class.getName(), star.getComponent().getClassName());
        // The podium's second image opens the star page with the second ranked star's ID as
        // StarAreaID.
        assertEquals(ranked.get(1).get("ID"), star.getIntExtra("StarAreaID", 0));
        main.findViewById(R.id.imgsearchstar).performClick();
        assertEquals(SearchStarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.morerank).performClick();
        assertEquals(StarMoreRankActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ListView acts = main.findViewById(R.id.actlistview);
        assertEquals(1 + server.state.list("activities").size(), acts.getCount());
        // Position 2 is the second activity, stored at index 1, because the list's row 0 precedes
        // the activities; a click on row 0 starts nothing.
        acts.performItemClick(null, 2, 0);
        Intent act = shadowOf(main).getNextStartedActivity();
        assertEquals(ActiveDetailActivity.class.getName(), act.getComponent().getClassName());
        assertEquals(server.state.list("activities").get(1).get("Link"), act.getStringExtra("acturl"));
        acts.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A tap on a link of the page: the request the WebView hands its client (only its URL is read). */
    private static void tap(WebView web, String url) {
        // A dynamic proxy answers every method with the Uri of the link; only getUrl is called, so
        // the client sees the tapped link as the request's URL.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request);
    }

    @Test
    public void theJoinLinkOnAnActivitysPageJoinsItThroughASuggestionAndTheRowCountsOneMore() throws Exception {
        MainActivity main = main(true);
        ListView acts = main.findViewById(R.id.actlistview);
        // Row 1 is the first activity; its join count is read from a fresh view built by the
        // adapter, so a later reload shows in the text.
        assertEquals("120人参与", text(acts.getAdapter().getView(1, null, acts), R.id.activejoincount));
        acts.performItemClick(null, 1, 0);
        ActiveDetailActivity page = Robolectric.buildActivity(ActiveDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.adverweb);
        String html;
        try (Scanner in = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8")) {
            // The \A delimiter makes next return the whole stream, so the page's full HTML is
            // read.
            html = in.useDelimiter("\\A").next();
        }
        // Captures the href of the link whose text follows it directly; the tap on that URL must
        // start the suggestion screen.
        Matcher join = Pattern.compile("href=\"([^\"]*)\">我要参加").matcher(html);
        assertTrue(join.find());
        // A link to another event's page stays inside the WebView: it is loaded there and no
        // screen is started.
        String other = server.base() + "/WEB/Event_Page?EventID=2";
        tap(web, other);
        assertEquals(other, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(page).getNextStartedActivity());
        tap(web, join.group(1));

        UserSuggestActivity suggest = Robolectric.buildActivity(UserSuggestActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        type(suggest.getWindow().getDecorView(), R.id.editcontent, "我想参加见面会");
        suggest.findViewById(R.id.btnpostsuggest).performClick();
        waitFor(() -> server.state.list("joins").size() == 1);
        assertEquals("我想参加见面会", server.state.list("suggests").get(0).get("Content"));
        assertEquals(1, server.state.list("joins").get(0).get("EventID"));
        // A pull on the refresh layout, plus enough animation frames, makes the tab reload its
        // activities so the count goes from 120 to 121.
        CircleTest.drag(main.findViewById(R.id.orderrefresh), 50, 400);
        CircleTest.frames(3000);
        waitFor(() -> text(acts.getAdapter().getView(1, null, acts), R.id.activejoincount).equals("121人参与"));
    }

    @Test
    public void theFirstVisitDialogShowsOnceAndWhatItSubscribesShowsWhenItCloses() {
        MainActivity main = main(false);
        // main(false) leaves isFirst unset, so the first-visit dialog is the first child fragment
        // of the tab.
        Dialog pop = ((PopFragmentDialog) popups(main).get(0)).getDialog();
        assertTrue(pop.isShowing());
        GridView grid = pop.findViewById(R.id.stargrid);
        waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.addstar).performClick();
        waitFor(() -> stars().orders("U1").size() == 1);
        int starId = stars().orders("U1").get(0);
        // What the dialog subscribed appears in the subscribed list only after the dialog is
        // closed with its cancel button.
        pop.findViewById(R.id.starimgcancle).performClick();
        waitFor(() -> list(main, R.id.recycleorder).getChildCount() == 1);
        assertEquals(name(starId), names(main, R.id.recycleorder, R.id.orderedname));

        // A second screen opened without presetting the flag shows no dialog, so the first visit
        // was remembered.
        assertTrue(popups(main(false)).isEmpty());
    }

    @Test
    public void withTwoStarsThePodiumsThirdPlaceAndTheEmptiedSuggestionStripDoNothing() {
        List<Map<String, Object>> all = server.state.list("stars");
        // Only the first two stars remain, so the podium's third place has no star and its tap
        // starts nothing.
        all.subList(2, all.size()).clear();
        MainActivity main = main(true);
        main.findViewById(R.id.thirdimg).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Two taps on the first cell: each subscription takes the star off the strip, so the
        // remaining star moves to position 0, and 100 frames pass between taps so the strip
        // updates.
        for (int k = 2; k > 0; k--) {
            list(main, R.id.starlist).getChildAt(0).findViewById(R.id.addImg).performClick();
            CircleTest.frames(100);
        }
        waitFor(() -> stars().orders("U1").size() == 2);
        // a swipe along the strip, which has no suggestions and no dots left
        View strip = main.findViewById(R.id.starlist);
        long t = SystemClock.uptimeMillis();
        // A leftward drag from x=200 to x=50 over the now empty strip must not fail or add page
        // dots, so the indicator keeps zero children.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 5, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 5, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 5, 0));
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.orderstarindicator)).getChildCount());
    }

    @Test
    public void withNoStarsToSuggestTheFirstVisitDialogSaysSoAndAsksAgainOnlyWhenTapped() {
        // With no stars on the server, the tab opens the first-visit dialog by itself even though
        // the main helper is not used, and the dialog says there are no more stars.
        server.state.list("stars").clear();
        SPTool.put(app, SPTool.UserToken, "seededusertoken");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !popups(main).isEmpty());
        View pop = ((PopFragmentDialog) popups(main).get(0)).getDialog().getWindow().getDecorView();
        waitFor(() -> "暂无更多明星".equals(text(pop, R.id.starremind)));
        // After the server stops, a second of waiting leaves the text unchanged, so the dialog
        // asks again only when the change button is tapped; that request then fails and shows the
        // retry message.
        server.stop();
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("暂无更多明星", text(pop, R.id.starremind));
        pop.findViewById(R.id.btnchange).performClick();
        waitFor(() -> "网络连接失败,点击重试".equals(text(pop, R.id.starremind)));
    }

    /** Opens the star's page, taps its subscribe toggle once the star has loaded, and goes back. */
    private void toggleOnStarPage(Intent open, int starId) {
        PeldeDexActivity page = Robolectric.buildActivity(PeldeDexActivity.class, open).setup().get();
        // The toggle is tapped only after the star's name has loaded, so it acts on the loaded
        // star.
        waitFor(() -> name(starId).equals(text(page.getWindow().getDecorView(), R.id.starname)));
        page.findViewById(R.id.isorder).performClick();
        page.onBackPressed();
    }

    @Test
    public void theStarsPageOpenedFromTheRankOrTheSubscriptionsMovesThatStarBetweenTheLists() {
        MainActivity main = main(true);
        // The second-ranked star is used because podium image two opens its page; toggling there
        // subscribes it.
        int starId = (Integer) stars().ranked().get(1).get("ID");
        main.findViewById(R.id.secondimg).performClick();
        toggleOnStarPage(shadowOf(main).getNextStartedActivity(), starId);
        waitFor(() -> stars().orders("U1").contains(starId) && list(main, R.id.recycleorder).getChildCount() == 1);
        assertEquals(name(starId), names(main, R.id.recycleorder, R.id.orderedname));
        assertFalse(names(main, R.id.starlist, R.id.tvnickname).contains(name(starId)));

        // The subscribed row's head image opens the same star's page; the second toggle ends the
        // subscription, so the star returns to the front of the suggestion strip.
        list(main, R.id.recycleorder).getChildAt(0).findViewById(R.id.orderedhead).performClick();
        toggleOnStarPage(shadowOf(main).getNextStartedActivity(), starId);
        waitFor(() -> stars().orders("U1").isEmpty() && list(main, R.id.recycleorder).getChildCount() == 0);
        assertTrue(names(main, R.id.starlist, R.id.tvnickname).startsWith(name(starId)));
    }
}
