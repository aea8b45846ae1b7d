/*
 * Inflates the cable tab layout and looks up its RecyclerView. The data step has an empty body, so
 * this fragment sets no layout manager, adapter or network request on the list.
 */
package com.example.bjchaoyang.Fragment.Fragmentmessage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.bjchaoyang.R;

public class Fragmentcable extends Fragment {
    private RecyclerView mRecyclerView_cable;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragmentcable, container, false);
        // initView runs first so that mRecyclerView_cable is set before any data step uses it.
        initView(view);
        initData(view);
        return view;
    }

    private void initView(View view) {
        mRecyclerView_cable = view.findViewById(R.id.mRecyclerView_cable);
    }

    private void initData(View view) {
    }
}
