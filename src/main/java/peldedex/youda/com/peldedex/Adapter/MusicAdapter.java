/*
 * Binds a list of StarNewsBean items into RecyclerView rows inflated from musiclistview. Each row
 * is either an advert strip of up to three images or a card with title, source, view count, a type
 * icon and a cover image. onBindViewHolder chooses between the two from isExist() and hides the
 * other container, so a recycled row shows only one form. Taps and long taps on the row report
 * their position through the OnItemClickListener given to setOnClickListener. The per-item rules
 * match MovieAdapter except for the type icons, where 21 gets its own picture-with-text icon.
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

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicHolder> {


    /**
     * Used to inflate rows and as the Glide context for every image load.
     */
    Context context;
    /**
     * Held by reference. Item count and binding read it directly, so changes made by the caller
     * need a notify call to appear.
     */
    private List<StarNewsBean> datas;
    OnItemClickListener   onItemClickListener;

    /**
     * Replaces any earlier listener. The handlers read the field at tap time, not at bind time.
     */
    public  void  setOnClickListener(OnItemClickListener onItemClickListener){

        this.onItemClickListener=onItemClickListener;
    }


    public MusicAdapter(Context context, List<StarNewsBean> datas) {
        this.context = context;
        this.datas = datas;
    }


    @Override
    public MusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout for all rows; the advert and card forms are toggled by visibility in
        // onBindViewHolder.
        View view= LayoutInflater.from(context).inflate(R.layout.musiclistview, null);
        return new MusicHolder(view);
    }

    @Override
    public void onBindViewHolder(MusicHolder holder, final int position) {

        StarNewsBean starNewsBean=datas.get(position);

        boolean advExist=starNewsBean.isExist();
        // Each branch sets both containers because a recycled holder keeps the visibility from its
        // previous item.
        if (advExist){

            // rlparent is the card and advLn the advert strip; exactly one of them is visible
            // after binding.
            holder.rlparent.setVisibility(View.GONE);
            holder.advLn.setVisibility(View.VISIBLE);
            JSONArray advimg=starNewsBean.getAdvImageList();
            // The image count decides how many of the three slots show, and slots past the count
            // are GONE. An empty list falls back to getAdvImage() in slot one; more than three show
            // the first three.
            if (advimg.length()>=3){

                holder.advimg01.setVisibility(View.VISIBLE);
                holder.advimg02.setVisibility(View.VISIBLE);
                holder.advimg03.setVisibility(View.VISIBLE);

                Glide.with(context).load(advimg.optString(0)).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.advimg01);
                Glide.with(context).load(advimg.optString(1)).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.advimg02);
                Glide.with(context).load(advimg.optString(2)).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.advimg03);

            }else if (advimg.length()==2){

                holder.advimg01.setVisibility(View.VISIBLE);
                holder.advimg02.setVisibility(View.VISIBLE);
                holder.advimg03.setVisibility(View.GONE);
                Glide.with(context).load(advimg.optString(0)).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.advimg01);
                Glide.with(context).load(advimg.optString(1)).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.advimg02);

            }else if (advimg.length()==1){


                holder.advimg01.setVisibility(View.VISIBLE);
                holder.advimg02.setVisibility(View.GONE);
                holder.advimg03.setVisibility(View.GONE);
                Glide.with(context).load(advimg.optString(0)).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.advimg01);

            }else if (advimg.length()==0){

                holder.advimg01.setVisibility(View.VISIBLE);
                holder.advimg02.setVisibility(View.GONE);
                holder.advimg03.setVisibility(View.GONE);
                Glide.with(context).load(starNewsBean.getAdvImage()).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.advimg01);
            }



        }else {

            holder.rlparent.setVisibility(View.VISIBLE);
            holder.advLn.setVisibility(View.GONE);
            String content=starNewsBean.getTitle();
            String source=starNewsBean.getSourceFrom();
            // The count is shown as a plain decimal string, e.g. 2048 renders as "2048".
            long viewcount=starNewsBean.getViewCount();
            int Type=starNewsBean.getType();

            String imgurl="";
            JSONArray array=starNewsBean.getFaceImageList();
            // Only the first face image is considered. An empty list, or a first entry not
            // beginning with "http", leaves imgurl as the empty string, and the load runs with
            // that value while the placeholder shows.
            if (array.length()>=1){

                imgurl=array.optString(0);

                if (!imgurl.startsWith("http")){

                    imgurl="";
                }
            }



            holder.musictitle.setText(content);
            holder.musicfrom.setText(source);
            holder.musicscane.setText(String.valueOf(viewcount));
            // Type 4 gets the video icon, 22 the picture icon and 21 the picture-with-text icon.
            // Other types clear the icon the recycled view already had.
            if (Type==4){

                holder.musictype.setImageResource(R.mipmap.vedio);
            }else if (Type==22){

                holder.musictype.setImageResource(R.mipmap.pic);
            }else if (Type==21){
                holder.musictype.setImageResource(R.mipmap.picword);
            }else {
                holder.musictype.setImageDrawable(null);
            }
            Glide.with(context).load(imgurl).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.musicimg);

        }
                // setOnClickListener must be called before any tap, since onItemClickListener is
                // called without a null check. The position is captured at bind time.
                holder.rlonitemclick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onItemClickListener.OnItemClickListener(position);

                    }
                });

                holder.rlonitemclick.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onItemClickListener.OnItemLongClickListener(position);
                        // Returning true consumes the long press, so no ordinary click is
                        // delivered for the same touch.
                        return true;
                    }
                });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Row tap callbacks. Both methods receive the position bound to the row, an index into the
     * list passed to the constructor.
     */
    public interface OnItemClickListener{


        void  OnItemLongClickListener(int position);

        void  OnItemClickListener(int position);

    }


    /**
     * Caches one row's views. rlonitemclick receives taps for both forms, the advimg* views belong
     * to the advert strip, and the music* views belong to the card.
     */
    class MusicHolder extends RecyclerView.ViewHolder {
        ImageView musictype;
        ImageView musicimg;
        TextView musictitle;
        TextView musicfrom;
        TextView musicscane;
        RelativeLayout rlparent;
        LinearLayout rlonitemclick;

        LinearLayout advLn;
        ImageView advimg01;
        ImageView advimg02;
        ImageView advimg03;


        public MusicHolder(View itemView) {
            super(itemView);
            rlonitemclick=(LinearLayout) itemView.findViewById(R.id.musicitem);
            rlparent=(RelativeLayout)itemView.findViewById(R.id.musiclist);

            musictype=(ImageView)itemView.findViewById(R.id.musictype);
            musicimg=(ImageView)itemView.findViewById(R.id.musicimg);
            musictitle=(TextView)itemView.findViewById(R.id.musiccontent);
            musicfrom=(TextView)itemView.findViewById(R.id.musicsouce);
            musicscane=(TextView)itemView.findViewById(R.id.musicscane);

            advLn=(LinearLayout)itemView.findViewById(R.id.musicadvimglist);
            advimg01=(ImageView) itemView.findViewById(R.id.musicadvimg01);
            advimg02=(ImageView) itemView.findViewById(R.id.musicadvimg02);
            advimg03=(ImageView) itemView.findViewById(R.id.musicadvimg03);

        }
    }
}
