/*
 * Feeds a ListView or other AdapterView with StarArtBean rows using the orderstarartview layout.
 * getView inflates a row only when no recycled view is offered and stores a StarArtHolder with its
 * five views in the row's tag. On reuse it reads that holder back instead of searching the views
 * again. Each call then rewrites the title, source, view count, type icon and cover, so no field
 * keeps a value from a recycled row's earlier item.
 */
package peldedex.youda.com.peldedex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.json.JSONArray;

import peldedex.youda.com.peldedex.Bean.StarArtBean;
import peldedex.youda.com.peldedex.R;

public class StarArtAdapter extends BaseAdapter {

    private Context context;
    private List<StarArtBean> datas;

    public StarArtAdapter(List<StarArtBean> datas, Context context){
        this.datas=datas;
        this.context=context;
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its ID, so IDs do not stay with an item when the list
        // changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StarArtHolder  holder;
        // A null convertView means the AdapterView has no recycled row to offer. This branch is
        // the only place a row is inflated and gets its holder attached with setTag.
        if (convertView==null){
            holder=new StarArtHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.orderstarartview,null);
            holder.artfaceimg=(ImageView)convertView.findViewById(R.id.searchfaceimg);
            holder.arttypeimg=(ImageView)convertView.findViewById(R.id.searchtype);
            holder.arttitle=(TextView)convertView.findViewById(R.id.searchcontent);
            holder.fromesource=(TextView)convertView.findViewById(R.id.searchsource);
            holder.lookcount=(TextView)convertView.findViewById(R.id.searchlookcount);
            convertView.setTag(holder);
        }else{
            // A recycled row carries the holder set above, because every inflated row gets its tag
            // before it is returned.
            holder=(StarArtHolder)convertView.getTag();
        }

        StarArtBean starArtBean=datas.get(position);
        String artcontent=starArtBean.getTitle();
        String fromesource=starArtBean.getSourceFrom();
        JSONArray array = starArtBean.getFaceImageList();
        String artfaceimg="";
        if(array.length()>0){
            artfaceimg=array.optString(0);
        }
        // As in the other adapters, an empty list or a first entry not beginning with http leaves
        // Glide with an empty string.
        if(!artfaceimg.startsWith("http")){
            artfaceimg="";
        }
        int Type=starArtBean.getType();
        long lookcount=starArtBean.getViewCount();
        holder.arttitle.setText(artcontent);
        holder.fromesource.setText(fromesource);
        holder.lookcount.setText(String.valueOf(lookcount));
        // Types 4, 22 and 21 each pick an icon. Any other value clears the recycled row's icon.
        if(Type==4){
            holder.arttypeimg.setImageResource(R.mipmap.vedio);
        }else if(Type==22){  //图片专题
            holder.arttypeimg.setImageResource(R.mipmap.pic);
        }else if(Type==21){  //图文专题
            holder.arttypeimg.setImageResource(R.mipmap.picword);
        }else{
            holder.arttypeimg.setImageDrawable(null);
        }
        Glide.with(context).load(artfaceimg).asBitmap()
                .placeholder(R.mipmap.deafultbg).into(holder.artfaceimg);

        return convertView;
    }
    class StarArtHolder{
        TextView arttitle;
        TextView fromesource;
        TextView lookcount;
        ImageView artfaceimg;
        ImageView arttypeimg;
    }
}
