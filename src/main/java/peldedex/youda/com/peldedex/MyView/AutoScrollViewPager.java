/*
 * One Runnable posts itself again on the view every interval milliseconds and moves one page each
 * time, wrapping with modulo. startTurning and stopTurning add and remove that same Runnable.
 */
package peldedex.youda.com.peldedex.MyView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的 ViewPager：startTurning 之后每隔 interval 毫秒翻到下一页，最后一页之后回到第一页。
 */
public class AutoScrollViewPager extends ViewPager {
    private long interval;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With no adapter, or only one page, it skips the move but still posts itself again,
            // so turning goes on once more pages appear. Example: with 3 pages and current page 2,
            // (2+1)%3 = 0.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*开始自动翻页；再次调用只是重新计时*/
    public void startTurning(long interval) {
        this.interval = interval;
        // Removing first leaves only one pending callback, so repeated calls never speed up the
        // turning.
        removeCallbacks(turn);
        postDelayed(turn, interval);
    }

    public void stopTurning() {
        removeCallbacks(turn);
    }
}
