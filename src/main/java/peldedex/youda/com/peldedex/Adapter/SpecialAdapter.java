/*
 * Maps each SpecialArtBean onto a specialview row. The title and source go straight into text
 * views, the long view count becomes text through String.valueOf, the Type picks a type icon, and
 * the first face image URL feeds Glide. The holder looks up its six views once in its constructor,
 * and onBindViewHolder only writes into them. Clicks go through the SpecialOnItemClick interface,
 * whose single stored instance receives the bound position.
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

import org.json.JSONArray;

import peldedex.youda.com.peldedex.Bean.SpecialArtBean;
import peldedex.youda.com.peldedex.R;

/**
 * Lists special-topic articles with title, source, view count, type icon and cover. Row taps go to
 * the listener set through setOnItemClick.
 */
public class SpecialAdapter extends RecyclerView.Adapter<SpecialAdapter.SpecialHolder> {
    private Context context;
    private List<SpecialArtBean> datas;

    public SpecialAdapter(Context context, List<SpecialArtBean> datas){
        this.context=context;
        this.datas=datas;
    }
    @Override
    public SpecialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.specialview,null);
        return new SpecialHolder(view);
    }

    @Override
    public void onBindViewHolder(SpecialHolder holder, final int position) {

        SpecialArtBean specialArtBean=datas.get(position);
        String Title=specialArtBean.getTitle();
        holder.artContent.setText(Title);
        String SourceFrom=specialArtBean.getSourceFrom();
        holder.artSource.setText(SourceFrom);
        long LookCount=specialArtBean.getViewCount();
        // A view count of 1520 is shown as the text 1520, without grouping or shortening.
        holder.artLookCount.setText(String.valueOf(LookCount));
        // Type 4 is video. Any value other than 4, 22 or 21 clears the recycled row's icon.
        int Type=specialArtBean.getType();
        //设置类型图
        if(Type==4){
           holder.artType.setImageResource(R.mipmap.vedio);
         }else if(Type==22){  //图片专题
            holder.artType.setImageResource(R.mipmap.pic);
           }else if(Type==21){  //图文专题
            holder.artType.setImageResource(R.mipmap.picword);
           }else{
            holder.artType.setImageDrawable(null);
           }

        // Starts empty, so a bean whose face image list is an empty JSONArray skips straight to
        // the http check and ends with no address.
        String FaceImg="";
        JSONArray array = specialArtBean.getFaceImageList();
        if(array.length()>0){
            FaceImg=array.optString(0);
        }
        // A first entry such as img/a.jpg fails this test and is cleared, so Glide is only asked
        // for values starting with http. The deafultbg placeholder fills the view while the
        // request runs.
        if(!FaceImg.startsWith("http")){
            FaceImg="";
        }
        //设置默认图片
        Glide.with(context).load(FaceImg).asBitmap()
                .placeholder(R.mipmap.deafultbg).into(holder.artFaceImg);

        holder.onItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // specialOnItemClick has to be set through setOnItemClick before a row is tapped.
                // The position passed is the one captured at bind time.
                specialOnItemClick.OnItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
    public interface SpecialOnItemClick{
        void OnItemClick(int position);
    }
    /**
     * Holds at most one receiver; each setOnItemClick call replaces the previous one.
     */
    SpecialOnItemClick specialOnItemClick;
    public void setOnItemClick(SpecialOnItemClick specialOnItemClick){
        this.specialOnItemClick=specialOnItemClick;
    }


    class SpecialHolder extends RecyclerView.ViewHolder{
        TextView artContent;
        TextView artSource;
        TextView artLookCount;
        ImageView artType;
        ImageView artFaceImg;
        RelativeLayout onItem;


        public SpecialHolder(View itemView) {
            super(itemView);
            artContent=(TextView)itemView.findViewById(R.id.specialartcontent);
            artSource=(TextView)itemView.findViewById(R.id.specialartfromesource);
            artLookCount=(TextView)itemView.findViewById(R.id.specialartlookcount);
            artType=(ImageView) itemView.findViewById(R.id.specialarttype);
            artFaceImg=(ImageView)itemView.findViewById(R.id.specialartfaceimg);
            onItem=(RelativeLayout)itemView.findViewById(R.id.specialonclick);
           }
    }
}
