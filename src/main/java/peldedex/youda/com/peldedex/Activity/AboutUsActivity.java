/*
 * Shows an about screen with the app's version name read from the package manager. Taps on the
 * back area close the screen and taps on the contact row open ConnectUsActivity. onCreate binds
 * the views and listeners, then fills the version text once. The activity is the single click
 * listener for these rows and dispatches by view id.
 */
package peldedex.youda.com.peldedex.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import peldedex.youda.com.peldedex.R;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout rlupdate,rlconnectus;

    LinearLayout onback;
    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_usview);
        rlupdate= (RelativeLayout) findViewById(R.id.rlupdate);
        rlconnectus= (RelativeLayout) findViewById(R.id.connectus);
        onback= (LinearLayout) findViewById(R.id.onbackabout);
        rlupdate.setOnClickListener(this);
        rlconnectus.setOnClickListener(this);
        onback.setOnClickListener(this);
        version= (TextView) findViewById(R.id.version);

        // The name comes from this app's own package entry, so it reflects the running build; a
        // versionName of "1.2.0" appears as-is in the text view.
        String versionName=getVersionName();
        version.setText(versionName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.onbackabout:
                onBackPressed();
                break;
            case R.id.connectus:
                startActivity(new Intent(AboutUsActivity.this,ConnectUsActivity.class));
                break;
        }
    }

    /**
     * 拿到版本名称
     */
    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            // Flags 0 asks only for the basic package info, which is enough to read versionName.
            packInfo = packageManager.getPackageInfo(getPackageName(),
                    0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packInfo.versionName;
    }
}
