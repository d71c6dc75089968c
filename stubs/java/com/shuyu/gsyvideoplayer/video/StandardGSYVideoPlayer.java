package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (the library is served by no registry here):
 * only the members the app calls. It decodes no video: it shows the cover and the title, keeps the
 * URL it was set up with and goes through the states normal, playing, paused, released.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_RELEASED = 7;

    private final TextView titleView;
    private View thumbView;
    private String url;
    private int state = CURRENT_STATE_NORMAL;
    private boolean thumbPlay, needShowWifiTip, needLockFull, touchWiget, fullscreen;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击：开始或暂停；封面上的点击只在 thumbPlay 时开始
                if (state == CURRENT_STATE_PLAYING) {
                    onVideoPause();
                } else if (state == CURRENT_STATE_PAUSE || thumbPlay) {
                    startPlayLogic();
                }
            }
        });
    }

    public void setThumbImageView(View view) {
        if (thumbView != null) {
            removeView(thumbView);
        }
        thumbView = view;
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** objects[0] is the title. The cache file and cacheWithPlay are ignored. */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Object... objects) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        this.url = url;
        state = CURRENT_STATE_NORMAL;
        titleView.setText(objects != null && objects.length > 0 ? String.valueOf(objects[0]) : "");
        return true;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        this.needShowWifiTip = needShowWifiTip;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    public void setIfCurrentIsFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setIsTouchWiget(boolean touchWiget) {
        this.touchWiget = touchWiget;
    }

    public void setThumbPlay(boolean thumbPlay) {
        this.thumbPlay = thumbPlay;
    }

    /** Starts playing the URL given to setUp: the cover hides and this player becomes the current one. */
    public void startPlayLogic() {
        if (url == null || state == CURRENT_STATE_RELEASED) {
            return;
        }
        state = CURRENT_STATE_PLAYING;
        if (thumbView != null) {
            thumbView.setVisibility(GONE);
        }
        GSYVideoManager.instance().current = this;
    }

    public void onVideoPause() {
        if (state == CURRENT_STATE_PLAYING) {
            state = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (state == CURRENT_STATE_PAUSE) {
            state = CURRENT_STATE_PLAYING;
        }
    }

    public void release() {
        state = CURRENT_STATE_RELEASED;
        if (GSYVideoManager.instance().current == this) {
            GSYVideoManager.instance().current = null;
        }
    }

    public int getCurrentState() {
        return state;
    }

    public String getUrl() {
        return url;
    }
}
