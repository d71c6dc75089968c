package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/** Part of the stand-in server: server selection, device and phone sign-in, register, password reset. */
final class AccountApi {
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    AccountApi(StubServer server) {
        State state = server.state;
        server.api("Server_Location_Select", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ServerLocation", state.base);
            return ok(data);
        });
        server.api("User_Account_Login_Mac", r -> {
            if (r.p("Mac").isEmpty()) return fail(2, "缺少设备标识");
            return tokenData(state.deviceToken(r.p("Mac")), 0);
        });
        server.api("SMS_PhoneVerification_CodeSend_Register", r -> {
            if (state.userByPhone(r.p("PhoneNum")) != null) return fail(152, "该手机号已注册");
            return sendCode(state, "register", r.p("PhoneNum"));
        });
        server.api("User_Account_Register_Phone", r -> {
            String phone = r.p("PhoneNum");
            if (state.userByPhone(phone) != null) return fail(152, "该手机号已注册");
            if (!useCode("register", phone, r.p("VerificationCode"))) return fail(2, "验证码错误");
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("ID", state.nextId());
            user.put("Phone", phone);
            user.put("Psw", r.p("Psw"));
            user.put("NickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            user.put("HeadImage", "");
            user.put("IsSexMan", true);
            user.put("BirthDateTime", "");
            user.put("Address", "");
            state.users.add(user);
            return ok(null);
        });
        server.api("User_Account_Login_Phone", r -> {
            Map<String, Object> user = state.userByPhone(r.p("PhoneNum"));
            if (user == null) return fail(2, "该手机号未注册");
            if (!r.p("Psw").equalsIgnoreCase((String) user.get("Psw"))) return fail(2, "密码错误");
            return tokenData(state.signIn(user), (Integer) user.get("ID"));
        });
        server.api("SMS_PhoneVerification_CodeSend_FindPsw", r -> {
            if (state.userByPhone(r.p("PhoneNum")) == null) return fail(2, "该手机号未注册");
            return sendCode(state, "findpsw", r.p("PhoneNum"));
        });
        server.api("User_Account_FindPsw_Phone", r -> {
            Map<String, Object> user = state.userByPhone(r.p("PhoneNum"));
            if (user == null) return fail(2, "该手机号未注册");
            if (!useCode("findpsw", r.p("PhoneNum"), r.p("VerificationCode"))) return fail(2, "验证码错误");
            user.put("Psw", r.p("Psw"));
            return ok(null);
        });
    }

    private static Map<String, Object> tokenData(String token, int userId) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Token", token);
        data.put("UserID", userId);
        return ok(data);
    }

    private Map<String, Object> sendCode(State state, String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + phone, code);
        state.sms(phone, "验证码 " + code);
        return ok(null);
    }

    private boolean useCode(String purpose, String phone, String code) {
        String key = purpose + ":" + phone;
        if (code.isEmpty() || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }
}
