/*
 * Reads and writes one private SharedPreferences file and holds the key names used with it. The
 * typed accessor is chosen from the runtime type of the default or the value. It also converts a
 * CacheBean list into a JSON array of Name objects.
 */
package peldedex.youda.com.peldedex.Tool;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import peldedex.youda.com.peldedex.Bean.CacheBean;

/**
 * SharedPreferences 读写与键名。
 */
public class SPTool {
    public static final String UserToken = "UserToken";//手机号登录的用户 token
    public static final String Token = "Token";//设备（Mac）登录的 token
    public static final String UserID = "UserID";
    public static final String MacUserID = "MacUserID";
    public static final String ISPUSH = "Push";//推送开关
    public static final String isFirst = "isFirst";//首次打开的推荐明星框已弹过

    static final String FILE = "peldedex";

    /*按默认值的类型读取*/
    public static Object get(Context context, String key, Object def) {
        // The default picks the accessor, so a key stored as Integer must be read with an Integer
        // default; reading it with a String default throws ClassCastException.
        SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        }
        // Any other default, such as a String, reads as a string; a null default returns null when
        // the key is absent.
        return sp.getString(key, def == null ? null : def.toString());
    }

    /*按值的类型写入*/
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Types other than the four wrappers are saved as their toString text; a Double 1.5 is
            // stored as the string 1.5 and must be read back with a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but a read through the same preferences right
        // after sees the new value at once.
        editor.apply();
    }

    /*搜索历史转成 [{"Name":..}]*/
    public static JSONArray toJSONArray(List<CacheBean> list) {
        JSONArray array = new JSONArray();
        for (CacheBean bean : list) {
            try {
                // Each bean becomes an object with one Name field; two beans named a and b give
                // two objects whose Name fields are a and b.
                array.put(new JSONObject().put("Name", bean.getName()));
            } catch (JSONException e) {
                OverAllTool.showLog("TAG", e.getMessage());
            }
        }
        return array;
    }
}
