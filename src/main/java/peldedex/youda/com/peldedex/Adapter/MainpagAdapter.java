/*
 * Fills rows of the horizentalview layout for a RecyclerView, one row per entry in the list of
 * string maps passed in. The list only sets the row count: every bound row gets the same image
 * from the one-element image array and the same fixed text. A tap on the image shows a toast with
 * the row position through OverAllTool.
 */
package peldedex.youda.com.peldedex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Tool.OverAllTool;

public class MainpagAdapter extends RecyclerView.Adapter<MainpagAdapter.MyViewHolder> {

    private ArrayList<Map<String,String>> datas;
    private Context context;
    /**
     * One-element array of drawable resources; onBindViewHolder reads index 0 for every row.
     */
    int[] image = {R.mipmap.deafultbg};
    public MainpagAdapter(ArrayList<Map<String,String>> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the inflater does not apply the row root's layout_* attributes
        // from the XML.
        View view = LayoutInflater.from(context).inflate(R.layout.horizentalview,null);
        MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.imgphone);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.tvphone);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.mImg.setImageResource(image[0]);
           holder.mTxt.setText("ipone7");

            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OverAllTool.showToast(context,"position = "+position);
                }
            });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTxt;
        public MyViewHolder(View itemView) {
            super(itemView);

        }
    }
}
