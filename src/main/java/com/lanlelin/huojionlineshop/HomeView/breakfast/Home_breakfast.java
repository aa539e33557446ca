/*
 * Category screen that fixes its goods data: two sections with three goods and one, with prices
 * and ids at matching indices (ids 17 to 20).
 */
package com.lanlelin.huojionlineshop.HomeView.breakfast;

import com.lanlelin.huojionlineshop.HomeView.Home_goods;

public class Home_breakfast extends Home_goods {

    public Home_breakfast() {
        super(new String[]{"主食", "热饮"},
                new String[][]{{"包子", "煎饼", "鸡蛋"}, {"豆浆"}},
                new String[][]{{"1.5", "5", "1"}, {"2"}},
                new String[][]{{"17", "18", "19"}, {"20"}});
    }
}
