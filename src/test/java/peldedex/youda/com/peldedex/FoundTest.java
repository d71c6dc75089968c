/*
 * Tests the "found" tab and the screens it opens against the stub server: the advert banner, hot
 * search tags, the search box, the specials grid and all-topics list, special pages, article
 * search and the advert web page. FoundFragment is hosted in a bare FragmentActivity, and @Config
 * gives a 1000dp-high screen. Because of that height, more rows of each list get laid out and can
 * be read from the view holders. Answers arrive asynchronously, so tests poll with waitFor and
 * then advance the main looper so the changed views are laid out. Some tests edit server.state
 * directly, or stop and restart the server, to create empty, changed or failing answers.
 */
package peldedex.youda.com.peldedex;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import peldedex.youda.com.peldedex.Activity.ActiveDetailActivity;
import peldedex.youda.com.peldedex.Activity.AllTopicActiviry;
import peldedex.youda.com.peldedex.Activity.ArticleActivity;
import peldedex.youda.com.peldedex.Activity.ScaneimgActivity;
import peldedex.youda.com.peldedex.Activity.SearchArtActivity;
import peldedex.youda.com.peldedex.Activity.SpecialDetailActivity;
import peldedex.youda.com.peldedex.Activity.VedioActivity;
import peldedex.youda.com.peldedex.Fragment.FoundFragment;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "found" tab: banner, hot searches, search box, specials, all topics, article search, activity pages. */
@Config(qualifiers = "h1000dp")
public class FoundTest extends ServerTest {

    private FragmentActivity foundTab() {
        // commitNow adds the fragment synchronously, so its views exist as soon as this returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FoundFragment()).commitNow();
        layout();
        return host;
    }

    /** Lets the clock run for a frame or so, so that views changed by an answer are laid out. */
    private static void layout() {
        // idleFor moves the paused main looper clock forward 100 ms and runs every task due by
        // then, such as layout passes and posted callbacks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity a, Class<?> target) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one start.
        // If nothing was started, it returns null and the next line throws.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static RecyclerView.Adapter<?> adapter(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter();
    }

    /** The article titles a list shows, top to bottom, from the view holders. */
    private static List<String> titles(Activity a, int list, int title) {
        RecyclerView rv = a.findViewById(list);
        List<String> titles = new ArrayList<>();
        // Only children currently attached to the RecyclerView are read, which means rows laid out
        // on screen. Rows without the title view are skipped, so the result can be shorter than
        // the adapter count.
        for (int k = 0; k < rv.getChildCount(); k++) {
            TextView tv = rv.getChildAt(k).findViewById(title);
            if (tv != null) titles.add(tv.getText().toString());
        }
        return titles;
    }

    /** A pull on the refresh layout: its handler's refresh, once the 2 s it holds the header have passed. */
    private static void pullToRefresh(PtrFrameLayout frame) throws Exception {
        // The handler is a private field, read by reflection and called directly, so no touch drag
        // is simulated. Renaming the field inside the library would break this with
        // NoSuchFieldException.
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(frame)).onRefreshBegin(frame);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void bannerShowsTheSiteAdvertsAndATapOpensEachByLinkAndType() {
        FragmentActivity tab = foundTab();
        ViewPager pager = tab.findViewById(R.id.autovip);
        waitFor(() -> pager.getAdapter() != null);
        layout();
        // Three adverts give three pages and three indicator dots, and the title text follows the
        // current page.
        assertEquals(3, pager.getChildCount());
        assertEquals(3, ((ViewGroup) tab.findViewById(R.id.autoindicator)).getChildCount());
        assertEquals("明星见面会报名中", text(tab, R.id.bannertitle));
        pager.setCurrentItem(2);
        assertEquals("电影预告片首发", text(tab, R.id.bannertitle));

        // Each page is clicked in turn and the intents are keyed by target class. The three
        // adverts open three different screens: the advert page by its URL, an article, and a
        // video.
        Map<String, Intent> opened = new HashMap<>();
        for (int k = 0; k < 3; k++) {
            pager.getChildAt(k).performClick();
            Intent intent = shadowOf(tab).getNextStartedActivity();
            opened.put(intent.getComponent().getClassName(), intent);
        }
        assertEquals(server.base() + "/WEB/Advert_Page?ID=1",
                opened.get(ActiveDetailActivity.class.getName()).getStringExtra("acturl"));
        assertEquals(101, opened.get(ArticleActivity.class.getName()).getIntExtra("ArticleID", 0));
        assertEquals(107, opened.get(VedioActivity.class.getName()).getIntExtra("ArticleID", 0));
    }

