/*
 * Inflates replymeview and fills its replyrecycle RecyclerView with a vertical LinearLayoutManager
 * and a ReplyMineAdapter built from the host activity alone; no data or arguments are passed in
 * here.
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

import peldedex.youda.com.peldedex.Adapter.ReplyMineAdapter;
import peldedex.youda.com.peldedex.R;

public class ReplyMineFragment extends Fragment {
    RecyclerView replyrecycle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout_ attributes on the layout's root view are
        // not applied against a parent.
        View view = inflater.inflate(R.layout.replymeview, null);
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        replyrecycle = (RecyclerView) view.findViewById(R.id.replyrecycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        replyrecycle.setLayoutManager(layoutManager);
        ReplyMineAdapter adapter = new ReplyMineAdapter(getActivity());
        replyrecycle.setAdapter(adapter);
    }
}
