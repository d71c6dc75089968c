/*
 * Runs once at process start, before any activity. It stores the server base address in the static
 * baseurl, sets BaseRequest.initialurl from select_url, then initialises xUtils with this
 * application.
 */
package peldedex.youda.com.peldedex.Activity;

import android.app.Application;

import org.xutils.x;

import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.BaseRequest;

/**
 * 应用入口：初始化 xUtils，服务器地址取自设置（res/values 的 server_url、select_url）。
 */
public class MyApplication extends Application {
    public static String baseurl;//服务器根地址，末尾不带 /

    @Override
    public void onCreate() {
        super.onCreate();
        baseurl = getString(R.string.server_url);
        BaseRequest.initialurl = getString(R.string.select_url);
        x.Ext.init(this);
    }
}
