/*
 * Binds StarListBean search results to rows showing a circular avatar and a name. Avatars load
 * through Glide, with a default head image as the placeholder. The click handler both starts
 * PeldeDexActivity and finishes the hosting screen, so the adapter relies on being built with that
 * screen's activity as its Context.
 */
package peldedex.youda.com.peldedex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import peldedex.youda.com.peldedex.Activity.SearchresultActivity;
import peldedex.youda.com.peldedex.Activity.PeldeDexActivity;
import peldedex.youda.com.peldedex.Bean.StarListBean;
import peldedex.youda.com.peldedex.MyView.CircleImageView;
import peldedex.youda.com.peldedex.R;

/**
 * Lists search results. Tapping a row opens that star's PeldeDexActivity and closes the search
 * screen.
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultHolder> {

    private Context context;
    private List<StarListBean> datas;

    public ResultAdapter(Context context, List<StarListBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.resultview,null);
        return new ResultHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        final StarListBean starListBean=datas.get(position);
        String Name = starListBean.getName();
        String HeadImg=starListBean.getHeadImage();
        // Only values beginning with http are loaded; anything else, such as a relative path
        // img/a.jpg, becomes an empty string, so Glide gets no usable address. getHeadImage must
        // not return null here, since startsWith is called on it.
        if(!HeadImg.startsWith("http")){
            HeadImg="";
        }
        holder.starName.setText(Name);
        Glide.with(context).load(HeadImg).asBitmap()
                .placeholder(R.mipmap.headdefault).into(holder.circleImageView);

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ID=starListBean.getID();
                Intent intent=new Intent(context, PeldeDexActivity.class);
                // The star ID travels as an int extra under the key StarAreaID, the same key
                // SearchStarListAdapter uses.
                intent.putExtra("StarAreaID",ID);
                context.startActivity(intent);
                // The cast throws ClassCastException unless the Context given to the constructor
                // is a SearchresultActivity. Finishing after startActivity removes the search
                // screen from the back stack.
                SearchresultActivity activity=(SearchresultActivity)context;
                activity.finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ResultHolder extends RecyclerView.ViewHolder {

        CircleImageView circleImageView;
        TextView starName;
        RelativeLayout relativeLayout;
        public ResultHolder(View itemView) {
            super(itemView);
            circleImageView=(CircleImageView)itemView.findViewById(R.id.starHead);
            starName=(TextView)itemView.findViewById(R.id.starName);
            relativeLayout=(RelativeLayout)itemView.findViewById(R.id.resultonclick);
        }
    }
}
