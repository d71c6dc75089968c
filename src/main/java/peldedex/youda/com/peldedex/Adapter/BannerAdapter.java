/*
 * Pager adapter over a fixed list of ready-made views. instantiateItem attaches
 * views.get(position) and returns the view itself as the page key. That is why isViewFromObject
 * can compare by identity and destroyItem can cast the key back to a View.
 */
package peldedex.youda.com.peldedex.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 轮播图的适配器：每页是一个现成的 View，第 i 页就是 views 的第 i 个。
 */
public class BannerAdapter extends PagerAdapter {
    private List<View> views;

    public BannerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so a list entry must not be attached anywhere else when
        // the pager adds it here.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
