/*
 * Keeps subscriptions and sign-ins in memory per owner and merges them into the seeded star rows.
 * orderCount adds one for every owner whose list holds the star. signInCount adds the sign-ins
 * dated on or after this week's Monday, so a seeded 100 plus 3 such sign-ins reads 103. hasSignIn
 * limits each owner to one sign-in per star per day. ranked() sorts stars by that weekly count,
 * most first, then by ID. view() copies a row without Articles, fills in the counts and flags, and
 * sets SortNo to the star's 1-based position in ranked().
 */
package stubserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Part of the stand-in server: the stars (seed section "stars"), their pages and articles, star search,
 * subscriptions and the daily sign-in per owner, and the week's rank made from the sign-ins.
 * A star row's own OrderCount and SignInCount are the other fans' (seeded); this owner's are added to them.
 */
public final class StarApi {
    private final State state;
    /** owner -> IDs of the stars subscribed to, newest first */
    private final Map<String, List<Integer>> orders = new HashMap<>();
    /** sign-ins: {star ID, owner, day} */
    private final List<Object[]> signIns = new ArrayList<>();

    StarApi(StubServer server) {
        state = server.state;
        server.api("Star_Area_Detail", r -> {
            Map<String, Object> star = star(r.i("StarAreaID", 0));
            return star == null ? fail(2, "没有这个明星") : ok(view(star, r.owner()));
        });
        server.api("Star_Area_Search", r -> {
            String word = r.p("KeyWord").trim().toLowerCase();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> star : state.list("stars")) {
                String names = (star.get("Name") + " " + star.get("NickName")).toLowerCase();
                if (names.contains(word)) found.add(view(star, r.owner()));
            }
            return StubServer.page(found, r.i("PageIndex", 1), r.i("PageSize", 8));
        });
        server.api("Star_Article_Page", r -> {
            Map<String, Object> star = star(r.i("StarAreaID", 0));
            List<Map<String, Object>> arts = new ArrayList<>();
            for (Object id : star == null ? new ArrayList<>() : (List<?>) star.get("Articles")) {
                Map<String, Object> art = state.article((Integer) id);
                if (art != null) arts.add(art);
            }
            return StubServer.page(arts, r.i("PageIndex", 1), r.i("PageSize", 8));
        });
        server.api("Star_Order_Insert", r -> {
            Map<String, Object> star = star(r.i("StarAreaID", 0));
            if (star == null || r.owner() == null) return fail(2, "订阅失败");
            List<Integer> mine = orders.computeIfAbsent(r.owner(), k -> new ArrayList<>());
            if (mine.contains(star.get("ID"))) return fail(2, "已经订阅了");
            mine.add(0, (Integer) star.get("ID"));
            return ok(null);
        });
        server.api("Star_Order_Cancel", r -> {
            List<Integer> mine = orders.get(r.owner());
            if (mine == null || !mine.remove((Object) r.i("StarAreaID", 0))) return fail(2, "没有订阅");
            return ok(null);
        });
        server.api("Star_SignIn_Insert", r -> {
            Map<String, Object> star = star(r.i("StarAreaID", 0));
            if (star == null || r.owner() == null) return fail(2, "签到失败");
            if (hasSignIn(star, r.owner())) return fail(2, "您已经签过到了");
            signIns.add(new Object[]{star.get("ID"), r.owner(), LocalDate.now()});
            return ok(null);
        });
        server.page("/WEB/SignIn_Token_WeekHot", r -> {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>本周明星人气榜</title></head>"
                    + "<body><h3>本周明星人气榜</h3><table>");
            for (Map<String, Object> star : ranked()) {
                Map<String, Object> v = view(star, r.owner());
                html.append("<tr><td>").append(v.get("SortNo")).append("</td><td><img width=\"40\" src=\"")
                        .append(v.get("HeadImage")).append("\"/></td><td>").append(v.get("Name"))
                        .append("</td><td>人气 ").append(v.get("SignInCount"))
                        .append(Boolean.TRUE.equals(v.get("HasSignIn")) ? "</td><td>已签到" : "</td><td>")
                        .append("</td></tr>");
            }
            return StubServer.Reply.html(html.append("</table></body></html>").toString());
        });
    }

    public Map<String, Object> star(int id) {
        return state.find("stars", "ID", id);
    }

    /** The IDs of the stars an owner subscribes to, newest first. */
    public List<Integer> orders(String owner) {
        List<Integer> mine = owner == null ? null : orders.get(owner);
        return mine == null ? new ArrayList<>() : mine;
    }

    public boolean hasSignIn(Map<String, Object> star, String owner) {
        for (Object[] s : signIns) {
            if (s[0].equals(star.get("ID")) && s[1].equals(owner) && s[2].equals(LocalDate.now())) return true;
        }
        return false;
    }

    /** This week's sign-ins: the seeded ones and those made here since Monday. */
    public long signInCount(Map<String, Object> star) {
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        long n = ((Number) star.get("SignInCount")).longValue();
        for (Object[] s : signIns) {
            if (s[0].equals(star.get("ID")) && !((LocalDate) s[2]).isBefore(monday)) n++;
        }
        return n;
    }

    public long orderCount(Map<String, Object> star) {
        long n = ((Number) star.get("OrderCount")).longValue();
        for (List<Integer> mine : orders.values()) {
            if (mine.contains(star.get("ID"))) n++;
        }
        return n;
    }

    /** The stars by this week's sign-ins, most first (equal counts by ID). */
    public List<Map<String, Object>> ranked() {
        List<Map<String, Object>> stars = new ArrayList<>(state.list("stars"));
        stars.sort(Comparator.comparingLong((Map<String, Object> s) -> -signInCount(s))
                .thenComparingInt(s -> (Integer) s.get("ID")));
        return stars;
    }

    /** A star as the app reads it, with the counts, this owner's HasOrder and HasSignIn, and the week's rank. */
    public Map<String, Object> view(Map<String, Object> star, String owner) {
        Map<String, Object> v = new LinkedHashMap<>(star);
        v.remove("Articles");
        v.put("OrderCount", orderCount(star));
        v.put("SignInCount", signInCount(star));
        v.put("HasOrder", orders(owner).contains(star.get("ID")));
        v.put("HasSignIn", hasSignIn(star, owner));
        v.put("SortNo", ranked().indexOf(star) + 1);
        return v;
    }
}
