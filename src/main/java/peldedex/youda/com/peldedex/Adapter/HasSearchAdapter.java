/*
 * ListView adapter for cached search entries (CacheBean) that shows each name next to a remove
 * control. getView reuses convertView and keeps the found views in a HasSearchHolder stored as its
 * tag. A tap on remove passes the row position to the DeleteOnclick listener set through
 * setDelete, which must be set before any remove is tapped.
 */
package peldedex.youda.com.peldedex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import peldedex.youda.com.peldedex.Bean.CacheBean;
import peldedex.youda.com.peldedex.R;

/**
 *搜索
 *
 * */
public class HasSearchAdapter extends BaseAdapter {
    private List<CacheBean> datas;
    private Context context;

    public interface DeleteOnclick {
        void delete(int position);
    }

    DeleteOnclick deleteOnclick;

    public void setDelete(DeleteOnclick deleteOnclick) {
        this.deleteOnclick = deleteOnclick;
    }

    public HasSearchAdapter(List<CacheBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // At most three rows are shown. A list of 5 entries gives 3 rows showing entries 0 to 2, a
        // list of 2 gives 2 rows, and an empty list gives 0.
        if (datas.size() <= 3) {
            return datas.size();
        }
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HasSearchHolder holder;
        if (convertView == null) {
            holder = new HasSearchHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hasearchview, null);
            holder.starName = (TextView) convertView.findViewById(R.id.starName);
            holder.delete = (LinearLayout) convertView.findViewById(R.id.remove);
            // Storing the holder as the tag lets a recycled convertView skip the findViewById
            // lookups on later calls.
            convertView.setTag(holder);
        } else {
            holder = (HasSearchHolder) convertView.getTag();
        }
        CacheBean cacheBean = datas.get(position);
        String Name = cacheBean.getName();
        holder.starName.setText(Name);
        // The listener is set again on every call, because a reused view may now show a different
        // position.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOnclick.delete(position);
            }
        });
        return convertView;
    }

    class HasSearchHolder {
        TextView starName;
        LinearLayout delete;
    }
}
