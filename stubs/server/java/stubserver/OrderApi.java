/*
 * Registers the start and subscription endpoints. The star endpoints delegate to the StarApi area
 * and its view(), so their counts and HasOrder agree with the star pages. Star_Order_Suggest drops
 * the stars the owner already subscribes to, sorts by OrderCount in descending order and sends at
 * most SUGGESTED. App_Version_Check picks the highest VersionIndex, keeping the first row on ties.
 * /download/ serves apk() for the version whose DownloadLink ends with the request path.
 * activity() adds joins to the seeded count: 10 seeded plus 2 joins gives 12. Advert_Site_List
 * counts adverts per SiteID, in ascending order through a TreeMap.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

/**
 * Part of the stand-in server: the start and the subscription tab. The newest app version (seed "versions")
 * and its download; the stars suggested to an owner, those it subscribes to and the week's rank (all from
 * StarApi's state); the activities (seed "activities", joins counted) and their pages; the advert sites.
 */
final class OrderApi {
    /** How many stars are suggested: two pages of four on the tab. */
    static final int SUGGESTED = 8;

    OrderApi(StubServer server) {
        State state = server.state;
        server.api("Star_Order_Suggest", r -> {
            StarApi stars = server.area(StarApi.class);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> star : state.list("stars")) {
                if (!stars.orders(r.owner()).contains(star.get("ID"))) rows.add(stars.view(star, r.owner()));
            }
            rows.sort((a, b) -> Long.compare(num(b.get("OrderCount")), num(a.get("OrderCount"))));
            return ok(new ArrayList<>(rows.subList(0, Math.min(SUGGESTED, rows.size()))));
        });
        server.api("Star_Order_List", r -> {
            StarApi stars = server.area(StarApi.class);
            List<Object> rows = new ArrayList<>();
            for (int id : stars.orders(r.owner())) rows.add(stars.view(stars.star(id), r.owner()));
            return page(rows, r.i("PageIndex", 1), r.i("PageSize", 8));
        });
        server.api("Star_SignIn_Rank", r -> {
            StarApi stars = server.area(StarApi.class);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> star : stars.ranked()) rows.add(stars.view(star, r.owner()));
            return ok(rows);
        });
        server.api("App_Version_Check", r -> {
            Map<String, Object> newest = null;
            for (Map<String, Object> v : state.list("versions")) {
                if (newest == null || num(v.get("VersionIndex")) > num(newest.get("VersionIndex"))) newest = v;
            }
            return newest == null ? fail(2, "暂无版本信息") : ok(newest);
        });
        server.prefix("/download/", r -> {
            for (Map<String, Object> v : state.list("versions")) {
                if (String.valueOf(v.get("DownloadLink")).endsWith(r.path)) return new StubServer.Reply(
                        "application/vnd.android.package-archive", apk(v));
            }
            return null;
        });
        server.api("Event_Active_List", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> act : state.list("activities")) rows.add(activity(state, act));
            return page(rows, r.i("PageIndex", 1), r.i("PageSize", 8));
        });
        server.page("/WEB/Event_Page", r -> {
            Map<String, Object> act = state.find("activities", "ID", r.i("EventID", 0));
            if (act == null) return null;
            Map<String, Object> row = activity(state, act);
            return StubServer.Reply.html("<html><body><h1>" + row.get("Title") + "</h1><img src=\"" + row.get("FaceImage")
                    + "\"/><p>" + row.get("Describe") + "</p><p>" + row.get("JoinUserCount") + "人参与</p><a href=\"" + row.get("Link")
                    + "&Join=Join\">我要参加</a></body></html>");
        });
        server.api("Advert_Site_List", r -> {
            Map<Long, Integer> counts = new TreeMap<>();
            for (Map<String, Object> ad : state.list("adverts")) counts.merge(num(ad.get("SiteID")), 1, Integer::sum);
            List<Object> data = new ArrayList<>();
            for (Map.Entry<Long, Integer> e : counts.entrySet()) {
                Map<String, Object> site = new LinkedHashMap<>();
                site.put("SiteID", e.getKey());
                site.put("AdverCount", e.getValue());
                data.add(site);
            }
            return ok(data);
        });
    }

    /** An activity as the list sends it: its seed row with the joins (Event_Join_Insert) added to the count. */
    private static Map<String, Object> activity(State state, Map<String, Object> act) {
        Map<String, Object> row = new LinkedHashMap<>(act);
        long joins = 0;
        for (Map<String, Object> join : state.list("joins")) {
            if (num(join.get("EventID")) == num(act.get("ID"))) joins++;
        }
        row.put("JoinUserCount", num(act.get("JoinUserCount")) + joins);
        return row;
    }

    /** The download of a version: a package (a zip) that names the version it holds. */
    private static byte[] apk(Map<String, Object> version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("VersionIndex=" + version.get("VersionIndex") + "\nVersionName=" + version.get("VersionName") + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : 0;
    }
}
