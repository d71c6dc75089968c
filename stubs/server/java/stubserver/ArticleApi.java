package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Part of the stand-in server: an article's detail, collections (per owner), comments (per article, by
 * signed-in users), praises of comments (per owner), and the share-link pages made from an article.
 * Other areas read the collections and comments through collected(owner) and commentsOf(owner).
 */
public final class ArticleApi {
    private final State state;
    /** owner -> collected article ids, oldest first */
    private final Map<String, List<Integer>> collections = new HashMap<>();
    /** every comment, oldest first: ID, ArticleID, Owner, UserID, Content, Image, ParentID, CreateDateTime */
    private final List<Map<String, Object>> comments = new ArrayList<>();
    /** owner -> ids of the comments it praised */
    private final Map<String, Set<Integer>> praises = new HashMap<>();

    ArticleApi(StubServer server) {
        state = server.state;
        server.api("Article_Detail_Get", r -> {
            Map<String, Object> art = state.article(r.i("ArticleID", 0));
            if (art == null) return fail(2, "文章不存在");
            art.put("ViewCount", num(art, "ViewCount") + 1);
            Map<String, Object> data = new LinkedHashMap<>(art);
            data.put("HasSaved", r.owner() != null && collected(r.owner()).contains(num(art, "ID")));
            data.put("HasLiked", false); // 没有给文章点赞的入口，LikeCount 即种子数据的
            return ok(data);
        });
        server.api("Article_Save_Add", r -> {
            Map<String, Object> art = state.article(r.i("ArticleID", 0));
            if (r.owner() == null) return fail(2, "请先登录");
            if (art == null) return fail(2, "文章不存在");
            List<Integer> mine = collections.computeIfAbsent(r.owner(), k -> new ArrayList<>());
            if (!mine.contains(num(art, "ID"))) {
                mine.add(num(art, "ID"));
                art.put("SaveCount", num(art, "SaveCount") + 1);
            }
            return ok(null);
        });
        server.api("Article_Save_Cancel", r -> {
            Map<String, Object> art = state.article(r.i("ArticleID", 0));
            if (r.owner() == null) return fail(2, "请先登录");
            if (art == null) return fail(2, "文章不存在");
            if (collections.getOrDefault(r.owner(), new ArrayList<>()).remove((Integer) num(art, "ID"))) {
                art.put("SaveCount", num(art, "SaveCount") - 1);
            }
            return ok(null);
        });
        server.api("Comment_Article_Insert", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> art = state.article(r.i("ArticleID", 0));
            if (user == null) return fail(2, "请先登录");
            if (art == null) return fail(2, "文章不存在");
            if (r.p("Content").trim().isEmpty()) return fail(2, "内容不能为空");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("ID", state.nextId());
            c.put("ArticleID", num(art, "ID"));
            c.put("Owner", r.owner());
            c.put("UserID", user.get("ID"));
            c.put("Content", r.p("Content"));
            c.put("Image", r.p("Image"));
            c.put("ParentID", r.i("ParentID", 0));
            c.put("CreateDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            comments.add(c);
            art.put("CommentCount", num(art, "CommentCount") + 1);
            return ok(null);
        });
        server.api("Comment_Article_Page", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : comments) {
                if (num(c, "ArticleID") == r.i("ArticleID", 0)) rows.add(0, view(c, r.owner()));
            }
            return StubServer.page(rows, r.i("PageIndex", 1), r.i("PageSize", 8));
        });
        server.api("Comment_Like_Add", r -> praise(r, true));
        server.api("Comment_Like_Cancel", r -> praise(r, false));
        server.page("/wwwroot/bulid/innerPicword.html", r -> sharePage(r, "picword"));
        server.page("/wwwroot/bulid/innerImg.html", r -> sharePage(r, "img"));
        server.page("/wwwroot/bulid/innerVideo.html", r -> sharePage(r, "video"));
    }

    /** The ids of the articles this owner collected, newest first. */
    public List<Integer> collected(String owner) {
        List<Integer> ids = new ArrayList<>(collections.getOrDefault(owner, Collections.emptyList()));
        Collections.reverse(ids);
        return ids;
    }

    /** The comments this owner posted, newest first, as the comment list shows them (ArticleID included). */
    public List<Map<String, Object>> commentsOf(String owner) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : comments) {
            if (c.get("Owner").equals(owner)) rows.add(0, view(c, owner));
        }
        return rows;
    }

    /** A comment with its poster's NickName/HeadImage, its praises, and the comment it answers (the "_" keys). */
    private Map<String, Object> view(Map<String, Object> c, String asker) {
        Map<String, Object> row = new LinkedHashMap<>(c);
        row.remove("Owner");
        Map<String, Object> user = state.find("users", "ID", c.get("UserID"));
        row.put("NickName", user == null ? "" : user.get("NickName"));
        row.put("HeadImage", user == null ? "" : user.get("HeadImage"));
        int likes = 0, replies = 0;
        for (Set<Integer> ids : praises.values()) if (ids.contains(num(c, "ID"))) likes++;
        for (Map<String, Object> other : comments) if (num(other, "ParentID") == num(c, "ID")) replies++;
        row.put("LikeCount", likes);
        row.put("CommentCount", replies);
        row.put("HasLiked", asker != null && praises.getOrDefault(asker, Collections.emptySet()).contains(num(c, "ID")));
        Map<String, Object> parent = comment(num(c, "ParentID"));
        if (parent != null) {
            Map<String, Object> p = view(parent, null);
            for (String k : new String[]{"ID", "Content", "Image", "UserID", "HeadImage", "NickName"}) row.put("_" + k, p.get(k));
        }
        return row;
    }

    private Map<String, Object> praise(Req r, boolean add) {
        if (r.owner() == null) return fail(2, "请先登录");
        if (comment(r.i("CommentID", 0)) == null) return fail(2, "评论不存在");
        Set<Integer> mine = praises.computeIfAbsent(r.owner(), k -> new HashSet<>());
        if (add) mine.add(r.i("CommentID", 0));
        else mine.remove(r.i("CommentID", 0));
        return ok(null);
    }

    private Map<String, Object> comment(int id) {
        for (Map<String, Object> c : comments) if (num(c, "ID") == id) return c;
        return null;
    }

    /** The page a share link opens: the article's title, source and time, then its body, pictures or video. */
    private StubServer.Reply sharePage(Req r, String kind) {
        Map<String, Object> art = state.article(r.i("ArticleID", 0));
        if (art == null) return null;
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(art.get("Title"))).append("</title></head><body><h1>").append(esc(art.get("Title")))
                .append("</h1><p>").append(esc(art.get("SourceFrom"))).append(' ').append(esc(art.get("CreateDateTime"))).append("</p>");
        List<?> images = (List<?>) art.get("MainImageList");
        if (kind.equals("picword")) {
            html.append(art.get("MainRichContent"));
        } else if (kind.equals("img")) {
            html.append("<p>").append(esc(art.get("Describe"))).append("</p>");
            for (Object img : images) html.append("<img src=\"").append(esc(img)).append("\"/>");
        } else {
            html.append("<video controls src=\"").append(esc(art.get("MainVideo"))).append('"');
            if (!images.isEmpty()) html.append(" poster=\"").append(esc(images.get(0))).append('"');
            html.append("></video><p>").append(esc(art.get("Describe"))).append("</p>");
        }
        return StubServer.Reply.html(html.append("</body></html>").toString());
    }

    private static String esc(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static int num(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }
}
