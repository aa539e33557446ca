/*
 * Pager adapter with four pages: Main_index, then the page_cart, page_employees and page_mine
 * layouts. Pager positions 0 to 3 map to these pages in that order. Each adapter instance creates
 * its own page fragments once, at construction.
 */
package com.lanlelin.huojionlineshop.MainActivityEmployees;

import android.support.v4.app.FragmentManager;

import com.lanlelin.huojionlineshop.HomeView.Main_index;
import com.lanlelin.huojionlineshop.MyFragmentPagerAdapter;
import com.lanlelin.huojionlineshop.PageFragment;
import com.lanlelin.huojionlineshop.R;

/**
 * 配送员的四个页卡：首页、购物车、员工（上线）、我的
 * */
public class MyFragmentPagerAdapterEmployees_not_online extends MyFragmentPagerAdapter {

    public MyFragmentPagerAdapterEmployees_not_online(FragmentManager fm) {
        super(fm, new Main_index(), PageFragment.newInstance(R.layout.page_cart),
                PageFragment.newInstance(R.layout.page_employees),
                PageFragment.newInstance(R.layout.page_mine));
    }
}
