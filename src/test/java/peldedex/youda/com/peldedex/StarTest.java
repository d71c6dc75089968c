/*
 * Covers a star's page: its details, subscribing, signing in and its article list. It also covers
 * the first-visit suggestions dialog and the week's rank web page, all with a user token stored
 * before each test. open() waits until the rank line begins with its prefix, which marks the
 * star's details as loaded. Effects on the server are read back through StarApi from server.area:
 * orders and sign-ins are checked under "U1", the key the server records for this token.
 * Broadcasts are read from the application's shadow, newest last.
 */
package peldedex.youda.com.peldedex;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import peldedex.youda.com.peldedex.Activity.ArticleActivity;
import peldedex.youda.com.peldedex.Activity.PeldeDexActivity;
import peldedex.youda.com.peldedex.Activity.StarMoreRankActivity;
import peldedex.youda.com.peldedex.Bean.StarListBean;
import peldedex.youda.com.peldedex.Fragment.PopFragmentDialog;
import peldedex.youda.com.peldedex.Tool.SPTool;
import stubserver.StarApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A star's page, subscribing and signing in, the week's rank page and the first-visit suggestions. */
public class StarTest extends ServerTest {

    @Before
    public void signedIn() {
        SPTool.put(RuntimeEnvironment.getApplication(), SPTool.UserToken, "seededusertoken");
    }

    private StarApi stars() {
        // Gives typed access to the star data the server holds, so the tests can check what a tap
        // changed there.
        return server.area(StarApi.class);
    }

