package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

/**
 * Part of the stand-in server: the lists of the "mine" tab. My collections and my comments (read from what
 * the article area keeps), the push messages (seed section "pushes"), and the current push per device.
 */
final class MineApi {
    /** Per device (its Mac): the IDs of the push messages already handed to it as the current one. */
    private final Map<String, Set<String>> handed = new HashMap<>();

    MineApi(StubServer server) {
        State state = server.state;
        server.api("Article_Save_Page", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (r.owner() != null) {
                for (int id : server.area(ArticleApi.class).collected(r.owner())) {
                    Map<String, Object> art = state.article(id), row = new LinkedHashMap<>();
                    row.put("ArticleID", id);
                    for (String k : new String[]{"Title", "Type", "FaceImageList", "SourceFrom", "ViewCount"}) row.put(k, art.get(k));
                    rows.add(row);
                }
            }
            return page(rows, r.i("PageIndex", 1), r.i("PageSize", 8));
        });
        server.api("Comment_Mine_Page", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (r.owner() != null) {
                for (Map<String, Object> c : server.area(ArticleApi.class).commentsOf(r.owner())) {
                    Map<String, Object> art = state.article(((Number) c.get("ArticleID")).intValue());
                    for (String k : new String[]{"Title", "Type", "FaceImageList", "SourceFrom"}) c.put(k, art.get(k));
                    rows.add(c);
                }
            }
            return page(rows, r.i("PageIndex", 1), r.i("PageSize", 8));
        });
        server.api("Push_Package_Page", r -> page(pushes(state), r.i("PageIndex", 1), r.i("PageSize", 8)));
        server.api("Push_Package_Current", r -> {
            List<Map<String, Object>> all = pushes(state);
            Set<String> seen = handed.computeIfAbsent(r.p("Mac"), k -> new HashSet<>());
            if (all.isEmpty() || !seen.add(String.valueOf(all.get(0).get("ID")))) return fail(2, "暂无新消息");
            return ok(Collections.singletonList(all.get(0)));
        });
    }

    /** The push messages, newest first. */
    private static List<Map<String, Object>> pushes(State state) {
        List<Map<String, Object>> all = new ArrayList<>(state.list("pushes"));
        all.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("FirstDateTime"))).reversed());
        return all;
    }
}
