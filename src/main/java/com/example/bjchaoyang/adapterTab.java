/*
 * Supplies a ViewPager with one fragment per page and a page title from a parallel list of
 * strings.
 */
package com.example.bjchaoyang;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 滑动界面的适配器
 */

public class adapterTab extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private List<String> stringList;

    public adapterTab(FragmentManager fm, List<Fragment> fragmentList, List<String> stringList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.stringList = stringList;

    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the titles, so fragmentList needs at least as many entries.
        return stringList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Below the list size the modulo leaves the index unchanged; with 3 titles, position 4
        // would give the title at index 1.
        return stringList.get(position % stringList.size());
    }
}
