/*
 * Binds a list of PushBean objects to rows of the pushrecyview layout, reading each bean's title
 * and content into two text views that each holder looks up once. Clicks are forwarded, not
 * handled. The adapter stores one OnItemListener and calls it with the row index, so
 * setOnItemClick has to be called before any row can be tapped.
 */
package peldedex.youda.com.peldedex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import peldedex.youda.com.peldedex.Bean.PushBean;
import peldedex.youda.com.peldedex.R;

/**
 * Shows one row per PushBean with its title and content. Row taps go to the listener set through
 * setOnItemClick.
 */
public class PushRecyAdapter extends RecyclerView.Adapter<PushRecyAdapter.PushHolder>{

    private List<PushBean> datas;
    private Context mContext;
    public PushRecyAdapter(Context mContext, List<PushBean> datas){
        this.mContext=mContext;
        this.datas=datas;
    }

    @Override
    public PushHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.pushrecyview,null);
        return new PushHolder(view);
    }

    @Override
    public void onBindViewHolder(PushHolder holder, final int position) {

        // Reads by index straight from the constructor's list, so that list must still hold this
        // position; changes to it need a notify call on the adapter.
        final PushBean pushBean=datas.get(position);
        String title=pushBean.getTitle();
        String content=pushBean.getContent();
        holder.pushtitle.setText(title);
        holder.pushcontent.setText(content);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reports the position the row had when it was bound, not a re-read adapter position.
            onItemListener.onItemClick(position);
        }
    });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class PushHolder extends RecyclerView.ViewHolder{
        TextView pushtitle;
        TextView pushcontent;
        public PushHolder(View itemView) {

            super(itemView);
            pushtitle=(TextView)itemView.findViewById(R.id.pushtitle);
            pushcontent=(TextView)itemView.findViewById(R.id.pushcontent);
        }
    }

    public interface  OnItemListener{
        void onItemClick(int position);
    }

    OnItemListener onItemListener;
    public void setOnItemClick(OnItemListener onItemListener){
        this.onItemListener=onItemListener;
    }
}
