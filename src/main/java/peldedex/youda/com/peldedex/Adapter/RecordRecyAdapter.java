/*
 * Supplies rows of the recordview layout to a RecyclerView, one row per map in the list given to
 * the constructor. Binding sets nothing, so each row shows the layout as inflated and the maps'
 * contents are never read; only the list size matters.
 */
package peldedex.youda.com.peldedex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Map;

import peldedex.youda.com.peldedex.R;

public class RecordRecyAdapter extends RecyclerView.Adapter<RecordRecyAdapter.RecordrecyHolder>{
    private ArrayList<Map<String,String>> datas;
    private Context mContext;

    public RecordRecyAdapter(ArrayList<Map<String,String>> datas,Context mContext){
        this.datas=datas;
        this.mContext=mContext;
    }
    @Override
    public RecordrecyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.recordview,null);
        return new RecordrecyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordrecyHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Reads the list live, so adding or removing maps changes the row count once the adapter
        // is notified.
        return datas.size();
    }

    class RecordrecyHolder extends RecyclerView.ViewHolder{
        public RecordrecyHolder(View itemView) {
            super(itemView);
        }
    }
}
