/*
 * Shows a weekly ranking web page in a WebView with JavaScript on and zoom off. The page URL is
 * built from MyApplication.baseurl plus the saved token, with the user token preferred over the
 * general one.
 */
package peldedex.youda.com.peldedex.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.BaseRequest;
import peldedex.youda.com.peldedex.Tool.SPTool;

public class StarMoreRankActivity extends AppCompatActivity {

    WebView rankwebview;
    String url;
    String Token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starrankview);
        initViews();
        initurl();
        rankwebview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Any link tapped in the page reloads the ranking URL instead of the requested
                // address. Returning true tells WebView that the navigation was handled here.
                view.loadUrl(url);
                return true;
            }

        });
        rankwebview.loadUrl(url);
    }
    public void initurl()
    {
        Token = (String) SPTool.get(this,SPTool.UserToken,"");
        if(TextUtils.isEmpty(Token))
        {
            Token = (String) SPTool.get(this,SPTool.Token,"");
        }
        new BaseRequest();
        // The token goes in the query string, and an empty one yields "Token=".
        url = MyApplication.baseurl+"/WEB/SignIn_Token_WeekHot?Token="+Token;
    }
    public void initViews()
    {
        rankwebview = findViewById(R.id.starRank);
        WebSettings webSettings = rankwebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
    }
}
