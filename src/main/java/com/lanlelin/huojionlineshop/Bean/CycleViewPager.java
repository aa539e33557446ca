/*
 * Holds only a cycling flag, true by default and never changed here, plus the image-click callback
 * interface.
 */
package com.lanlelin.huojionlineshop.Bean;

import android.view.View;

/**
 * 搜索页轮播，只有图片点击监听用到它
 * */
public class CycleViewPager {
    private boolean isCycle = true;

    public boolean isCycle() {
        return isCycle;
    }

    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }
}
