/*
 * Base pager adapter whose pages are a fixed array given at construction. The public constructor
 * builds the three guest pages. Subclasses pass their own pages through the protected varargs
 * constructor. getItem indexes the array directly, so a position outside 0..length-1 throws
 * ArrayIndexOutOfBoundsException.
 */
package com.lanlelin.huojionlineshop;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanlelin.huojionlineshop.HomeView.Main_index;

/**
 * 未登录用户的三个页卡：首页、购物车（请先登录）、我的
 * */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] pages;

    public MyFragmentPagerAdapter(FragmentManager fm) {
        this(fm, new Main_index(), PageFragment.newInstance(R.layout.page_cart_guest),
                PageFragment.newInstance(R.layout.page_mine_guest));
    }

    protected MyFragmentPagerAdapter(FragmentManager fm, Fragment... pages) {
        super(fm);
        // The varargs array is stored as passed, so getCount and getItem follow the argument
        // order.
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }
}
