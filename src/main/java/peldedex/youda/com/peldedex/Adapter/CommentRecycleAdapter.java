/*
 * Lists comments from MineCommentBean items. Each row pairs the comment (avatar, nickname, time,
 * text) with the article it belongs to (title, first face image, type icon, source).
 * onBindViewHolder reads every field from the bean at that position and writes it into the views
 * that CommentRecycleHolder found once per row. Both images load through Glide with placeholders:
 * headdefault for the avatar and deafultbg for the article image.
 */
package peldedex.youda.com.peldedex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.json.JSONArray;

import peldedex.youda.com.peldedex.Bean.MineCommentBean;
import peldedex.youda.com.peldedex.MyView.CircleImageView;
import peldedex.youda.com.peldedex.R;

/**
 * 我的评论
 */

public class CommentRecycleAdapter extends RecyclerView.Adapter<CommentRecycleAdapter.CommentRecycleHolder> {
    private List<MineCommentBean> datas;
    private Context mContext;

    public CommentRecycleAdapter(Context mContext, List<MineCommentBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public CommentRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.commentrecycleview, null);
        return new CommentRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentRecycleHolder holder, int position) {
        MineCommentBean commentBean = datas.get(position);
        String headimg = commentBean.getHeadImage();
        // A head image value not starting with "http" is replaced by an empty string, so only http
        // or https addresses are loaded.
        if (!headimg.startsWith("http")) {
            headimg = "";
        }
        String username = commentBean.getNickName();
        String createtime = commentBean.getCreateDateTime();
        String commentcontent = commentBean.getContent();
        String arttitle = commentBean.getTitle();
        //加载头像
        Glide.with(mContext).load(headimg)
                .asBitmap()
                .placeholder(R.mipmap.headdefault)
                .into(holder.headimg);
        holder.name.setText(username);
        holder.time.setText(createtime);
        holder.content.setText(commentcontent);
        holder.arttitle.setText(arttitle);
        // FaceImg stays empty when the array is empty or its first entry is not an http or https
        // address. Only entry 0 is ever read.
        String FaceImg = "";
        //获取图片
        JSONArray array = commentBean.getFaceImageList();
        if (array.length() > 0) {
            FaceImg = array.optString(0);
        }
        if (!FaceImg.startsWith("http")) {
            FaceImg = "";
        }
        Glide.with(mContext).load(FaceImg)
                .asBitmap()
                .placeholder(R.mipmap.deafultbg)
                .into(holder.artFaceImg);
        // On the arttype ImageView, type 4 shows the vedio icon, 22 the pic icon and 21 the
        // picword icon; for example, a bean with type 22 gets R.mipmap.pic.
        int Type = commentBean.getType();
        if (Type == 4) {
            holder.arttype.setImageResource(R.mipmap.vedio);
        } else if (Type == 22) {
            holder.arttype.setImageResource(R.mipmap.pic);
        } else if (Type == 21) {
            holder.arttype.setImageResource(R.mipmap.picword);
        }
        String artSource = commentBean.getSourceFrom();
        holder.sourcefrom.setText(artSource);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Each of the eight views is found once when the row is inflated and reused on every later
     * bind of this holder.
     */
    class CommentRecycleHolder extends RecyclerView.ViewHolder {
        CircleImageView headimg;
        TextView name, time, content, arttitle, sourcefrom;
        ImageView artFaceImg, arttype;

        public CommentRecycleHolder(View itemView) {
            super(itemView);
            headimg = (CircleImageView) itemView.findViewById(R.id.headimg);
            name = (TextView) itemView.findViewById(R.id.username);
            time = (TextView) itemView.findViewById(R.id.time);
            content = (TextView) itemView.findViewById(R.id.content);
            arttitle = (TextView) itemView.findViewById(R.id.arttitle);
            artFaceImg = (ImageView) itemView.findViewById(R.id.artFaceImg);
            arttype = (ImageView) itemView.findViewById(R.id.arttype);
            sourcefrom = (TextView) itemView.findViewById(R.id.artsource);

        }
    }
}
