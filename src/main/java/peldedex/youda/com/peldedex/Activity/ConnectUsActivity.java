/*
 * Static screen showing the connectusview layout; its only behavior is a back control that calls
 * onBackPressed.
 */
package peldedex.youda.com.peldedex.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import peldedex.youda.com.peldedex.R;

public class ConnectUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connectusview);
        findViewById(R.id.onbackconnect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
