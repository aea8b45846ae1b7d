/*
 * Inflates the focus tab layout and stores a RecyclerView looked up by the id mRecyclerView_face.
 * The data step is empty, so nothing is loaded or bound to that list here.
 */
package com.example.bjchaoyang.Fragment.Fragmentmessage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.bjchaoyang.R;

public class Fragmentfocus extends Fragment {

    private RecyclerView mRecyclerView_focus;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragmentfocus, container, false);
        // initView stores the view reference before initData is called, the same order as the
        // sibling tabs.
        initView(view);
        initData(view);
        return view;
    }


    private void initView(View view) {
        mRecyclerView_focus = view.findViewById(R.id.mRecyclerView_face);
    }

    private void initData(View view) {
    }

}
