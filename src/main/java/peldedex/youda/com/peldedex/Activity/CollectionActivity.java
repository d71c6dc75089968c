/*
 * Collection screen: a back control calls onBackPressed, and an ArtFragment is placed into the
 * collectfrg container in a single replace transaction during onCreate.
 */
package peldedex.youda.com.peldedex.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import peldedex.youda.com.peldedex.Fragment.ArtFragment;
import peldedex.youda.com.peldedex.Fragment.VedioFragment;
import peldedex.youda.com.peldedex.R;

public class CollectionActivity extends BaseActivity {

    LinearLayout  onback;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    ArtFragment artFragment;
    VedioFragment vedioFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collectionview);
        initViews();
    }

    public void initViews(){
        onback = (LinearLayout) findViewById(R.id.onbackcollect);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.onbackcollect:
                        onBackPressed();
                        break;
                }
            }
        };
        onback.setOnClickListener(listener);

         artFragment = new ArtFragment();
         vedioFragment = new VedioFragment();
         fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // replace removes any fragment the container already holds before adding the article
        // fragment, so the container ends up with exactly this one fragment after the commit runs.
        transaction.replace(R.id.collectfrg,artFragment);
        transaction.commit();

    }

}
