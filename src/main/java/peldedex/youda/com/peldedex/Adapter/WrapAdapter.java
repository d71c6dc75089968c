/*
 * Wraps another RecyclerView adapter and shows headers first, then the inner items, then footers.
 * Positions are split using headers.size() and inner.getItemCount(). Each header and footer gets
 * its own view type, counted up from one of two base values, and sits in a holder that is never
 * recycled. An observer registered in the constructor forwards the inner adapter's change events,
 * shifted by the header count. adjustSpanSize must be called after a GridLayoutManager is set, so
 * that headers and footers fill the whole row.
 */
package peldedex.youda.com.peldedex.Adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给 RecyclerView 的适配器加头部和尾部：头部在前、尾部在后，其余位置减去头部数后交给内部适配器。
 */
public class WrapAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER_TYPE = Integer.MIN_VALUE;//头部的类型从这里往上数，不与内部适配器的类型相撞
    private final T inner;
    private final List<View> headers = new ArrayList<>();
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;//尾部的类型，同样不与内部适配器的类型相撞
    private final List<View> footers = new ArrayList<>();

    public WrapAdapter(T inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Inner position 0 is outer position headers.size(). Footers come after the inner
                // items, so inner positions need no other shift.
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is reported as a full refresh rather than as shifted move events.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A header added later gets the next type, HEADER_TYPE plus its index, and the full
        // refresh lays out every position again.
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footers.add(view);
        notifyDataSetChanged();
    }

    /*网格布局里头部和尾部占满一行；线性布局不用调整*/
    public void adjustSpanSize(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example with spanCount 3, 1 header and 4 items: positions 0 and 5 take 3
                    // spans, and positions 1 to 4 take 1 span each.
                    return position < headers.size() || position >= headers.size() + inner.getItemCount() ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Example with 2 headers, 5 inner items and 1 footer (8 in total): positions 0 and 1 give
     * HEADER_TYPE+0 and +1, positions 2 to 6 ask the inner adapter about 0 to 4, and position 7
     * gives FOOTER_TYPE+0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_TYPE + position;
        }
        if (position >= headers.size() + inner.getItemCount()) {
            return FOOTER_TYPE + position - headers.size() - inner.getItemCount();
        }
        return inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
            // The type is turned back into an index, so HEADER_TYPE + 1 gives headers.get(1). The
            // inner adapter's own types must stay outside both ranges, or its rows would be read
            // as headers or footers.
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(headers.get(viewType - HEADER_TYPE)) {
            };
            // Not recyclable, so each header view stays with its own holder and is never handed to
            // another position.
            holder.setIsRecyclable(false);
            return holder;
        }
        if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(footers.get(viewType - FOOTER_TYPE)) {
            };
            holder.setIsRecyclable(false);
            return holder;
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders already contain their views, so only inner positions are
        // passed on, shifted back by the header count.
        if (position >= headers.size() && position < headers.size() + inner.getItemCount()) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }
}
