/*
 * Static helpers with no state: a device identifier, toasts and debug logs, an MD5 hex digest and
 * the signature built on it, keyboard hiding, writing bytes to a temporary file, and a media-scan
 * broadcast.
 */
package peldedex.youda.com.peldedex.Tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 全局工具：设备标识、提示、日志、MD5 与签名、键盘、文件。
 */
public class OverAllTool {

    /*设备标识，作为 Mac 参数发给服务器；取不到 WiFi 地址时用 ANDROID_ID*/
    public static String getLocalMacAddress(Context context) {
        String mac = null;
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                mac = info.getMacAddress();
            }
        }
        // An empty or missing Wi-Fi address falls back to ANDROID_ID; if that is also null, the
        // method returns an empty string rather than null.
        if (mac == null || mac.isEmpty()) {
            mac = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return mac == null ? "" : mac;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLog(String tag, String msg) {
        // String.valueOf turns a null message into the text null, since Log.d rejects a null
        // message.
        Log.d(tag, String.valueOf(msg));
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte is masked to 0..255 and printed as two lowercase hex digits, so the
                // result is always 32 characters; byte -1 gives ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // MD5 and UTF-8 are always present on the platform, so these checked exceptions are
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /*接口签名：整串参数的 MD5*/
    public static String getSign(String parameters) {
        // The signature is the MD5 of the string exactly as built, so parameter order and spelling
        // change the result.
        return md5(parameters);
    }

    public static void closeSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /*把图片字节写进临时文件，供上传*/
    public static File getFileFromBytes(byte[] bytes) {
        try {
            // The file gets a generated name between upload and .png in the default temporary
            // folder. On failure the method returns null, which callers must check.
            File file = File.createTempFile("upload", ".png");
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.close();
            return file;
        } catch (IOException e) {
            showLog("TAG", e.getMessage());
            return null;
        }
    }

    /*通知媒体库扫描该文件*/
    public static void upDateDir(Context context, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }
}
