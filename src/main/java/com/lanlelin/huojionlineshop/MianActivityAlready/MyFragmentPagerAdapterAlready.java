/*
 * Pager adapter with three pages: Main_index, then the page_cart and page_mine layouts, at
 * positions 0 to 2. Each adapter instance builds its own page fragments once, at construction.
 */
package com.lanlelin.huojionlineshop.MianActivityAlready;

import android.support.v4.app.FragmentManager;

import com.lanlelin.huojionlineshop.HomeView.Main_index;
import com.lanlelin.huojionlineshop.MyFragmentPagerAdapter;
import com.lanlelin.huojionlineshop.PageFragment;
import com.lanlelin.huojionlineshop.R;

/**
 * 已登录用户的三个页卡：首页、购物车、我的
 * */
public class MyFragmentPagerAdapterAlready extends MyFragmentPagerAdapter {

    public MyFragmentPagerAdapterAlready(FragmentManager fm) {
        super(fm, new Main_index(), PageFragment.newInstance(R.layout.page_cart),
                PageFragment.newInstance(R.layout.page_mine));
    }
}
