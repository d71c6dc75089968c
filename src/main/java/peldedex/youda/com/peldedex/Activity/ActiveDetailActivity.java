/*
 * Shows an event page in the parent AdverWebActivity's web view. onCreate copies the "acturl"
 * extra into "advurl" before the parent's onCreate runs. initViews then replaces the web view
 * client. A link whose Join query parameter equals "Join" starts UserSuggestActivity with that
 * link's EventID, and every other link loads in the same view.
 */
package peldedex.youda.com.peldedex.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 活动（或广告）链接的网页：与 AdverWebActivity 是同一个网页界面，只是链接放在 "acturl" 里。
 * 活动页的报名链接（Join=Join，带 EventID）打开 UserSuggestActivity 报名参加。
 */
public class ActiveDetailActivity extends AdverWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate and changes the intent in place, so the copied value is
        // already there whenever the parent's onCreate reads "advurl".
        getIntent().putExtra("advurl", getIntent().getStringExtra("acturl"));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        super.initViews();
        // This is set after super.initViews, so it replaces any client the parent set on its
        // webView field.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                if ("Join".equals(url.getQueryParameter("Join"))) {
                    Intent intent = new Intent(ActiveDetailActivity.this, UserSuggestActivity.class);
                    intent.putExtra("EventID", Integer.parseInt(url.getQueryParameter("EventID")));
                    intent.putExtra("Join", "Join");
                    startActivity(intent);
                } else {
                    // 其他链接仍在当前界面打开
                    view.loadUrl(url.toString());
                }
                // Both branches return true, so the WebView never loads a URL on its own; the else
                // branch loads it explicitly.
                return true;
            }
        });
    }
}
