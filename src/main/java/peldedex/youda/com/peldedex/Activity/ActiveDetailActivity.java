package peldedex.youda.com.peldedex.Activity;

import android.os.Bundle;

/**
 * 活动（或广告）链接的网页：与 AdverWebActivity 是同一个网页界面，只是链接放在 "acturl" 里。
 */
public class ActiveDetailActivity extends AdverWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("advurl", getIntent().getStringExtra("acturl"));
        super.onCreate(savedInstanceState);
    }
}
