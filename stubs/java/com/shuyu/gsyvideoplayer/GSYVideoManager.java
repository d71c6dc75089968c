package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager (the library is served by no registry here): only the
 * members the app calls. It keeps the player that plays now, so the screen can pause and resume it.
 */
public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    /** The player that plays now (set by the player itself), or null. */
    public StandardGSYVideoPlayer current;
    int videoType;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** The decoder kind; this stand-in decodes nothing and only keeps the value. */
    public void setVideoType(Context context, int type) {
        videoType = type;
    }

    /** Pauses the player that plays now. */
    public static void onPause() {
        if (INSTANCE.current != null) {
            INSTANCE.current.onVideoPause();
        }
    }

    /** Resumes the player that was paused. */
    public static void onResume() {
        if (INSTANCE.current != null) {
            INSTANCE.current.onVideoResume();
        }
    }
}
