/*
 * Every touch event has its axes swapped and rescaled before the ViewPager sees it. The page
 * transformer cancels each page's horizontal offset and moves it vertically by the same fraction
 * of its height.
 */
package peldedex.youda.com.peldedex.MyView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直翻页的 ViewPager：上下滑动换页。
 * 触摸事件的 X、Y 对调后交给 ViewPager 处理，页面再由 PageTransformer 从横向摆到竖向。
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // 抵消横向位移，改为竖向位移
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
    }

    /*把事件的坐标按比例对调：竖直方向的拖动在 ViewPager 看来是水平的*/
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Example: in a 100 by 200 view, a touch at (50, 150) becomes (75, 100). The event is
        // changed in place, and a second call turns (75, 100) back into (50, 150).
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 页面上的播放器也拿不走竖直拖动
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The event is swapped back so that, if the pager does not intercept, the children get
        // their original coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
