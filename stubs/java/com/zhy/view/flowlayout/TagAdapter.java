package com.zhy.view.flowlayout;

import android.view.View;

/**
 * Stand-in for the tag flow layout library (com.zhy flowlayout-lib, served by no registry here):
 * the tags of a TagFlowLayout, one view per entry, made by getView.
 */
public abstract class TagAdapter<T> {
    private final T[] datas;

    public TagAdapter(T[] datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.length;
    }

    public T getItem(int position) {
        return datas[position];
    }

    /** The view of one tag; null when the entry shows nothing. */
    public abstract View getView(FlowLayout parent, int position, T t);
}
