/*
 * Builds the exchange screen. A shared click listener sends the back layout to onBackPressed and
 * the record icon to RecordListActivity. A two-column grid shows a FoundAdapter over a SpecialBean
 * list, wrapped in a WrapAdapter so that an inflated header view sits above the items.
 */
package peldedex.youda.com.peldedex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import peldedex.youda.com.peldedex.Adapter.FoundAdapter;
import peldedex.youda.com.peldedex.Adapter.WrapAdapter;
import peldedex.youda.com.peldedex.Bean.SpecialBean;
import peldedex.youda.com.peldedex.R;

public class Exchangectivity extends BaseActivity {

    ImageView recordlist;
    LinearLayout onbacklayout;
    RecyclerView exchangerecycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aexchangeiew);
        initViews();
    }

    public void initViews(){
        onbacklayout = (LinearLayout) findViewById(R.id.onbackexchange);
        recordlist= (ImageView) findViewById(R.id.record);
        // One listener serves both views and picks the action by view id, so any new clickable
        // view needs both a case here and a setOnClickListener call.
        View.OnClickListener clickListener= new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.onbackexchange:
                        onBackPressed();
                        break;
                    case R.id.record:
                        Intent intent=new Intent(Exchangectivity.this,RecordListActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        };
        onbacklayout.setOnClickListener(clickListener);
        recordlist.setOnClickListener(clickListener);
        exchangerecycle=(RecyclerView)this.findViewById(R.id.exrecycle);
        // The span count is 2, so the items are laid out two per row.
        exchangerecycle.setLayoutManager(new GridLayoutManager(this,2));
        final List<SpecialBean> datas=new ArrayList<>();
        FoundAdapter foundAdapter = new FoundAdapter(this,datas);
        // FoundAdapter is wrapped rather than set directly so a header view can be put in front of
        // its items.
        WrapAdapter<FoundAdapter> adapter = new WrapAdapter<>(foundAdapter);
        //下面是添加Header布局
        View headview = LayoutInflater.from(this).inflate(R.layout.exchangeview, null);
        adapter.addHeaderView(headview);
        // This runs after the header is added and before setAdapter, and it is given the same
        // RecyclerView that receives the adapter.
        adapter.adjustSpanSize(exchangerecycle);
        exchangerecycle.setAdapter(adapter);

    }
}
