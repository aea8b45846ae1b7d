/*
 * Page adapter for the channel tabs, built on adapterTab with the fragment and title lists.
 * Positions are looked up in the held fragment list. While needRefresh is set, every existing page
 * is reported as gone, so the pager rebuilds all of them after notifyDataSetChanged.
 */
package com.example.bjchaoyang.Fragment.select;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import com.example.bjchaoyang.adapterTab;

import java.util.ArrayList;

/**
 * 资讯频道的滑动适配器：标题来自频道名。setNeedRefresh(true) 后，重建的频道页替换旧页。
 */
public class MessageViewpagrAdapter extends adapterTab {

    private ArrayList<Fragment> fragmentList;
    private boolean needRefresh;

    public MessageViewpagrAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList, ArrayList<String> stringList) {
        super(fm, fragmentList, stringList);
        this.fragmentList = fragmentList;
    }

    /**
     * Set to true before notifyDataSetChanged once the list is replaced; while it stays true,
     * every later change rebuilds all pages.
     */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public long getItemId(int position) {
        // Each fragment is kept under its own id, so a rebuilt channel list gets new pages.
        return System.identityHashCode(fragmentList.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        if (needRefresh) {
            return PagerAdapter.POSITION_NONE;
        }
        int position = fragmentList.indexOf(object);
        // A fragment no longer in the list is dropped, and the others keep their new index.
        return position < 0 ? PagerAdapter.POSITION_NONE : position;
    }
}
