/*
 * Feeds ActiveBean entries into a list through BaseAdapter and reuses each row's ActHolder through
 * the view tag, so findViewById runs only when a row is first inflated. Each row shows the
 * description, the join count followed by "人参与", and the face image. Only position 0 also shows
 * the acttitle header, which makes the first row carry the list's heading.
 */
package peldedex.youda.com.peldedex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import peldedex.youda.com.peldedex.Bean.ActiveBean;
import peldedex.youda.com.peldedex.R;

public class OrderAdapter extends BaseAdapter {

    private Context mContext;
    private List<ActiveBean> datas;
    public OrderAdapter(Context mContext, List<ActiveBean> datas) {
        this.mContext = mContext;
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

    /**
     * The position doubles as the id, so ids do not stay with an item when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActHolder holder;
        // A null convertView means a fresh row; otherwise the holder stored by setTag is reused
        // with its view references.
        if (convertView==null){

            holder=new ActHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.actlistview,null);
            holder.Faceimg=(ImageView)convertView.findViewById(R.id.activeFaceimg);
            holder.activecontent=(TextView)convertView.findViewById(R.id.textcontent);
            holder.joincount=(TextView) convertView.findViewById(R.id.activejoincount);
            holder.acttitle=(RelativeLayout)convertView.findViewById(R.id.acttitle);
            convertView.setTag(holder);
        }else {

            holder=(ActHolder) convertView.getTag();
        }

        // Visibility is set in both cases because a recycled row that once sat at position 0 would
        // otherwise keep showing the header.
        if (position==0){

              holder.acttitle.setVisibility(View.VISIBLE);
        }else {

            holder.acttitle.setVisibility(View.GONE);
        }
        ActiveBean activeBean=datas.get(position);
        String content=activeBean.getDescribe();
        String faceimgurl=activeBean.getFaceImage();
        long joincount=activeBean.getJoinUserCount();

        holder.activecontent.setText(content);
        // e.g. a count of 12 renders as "12人参与".
        holder.joincount.setText(joincount+"人参与");

        // Any address not beginning with "http" is replaced by the empty string before the load,
        // and the placeholder covers the view meanwhile.
        if (!faceimgurl.startsWith("http")){

            faceimgurl="";
        }

        Glide.with(mContext).load(faceimgurl).asBitmap().placeholder(R.mipmap.deafultbg).into(holder.Faceimg);

        return convertView;
    }

    class ActHolder{

        ImageView Faceimg;
        TextView activecontent;
        TextView  joincount;
        RelativeLayout acttitle;

    }
}
