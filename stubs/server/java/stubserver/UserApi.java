package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/** Part of the stand-in server: the user's profile (read, save), image upload, suggestions, joining an event. */
final class UserApi {

    UserApi(StubServer server) {
        State state = server.state;
        server.api("User_BaseInfo_Get", r -> {
            Map<String, Object> user = r.user();
            if (user == null) return fail(2, "请先登录");
            Map<String, Object> data = profile(user);
            data.put("IsSexMan", user.get("IsSexMan"));
            data.put("Address", user.get("Address"));
            data.put("BirthDateTime", user.get("BirthDateTime"));
            data.put("PhoneNum", user.get("Phone"));
            return ok(data);
        });
        server.api("User_BaseInfo_Save", r -> {
            Map<String, Object> user = r.user();
            if (user == null) return fail(2, "请先登录");
            user.put("NickName", r.p("NickName"));
            user.put("BirthDateTime", r.p("BirthDateTime"));
            user.put("Address", r.p("Address"));
            user.put("HeadImage", r.p("HeadImage"));
            user.put("IsSexMan", Boolean.parseBoolean(r.p("IsSexMan")));
            return ok(profile(user));
        });
        // multipart: FileElementName names the part that holds the image
        server.api("FilePost_Image", r -> {
            if (r.owner() == null) return fail(2, "请先登录");
            byte[] image = r.files.get(r.p("FileElementName"));
            if (image == null || image.length == 0) return fail(2, "没有收到图片");
            return ok(state.saveFile(image, ".png"));
        });
        server.api("Suggest_Insert", r -> {
            if (r.owner() == null) return fail(2, "请先登录");
            if (r.p("Content").trim().isEmpty()) return fail(2, "内容不能为空");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ID", state.nextId());
            row.put("Owner", r.owner());
            row.put("Title", r.p("Title"));
            row.put("Content", r.p("Content"));
            row.put("ImageList", r.p("ImageList").isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(r.p("ImageList").split(","))));
            row.put("ConnectEMail", r.p("ConnectEMail"));
            state.list("suggests").add(row);
            return ok(null);
        });
        server.api("Event_Join_Insert", r -> {
            if (r.owner() == null) return fail(2, "请先登录");
            int eventId = r.i("EventID", 0);
            if (eventId <= 0) return fail(2, "活动不存在");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Owner", r.owner());
            row.put("EventID", eventId);
            if (!state.list("joins").contains(row)) state.list("joins").add(row);
            return ok(null);
        });
    }

    private static Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("NickName", user.get("NickName"));
        data.put("HeadImage", user.get("HeadImage"));
        return data;
    }
}
