/*
 * Binds a list of CollectArtBean items to RecyclerView rows for collected or searched articles.
 * Each ArtHolder looks up its title, type, source and image views once, and onBindViewHolder fills
 * them from the bean at that position. Binding loads the first face image through Glide and picks
 * a type icon. The adapter keeps the caller's list object rather than a copy, so the row count
 * follows whatever is in that list. After the list changes, the adapter has to be notified before
 * the RecyclerView shows the change.
 */
package peldedex.youda.com.peldedex.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.json.JSONArray;

import peldedex.youda.com.peldedex.Bean.CollectArtBean;
import peldedex.youda.com.peldedex.R;

/**
 * 收藏文章或者搜索文章
 */

public class ArtAdapter extends RecyclerView.Adapter<ArtAdapter.ArtHolder> {
    private List<CollectArtBean> datas;
    private Context mContext;

    /**
     * Finds the four views once per inflated row, so later binds of a recycled holder do not
     * repeat the findViewById lookups.
     */
    class ArtHolder extends RecyclerView.ViewHolder {
        TextView arttitle, arttype, artfrom;
        ImageView artImg;

        public ArtHolder(View itemView) {
            super(itemView);
            arttitle = (TextView) itemView.findViewById(R.id.collectarttitle);
            arttype = (TextView) itemView.findViewById(R.id.collectarttype);
            artfrom = (TextView) itemView.findViewById(R.id.collectartsource);
            artImg = (ImageView) itemView.findViewById(R.id.collectartimg);
        }

    }

    public ArtAdapter(Context mContext, List<CollectArtBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public ArtHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.artrecycleview, null);
        return new ArtHolder(view);
    }

    @Override
    public void onBindViewHolder(ArtHolder holder, int position) {
        CollectArtBean collectArtBean = datas.get(position);
        String Title = collectArtBean.getTitle();
        String sourcefrom = collectArtBean.getSourceFrom();
        long viewcount = collectArtBean.getViewCount();
        int Type = collectArtBean.getType();
        JSONArray array = collectArtBean.getFaceImageList();
        // Only entry 0 of the face image list is used. An empty array, or a first value not
        // starting with "http" (which also matches https), leaves imgurl empty, so only http or
        // https addresses are handed to Glide.
        String imgurl = "";
        if (array.length() > 0) {
            imgurl = array.optString(0);
        }
        if (!imgurl.startsWith("http")) {
            imgurl = "";
        }
        Glide.with(mContext).load(imgurl)
                .asBitmap()
                .placeholder(R.mipmap.deafultbg)
                .into(holder.artImg);
        holder.arttitle.setText(Title);
        // The artfrom view shows the view count, for example 1200 becomes the text "1200". The
        // arttype view further down shows the source name.
        holder.artfrom.setText(String.valueOf(viewcount));
        // Types 4, 22 and 21 pick a leading icon for arttype; any other type clears it.
        if (Type == 4) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.vedio);
            holder.arttype.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (Type == 22) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.pic);
            holder.arttype.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (Type == 21) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.picword);
            holder.arttype.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            // This branch is needed because holders are recycled: without it, a row of another
            // type would keep the icon of the article the holder showed before.
            holder.arttype.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        holder.arttype.setText(sourcefrom);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

}
