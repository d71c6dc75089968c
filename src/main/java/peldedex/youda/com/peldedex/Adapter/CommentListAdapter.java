/*
 * Shows the comments on an item as RecyclerView rows, each with avatar, nickname, time, text and a
 * like count whose right-hand icon reflects the liked state. Binding fills the row from the
 * CommentListBean at that position. Tapping the count flips the icon at once and reports the state
 * before the tap to the PraiseListener set through setOnPraiseClick. The adapter does not change
 * the bean or the count text itself, so changes the listener makes to the data show only when the
 * row is rebound.
 */
package peldedex.youda.com.peldedex.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import peldedex.youda.com.peldedex.Bean.CommentListBean;
import peldedex.youda.com.peldedex.MyView.CircleImageView;
import peldedex.youda.com.peldedex.R;

/**
 *评论
 *
 * */
public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentHolder> {
    private List<CommentListBean> datas;
    private Context context;

    /**
     * Receives a like tap; isLiked is the liked state before the tap and position is the row index
     * captured at bind time.
     */
    public interface PraiseListener {
        void onPraiseClick(boolean isLiked, int position);
    }

    /**
     * Set through setOnPraiseClick and called directly from every like tap, so it must be set
     * before any row can be tapped.
     */
    PraiseListener praiseListener;

    public void setOnPraiseClick(PraiseListener praiseListener) {
        this.praiseListener = praiseListener;
    }

    public CommentListAdapter(List<CommentListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.commentlistview, null);
        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentHolder holder, final int position) {
        CommentListBean commentListBean = datas.get(position);
        String headimgurl = commentListBean.getHeadImage();
        // An avatar value not starting with "http" is replaced by an empty string, so only http or
        // https addresses reach Glide, with headdefault as the placeholder.
        if (!headimgurl.startsWith("http")) {
            headimgurl = "";
        }
        Glide.with(context).load(headimgurl)
                .asBitmap()
                .placeholder(R.mipmap.headdefault)
                .into(holder.headimg);
        String name = commentListBean.getNickName();
        holder.username.setText(name);
        long praisecount = commentListBean.getLikeCount();
        holder.praisecount.setText(String.valueOf(praisecount));
        boolean isLiked = commentListBean.isHasLiked();
        // The icon comes from the bean's hasLiked flag, so after any rebind the row shows the
        // stored state, not the last tap.
        setDrawable(holder.praisecount, isLiked);
        String time = commentListBean.getCreateDateTime();
        holder.createtime.setText(time);
        String content = commentListBean.getContent();
        holder.content.setText(content);
        holder.praisecount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read again at tap time, so isLiked is the bean's state at that
                // moment. The icon is set to the opposite state as immediate feedback, while the
                // listener still receives the state from before the tap.
                CommentListBean commentListBean = datas.get(position);
                boolean isLiked = commentListBean.isHasLiked();
                setDrawable(holder.praisecount, !isLiked);
                //点赞回调
                praiseListener.onPraiseClick(isLiked, position);
            }
        });
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, which is why setBounds is
     * called. The bounds 0,0,50,50 give a 50 by 50 pixel icon to the right of the count text:
     * ispraised when liked, praise otherwise.
     */
    public void setDrawable(TextView textView, boolean isLiked) {
        if (isLiked) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ispraised);
            if (drawable != null) {
                drawable.setBounds(0, 0, 50, 50);
            }
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.praise);
            if (drawable != null) {
                drawable.setBounds(0, 0, 50, 50);
            }
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class CommentHolder extends RecyclerView.ViewHolder {
        CircleImageView headimg;
        TextView username, createtime, praisecount, content;

        public CommentHolder(View itemView) {
            super(itemView);
            headimg = (CircleImageView) itemView.findViewById(R.id.commentheadimg);
            username = (TextView) itemView.findViewById(R.id.commentusername);
            createtime = (TextView) itemView.findViewById(R.id.commenttime);
            praisecount = (TextView) itemView.findViewById(R.id.commentpraise);
            content = (TextView) itemView.findViewById(R.id.commentcontent);

        }
    }

}
