/*
 * Shows StarListBean items as rows with a round head image, a name and an add icon. The icon
 * reflects whether the item is already followed. A tap on the icon is passed to the OrderListener
 * as the row's position, and the adapter itself changes no data. setAddStarListener has to be
 * called before any icon is tapped, because the click handler calls the listener directly.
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

import peldedex.youda.com.peldedex.Bean.StarListBean;
import peldedex.youda.com.peldedex.MyView.CircleImageView;
import peldedex.youda.com.peldedex.R;

public class SuggestStarAdapter extends BaseAdapter{
    /**
     * Receives taps on the add icon; it is set only through setAddStarListener.
     */
    OrderListener orderListener;
    public void setAddStarListener(SuggestStarAdapter.OrderListener orderListener){
        this.orderListener=orderListener;
    }
    Context context;
    List<StarListBean>datas;
    public SuggestStarAdapter(Context context, List<StarListBean> datas) {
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
        // The position doubles as the ID.
        return position;
    }
    /**
     * Caches the three views of a row so recycled rows need no lookups.
     */
    class StarHolder{
        CircleImageView headimg;
        TextView starname;
        ImageView addimg;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StarHolder starHolder;
        if(convertView==null){
            starHolder = new StarHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.suggeststarview,null);
            starHolder.headimg=(CircleImageView)convertView.findViewById(R.id.starFaceimg);
            starHolder.starname=(TextView)convertView.findViewById(R.id.starName);
            starHolder.addimg=(ImageView)convertView.findViewById(R.id.addstar);

            convertView.setTag(starHolder);
        }else {
            starHolder=(StarHolder) convertView.getTag();
        }
        final StarListBean starListBean=datas.get(position);
        String FaceImg=starListBean.getHeadImage();

        Glide.with(context).load(FaceImg).asBitmap().placeholder(R.mipmap.headdefault).into(starHolder.headimg);

        String starName=starListBean.getName();
        starHolder.starname.setText(starName);
        // Both branches set an image, so a recycled row never keeps the previous item's follow
        // state.
        boolean isOrder=starListBean.isHasOrder();
        if(isOrder){
            //已经被关注
            starHolder.addimg.setImageResource(R.mipmap.hasorder);

        }else {
            starHolder.addimg.setImageResource(R.mipmap.add);
            //关注该明星
        }

        // A fresh handler is attached on each bind, replacing the one from the row's earlier
        // position. The final position it captures is therefore always the row currently shown.
        starHolder.addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderListener.addStar(position);
            }
        });




        return convertView;
    }

    /**
     * Callers get only a position and must look the item up themselves. The icon changes only once
     * the data changes and the list is refreshed.
     */
    public interface  OrderListener{
        void addStar(int position);

    }
}
