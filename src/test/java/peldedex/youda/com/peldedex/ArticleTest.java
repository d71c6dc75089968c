/*
 * Opens the article, picture-set and video screens for articles the server holds and checks what
 * they show. It also checks how collecting and commenting change the icon, the count and the
 * server's records, and what happens when signed out or when the server is down. The open helper
 * gives each screen its article ID through the intent and runs the full Robolectric lifecycle.
 * Tests then wait on the title text, since the article arrives from the server afterwards. The
 * signIn helper only puts a token into the preferences, after which the server's records are read
 * back under user "U1".
 */
package peldedex.youda.com.peldedex;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import peldedex.youda.com.peldedex.Activity.ArticleActivity;
import peldedex.youda.com.peldedex.Activity.CommentArtActivity;
import peldedex.youda.com.peldedex.Activity.LogActivity;
import peldedex.youda.com.peldedex.Activity.ScaneimgActivity;
import peldedex.youda.com.peldedex.Activity.VedioActivity;
import peldedex.youda.com.peldedex.Tool.SPTool;
import stubserver.ArticleApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading an article of each type, collecting it and commenting on it, through its screen. */
public class ArticleTest extends ServerTest {

    /**
     * Only stores a token in the preferences and makes no request, so the screens act as signed in
     * from their first read.
     */
    static void signIn() {
        SPTool.put(RuntimeEnvironment.getApplication(), SPTool.UserToken, "seededusertoken");
    }

