/*
 * Handles image clicks from a cycling pager obtained from a Home_search instance; when that pager
 * reports cycle mode, the click position it receives is shifted down by one.
 */
package com.lanlelin.huojionlineshop.HomeView;

import android.view.View;

import com.lanlelin.huojionlineshop.Bean.ADInfo;
import com.lanlelin.huojionlineshop.Bean.CycleViewPager;

class Home_search_ImageClickListener implements CycleViewPager.ImageCycleViewListener{
    final Home_search homeSearch;

    Home_search_ImageClickListener(Home_search homeSearch) {
        this.homeSearch = homeSearch;
    }

    @Override
    public void onImageClick(ADInfo info, int position, View imageView) {
        if (Home_search.cycleViewPagerOf(homeSearch).isCycle()) {
            position = position - 1;
        }
    }

}
