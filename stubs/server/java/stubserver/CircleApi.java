/*
 * Registers three JSON endpoints and one HTML page, all reading the shared State.
 * Circle_Group_List sends each seeded circle's ID and Title, or failure code 2 when there are
 * none. Circle_Article_Page keeps the circleItems whose CircleID matches GroupID, turns each into
 * an article-or-advert entry with item(), and pages them (defaults: page 1, size 10).
 * Article_Hot_Video_Page keeps only hot videos whose article still exists and has Type 4, paged 8
 * at a time. Adv_Detail searches the same circleItems for an advert with the requested ID.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

/**
 * Part of the stand-in server: the home tab's circles, each circle's items (articles and advert rows), paged,
 * the advert pages they link to, and the hot videos, paged.
 */
final class CircleApi {
    CircleApi(StubServer server) {
        State state = server.state;
        server.api("Circle_Group_List", r -> {
            List<Map<String, Object>> circles = new ArrayList<>();
            for (Map<String, Object> c : state.list("circles")) {
                Map<String, Object> circle = new LinkedHashMap<>();
                circle.put("ID", c.get("ID"));
                circle.put("Title", c.get("Title"));
                circles.add(circle);
            }
            return circles.isEmpty() ? fail(2, "暂无圈子") : ok(circles);
        });
        server.api("Circle_Article_Page", r -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> row : state.list("circleItems")) {
                Map<String, Object> item = item(state, row);
                if (String.valueOf(row.get("CircleID")).equals(r.p("GroupID")) && item != null) items.add(item);
            }
            return page(items, r.i("PageIndex", 1), r.i("PageSize", 10));
        });
        server.api("Article_Hot_Video_Page", r -> {
            List<Map<String, Object>> videos = new ArrayList<>();
            for (Map<String, Object> row : state.list("hotVideos")) {
                Map<String, Object> art = state.article(((Number) row.get("ArticleID")).intValue());
                if (art == null || ((Number) art.get("Type")).intValue() != 4) continue;
                Map<String, Object> video = new LinkedHashMap<>();
                for (String key : new String[]{"ID", "Title", "SourceFrom", "ViewCount", "MainVideo", "FaceImageList"}) {
                    video.put(key, art.get(key));
                }
                videos.add(video);
            }
            return page(videos, r.i("PageIndex", 1), r.i("PageSize", 8));
        });
        // An advert row's http link: a page of the advert's title and images.
        server.page("/WEB/Adv_Detail", r -> {
            for (Map<String, Object> row : state.list("circleItems")) {
                Object adv = row.get("Adv");
                if (adv instanceof Map && String.valueOf(((Map<?, ?>) adv).get("ID")).equals(r.p("ID"))) {
                    Map<?, ?> a = (Map<?, ?>) adv;
                    StringBuilder html = new StringBuilder("<html><body><h3>" + a.get("Title") + "</h3>");
                    List<?> imgs = (List<?>) a.get("AdvImageList");
                    for (Object img : imgs.isEmpty() ? Collections.singletonList(a.get("AdvImage")) : imgs) {
                        html.append("<img src=\"").append(img).append("\"/>");
                    }
                    return StubServer.Reply.html(html.append("</body></html>").toString());
                }
            }
            return null;
        });
    }

    /** One row as the circle lists read it: an article's fields, or an advert ("Adv" with Exist true); null for a gone article. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> item(State state, Map<String, Object> row) {
        Map<String, Object> item = new LinkedHashMap<>();
        Map<String, Object> art = row.get("ArticleID") == null ? null : state.article(((Number) row.get("ArticleID")).intValue());
        if (art == null && row.get("Adv") == null) return null;
        item.put("ID", art == null ? 0 : art.get("ID"));
        item.put("Title", art == null ? "" : art.get("Title"));
        item.put("Type", art == null ? 0 : art.get("Type"));
        item.put("FaceImageList", art == null ? Collections.emptyList() : art.get("FaceImageList"));
        item.put("CreateDateTime", art == null ? "" : art.get("CreateDateTime"));
        item.put("SourceFrom", art == null ? "" : art.get("SourceFrom"));
        item.put("ViewCount", art == null ? 0 : art.get("ViewCount"));
        item.put("IsTop", Boolean.TRUE.equals(row.get("IsTop")));
        Map<String, Object> adv = new LinkedHashMap<>();
        adv.put("Exist", row.get("Adv") != null);
        adv.put("AdvImageList", Collections.emptyList());
        if (row.get("Adv") != null) adv.putAll((Map<String, Object>) row.get("Adv"));
        item.put("Adv", adv);
        return item;
    }
}