    /** A star's page, once its details have come. */
    private PeldeDexActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeldeDexActivity.class).putExtra("StarAreaID", id);
        PeldeDexActivity star = Robolectric.buildActivity(PeldeDexActivity.class, intent).setup().get();
        // The rank line starts with this prefix only once the details have come. Any earlier text
        // would let the following assertions read a half-filled page.
        waitFor(() -> text(star, R.id.rankstar).startsWith("本周排名"));
        return star;
    }

    private static String text(PeldeDexActivity star, int id) {
        // Reads through the window's decor view, so any view id on the page can be found.
        return ((TextView) star.getWindow().getDecorView().findViewById(id)).getText().toString();
    }

    private static String name(GridView grid, int position) {
        // The grid adapter's items are StarListBean objects, so a name can be read without any
        // view being laid out.
        return ((StarListBean) grid.getAdapter().getItem(position)).getName();
    }

    @Test
    public void starPageShowsTheStarMoreAndArticles() {
        PeldeDexActivity star = open(3);
        assertEquals("王一诺", text(star, R.id.starname));
        // Star 3 starts in third place with 9 sign-ins, unsubscribed and not yet signed in for
        // this token.
        assertEquals("本周排名：第3名", text(star, R.id.rankstar));
        assertEquals("本周人气9", text(star, R.id.signcount));
        assertEquals("订阅", text(star, R.id.isorder));
        assertEquals("签到", text(star, R.id.isSign));

        star.findViewById(R.id.starmsgmore).performClick();
        // The popup is not held by the activity's views. It is fetched as the application's latest
        // popup window.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("生日：1997-11-25", ((TextView) more.getContentView().findViewById(R.id.starbirth)).getText().toString());
        assertEquals("身高：168cm", ((TextView) more.getContentView().findViewById(R.id.starheight)).getText().toString());
        more.getContentView().findViewById(R.id.imgcancle).performClick();
        assertFalse(more.isShowing());

        star.findViewById(R.id.sharestar).performClick();
        // Only checks that the share fragment was added under the tag "share", the same tag
        // ShareTest looks up.
        waitFor(() -> star.getSupportFragmentManager().findFragmentByTag("share") != null);

        ListView list = star.findViewById(R.id.starlistview);
        // 1 + 3 is a leading item plus the star's three articles. Position 1 is the first article,
        // ID 103, which also carries its cover URL.
        waitFor(() -> list.getAdapter().getCount() == 1 + 3);
        shadowOf(list).performItemClick(1);
        Intent article = shadowOf(star).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(103, article.getIntExtra("ArticleID", 0));
        assertEquals(server.base() + "/img/face103.png", article.getStringExtra("FaceImg"));
    }

    @Test
    public void subscribeIsCountedAndToldOnBack() {
        PeldeDexActivity star = open(3);
        // The label turns to subscribed as soon as it is tapped, before the server answers. The
        // wait below covers the request itself.
        star.findViewById(R.id.isorder).performClick();
        assertEquals("已订阅", text(star, R.id.isorder));
        waitFor(() -> stars().orders("U1").contains(3));
        // After the subscription the server counts 87 subscribers for star 3.
        assertEquals(87, stars().orderCount(stars().star(3)));

        // Leaving the page broadcasts ORDERSTAR with action "add", read as the last broadcast
        // sent. Reopening the page shows the subscription that is now stored on the server.
        star.onBackPressed();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent told = sent.get(sent.size() - 1);
        assertEquals("ORDERSTAR", told.getAction());
        assertEquals("add", told.getStringExtra("action"));
        assertEquals("已订阅", text(open(3), R.id.isorder));
    }

    @Test
    public void signInOnceRaisesCountAndRank() {
        PeldeDexActivity star = open(3);
        // A sign-in is recorded once. A new page then shows the count go from 9 to 10 and the rank
        // from 3rd to 2nd.
        star.findViewById(R.id.isSign).performClick();
        assertEquals("已签到", text(star, R.id.isSign));
        waitFor(() -> stars().hasSignIn(stars().star(3), "U1"));

        PeldeDexActivity again = open(3);
        assertEquals("本周人气10", text(again, R.id.signcount));
        assertEquals("本周排名：第2名", text(again, R.id.rankstar));
        assertEquals("已签到", text(again, R.id.isSign));
        // A second tap on an already signed page answers with a toast instead of signing in again.
        again.findViewById(R.id.isSign).performClick();
        waitForToast("您已经签过到了");
    }

    @Test
    public void withoutTheStarsDetailsSubscribeSignInAndMoreDoNothing() {
        // The buttons are pressed right after setup, with no wait for details, on an ID for which
        // none are expected. None of them may change its label or open the details popup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeldeDexActivity.class).putExtra("StarAreaID", 99);
        PeldeDexActivity star = Robolectric.buildActivity(PeldeDexActivity.class, intent).setup().get();
        for (int id : new int[]{R.id.isorder, R.id.isSign, R.id.starmsgmore}) star.findViewById(id).performClick();
        assertEquals("订阅", text(star, R.id.isorder));
        assertEquals("签到", text(star, R.id.isSign));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void suggestionsPageOnSubscribeAndClose() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PopFragmentDialog pop = new PopFragmentDialog();
        // The dialog is shown under an empty tag, since the test holds the fragment itself.
        pop.show(host.getSupportFragmentManager(), "");
        waitFor(() -> pop.getDialog() != null);
        Dialog dialog = pop.getDialog();
        GridView grid = dialog.findViewById(R.id.stargrid);
        // Checks both the adapter count and the number of laid-out children, so the child views
        // read below exist.
        waitFor(() -> grid.getCount() == 8 && grid.getChildCount() == 8);
        assertEquals("林小雨", name(grid, 0));

        dialog.findViewById(R.id.btnchange).performClick();
        // The ten stars are shown in pages of 8. The second page holds the remaining 2, with
        // another star first.
        waitFor(() -> grid.getCount() == 2 && grid.getChildCount() == 2);
        assertEquals("郑北辰", name(grid, 0));
        // Tapping add subscribes the token to star 9 on the server. The icon in the new child view
        // then becomes the hasorder image.
        ImageView add = grid.getChildAt(0).findViewById(R.id.addstar);
        add.performClick();
        waitFor(() -> stars().orders("U1").contains(9));
        waitFor(() -> shadowOf(((ImageView) grid.getChildAt(0).findViewById(R.id.addstar)).getDrawable())
                .getCreatedFromResId() == R.mipmap.hasorder);

        // past the last page the grid starts again from the first
        dialog.findViewById(R.id.btnchange).performClick();
        // A third press wraps around to the first page of 8 stars.
        waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getCount() == 8 && "林小雨".equals(name(grid, 0)));

        dialog.findViewById(R.id.starimgcancle).performClick();
        // Closing the dialog broadcasts ORDERSTAR with action "get", read as the last broadcast
        // sent.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("ORDERSTAR", last.getAction());
        assertEquals("get", last.getStringExtra("action"));
        waitFor(() -> pop.getDialog() == null || !pop.getDialog().isShowing());
    }

    @Test
    public void rankPageShowsTheWeekRankOfTheToken() throws Exception {
        StarMoreRankActivity rank = Robolectric.buildActivity(StarMoreRankActivity.class).setup().get();
        WebView web = rank.findViewById(R.id.starRank);
        // The page address carries the stored token as a query parameter.
        String url = server.base() + "/WEB/SignIn_Token_WeekHot?Token=seededusertoken";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String html;
        // The shadow WebView only records the URL it was given, so the page is fetched directly
        // over HTTP to check its content.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The stars are expected in rank order: first, then second, then third by indexOf position
        // in the HTML.
        assertTrue(html.indexOf("林小雨") < html.indexOf("陈星河"));
        assertTrue(html.indexOf("陈星河") < html.indexOf("王一诺"));
        // This token has signed in to no star yet, so the page shows no signed-in marker.
        assertFalse(html.contains("已签到"));
    }
}
