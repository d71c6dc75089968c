/*
 * Lays out SuggestOrderBean entries as fixed-width tiles, each with a round head image, name,
 * subscription count and an add button. Tiles are sized from the screen width, so four fit across.
 * The add button reports its position to the SetAddClickListener given to setOnAddClickListener.
 * Tapping the head image starts PeldeDexActivity for that entry. The context must be a
 * MainActivity, because onCreateViewHolder casts it to read the display metrics.
 */
package peldedex.youda.com.peldedex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import peldedex.youda.com.peldedex.Activity.PeldeDexActivity;
import peldedex.youda.com.peldedex.Bean.SuggestOrderBean;
import peldedex.youda.com.peldedex.MainActivity;
import peldedex.youda.com.peldedex.MyView.CircleImageView;
import peldedex.youda.com.peldedex.R;

public class OrderStarAdapter extends RecyclerView.Adapter<OrderStarAdapter.OrderViewHolder> {


    private  List<SuggestOrderBean> datas;
    private Context context;
    SetAddClickListener setAddClickListener;

    /**
     * The add handler reads this field at tap time, so it must be set before the first tap on an
     * add button.
     */
    public  void setOnAddClickListener(SetAddClickListener  setAddClickListener){

        this.setAddClickListener=setAddClickListener;

    }
    public OrderStarAdapter(List<SuggestOrderBean> datas, Context context) {
        this.datas = datas;
        this.context = context;

    }

    @Override
    public OrderStarAdapter.OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view=LayoutInflater.from(context).inflate(R.layout.orderstarview,null);

        DisplayMetrics dm=new DisplayMetrics();
        MainActivity activity= (MainActivity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 60 px is taken off the screen width before dividing by four. On a 1080 px wide screen
        // each tile is (1080 - 60) / 4 = 255 px wide, and integer division drops any remainder.
        int screenWidth=dm.widthPixels-60;

        // Width is fixed per tile while height follows the parent, so the row height comes from
        // the RecyclerView.
        RecyclerView.LayoutParams params=new RecyclerView.LayoutParams(screenWidth/4,ViewGroup.LayoutParams.MATCH_PARENT);

        view.setLayoutParams(params);

        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderStarAdapter.OrderViewHolder holder, final int position) {

        holder.addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check; the position is the one captured when this row was
                // bound.
                setAddClickListener.addOrderclick(position);
            }
        });

          final SuggestOrderBean suggestOrderBean=datas.get(position);
         String  nickname=suggestOrderBean.getName();
        long ordercount=suggestOrderBean.getOrderCount();
        String  imgurl=suggestOrderBean.getHeadImage();

        // e.g. 300 shows as "300订阅".
        holder.tvordercount.setText(ordercount+"订阅");
        holder.tvname.setText(nickname);
        // Addresses not starting with "http" become empty, and the head-default placeholder covers
        // the image while it loads.
        if (!imgurl.startsWith("http")) {

            imgurl="";
        }
        Glide.with(context).load(imgurl).asBitmap().placeholder(R.mipmap.headdefault).into(holder.headimg);
             holder.headimg.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {

                     Intent   intent=new Intent(context,PeldeDexActivity.class);
                     // Sends the entry's id, its bound index in this list and isOrder false under
                     // the same keys for which OrderedAdapter sends true.
                     intent.putExtra("StarAreaID",suggestOrderBean.getID());
                     intent.putExtra("position",position);
                     intent.putExtra("isOrder",false);
                     context.startActivity(intent);

                 }
             });
    }

    @Override
    public int getItemCount() {
       return datas.size();
    }



    public  class OrderViewHolder extends RecyclerView.ViewHolder{

        CircleImageView headimg;
        ImageView addimg;
        TextView  tvname;
        TextView  tvordercount;

        public OrderViewHolder(View itemView) {
            super(itemView);

            headimg=(CircleImageView) itemView.findViewById(R.id.headImg);

            addimg=(ImageView)itemView.findViewById(R.id.addImg);

            tvname=(TextView)itemView.findViewById(R.id.tvnickname);
            tvordercount=(TextView)itemView.findViewById(R.id.ordercount);

        }
    }


    /**
     * Implemented by the owner of this adapter to handle the add button; receives the tile's bound
     * position.
     */
    public interface  SetAddClickListener{

        void  addOrderclick(int position);
    }
}
