/*
 * Pager adapter with four pages: Main_index, then the page_cart, page_employees_rep and page_mine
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
 * 补货员的四个页卡：首页、购物车、员工（补货通知）、我的
 * */
public class MyFragmentPagerAdapterEmployees_rep extends MyFragmentPagerAdapter {

    public MyFragmentPagerAdapterEmployees_rep(FragmentManager fm) {
        super(fm, new Main_index(), PageFragment.newInstance(R.layout.page_cart),
                PageFragment.newInstance(R.layout.page_employees_rep),
                PageFragment.newInstance(R.layout.page_mine));
    }
}
