/*
 * Registers the found-tab endpoints on the shared State. Article_Search_Page lowercases the
 * keyword and matches it against each article's title, description and rich content, with tags
 * replaced by spaces. It calls asked() only on page 1, so paging through one search counts once.
 * Article_HotSearch_List sorts those counts in descending order and sends the first HOT_WORDS
 * names. Special article pages skip IDs whose article is gone. row() and pick() copy only the
 * listed keys, putting null for any that are missing.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

/**
 * Part of the stand-in server: the "found" tab. Adverts per site (and the page of an advert), hot search words
 * counted from the article searches asked, specials with their articles, article search over titles and text.
 */
final class FoundApi {
    /** How many hot words are sent, most searched first. */
    static final int HOT_WORDS = 20;

    FoundApi(StubServer server) {
        State state = server.state;
        server.api("Advert_Site_Detail", r -> {
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> ad : state.list("adverts")) {
                if (num(ad.get("SiteID")) == r.i("SiteID", 0)) data.add(pick(ad, "ID", "AdvImage", "AdvLink", "Title", "Note", "AgreementType"));
            }
            return data.isEmpty() ? fail(2, "暂无广告信息") : ok(data);
        });
        server.page("/WEB/Advert_Page", r -> {
            Map<String, Object> ad = state.find("adverts", "ID", r.i("ID", 0));
            if (ad == null) return null;
            return StubServer.Reply.html("<html><body><h1>" + ad.get("Title") + "</h1><img src=\"" + ad.get("AdvImage")
                    + "\"/><p>" + ad.get("Note") + "</p></body></html>");
        });
        server.api("Article_HotSearch_List", r -> {
            List<Map<String, Object>> words = new ArrayList<>(state.list("hotSearches"));
            words.sort((a, b) -> Long.compare(num(b.get("Count")), num(a.get("Count"))));
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> w : words.subList(0, Math.min(HOT_WORDS, words.size()))) data.add(w.get("Name"));
            return data.isEmpty() ? fail(2, "暂无热搜") : ok(data);
        });
        server.api("Special_Topic_Page", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> s : state.list("specials")) rows.add(pick(s, "ID", "Title", "Keys", "FaceImage"));
            return page(rows, r.i("PageIndex", 1), r.i("PageSize", 8));
        });
        server.api("Special_Topic_Detail", r -> {
            Map<String, Object> s = state.find("specials", "ID", r.i("TopicID", 0));
            return s == null ? fail(2, "专题不存在") : ok(pick(s, "ID", "Title", "Describe", "FaceImage", "Keys"));
        });
        server.api("Special_Article_Page", r -> {
            Map<String, Object> s = state.find("specials", "ID", r.i("TopicID", 0));
            if (s == null) return fail(2, "专题不存在");
            List<Object> rows = new ArrayList<>();
            for (Object id : (List<?>) s.get("ArticleIDs")) {
                Map<String, Object> art = state.article((int) num(id));
                if (art != null) rows.add(row(art));
            }
            return page(rows, r.i("PageIndex", 1), r.i("PageSize", 8));
        });
        server.api("Article_Search_Page", r -> {
            String keyword = r.p("KeyWord").trim();
            if (keyword.isEmpty()) return fail(2, "请输入搜索内容");
            if (r.i("PageIndex", 1) == 1) asked(state, keyword);
            String k = keyword.toLowerCase(Locale.ROOT);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> art : state.list("articles")) {
                String text = art.get("Title") + "\n" + art.get("Describe") + "\n"
                        + String.valueOf(art.get("MainRichContent")).replaceAll("<[^>]*>", " ");
                if (text.toLowerCase(Locale.ROOT).contains(k)) rows.add(row(art));
            }
            return page(rows, r.i("PageIndex", 1), r.i("PageSize", 8));
        });
    }

    /** One more search for the word (a new word starts at 1). */
    private static void asked(State state, String keyword) {
        Map<String, Object> word = state.find("hotSearches", "Name", keyword);
        if (word == null) {
            word = new LinkedHashMap<>();
            word.put("Name", keyword);
            word.put("Count", 0L);
            state.list("hotSearches").add(word);
        }
        word.put("Count", num(word.get("Count")) + 1);
    }

    /** An article as the lists show it. */
    static Map<String, Object> row(Map<String, Object> art) {
        return pick(art, "ID", "Title", "Type", "SourceFrom", "ViewCount", "FaceImageList");
    }

    static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, from.get(k));
        return m;
    }

    private static long num(Object v) {
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }
}
