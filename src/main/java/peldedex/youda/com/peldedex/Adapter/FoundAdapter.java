/*
 * Binds SpecialBean items to RecyclerView rows that each show a face image and a title. Each bind
 * loads the bean's face image through Glide with the deafultbg placeholder and writes the title
 * into descrip. It also attaches click and long-click listeners to the row's RelativeLayout, which
 * pass the tapped view and its position to the StarOnclick listener.
 */
package peldedex.youda.com.peldedex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import peldedex.youda.com.peldedex.Bean.SpecialBean;
import peldedex.youda.com.peldedex.R;

/**
 *
 *明星专题*/
public class FoundAdapter extends RecyclerView.Adapter<FoundAdapter.FoundViewHolder> {
    private Context mContext;
    private List<SpecialBean> datas;

    public interface StarOnclick {
        void onItemclick(View view, int position);

        void onLongclick(View view, int position);
    }

    /**
     * Set through setOnItemClickListener. Both row listeners call it directly, so it must be set
     * before any row is tapped.
     */
    StarOnclick starOnclick;

    public void setOnItemClickListener(StarOnclick starOnclick) {
        this.starOnclick = starOnclick;
    }

    public FoundAdapter(Context mContext, List<SpecialBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public FoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.foundryview, null);
        return new FoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FoundViewHolder holder, final int position) {
        SpecialBean specialBean = datas.get(position);
        String imgurl = specialBean.getFaceImage();
        String title = specialBean.getTitle();
        Glide.with(mContext).load(imgurl)
                .asBitmap()
                .placeholder(R.mipmap.deafultbg)
                .into(holder.img);
        holder.descrip.setText(title);
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the RelativeLayout that was tapped plus the position
                // captured when this row was bound.
                starOnclick.onItemclick(v, position);
            }
        });
        holder.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                starOnclick.onLongclick(v, position);
                // Returning true marks the long press as handled, so no click event follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class FoundViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        ImageView img;
        TextView descrip;

        public FoundViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.founditem);
            img = (ImageView) itemView.findViewById(R.id.foundimg);
            descrip = (TextView) itemView.findViewById(R.id.descripe);
        }
    }
}
