/*
 * Shows a vertically scrolling RecyclerView whose items come from a VedioRecycleAdapter built with
 * the host activity. This class passes the adapter no data and keeps no state beyond the view
 * reference.
 */
package peldedex.youda.com.peldedex.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import peldedex.youda.com.peldedex.Adapter.VedioRecycleAdapter;
import peldedex.youda.com.peldedex.R;

public class VedioFragment extends Fragment {

    RecyclerView vediorecycle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root parameters are not applied here; the
        // fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.vedioview, null);
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        vediorecycle = (RecyclerView) view.findViewById(R.id.vediorecycle);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Vertical is already LinearLayoutManager's default, so this call only makes it explicit.
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        vediorecycle.setLayoutManager(manager);
        VedioRecycleAdapter adapter = new VedioRecycleAdapter(getActivity());
        vediorecycle.setAdapter(adapter);

    }
}
