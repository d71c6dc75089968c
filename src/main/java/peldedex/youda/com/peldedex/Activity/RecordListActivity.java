/*
 * Shows a screen with a back button and a vertical list whose adapter is given ten entries, each
 * of them null.
 */
package peldedex.youda.com.peldedex.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Map;

import peldedex.youda.com.peldedex.Adapter.RecordRecyAdapter;
import peldedex.youda.com.peldedex.R;

public class RecordListActivity extends BaseActivity {


    LinearLayout onbackrecord;
    RecyclerView recordrecycle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_listview);

        initViews();

    }

    public void initViews(){

        onbackrecord= (LinearLayout) findViewById(R.id.onbackrecord);
        // The back row acts just like the system back key.
        onbackrecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recordrecycle= (RecyclerView) findViewById(R.id.recordrecycle);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recordrecycle.setLayoutManager(layoutManager);
        // Ten entries give the adapter ten positions, but every map is null, so no field values
        // come from here.
        ArrayList<Map<String,String>> datas=new ArrayList<>();
        for(int i=0;i<10;i++){

            datas.add(null);
        }
        RecordRecyAdapter recyAdapter=new RecordRecyAdapter(datas,this);
        recordrecycle.setAdapter(recyAdapter);


    }


}
