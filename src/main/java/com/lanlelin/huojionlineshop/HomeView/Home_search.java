/*
 * Wraps a default CycleViewPager and exposes it through a package-level static accessor.
 */
package com.lanlelin.huojionlineshop.HomeView;

import com.lanlelin.huojionlineshop.Bean.CycleViewPager;

/**
 * 搜索页，只有图片点击监听用到它
 * */
public class Home_search {
    private CycleViewPager cycleViewPager = new CycleViewPager();

    static CycleViewPager cycleViewPagerOf(Home_search homeSearch) {
        return homeSearch.cycleViewPager;
    }
}
