/*
 * Shows one hot-video card. onCreateView binds the text views and the player, then getData fills
 * them from the HotBean passed in the arguments under "video". The views must be bound before
 * getData runs, because it writes straight into them. The article ID and cover URL are kept in
 * fields so a click on the card can pass them to VedioActivity. The player is paused when the card
 * is built and in onPause, and it is released in onDestroy.
 */
package peldedex.youda.com.peldedex.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.json.JSONArray;

import peldedex.youda.com.peldedex.Activity.VedioActivity;
import peldedex.youda.com.peldedex.Bean.HotBean;
import peldedex.youda.com.peldedex.R;

public class HotVideoFragment extends Fragment {
    TextView content,source,scane;
    StandardGSYVideoPlayer gsyVideoPlayer;
    /**
     * Cover URL passed to VedioActivity. It stays empty when the bean has no image or when its
     * first image does not start with "http".
     */
    String FaceImg="";
    /**
     * Article ID sent as "ArticleID" on click; it stays 0 when no bean was passed.
     */
    int artID;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GSYVideoManager.instance().setVideoType(getActivity(), 1);
        View view = inflater.inflate(R.layout.hotcard_view, null);
        content = (TextView) view.findViewById(R.id.hotartcontent);
        source = (TextView) view.findViewById(R.id.fromsource);
        scane = (TextView) view.findViewById(R.id.lookcount);
        // A player left from an earlier view of this fragment instance is released before the
        // field is pointed at the new layout's player.
        if(gsyVideoPlayer!=null){
            gsyVideoPlayer.release();
            gsyVideoPlayer = null;
        }
        gsyVideoPlayer = (StandardGSYVideoPlayer) view.findViewById(R.id.vedioplayer);
        gsyVideoPlayer.onVideoPause();
        getData();
        // The listener sits on the root view, so a tap on the card that no child view takes opens
        // the detail screen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), VedioActivity.class);
                intent.putExtra("ArticleID",artID);
                intent.putExtra("FaceImg",FaceImg);
                startActivity(intent);
            }
        });
        return view;
    }
    public void getData(){
        Bundle bundle = getArguments();
        if(bundle!=null){
            HotBean hotBean = (HotBean) bundle.get("video");
            if(hotBean!=null){
                String artcontent = hotBean.getTitle();
                content.setText(artcontent);
                String sourcefrom = hotBean.getSourceFrom();
                source.setText("来自"+sourcefrom);
                long scanecount = hotBean.getViewCount();
                scane.setText(String.valueOf(scanecount));
                artID = hotBean.getID();
                JSONArray array = hotBean.getFaceImageList();
                if(array.length()>0){
                    FaceImg = array.optString(0);//封面
                }
                // Only values starting with "http" are kept as the cover; a relative path such as
                // "img/a.jpg" is dropped.
                if(!FaceImg.startsWith("http")){
                    FaceImg="";
                }
                // Glide loads the cover into a new ImageView, which the player then uses as its
                // thumbnail.
                ImageView imageView = new ImageView(getActivity());
                Glide.with(this).load(FaceImg).into(imageView);
                String vediourl = hotBean.getMainVideo();
                gsyVideoPlayer.setThumbImageView(imageView);
                gsyVideoPlayer.setUp(vediourl , true, null,new Object[]{hotBean.getTitle()});
                gsyVideoPlayer.setNeedShowWifiTip(true);//是否需要弹出流量提示
                gsyVideoPlayer.setNeedLockFull(true);
                gsyVideoPlayer.setIfCurrentIsFullscreen(false);
                gsyVideoPlayer.setIsTouchWiget(true);
                gsyVideoPlayer.setThumbPlay(true);//点击封面是否开始播放
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both the shared GSY manager and this card's player are paused, so playback stops when
        // the fragment leaves the foreground.
        GSYVideoManager.onPause();
        gsyVideoPlayer.onVideoPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        gsyVideoPlayer.release();
        gsyVideoPlayer = null;
    }
}
