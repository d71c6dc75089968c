/*
 * Binds a list of StarNewsBean items into RecyclerView rows inflated from moviewrecyview. Each row
 * is either an advert strip of up to three images or an article card with title, source, view
 * count, type icon and cover image. onBindViewHolder picks the form from isExist() and hides the
 * other one, so a recycled row never shows both. Taps and long taps on the row are passed by
 * position to the OnItemClick set through setOnItemClick. That listener has to be in place before
 * the first tap, because it is called without a null check.
 */
package peldedex.youda.com.peldedex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.json.JSONArray;

import peldedex.youda.com.peldedex.Bean.StarNewsBean;
import peldedex.youda.com.peldedex.R;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MoviewHolder> {

    /**
     * Used both to inflate rows and as the Glide context for every image load.
     */
    private Context mContext;
    /**
     * Kept by reference, not copied. getItemCount and onBindViewHolder read it directly, so a
     * caller that changes the list has to notify the adapter itself.
     */
    private List<StarNewsBean> datas;
    OnItemClick onItemClick;

    /**
     * Replaces any earlier listener. The click handlers read the field only when tapped, so a
     * listener set after binding still receives taps.
     */
    public void  setOnItemClick(OnItemClick onItemClick){

        this.onItemClick=onItemClick;

    }

    public MovieAdapter(Context mContext, List<StarNewsBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public MoviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the viewType; the advert and article forms are
        // switched later by visibility alone.
        View view= LayoutInflater.from(mContext).inflate(R.layout.moviewrecyview,null);
        return new MoviewHolder(view);
    }

    @Override
    public void onBindViewHolder(MoviewHolder holder, final int position) {

        StarNewsBean starNewsBean=datas.get(position);
        boolean advIsExist=starNewsBean.isExist();
        // Both containers get an explicit visibility in each branch, because a holder bound
        // earlier to the other kind of item keeps whatever visibility it was left with.
        if (advIsExist){

            holder.movieadvRl.setVisibility(View.GONE);
            // The length checks below cover every possible count from zero up, so one of the four
            // branches always runs.
            holder.movieadvimglist.setVisibility(View.VISIBLE);
            JSONArray advimg=starNewsBean.getAdvImageList();
            // The image count decides how many of the three slots show, and slots past the count
            // are GONE. With zero entries, slot one shows getAdvImage() instead; more than three
            // show the first three.
            if (advimg.length()>=3){

                holder.movieadvimg01.setVisibility(View.VISIBLE);
                holder.movieadvimg02.setVisibility(View.VISIBLE);
                holder.movieadvimg03.setVisibility(View.VISIBLE);

                Glide.with(mContext).load(advimg.optString(0)).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.movieadvimg01);
                Glide.with(mContext).load(advimg.optString(1)).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.movieadvimg02);
                Glide.with(mContext).load(advimg.optString(2)).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.movieadvimg03);

            }else if (advimg.length()==2){

                holder.movieadvimg01.setVisibility(View.VISIBLE);
                holder.movieadvimg02.setVisibility(View.VISIBLE);
                holder.movieadvimg03.setVisibility(View.GONE);
                Glide.with(mContext).load(advimg.optString(0)).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.movieadvimg01);
                Glide.with(mContext).load(advimg.optString(1)).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.movieadvimg02);

            }else if (advimg.length()==1){

                holder.movieadvimg01.setVisibility(View.VISIBLE);
                holder.movieadvimg02.setVisibility(View.GONE);
                holder.movieadvimg03.setVisibility(View.GONE);
                Glide.with(mContext).load(advimg.optString(0)).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.movieadvimg01);

            }else if (advimg.length()==0){
                holder.movieadvimg01.setVisibility(View.VISIBLE);
                holder.movieadvimg02.setVisibility(View.GONE);
                holder.movieadvimg03.setVisibility(View.GONE);
                Glide.with(mContext).load(starNewsBean.getAdvImage()).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.movieadvimg01);

            }

        }else {
            holder.movieadvRl.setVisibility(View.VISIBLE);
            holder.movieadvimglist.setVisibility(View.GONE);
            holder.artdes.setText(starNewsBean.getTitle());
            holder.artsource.setText(starNewsBean.getSourceFrom());
            holder.artscane.setText(String.valueOf(starNewsBean.getViewCount()));
            // Type 4 gets the video icon, and 21 and 22 both get the picture icon. Any other type
            // clears the icon the recycled view had.
            int Type=starNewsBean.getType();

            switch (Type){
                case 4:
                    holder.arttype.setImageResource(R.mipmap.vedio);
                    break;
                case 21:
                case 22:
                    holder.arttype.setImageResource(R.mipmap.pic);
                    break;
                default:
                    holder.arttype.setImageDrawable(null);
            }
            // Only the first face image is used as the cover. With an empty list, or a first entry
            // not starting with "http", imgurl stays empty and the load still runs with the empty
            // string while the placeholder fills the view.
            JSONArray array=starNewsBean.getFaceImageList();
            String imgurl="";
            if (array.length()>=1){

                imgurl=array.optString(0);
                if (!imgurl.startsWith("http")){

                    imgurl="";
                }


            }

            Glide.with(mContext).load(imgurl).asBitmap().placeholder(R.mipmap.deafultbg).into( holder.artimg);
        }


        // The listener is attached again on every bind and captures the position passed to that
        // bind, so the index reported is the one the row had when it was last bound.
        holder.rlitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 onItemClick.OnItemClickListener(position);
            }
        });

        holder.rlitem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClick.OnLongClickListener(position);
                // Returning true consumes the long press, so a normal click is not also delivered
                // for it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Row tap callbacks. Both receive the bound position, which indexes the list given to the
     * constructor.
     */
    public interface  OnItemClick{

        void  OnItemClickListener(int position);
        void  OnLongClickListener(int position);

    }


    /**
     * Caches one row's views. The movieadv* fields belong to the advert form and the rest to the
     * article form, with rlitem as the tap target for both.
     */
    public class MoviewHolder extends  RecyclerView.ViewHolder{

        ImageView arttype;
        ImageView artimg;
        TextView  artdes;
        TextView artsource;
        TextView artscane;
        LinearLayout rlitem;
        RelativeLayout movieadvRl;

        LinearLayout  movieadvimglist;
        ImageView movieadvimg01;
        ImageView   movieadvimg02;
        ImageView movieadvimg03;


            public MoviewHolder(View itemView) {
            super(itemView);

                movieadvRl=(RelativeLayout)itemView.findViewById(R.id.movieadvRl);
                arttype=(ImageView)itemView.findViewById(R.id.movietype);
                artimg=(ImageView)itemView.findViewById(R.id.movieimg);
                artdes=(TextView)itemView.findViewById(R.id.moviecontent);
                artsource=(TextView) itemView.findViewById(R.id.moviesouce);
                artscane=(TextView)itemView.findViewById(R.id.moviecane);
                rlitem=(LinearLayout)itemView.findViewById(R.id.movieitem);

                movieadvimglist=(LinearLayout)itemView.findViewById(R.id.movieadvimglist);
                movieadvimg01=(ImageView) itemView.findViewById(R.id.movieadvimg01);
                movieadvimg02=(ImageView)itemView.findViewById(R.id.movieadvimg02);
                movieadvimg03=(ImageView)itemView.findViewById(R.id.movieadvimg03);
        }
    }
}
