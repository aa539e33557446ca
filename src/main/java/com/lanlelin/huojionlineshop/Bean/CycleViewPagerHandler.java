/*
 * A Handler that only stores the Context it is given and overrides no Handler method.
 */
package com.lanlelin.huojionlineshop.Bean;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {

	// 父容器
	Context context;

	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}

}
