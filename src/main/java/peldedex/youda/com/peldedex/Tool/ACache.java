/*
 * Stores JSON arrays as UTF-8 files named by key under an ACache folder in the cache directory.
 * get creates that folder, and each put writes the key's file anew.
 */
package peldedex.youda.com.peldedex.Tool;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件缓存：每个键一个文件，放在应用的缓存目录下。
 */
public class ACache {
    public static String filename = "searchhistory";//明星搜索历史的键

    File dir;

    ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // The result of mkdirs is not checked; it returns false when the folder already exists.
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, JSONArray value) {
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, key));
            out.write(value.toString().getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            // A write failure is only logged, and the caller gets no signal.
            OverAllTool.showLog("TAG", e.getMessage());
        }
    }

    /*没有缓存时返回 null*/
    public JSONArray getAsJSONArray(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            // The whole file is read into a buffer sized from its length. The loop is needed
            // because read may return fewer bytes than asked.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            in.close();
            return new JSONArray(new String(bytes, "UTF-8"));
        } catch (IOException | JSONException e) {
            // Unreadable or non-JSON content is treated the same as a missing entry.
            return null;
        }
    }
}
