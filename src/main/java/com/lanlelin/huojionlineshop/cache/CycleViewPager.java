/*
 * ViewPager that shows banner images and turns the page every 3000 ms. setURLMap keeps the map's
 * values in insertion order. start makes one ImageView per URL, loads each bitmap on its own
 * thread and posts it back to the main looper, installs an adapter over the views, and schedules
 * the turn. cancel removes any pending turn.
 */
package com.lanlelin.huojionlineshop.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 首页广告轮播：从服务器下载图片，每隔几秒翻一页
 * */
public class CycleViewPager extends ViewPager {
    private static final int TIME = 3000;
    private final List<String> urls = new ArrayList<String>();
    private final List<ImageView> images = new ArrayList<ImageView>();
    /**
     * The handler is bound to the main looper, so page turns and setImageBitmap run on the UI
     * thread even when posted from a loader thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // The index wraps to the first page: with 3 images at index 2, (2 + 1) % 3 = 0.
            setCurrentItem((getCurrentItem() + 1) % images.size());
            // The turn reposts itself, so it keeps running until cancel removes it.
            handler.postDelayed(this, TIME);
        }
    };

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CycleViewPager setURLMap(LinkedHashMap<String, String> url_maps) {
        urls.clear();
        urls.addAll(url_maps.values());
        return this;
    }

    public void start() {
        images.clear();
        for (final String url : urls) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            images.add(imageView);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // loadBitmap returns null on failure, and setImageBitmap(null) then leaves
                    // that page blank.
                    final Bitmap bitmap = UtilsHttp.loadBitmap(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }).start();
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, so the identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(images.get(position));
                return images.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Clearing any earlier turn first stops repeated start calls from stacking timers.
        cancel();
        // With no images the modulo in turn would divide by zero, so the timer is scheduled only
        // when there is at least one image.
        if (!images.isEmpty()) {
            handler.postDelayed(turn, TIME);
        }
    }

    public void cancel() {
        handler.removeCallbacks(turn);
    }
}
