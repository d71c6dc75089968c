/*
 * Provides a RecyclerView with rows of the replyrecycleview layout, keeping only a Context for
 * inflation. It has no data source: getItemCount returns a constant and binding changes nothing,
 * so every row looks like the inflated layout.
 */
package peldedex.youda.com.peldedex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import peldedex.youda.com.peldedex.R;

public class ReplyMineAdapter extends RecyclerView.Adapter<ReplyMineAdapter.ReplyHolder> {
    private Context mContext;
    public ReplyMineAdapter(Context mContext){
        this.mContext=mContext;
    }

    @Override
    public ReplyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.replyrecycleview,null);
        return new ReplyHolder(view);
    }

    @Override
    public void onBindViewHolder(ReplyHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Fixed row count of ten, independent of any data.
        return 10;
    }

    class ReplyHolder extends RecyclerView.ViewHolder{
        public ReplyHolder(View itemView) {
            super(itemView);
        }
    }
}
