/*
 * Supplies a RecyclerView with a fixed count of rows, each inflated from vediorecycleview.
 * onBindViewHolder sets nothing, so every row shows the layout exactly as inflated.
 */
package peldedex.youda.com.peldedex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import peldedex.youda.com.peldedex.R;

public class VedioRecycleAdapter extends RecyclerView.Adapter<VedioRecycleAdapter.VedioHolder> {
    private Context mContext;
    public VedioRecycleAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public VedioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root layout params of vediorecycleview are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.vediorecycleview, null);
        return new VedioHolder(view);
    }

    @Override
    public void onBindViewHolder(VedioHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed at 10 and does not depend on any data.
        return 10;
    }
    class VedioHolder extends RecyclerView.ViewHolder{

        public VedioHolder(View itemView) {
            super(itemView);
        }
    }
}
