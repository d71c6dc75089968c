/*
 * Shows the playview layout and loads the fixed address held in path into its WebView once, when
 * the activity is created.
 */
package peldedex.youda.com.peldedex.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import peldedex.youda.com.peldedex.R;

public class PlayMovieAty extends AppCompatActivity {

    WebView webView;

    String path="http://m.weibo.cn/1234567890/1234567890123456?sourceType=sms";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playview);
        webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl(path);
    }

}
