/*
 * Opens a full-screen web page whose address arrives in the "advurl" intent extra, with a back
 * area that closes the screen. initViews must run after setContentView because it looks up the
 * views. It configures the WebView before loading the address, so the settings and client apply to
 * that first load.
 */
package peldedex.youda.com.peldedex.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import peldedex.youda.com.peldedex.R;

public class AdverWebActivity extends BaseActivity {
    WebView webView;
    LinearLayout onbackadver;
    String advurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adverwebview);
        advurl=getIntent().getStringExtra("advurl");
        initViews();
    }

    public void initViews(){
        onbackadver= (LinearLayout) findViewById(R.id.onbackad);
        onbackadver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView= (WebView) findViewById(R.id.adverweb);
        WebSettings settings=webView.getSettings();
        //支持javascript
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
                view.loadUrl(request.getUrl().toString());
                return true;
            }

        });
        webView.loadUrl(advurl);
    }
}
