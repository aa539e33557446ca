/*
 * Fragment that builds the home page. It inflates the layout, sizes ten slot containers as
 * fractions of a screen width held in the static Constant class, then loads five image URLs into a
 * cycling pager and starts it. The pager is cancelled in onDestroy. Constant.displayWidth must be
 * set before onCreateView runs; if it is still 0, every slot gets width 0, because
 * (int)(0*0.23f+0.5f) is 0.
 */
package com.lanlelin.huojionlineshop.HomeView;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanlelin.huojionlineshop.R;
import com.lanlelin.huojionlineshop.cache.CycleViewPager;

import java.util.LinkedHashMap;

public class Main_index extends Fragment{
	/**
	 * 展示广告部分
	 */
	private CycleViewPager mCycleViewPager;
	/**
	 * Ten slot containers found in the inflated layout; the first eight get the narrow width and
	 * the last two get the wide one.
	 */
	private LinearLayout weizhi_1;
	private LinearLayout weizhi_2;
	private LinearLayout weizhi_3;
	private LinearLayout weizhi_4;
	private LinearLayout weizhi_5;
	private LinearLayout weizhi_6;
	private LinearLayout weizhi_7;
	private LinearLayout weizhi_8;
	private LinearLayout weizhi_9;
	private LinearLayout weizhi_10;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			//返回资源渲染后的VIEW对象
			View view = inflater.inflate(R.layout.home, container, false);
			mCycleViewPager = (CycleViewPager) view.findViewById(R.id.index_product_images_container);
			weizhi_1 = (LinearLayout) view.findViewById(R.id.weizhi_1);
			weizhi_2 = (LinearLayout) view.findViewById(R.id.weizhi_2);
			weizhi_3 = (LinearLayout) view.findViewById(R.id.weizhi_3);
			weizhi_4 = (LinearLayout) view.findViewById(R.id.weizhi_4);
			weizhi_5 = (LinearLayout) view.findViewById(R.id.weizhi_5);
			weizhi_6 = (LinearLayout) view.findViewById(R.id.weizhi_6);
			weizhi_7 = (LinearLayout) view.findViewById(R.id.weizhi_7);
			weizhi_8 = (LinearLayout) view.findViewById(R.id.weizhi_8);
			weizhi_9 = (LinearLayout) view.findViewById(R.id.weizhi_9);
			weizhi_10 = (LinearLayout) view.findViewById(R.id.weizhi_10);

			//下面是热点布置
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int)(Constant.displayWidth*0.23f+0.5f), LinearLayout.LayoutParams.MATCH_PARENT);
			// Each narrow slot is 23% of the screen width, rounded to nearest by adding 0.5 before
			// the int cast. For 1080 px: 1080*0.23 = 248.4, plus 0.5 is 248.9, cast to 248.
			weizhi_1.setLayoutParams(lp1);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int)(Constant.displayWidth*0.23f+0.5f), LinearLayout.LayoutParams.MATCH_PARENT);
			weizhi_2.setLayoutParams(lp2);
			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams((int)(Constant.displayWidth*0.23f+0.5f), LinearLayout.LayoutParams.MATCH_PARENT);
			weizhi_3.setLayoutParams(lp3);
			LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams((int)(Constant.displayWidth*0.23f+0.5f), LinearLayout.LayoutParams.MATCH_PARENT);
			weizhi_4.setLayoutParams(lp4);
			LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams((int)(Constant.displayWidth*0.23f+0.5f), LinearLayout.LayoutParams.MATCH_PARENT);
			weizhi_5.setLayoutParams(lp5);
			LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams((int)(Constant.displayWidth*0.23f+0.5f), LinearLayout.LayoutParams.MATCH_PARENT);
			weizhi_6.setLayoutParams(lp6);
			LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams((int)(Constant.displayWidth*0.23f+0.5f), LinearLayout.LayoutParams.MATCH_PARENT);
			weizhi_7.setLayoutParams(lp7);
			LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams((int)(Constant.displayWidth*0.23f+0.5f), LinearLayout.LayoutParams.MATCH_PARENT);
			weizhi_8.setLayoutParams(lp8);
			// The last two slots use 92% of the width, so 1080 px gives 993.6 + 0.5 = 994.1, cast
			// to 994; all ten slots fill the parent's height.
			LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams((int)(Constant.displayWidth*0.92f+0.5f), LinearLayout.LayoutParams.MATCH_PARENT);
			weizhi_9.setLayoutParams(lp9);
			LinearLayout.LayoutParams lp10 = new LinearLayout.LayoutParams((int)(Constant.displayWidth*0.92f+0.5f), LinearLayout.LayoutParams.MATCH_PARENT);
			weizhi_10.setLayoutParams(lp10);
			//以下是图片轮转部分
			LinkedHashMap<String, String> url_maps = new LinkedHashMap<String, String>();
				// LinkedHashMap keeps insertion order, so images cycle in the order listed. The
				// keys are runs of spaces of different lengths, since a repeated key would replace
				// the earlier URL.
				url_maps.put(" ", "http://www.shop.example/ShopMS/WebContent/2/1.png");
				url_maps.put("  ", "http://www.shop.example/ShopMS/WebContent/2/2.png");
				url_maps.put("   ", "http://www.shop.example/ShopMS/WebContent/2/3.png");
				url_maps.put("    ", "http://www.shop.example/ShopMS/WebContent/2/4.png");
				url_maps.put("      ", "http://www.shop.example/ShopMS/WebContent/2/5.png");

			// The map is handed to the pager and playback begins at once; onDestroy has to cancel
			// it.
			mCycleViewPager.setURLMap(url_maps).start();

			return view;
		}


	@Override  
	public void onDestroy() {  
		super.onDestroy();
		// The field stays null if onCreateView never ran, so cancel is skipped in that case.
		if (null != mCycleViewPager) {
			mCycleViewPager.cancel();
		}
	}
		/**
		 * Static, shared screen size in pixels. MainActivityEmployees_not_online.onCreate fills it
		 * from DisplayMetrics; Main_index reads only displayWidth.
		 */
		public static class Constant {
			/**
			 * 屏幕宽
			 */
			public static   int displayWidth;
			/**
			 * 屏幕高
			 */
			public static   int displayHeight;
		}

	}
