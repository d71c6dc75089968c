/*
 * Reads each StarListBean's head image, name and subscription flag and maps them onto an avatar, a
 * name label and an add-or-subscribed icon in the starlistview layout. The avatar click builds its
 * Intent from the bean captured at bind time, so the ID sent belongs to the star this holder was
 * last bound to.
 */
package peldedex.youda.com.peldedex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import peldedex.youda.com.peldedex.Activity.PeldeDexActivity;
import peldedex.youda.com.peldedex.Bean.StarListBean;
import peldedex.youda.com.peldedex.MyView.CircleImageView;
import peldedex.youda.com.peldedex.R;

/**
 * Lists stars with avatar, name and a subscribed marker. Tapping the avatar opens PeldeDexActivity
 * with the star's ID under "StarAreaID".
 */
public class SearchStarListAdapter extends RecyclerView.Adapter<SearchStarListAdapter.StarListHolder> {

    private List<StarListBean> datas;
    private Context context;
    public SearchStarListAdapter(List<StarListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public StarListHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.starlistview,null);
        return new StarListHolder(view);
    }

    @Override
    public void onBindViewHolder(StarListHolder holder, int position) {

        final StarListBean starListBean=datas.get(position);
           String starFaceurl= starListBean.getHeadImage();
           String starname=starListBean.getName();
           boolean isOrder=starListBean.isHasOrder();
           // Values not starting with http become empty strings before reaching Glide. A null head
           // image would fail on the startsWith call, so the bean must supply a string.
           if(!starFaceurl.startsWith("http")){
               starFaceurl="";
           }
        holder.starName.setText(starname);
        // Unlike ResultAdapter, this request passes no placeholder drawable.
        Glide.with(context).load(starFaceurl).asBitmap().into(holder.FaceImg);
        // Both branches set an icon, so a recycled holder never keeps the previous star's
        // subscription state: true shows hasorder, false shows add.
        if(isOrder) {  //订阅
            holder.addImg.setImageResource(R.mipmap.hasorder);
        }else{
            holder.addImg.setImageResource(R.mipmap.add);
        }

       // Only the avatar is clickable; the name and the icon get no listener here.
       holder.FaceImg.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               int StarAreaID=starListBean.getID();
               Intent intent=new Intent(context, PeldeDexActivity.class);
               intent.putExtra("StarAreaID",StarAreaID);
               context.startActivity(intent);
           }
       });
     }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class StarListHolder extends RecyclerView.ViewHolder{
        CircleImageView FaceImg;
        ImageView addImg;
        TextView starName;
        public StarListHolder(View itemView) {
            super(itemView);
            FaceImg=(CircleImageView)itemView.findViewById(R.id.starFaceimg);
            addImg=(ImageView)itemView.findViewById(R.id.addimg);
            starName=(TextView)itemView.findViewById(R.id.starNme);
        }
    }
}