    /**
     * Passes the article ID under "ArticleID" and an empty "FaceImg", and setup() runs create,
     * start and resume so the screen starts loading at once.
     */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, int articleId) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("ArticleID", articleId).putExtra("FaceImg", "")).setup();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads which resource the image view's drawable was created from, so icons can be compared
     * with R.mipmap IDs.
     */
    static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void readsAPictureAndTextArticle() {
        ArticleActivity art = open(ArticleActivity.class, 101).get();
        // The title arrives from the server, so the test waits for it before checking the source
        // line, the count and the body.
        waitFor(() -> text(art, R.id.arttitle).equals("春晚彩排现场直击"));
        assertEquals("来自娱乐日报2026-12-01 10:00", text(art, R.id.artsource));
        assertEquals("0", text(art, R.id.commentcount));
        WebView web = art.findViewById(R.id.artweb);
        // The body is loaded into the WebView as data with a base URL, so its text is looked for
        // in the last such load.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("彩排现场的第一手消息"));
    }

    @Test
    public void readsAPictureSetOnePagePerPicture() {
        ScaneimgActivity img = open(ScaneimgActivity.class, 104).get();
        waitFor(() -> text(img, R.id.imgarttitle).equals("红毯造型图集"));
        assertEquals("红毯上的造型", text(img, R.id.picartcontent));
        // The indicator reads position plus one over the picture count: page 0 of 3 shows "1/3",
        // and moving to item 2 shows "3/3".
        assertEquals("1/3", text(img, R.id.picindicator));
        ViewPager pager = img.findViewById(R.id.picscanevip);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals("3/3", text(img, R.id.picindicator));
    }

    @Test
    public void aPictureSetThatFailsToLoadClosesItsDialogAndShareAndCollectDoNothing() {
        server.stop();
        ScaneimgActivity img = open(ScaneimgActivity.class, 104).get();
        // With the server stopped the load fails. The wait dialog must close even so, and clicking
        // share and collect afterwards must not open the share dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        img.findViewById(R.id.picshare).performClick();
        img.findViewById(R.id.piccollect).performClick();
        assertNull(img.getSupportFragmentManager().findFragmentByTag("share"));
    }

    @Test
    public void playsTheVideoAndPausesResumesAndReleasesItWithTheScreen() {
        ActivityController<VedioActivity> screen = open(VedioActivity.class, 107);
        VedioActivity video = screen.get();
        waitFor(() -> text(video, R.id.vediotitle).equals("电影预告片首发"));
        assertEquals("来源：影视快讯", text(video, R.id.vediosource));
        assertEquals("简介：电影首支预告", text(video, R.id.vediocontent));
        StandardGSYVideoPlayer player = video.findViewById(R.id.stardvideo);
        // The player gets the article's MainVideo address as the server holds it, and it is
        // already playing once the screen is set up.
        assertEquals(server.state.article(107).get("MainVideo"), player.getUrl());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        // Pausing and resuming the screen pauses and resumes the player, and destroying the screen
        // releases it.
        screen.pause();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        screen.resume();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        screen.pause().stop().destroy();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_RELEASED, player.getCurrentState());
    }

    @Test
    public void collectThenUncollectAndTheIconFollows() {
        signIn();
        ArticleActivity art = open(ArticleActivity.class, 102).get();
        waitFor(() -> !text(art, R.id.arttitle).isEmpty());
        // Article 102 starts uncollected for this user, which the black icon shows.
        assertEquals(R.mipmap.collectblack, icon(art, R.id.artcollect));
        art.findViewById(R.id.artcollect).performClick();
        waitFor(() -> icon(art, R.id.artcollect) == R.mipmap.collect);
        // The icon changes only after the server answers, so the test waits for it, then checks
        // that the server holds exactly article 102 for U1.
        assertEquals("[102]", server.area(ArticleApi.class).collected("U1").toString());

        // A second screen on the same article must read the collected state from the server and
        // show the filled icon.
        ArticleActivity again = open(ArticleActivity.class, 102).get();
        waitFor(() -> icon(again, R.id.artcollect) == R.mipmap.collect);
        again.findViewById(R.id.artcollect).performClick();
        // Uncollecting switches the icon at once, before the server answers, so the icon is
        // asserted without waiting while the server's list is waited for.
        assertEquals(R.mipmap.collectblack, icon(again, R.id.artcollect));
        waitFor(() -> server.area(ArticleApi.class).collected("U1").isEmpty());
    }

    @Test
    public void collectUncollectAndCommentInThePictureAndVideoScreens() {
        signIn();
        // Runs the same collect, uncollect and comment steps on the picture screen and the video
        // screen, each with its own article, view IDs and dialog tag.
        for (Class<? extends FragmentActivity> screen : new Class[]{ScaneimgActivity.class, VedioActivity.class}) {
            boolean video = screen == VedioActivity.class;
            int id = video ? 108 : 105, collect = video ? R.id.vediocollect : R.id.piccollect;
            int count = video ? R.id.vediocount : R.id.commentcount;
            String tag = video ? "vedio" : "img";
            FragmentActivity a = open(screen, id).get();
            waitFor(() -> !text(a, video ? R.id.vediotitle : R.id.imgarttitle).isEmpty());
            a.findViewById(collect).performClick();
            waitFor(() -> icon(a, collect) == R.mipmap.collect);
            assertEquals("[" + id + "]", server.area(ArticleApi.class).collected("U1").toString());
            a.findViewById(collect).performClick();
            // These two screens show the white uncollected icon, not the black one of the article
            // screen.
            assertEquals(R.mipmap.collectwhite, icon(a, collect));
            waitFor(() -> server.area(ArticleApi.class).collected("U1").isEmpty());

            a.findViewById(video ? R.id.vediowrite : R.id.picwrite).performClick();
            // The comment dialog is a DialogFragment added under the tag, so the test waits for it
            // to appear before reaching its views.
            waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
            ((TextView) dialogView(a, tag, R.id.editcomment)).setText("评论" + id);
            dialogView(a, tag, R.id.postcomment).performClick();
            // The count goes from 0 to 1 once the post succeeds.
            waitFor(() -> text(a, count).equals("1"));
            assertEquals(id, server.area(ArticleApi.class).commentsOf("U1").get(0).get("ArticleID"));
        }
    }

    /**
     * Reaches a view inside the Dialog held by the fragment found under the tag, so the fragment
     * must already be added.
     */
    private static View dialogView(FragmentActivity a, String tag, int id) {
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id);
    }

    @Test
    public void commentInTheDialogThenInTheListAndTheCountAddsBoth() {
        signIn();
        ArticleActivity art = open(ArticleActivity.class, 103).get();
        waitFor(() -> !text(art, R.id.arttitle).isEmpty());
        art.findViewById(R.id.artwrite).performClick();
        waitFor(() -> art.getSupportFragmentManager().findFragmentByTag("art") != null);
        ((TextView) dialogView(art, "art", R.id.editcomment)).setText("第一条评论");
        dialogView(art, "art", R.id.postcomment).performClick();
        // Posting in the dialog raises the count on this screen from 0 to 1.
        waitForToast("评论成功");
        assertEquals("1", text(art, R.id.commentcount));

        // Tapping the count starts the comment list for a result and carries the article ID as
        // "artID".
        art.findViewById(R.id.artcounts).performClick();
        Intent list = shadowOf(art).getNextStartedActivityForResult().intent;
        assertEquals(103, list.getIntExtra("artID", 0));
        // Robolectric only records the started intent, so the list screen is built by hand from
        // it; its rows, posting and back press use CommentTest's helpers.
        CommentArtActivity comments = Robolectric.buildActivity(CommentArtActivity.class, list).setup().get();
        CommentTest.waitForRows(this, comments, 1);
        CommentTest.post(this, comments, "第二条评论");
        CommentTest.waitForRows(this, comments, 2);
        comments.onBackPressed();
        // Hands the list screen's result back to the article screen, so the count rises to 2 and
        // matches the server's CommentCount.
        shadowOf(art).receiveResult(list, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        assertEquals("2", text(art, R.id.commentcount));
        assertEquals(2, (int) (Integer) server.state.article(103).get("CommentCount"));
    }

    @Test
    public void theShareLinkOfEachScreenOpensAPageMadeFromTheArticle() throws Exception {
        // Each case holds the screen class, the article ID, the share button and a text that the
        // shared page must contain.
        Object[][] cases = {{ArticleActivity.class, 101, R.id.artshare, "彩排现场的第一手消息</p>"},
                {ScaneimgActivity.class, 104, R.id.picshare, "art104_3.png"}, {VedioActivity.class, 107, R.id.vedioshare, "video107.mp4"}};
        for (Object[] c : cases) {
            FragmentActivity a = open((Class<FragmentActivity>) c[0], (Integer) c[1]).get();
            waitFor(() -> !text(a, c[0] == VedioActivity.class ? R.id.vediotitle : c[0] == ArticleActivity.class ? R.id.arttitle : R.id.imgarttitle).isEmpty());
            a.findViewById((Integer) c[2]).performClick();
            waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("share") != null);
            // The share dialog gets its link in the "targeturl" argument, and the link must end
            // with the article's ID query.
            String url = a.getSupportFragmentManager().findFragmentByTag("share").getArguments().getString("targeturl");
            assertTrue(url.endsWith("?ArticleID=" + c[1]));
            // Fetches the shared page straight from the server over HTTP and checks it is built
            // from the article: the title as heading plus the case's text, with the page printed
            // if the last check fails.
            String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
            assertTrue(page.contains("<h1>" + server.state.article((Integer) c[1]).get("Title") + "</h1>"));
            assertTrue(page, page.contains((String) c[3]));
        }
    }

    @Test
    public void writingWithoutSigningInOpensTheLogInScreen() {
        for (Class<? extends Activity> screen : new Class[]{ArticleActivity.class, ScaneimgActivity.class, VedioActivity.class}) {
            // No token is stored here, so each screen must toast and start the sign-in screen
            // instead of opening the comment dialog.
            Activity a = open(screen, 101).get();
            a.findViewById(screen == ArticleActivity.class ? R.id.artwrite : screen == VedioActivity.class ? R.id.vediowrite : R.id.picwrite).performClick();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertEquals(LogActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theDialogRefusesAnEmptyComment() {
        signIn();
        ScaneimgActivity img = open(ScaneimgActivity.class, 106).get();
        waitFor(() -> !text(img, R.id.imgarttitle).isEmpty());
        img.findViewById(R.id.picwrite).performClick();
        waitFor(() -> img.getSupportFragmentManager().findFragmentByTag("img") != null);
        // Posting with the comment field left empty must be refused on the screen, and the server
        // must receive no comment.
        dialogView(img, "img", R.id.postcomment).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.area(ArticleApi.class).commentsOf("U1").isEmpty());
    }

    @Test
    public void aCommentThatFailsToPostStaysInTheDialogAndTheFailureIsShown() {
        signIn();
        ArticleActivity art = open(ArticleActivity.class, 103).get();
        waitFor(() -> !text(art, R.id.arttitle).isEmpty());
        art.findViewById(R.id.artwrite).performClick();
        waitFor(() -> art.getSupportFragmentManager().findFragmentByTag("art") != null);
        ((TextView) dialogView(art, "art", R.id.editcomment)).setText("发不出去的评论");
        // The server is stopped after the dialog is open, so the post fails; the failure toast
        // must show and the typed text must stay in the dialog.
        server.stop();
        dialogView(art, "art", R.id.postcomment).performClick();
        waitForToast("评论失败，请检查网络连接");
        assertEquals("发不出去的评论", ((TextView) dialogView(art, "art", R.id.editcomment)).getText().toString());
    }
}