    @Test
    public void aBannerThatFailedToLoadLoadsOnATap() throws Exception {
        int port = Integer.parseInt(server.base().substring(server.base().lastIndexOf(':') + 1));
        server.stop();
        FragmentActivity tab = foundTab();
        // While the server is down the banner shows the failure text, and tapping that text
        // reloads it.
        waitFor(() -> "加载失败，请点击重新加载...".equals(text(tab, R.id.bannerremindnet)));

        server = StubServer.start(port);
        tab.findViewById(R.id.bannerremindnet).performClick();
        waitFor(() -> tab.findViewById(R.id.autovip).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.bannerremindnet).getVisibility());
        assertEquals(3, ((ViewPager) tab.findViewById(R.id.autovip)).getAdapter().getCount());
    }

    @Test
    public void anActivityLinkOpensItsPage() throws Exception {
        String link = server.base() + "/WEB/Advert_Page?ID=1";
        Intent intent = new Intent().putExtra("acturl", link);
        ActiveDetailActivity page = Robolectric.buildActivity(ActiveDetailActivity.class, intent).setup().get();
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.adverweb)).getLastLoadedUrl());
        // Reads the page directly over HTTP, bypassing the WebView. The "\\A" delimiter makes
        // Scanner return the whole stream as a single token.
        try (Scanner in = new Scanner(new URL(link).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("明星见面会报名中"));
        }
    }

    @Test
    public void aHotTagOpensItsSearchAndAnotherTurnsToTheNextTags() {
        FragmentActivity tab = foundTab();
        ViewGroup tags = tab.findViewById(R.id.tabtag);
        // Nine tags are shown at a time. "another" replaces them with the next nine, and each tag
        // click starts a search for its word.
        waitFor(() -> tags.getChildCount() == 9);
        assertEquals("春晚", ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(2).performClick();
        assertEquals("演唱会", started(tab, SearchArtActivity.class).getStringExtra("keyword"));

        tab.findViewById(R.id.another).performClick();
        assertEquals("彩排", ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(3).performClick();
        assertEquals("春晚", started(tab, SearchArtActivity.class).getStringExtra("keyword"));
    }

    @Test
    public void aSearchedWordJoinsTheHotTags() {
        // The search runs, and is waited on, before the tab opens, so the searched word is already
        // part of the hot tags the tab loads.
        SearchArtActivity search = Robolectric.buildActivity(SearchArtActivity.class,
                new Intent().putExtra("keyword", "现场")).setup().get();
        waitFor(() -> adapter(search, R.id.searchartrecycle).getItemCount() > 0);

        FragmentActivity tab = foundTab();
        ViewGroup tags = tab.findViewById(R.id.tabtag);
        waitFor(() -> tags.getChildCount() == 9);
        tab.findViewById(R.id.another).performClick();
        assertEquals("现场", ((TextView) tags.getChildAt(3)).getText().toString());
    }

    @Test
    public void theSearchBoxRefusesAnEmptyKeywordAndSearchesATypedOne() {
        FragmentActivity tab = foundTab();
        tab.findViewById(R.id.starsearch).performClick();
        // An empty box only toasts; no activity is started.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab).getNextStartedActivity());

        type(tab.getWindow().getDecorView(), R.id.searchedit, "红毯");
        tab.findViewById(R.id.starsearch).performClick();
        assertEquals("红毯", started(tab, SearchArtActivity.class).getStringExtra("keyword"));
        // A typed word starts the search and then clears the box.
        assertEquals("", text(tab, R.id.searchedit));
    }

    @Test
    public void theSpecialsGridOpensASpecialAndMoreTopicsListsThemAll() {
        FragmentActivity tab = foundTab();
        // The adapter holds one item beyond the four specials. The title at position 0 comes from
        // the first child that has a descripe view, and adapter position 2 opens special 2.
        waitFor(() -> adapter(tab, R.id.foundrecyclerview).getItemCount() == 1 + 4);
        layout();
        assertEquals("春节特辑", titles(tab, R.id.foundrecyclerview, R.id.descripe).get(0));
        ((RecyclerView) tab.findViewById(R.id.foundrecyclerview)).findViewHolderForAdapterPosition(2)
                .itemView.findViewById(R.id.founditem).performClick();
        assertEquals(2, started(tab, SpecialDetailActivity.class).getIntExtra("ID", 0));

        tab.findViewById(R.id.moretopic).performClick();
        started(tab, AllTopicActiviry.class);
        // started() only checks the intent, so the all-topics screen is built separately here. Its
        // list item 3 opens special 4.
        AllTopicActiviry all = Robolectric.buildActivity(AllTopicActiviry.class).setup().get();
        ListView list = all.findViewById(R.id.topicrecycle);
        waitFor(() -> list.getAdapter().getCount() == 4);
        shadowOf(list).performItemClick(3);
        assertEquals(4, started(all, SpecialDetailActivity.class).getIntExtra("ID", 0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSpecialListsItsArticlesOpensThemAndARefreshDoesNotRepeatThem() throws Exception {
        SpecialDetailActivity special = Robolectric.buildActivity(SpecialDetailActivity.class,
                new Intent().putExtra("ID", 1)).setup().get();
        waitFor(() -> "春节特辑".equals(text(special, R.id.artTitle)));
        // Special 1 lists three articles, and the adapter holds one item more than that.
        waitFor(() -> adapter(special, R.id.specialrecycle).getItemCount() == 1 + 3);
        assertEquals("春晚彩排、综艺和红毯，一次看全", text(special, R.id.specialdescripe));
        layout();
        assertEquals(List.of("春晚彩排现场直击", "红毯造型图集", "综艺精彩片段"),
                titles(special, R.id.specialrecycle, R.id.specialartcontent));

        ((RecyclerView) special.findViewById(R.id.specialrecycle)).findViewHolderForAdapterPosition(2)
                .itemView.performClick();
        Intent open = started(special, ScaneimgActivity.class);
        // The second article of the special, id 104, opens in ScaneimgActivity together with its
        // face image URL.
        assertEquals(104, open.getIntExtra("ArticleID", 0));
        assertEquals(server.base() + "/img/face104.png", open.getStringExtra("FaceImg"));

        ((List<Object>) server.state.find("specials", "ID", 1).get("ArticleIDs")).add(102L);
        pullToRefresh(special.findViewById(R.id.specialrefresh));
        waitFor(() -> adapter(special, R.id.specialrecycle).getItemCount() != 1 + 3);
        // After the refresh the count is 1 + 4, not 1 + 7, so the earlier three articles were
        // replaced rather than appended again.
        assertEquals(1 + 4, adapter(special, R.id.specialrecycle).getItemCount());

        special.findViewById(R.id.shareimg).performClick();
        // Idling lets the fragment transaction from the share click commit, so the fragment tagged
        // "share" can be found.
        shadowOf(getMainLooper()).idle();
        assertNotNull(special.getSupportFragmentManager().findFragmentByTag("share"));
    }

    @Test
    public void aKeywordFindsTheArticlesWithItInTitleOrTextAndOnlyThose() {
        SearchArtActivity search = Robolectric.buildActivity(SearchArtActivity.class,
                new Intent().putExtra("keyword", "现场")).setup().get();
        waitFor(() -> adapter(search, R.id.searchartrecycle).getItemCount() > 0);
        layout();
        assertEquals(List.of("春晚彩排现场直击", "演唱会现场图集", "歌手彩排视频"), titles(search, R.id.searchartrecycle, R.id.searchcontent));
        ((RecyclerView) search.findViewById(R.id.searchartrecycle)).findViewHolderForAdapterPosition(0)
                .itemView.performClick();
        assertEquals(101, started(search, ArticleActivity.class).getIntExtra("ArticleID", 0));

        SearchArtActivity byText = Robolectric.buildActivity(SearchArtActivity.class,
                new Intent().putExtra("keyword", "第一手")).setup().get();
        waitFor(() -> adapter(byText, R.id.searchartrecycle).getItemCount() > 0);
        layout();
        // "第一手" is not in any of the three titles, yet it finds only the first article, so the
        // search matches body text as well as titles.
        assertEquals(List.of("春晚彩排现场直击"), titles(byText, R.id.searchartrecycle, R.id.searchcontent));
    }

    @Test
    public void noMatchSaysSo() {
        SearchArtActivity search = Robolectric.buildActivity(SearchArtActivity.class,
                new Intent().putExtra("keyword", "没有这个词")).setup().get();
        // A keyword with no match shows the reminder and hides the list.
        waitFor(() -> search.findViewById(R.id.searchartremind).getVisibility() == View.VISIBLE);
        assertEquals("暂无相关内容", text(search, R.id.searchartremind));
        assertEquals(View.GONE, search.findViewById(R.id.searchartrecycle).getVisibility());
    }

    @Test
    public void emptyListsSayThereIsNothingToShow() {
        // The adverts are cleared, and special 1's ArticleIDs is set to an empty list.
        server.state.list("adverts").clear();
        server.state.list("specials").get(0).put("ArticleIDs", new ArrayList<>());
        SpecialDetailActivity special = Robolectric.buildActivity(SpecialDetailActivity.class,
                new Intent().putExtra("ID", 1)).setup().get();
        waitFor(() -> "暂无最新进展".equals(text(special, R.id.specialremind)));

        // The specials are cleared only after the special page has shown its reminder, because
        // that page still needs special 1 to exist.
        server.state.list("specials").clear();
        FragmentActivity tab = foundTab();
        waitFor(() -> "暂无广告信息".equals(text(tab, R.id.bannerremindnet)));
        assertEquals(View.GONE, tab.findViewById(R.id.autovip).getVisibility());
        waitFor(() -> "暂无专题数据".equals(text(tab, R.id.nodataremind)));

        AllTopicActiviry all = Robolectric.buildActivity(AllTopicActiviry.class).setup().get();
        waitFor(() -> "暂无专题数据".equals(text(all, R.id.topicremind)));
    }
}
