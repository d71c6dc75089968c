/*
 * Parent of the collection and comment screens; its onCreate only calls through to
 * AppCompatActivity.
 */
package peldedex.youda.com.peldedex.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
