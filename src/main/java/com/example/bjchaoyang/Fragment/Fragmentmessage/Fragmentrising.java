/*
 * Inflates the rising tab layout and stores its RecyclerView. initData takes no view and has an
 * empty body, so no data or adapter is attached here.
 */
package com.example.bjchaoyang.Fragment.Fragmentmessage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.bjchaoyang.R;

public class Fragmentrising extends Fragment {

    private RecyclerView mRecyclerView_rising;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragmentrising, container, false);
        initView(view);
        // The stored list reference is the only state set up before the view is returned.
        initData();
        return view;
    }

    private void initView(View view) {
        mRecyclerView_rising = view.findViewById(R.id.mRecyclerView_rising);
    }

    private void initData() {
    }

}
