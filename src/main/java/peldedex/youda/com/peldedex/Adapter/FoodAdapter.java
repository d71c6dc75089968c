/*
 * Feeds a RecyclerView of StarNewsBean rows in which each row is either an advertisement strip or
 * an article entry, both held in one inflated layout. onBindViewHolder checks the bean's isExist
 * flag, shows one part and hides the other. The ad part shows up to three images from the ad image
 * list. The article part shows title, source, view count, a type icon and the first face image.
 * Click and long-click on the row container pass the row position to the FoodOnItemClick listener,
 * which must be set before the list is touched.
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

/**
 *美食
 *
 * */
public class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.FoodHolder> {
    private Context context;
    private List<StarNewsBean> datas;

    /**
     * Receives taps on a row. Both methods get the position that was captured when the row was
     * bound.
     */
    public interface FoodOnItemClick {
        void foodOnItemClick(int position);

        void foodOnLongClick(int position);
    }

    /**
     * Set through setFoodOnItemClick and called directly from both row listeners.
     */
    FoodOnItemClick foodOnItemClick;

    public void setFoodOnItemClick(FoodOnItemClick foodOnItemClick) {
        this.foodOnItemClick = foodOnItemClick;
    }

    public FoodAdapter(Context context, List<StarNewsBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public FoodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.foodrecycleview, null);
        return new FoodHolder(view);
    }

    @Override
    public void onBindViewHolder(final FoodHolder holder, final int position) {
        StarNewsBean starNewsBean = datas.get(position);
        boolean advExist = starNewsBean.isExist();
        // Each branch sets the visibility of both parts, because a recycled holder may come from a
        // row of the other kind and would otherwise show both.
        if (advExist) {
            holder.listRl.setVisibility(View.GONE);
            holder.foodLn.setVisibility(View.VISIBLE);
            JSONArray advimg = starNewsBean.getAdvImageList();
            // The number of images decides how many of the three slots show. With 3 or more, all
            // three slots load entries 0 to 2; with 5 entries, for example, entries 3 and 4 are
            // never shown. With 2 entries slot three is hidden, and with 1 entry slots two and
            // three are hidden. Every branch sets all three slots' visibility, so nothing is left
            // over from a recycled row.
            if (advimg.length() >= 3) {
                //有3张图片时
                holder.foodimg01.setVisibility(View.VISIBLE);
                holder.foodimg02.setVisibility(View.VISIBLE);
                holder.foodimg03.setVisibility(View.VISIBLE);
                Glide.with(context).load(advimg.optString(0))
                        .asBitmap()
                        .placeholder(R.mipmap.deafultbg)
                        .into(holder.foodimg01);
                Glide.with(context).load(advimg.optString(1))
                        .asBitmap()
                        .placeholder(R.mipmap.deafultbg)
                        .into(holder.foodimg02);
                Glide.with(context).load(advimg.optString(2))
                        .asBitmap()
                        .placeholder(R.mipmap.deafultbg)
                        .into(holder.foodimg03);
            } else if (advimg.length() == 2) {
                //有两张图片时
                holder.foodimg01.setVisibility(View.VISIBLE);
                holder.foodimg02.setVisibility(View.VISIBLE);
                holder.foodimg03.setVisibility(View.GONE);
                Glide.with(context).load(advimg.optString(0))
                        .asBitmap()
                        .placeholder(R.mipmap.deafultbg)
                        .into(holder.foodimg01);
                Glide.with(context).load(advimg.optString(1))
                        .asBitmap()
                        .placeholder(R.mipmap.deafultbg)
                        .into(holder.foodimg02);
            } else if (advimg.length() == 1) {
                //有一张图片时
                holder.foodimg01.setVisibility(View.VISIBLE);
                holder.foodimg02.setVisibility(View.GONE);
                holder.foodimg03.setVisibility(View.GONE);
                Glide.with(context).load(advimg.optString(0))
                        .asBitmap()
                        .placeholder(R.mipmap.deafultbg)
                        .into(holder.foodimg01);
            } else if (advimg.length() == 0) {
                //没有图片时
                holder.foodimg01.setVisibility(View.VISIBLE);
                holder.foodimg02.setVisibility(View.GONE);
                holder.foodimg03.setVisibility(View.GONE);
                // With no list entries, the bean's separate advImage value is loaded into the
                // first slot instead, and slots two and three stay hidden.
                Glide.with(context).load(starNewsBean.getAdvImage())
                        .asBitmap()
                        .placeholder(R.mipmap.deafultbg)
                        .into(holder.foodimg01);
            }
        } else {
            holder.listRl.setVisibility(View.VISIBLE);
            holder.foodLn.setVisibility(View.GONE);
            String content = starNewsBean.getTitle();
            holder.foodarttitle.setText(content);
            String source = starNewsBean.getSourceFrom();
            holder.foodartsource.setText(source);
            // The view count goes into the foodartscane view, so a count of 350 is shown as the
            // text "350".
            long viewcount = starNewsBean.getViewCount();
            holder.foodartscane.setText(String.valueOf(viewcount));
            int Type = starNewsBean.getType();
            // Types 4, 22 and 21 map to the vedio, pic and picword icons; other types clear the
            // recycled row's icon.
            if (Type == 4) {
                holder.imgfoodtype.setImageResource(R.mipmap.vedio);
            } else if (Type == 22) {
                holder.imgfoodtype.setImageResource(R.mipmap.pic);
            } else if (Type == 21) {
                holder.imgfoodtype.setImageResource(R.mipmap.picword);
            } else {
                holder.imgfoodtype.setImageDrawable(null);
            }
            // Only the first entry is used, and only if it starts with "http" (http or https);
            // otherwise an empty string is loaded and the placeholder fills the slot.
            JSONArray array = starNewsBean.getFaceImageList();
            String imgurl = "";
            if (array.length() > 0) {
                imgurl = array.optString(0);
                if (!imgurl.startsWith("http")) {
                    imgurl = "";
                }
            }
            Glide.with(context)
                    .load(imgurl)
                    .asBitmap()
                    .placeholder(R.mipmap.deafultbg)
                    .into(holder.imgfoodpic);
        }
        // Both listeners are replaced on every bind, so they report the position of the item this
        // holder is showing now. They sit on the shared container and fire for ad rows and article
        // rows alike.
        holder.rlfoodonitemclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                foodOnItemClick.foodOnItemClick(position);
            }
        });
        holder.rlfoodonitemclick.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                foodOnItemClick.foodOnLongClick(position);
                // Returning true consumes the long press, so the plain click listener does not
                // also fire for the same touch.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the ad part (foodLn with its three image slots), the article part (listRl with its
     * texts and two images) and rlfoodonitemclick, the container that receives taps for either
     * kind.
     */
    class FoodHolder extends RecyclerView.ViewHolder {
        TextView foodarttitle, foodartsource, foodartscane;
        ImageView imgfoodtype, imgfoodpic;
        LinearLayout rlfoodonitemclick, foodLn;
        RelativeLayout listRl;
        ImageView foodimg01, foodimg02, foodimg03;

        public FoodHolder(View view) {
            super(view);
            rlfoodonitemclick = (LinearLayout) view.findViewById(R.id.fooditem);
            listRl = (RelativeLayout) view.findViewById(R.id.foodlist);
            imgfoodtype = (ImageView) view.findViewById(R.id.foodtype);
            imgfoodpic = (ImageView) view.findViewById(R.id.foodimg);
            foodarttitle = (TextView) view.findViewById(R.id.foodcontent);
            foodartsource = (TextView) view.findViewById(R.id.foodsouce);
            foodartscane = (TextView) view.findViewById(R.id.foodscane);
            foodLn = (LinearLayout) view.findViewById(R.id.foodadvimg);
            foodimg01 = (ImageView) view.findViewById(R.id.foodadvimg01);
            foodimg02 = (ImageView) view.findViewById(R.id.foodadvimg02);
            foodimg03 = (ImageView) view.findViewById(R.id.foodadvimg03);
        }
    }
}
