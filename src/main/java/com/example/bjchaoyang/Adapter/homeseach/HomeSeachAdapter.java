/*
 * Feeds a list of strings to a ListView, with one platform single-text row per string. The
 * constructor keeps the caller's list by reference and this class never changes it, so a caller
 * that edits the list must then notify the adapter.
 */
package com.example.bjchaoyang.Adapter.homeseach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 搜索联想词适配器: the suggestion strings of the search box, one text row each, for a ListView.
 */
public class HomeSeachAdapter extends BaseAdapter {
    private List<String> data;
    private Context context;

    public HomeSeachAdapter(List<String> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as its id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when none is handed back, and its text is set
        // again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(data.get(position));
        return convertView;
    }
}
