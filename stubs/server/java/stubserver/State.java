package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the stand-in server: what it knows, in memory. It starts from seed.json (where "${base}" stands
 * for the server's own address) and holds the users, the tokens, the uploaded files and the texts it "sent".
 */
public final class State {
    public final String base;
    public final Map<String, Object> seed;
    public final List<Map<String, Object>> users;
    private final Map<String, Map<String, Object>> userTokens = new HashMap<>();
    private final Map<String, String> deviceTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String[]> sms = new ArrayList<>();
    private int nextId = 1000;

    @SuppressWarnings("unchecked")
    State(String base) throws IOException {
        this.base = base;
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json"))),
                StandardCharsets.UTF_8);
        seed = (Map<String, Object>) Json.parse(text.replace("${base}", base));
        users = list("users");
        for (Map<String, Object> user : users) {
            userTokens.put((String) user.get("Token"), user);
        }
    }

    /** A section of the seed data (its rows may be changed in place and added to). */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String section) {
        Object rows = seed.get(section);
        if (rows == null) {
            rows = new ArrayList<Map<String, Object>>();
            seed.put(section, rows);
        }
        return (List<Map<String, Object>>) rows;
    }

    /** The first row of a section whose key equals the value (numbers compared by value), or null. */
    public Map<String, Object> find(String section, String key, Object value) {
        for (Map<String, Object> row : list(section)) {
            Object v = row.get(key);
            if (v != null && String.valueOf(v).equals(String.valueOf(value))) return row;
        }
        return null;
    }

    public Map<String, Object> article(int id) {
        return find("articles", "ID", id);
    }

    public int nextId() {
        return nextId++;
    }

    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public Map<String, Object> userByToken(String token) {
        return userTokens.get(token);
    }

    public Map<String, Object> userByPhone(String phone) {
        return find("users", "Phone", phone);
    }

    /** Gives the user a new token and returns it. */
    public String signIn(Map<String, Object> user) {
        String token = newToken();
        userTokens.put(token, user);
        user.put("Token", token);
        return token;
    }

    /** The token of a device (by its Mac), the same on each call. */
    public String deviceToken(String mac) {
        for (Map.Entry<String, String> e : deviceTokens.entrySet()) {
            if (e.getValue().equals(mac)) return e.getKey();
        }
        String token = newToken();
        deviceTokens.put(token, mac);
        return token;
    }

    /** "U<id>" for a user token, "D<mac>" for a device token, null for an unknown one. */
    public String owner(String token) {
        Map<String, Object> user = userByToken(token);
        if (user != null) return "U" + user.get("ID");
        String mac = deviceTokens.get(token);
        return mac == null ? null : "D" + mac;
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    public String saveFile(byte[] data, String ext) {
        String name = newToken() + ext;
        files.put(name, data);
        return base + "/files/" + name;
    }

    byte[] file(String name) {
        return files.get(name);
    }

    /** The SMS stand-in: prints the text it would send, and keeps it. */
    public void sms(String phone, String text) {
        System.out.println("SMS to " + phone + ": " + text);
        sms.add(new String[]{phone, text});
    }

    /** The last text "sent" to a phone, or null. */
    public String lastSms(String phone) {
        for (int k = sms.size() - 1; k >= 0; k--) {
            if (sms.get(k)[0].equals(phone)) return sms.get(k)[1];
        }
        return null;
    }
}
