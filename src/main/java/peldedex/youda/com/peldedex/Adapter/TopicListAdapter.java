/*
 * Binds a list of SpecialBean topics to rows inflated from topicrecyview, reusing views through a
 * holder kept in the row's tag. Each row shows the topic title after a fixed label and the topic's
 * face image, loaded by Glide with a default background placeholder.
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

import peldedex.youda.com.peldedex.Bean.SpecialBean;
import peldedex.youda.com.peldedex.R;

public class TopicListAdapter extends BaseAdapter {
    private Context context;
    private List<SpecialBean> topicdatas;
    public TopicListAdapter(Context context, List<SpecialBean> topicdatas) {
        this.context = context;
        this.topicdatas = topicdatas;
    }

    @Override
    public int getCount() {
        return topicdatas.size();
    }

    @Override
    public Object getItem(int position) {
        return topicdatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicHolder topicHolder;
        if(convertView==null){
            topicHolder=new TopicHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.topicrecyview,null);
            topicHolder.topictitle=(TextView)convertView.findViewById(R.id.topiccontent);
            topicHolder.topicbg=(ImageView) convertView.findViewById(R.id.topicbg);
            convertView.setTag(topicHolder);
        }else {
            topicHolder=(TopicHolder)convertView.getTag();
        }
        SpecialBean specialBean=topicdatas.get(position);
        String Title=specialBean.getTitle();
        String FaceImg=specialBean.getFaceImage();
        // A face image that does not start with "http" is replaced by an empty string, so a
        // relative or blank value is never loaded.
        if(!FaceImg.startsWith("http")){
            FaceImg="";
        }
        // The fixed label is prepended to every title, so a title "X" shows as "导读:X".
        topicHolder.topictitle.setText("导读:"+Title);
        Glide.with(context).load(FaceImg).asBitmap().placeholder(R.mipmap.deafultbg).into(topicHolder.topicbg);

        return convertView;
    }
   /**
    * Caches the row's background image and title views.
    */
   class TopicHolder{
        ImageView topicbg;
       TextView topictitle;
   }
}
