/*
 * Builds a task screen: a horizontal RecyclerView filled through MainpagAdapter, five reward
 * labels each set to "+5" with a gold icon at their right, and a back row that calls
 * onBackPressed(). onCreate() must run initViews() before testData(), because testData() sets the
 * adapter on the RecyclerView that initViews() looks up.
 */
package peldedex.youda.com.peldedex.Activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import peldedex.youda.com.peldedex.Adapter.MainpagAdapter;
import peldedex.youda.com.peldedex.R;

public class TaskActivity extends BaseActivity {
    LinearLayout backpress;
    RecyclerView recyclerView;
    TextView signday,praiseart,openclient,readart,comments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        initViews();
        // Runs after initViews(), since recyclerView is still null until initViews() finds it.
        testData();
    }

    public void testData() {
        ArrayList<Map<String, String>> datas = new ArrayList<>();
        // Builds ten maps with a single "name" key holding the index as text, so i = 3 gives
        // {"name": "3"}; add(i, map) appends, because i always equals the current list size.
        for (int i = 0; i < 10; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", i + "");
            datas.add(i, map);
        }
        MainpagAdapter adapter = new MainpagAdapter(datas, TaskActivity.this);
        recyclerView.setAdapter(adapter);
    }

    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.horizentalrecyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Without the horizontal setting, LinearLayoutManager stacks the items vertically.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        signday =(TextView)findViewById(R.id.signday);
        signday.setText("+5");
        praiseart=(TextView)findViewById(R.id.praiseart);
        praiseart.setText("+5");
        openclient=(TextView)findViewById(R.id.openclient);
        openclient.setText("+5");
        readart=(TextView)findViewById(R.id.readart);
        readart.setText("+5");
        comments=(TextView)findViewById(R.id.comments);
        comments.setText("+5");
        setDrawable(signday);
        setDrawable(praiseart);
        setDrawable(openclient);
        setDrawable(readart);
        setDrawable(comments);

        backpress=(LinearLayout)findViewById(R.id.backpress);
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only backpress gets this listener, so only that case can match.
                switch(v.getId()){
                    case R.id.backpress:onBackPressed();break;
                    default:break;
                }
            }
        };
        backpress.setOnClickListener(clickListener);
    }

    public void setDrawable(TextView textView){
        Drawable drawable=textView.getContext().getResources().getDrawable(R.mipmap.gold);
        // setCompoundDrawables() draws with the drawable's own bounds, so they are set here to 60
        // by 60 pixels; a drawable with no bounds set has zero size.
        drawable.setBounds(0,0,60,60);
        textView.setCompoundDrawables(null,null,drawable,null);
    }
}
