/*
 * Binds a list of StarNewsBean items to rows inflated from liststarview and reuses each row's
 * views through a holder stored in the row's tag. For each row, the bean's isExist() flag chooses
 * one of two panels and hides the other. The first panel is a strip of up to three ad images. The
 * second is a news panel with a title, a source, a view count, a type icon and one cover image.
 * Glide loads every image, with the same default background shown as a placeholder while loading.
 */
package peldedex.youda.com.peldedex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.json.JSONArray;

import peldedex.youda.com.peldedex.Bean.StarNewsBean;
import peldedex.youda.com.peldedex.R;

public class StarNewsAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and as the Glide context.
     */
    private Context context;
    /**
     * Stored by reference, so getCount and getView always read the list's current contents.
     */
    private List<StarNewsBean> datas;
    public StarNewsAdapter(Context context,List<StarNewsBean> datas) {
        this.context = context;
        this.datas = datas;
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
        // The position doubles as the ID, so IDs follow list order rather than identifying a bean.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
          StarNewsHolder holder;
        if(convertView==null){
            holder=new StarNewsHolder();
            // A null parent means the root layout params of liststarview are not applied to the
            // row.
            convertView= LayoutInflater.from(context).inflate(R.layout.liststarview,null);
            //单个主题图展示
            holder.starRl=(RelativeLayout)convertView.findViewById(R.id.starRl);
            holder.newscontent=(TextView)convertView.findViewById(R.id.newscontent);
            holder.newssouce=(TextView)convertView.findViewById(R.id.newssouce);
            holder.newscane=(TextView)convertView.findViewById(R.id.newscane);
            holder.newsimg=(ImageView) convertView.findViewById(R.id.newsimg);
            holder.artType=(ImageView)convertView.findViewById(R.id.startype);
            //多个主题图展示
            holder.staradvln=(LinearLayout)convertView.findViewById(R.id.advimglist);
            holder.staradvimg01 = (ImageView) convertView.findViewById(R.id.staradvimg01);
            holder.staradvimg02 = (ImageView)convertView.findViewById(R.id.staradvimg02);
            holder.staradvimg03 = (ImageView)convertView.findViewById(R.id.staradvimg03);
            // The holder rides in the tag so a recycled row skips every findViewById call.
            convertView.setTag(holder);
        }else{
            holder=(StarNewsHolder)convertView.getTag();
        }
        StarNewsBean starNewsBean=datas.get(position);
        // True selects the ad strip and false selects the news panel.
        boolean advIsExist=starNewsBean.isExist();
        if(advIsExist){
            //判断数组中的图片数量
            holder.staradvln.setVisibility(View.VISIBLE);
            // Both panels are set on every bind because a recycled row may have last shown the
            // other one.
            holder.starRl.setVisibility(View.GONE);
            JSONArray advimg=starNewsBean.getAdvImageList();

            // One to three URLs fill that many slots in order and hide the rest; more than three
            // fill all three. For example, two URLs show slots 01 and 02 and hide 03. An empty
            // list shows getAdvImage() in slot 01.
            if(advimg.length()>=3){
                //显示3张图片
                holder.staradvimg01.setVisibility(View.VISIBLE);
                holder.staradvimg02.setVisibility(View.VISIBLE);
                holder.staradvimg03.setVisibility(View.VISIBLE);
                Glide.with(context).load(advimg.optString(0)).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.staradvimg01);
                Glide.with(context).load(advimg.optString(1)).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.staradvimg02);
                Glide.with(context).load(advimg.optString(2)).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.staradvimg03);

            }else if(advimg.length()==2){
                //显示2张图片
                holder.staradvimg01.setVisibility(View.VISIBLE);
                holder.staradvimg02.setVisibility(View.VISIBLE);
                // Slot 03 is hidden explicitly because a recycled row may have left it visible.
                holder.staradvimg03.setVisibility(View.GONE);
                Glide.with(context).load(advimg.optString(0)).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.staradvimg01);
                Glide.with(context).load(advimg.optString(1)).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.staradvimg02);

            }else if(advimg.length()==1){
                //显示一张图
                holder.staradvimg01.setVisibility(View.VISIBLE);
                holder.staradvimg02.setVisibility(View.GONE);
                holder.staradvimg03.setVisibility(View.GONE);
                Glide.with(context).load(advimg.optString(0)).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.staradvimg01);
            }else if(advimg.length()==0){
                holder.staradvimg01.setVisibility(View.VISIBLE);
                holder.staradvimg02.setVisibility(View.GONE);
                // Slots 02 and 03 are hidden before the single fallback image goes into slot 01.
                holder.staradvimg03.setVisibility(View.GONE);
                //没有图片列表时显示单独的图片
                Glide.with(context).load(starNewsBean.getAdvImage()).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.staradvimg01);
            }

        }else {
            holder.staradvln.setVisibility(View.GONE);
            holder.starRl.setVisibility(View.VISIBLE);
            String title=starNewsBean.getTitle();
            String source=starNewsBean.getSourceFrom();
            JSONArray array=starNewsBean.getFaceImageList();
            // Starts empty so that an empty face list leaves no URL.
            String imgurl="";
            if(array.length()>=1){
                imgurl=array.optString(0);
            }
            // Anything not starting with "http" is blanked, so a value such as "/img/a.jpg" is
            // never loaded. An empty string goes to Glide instead.
            if(!imgurl.startsWith("http")){
                imgurl="";
            }

            //给文本赋值
            holder.newscontent.setText(title);
            holder.newssouce.setText(source);
            // The view count is turned into a String first, because setText with a number would be
            // read as a resource ID.
            holder.newscane.setText(String.valueOf(starNewsBean.getViewCount()));
            int Type=starNewsBean.getType();

            // Type 4 selects the vedio icon, 22 the pic icon and 21 the picword icon; any other
            // type clears the recycled row's icon.
            if(Type==4){
                holder.artType.setImageResource(R.mipmap.vedio);
            }else if(Type==22){
                holder.artType.setImageResource(R.mipmap.pic);
            }else if(Type==21){
                holder.artType.setImageResource(R.mipmap.picword);
            }else{
                // Without clearing, a recycled row would keep the icon of the article it showed
                // before.
                holder.artType.setImageDrawable(null);
            }

            //给图片赋值
            Glide.with(context).load(imgurl).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.newsimg);
        }







        return convertView;
    }
    /**
     * Caches the views of both panels, since any recycled row may later be bound to either kind of
     * item.
     */
    class StarNewsHolder{
        RelativeLayout starRl;
        ImageView newsimg;
        TextView newscontent;
        TextView newssouce,newscane;
        ImageView artType;

        LinearLayout staradvln;

        ImageView staradvimg01;
        ImageView staradvimg02;
        ImageView staradvimg03;
    }
}
