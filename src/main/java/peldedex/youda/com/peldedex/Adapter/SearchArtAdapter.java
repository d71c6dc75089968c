/*
 * Binds SearchArtBean search results to rows of the orderstarartview layout, the same layout
 * StarArtAdapter fills for a ListView. Each row gets the title, the source text, a type icon
 * chosen from the bean's Type, and a cover that Glide loads from the first entry of the bean's
 * face image list. A tap on a row passes the bound position to the SearchListener registered
 * through searchOnItemClick, which has to be registered before any row is tapped.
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

import peldedex.youda.com.peldedex.Bean.SearchArtBean;
import peldedex.youda.com.peldedex.R;

public class SearchArtAdapter extends RecyclerView.Adapter<SearchArtAdapter.SearchArtHolder>{
    private Context context;
    private List<SearchArtBean> datas;
    /**
     * Single click receiver; searchOnItemClick replaces it, so only the last listener set gets
     * calls.
     */
    SearchListener searchListener;
    public  interface SearchListener{
        void onItemClick(int position);
    }


    public void searchOnItemClick(SearchListener searchListener){
        this.searchListener=searchListener;
    }
    public SearchArtAdapter(List<SearchArtBean> datas, Context context){
        this.datas=datas;
        this.context=context;
    }
    @Override
    public SearchArtHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.orderstarartview,null);
        return new SearchArtHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchArtHolder holder, final int position) {

            SearchArtBean artBean=datas.get(position);
            String title=artBean.getTitle();
            holder.arttitle.setText(title);
            // An empty array leaves FaceImg as the empty string, which the http test below then
            // handles; otherwise optString(0) takes the first entry as text.
            JSONArray array = artBean.getFaceImageList();
            String FaceImg="";
            if(array.length()>0){
                FaceImg=array.optString(0);
            }
            // Any cover value not starting with http, including the empty case above, is reduced
            // to an empty string. For example, a list holding only img/a.jpg ends here with Glide
            // handed an empty string.
            if(!FaceImg.startsWith("http")){
                FaceImg="";
            }
            Glide.with(context).load(FaceImg).asBitmap()
                    .placeholder(R.mipmap.deafultbg).into(holder.artfaceimg);
            //设置类型图片
            int Type=artBean.getType();
            // Type 4 shows the video icon, 22 the picture icon and 21 the picture-and-text icon.
            // Any other value clears the icon a recycled row may still show.
            if(Type==4){
                holder.arttypeimg.setImageResource(R.mipmap.vedio);
            }else if(Type==22){
                holder.arttypeimg.setImageResource(R.mipmap.pic);
            }else if(Type==21){
                holder.arttypeimg.setImageResource(R.mipmap.picword);
            }else{
                holder.arttypeimg.setImageDrawable(null);
            }
            String source=artBean.getSourceFrom();
            holder.fromesource.setText(source);

            // Each bind sets a new listener, replacing the one a recycled row held, so each tap
            // reports the position captured at bind time.
            holder.itemclick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchListener.onItemClick(position);
                }
            });


    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class SearchArtHolder extends RecyclerView.ViewHolder{
        TextView arttitle;
        TextView fromesource;
        TextView lookcount;
        ImageView artfaceimg;
        ImageView arttypeimg;
        RelativeLayout itemclick;
        public SearchArtHolder(View itemView) {
            super(itemView);
            arttitle=(TextView)itemView.findViewById(R.id.searchcontent);
            fromesource=(TextView)itemView.findViewById(R.id.searchsource);
            lookcount=(TextView)itemView.findViewById(R.id.searchlookcount);
            artfaceimg=(ImageView)itemView.findViewById(R.id.searchfaceimg);
            arttypeimg=(ImageView)itemView.findViewById(R.id.searchtype);
            itemclick=(RelativeLayout) itemView.findViewById(R.id.rlOnItemclick);
        }
    }
}
