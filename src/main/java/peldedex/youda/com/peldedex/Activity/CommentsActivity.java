/*
 * Comments screen: a back control calls onBackPressed, and a MineCommentFragment is placed into
 * the commentsfrg container in a single replace transaction during onCreate.
 */
package peldedex.youda.com.peldedex.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import peldedex.youda.com.peldedex.Fragment.MineCommentFragment;
import peldedex.youda.com.peldedex.R;

public class CommentsActivity extends BaseActivity {

    LinearLayout onbackCommnet;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    MineCommentFragment commentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commentsview);
        initViews();
    }

    public void initViews() {
        onbackCommnet = (LinearLayout) findViewById(R.id.onbackcomments);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.onbackcomments:
                        onBackPressed();
                        break;
                }
            }
        };
        onbackCommnet.setOnClickListener(listener);

        commentFragment = new MineCommentFragment();
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // replace removes any fragment the container already holds before adding the comment
        // fragment. commit schedules the change rather than applying it immediately.
        transaction.replace(R.id.commentsfrg, commentFragment);
        transaction.commit();
    }
}
