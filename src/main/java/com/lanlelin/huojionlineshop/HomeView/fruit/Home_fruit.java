/*
 * Category screen that fixes its goods data: two sections with three goods and one, with prices
 * and ids at matching indices (ids 5 to 8).
 */
package com.lanlelin.huojionlineshop.HomeView.fruit;

import com.lanlelin.huojionlineshop.HomeView.Home_goods;

public class Home_fruit extends Home_goods {

    public Home_fruit() {
        super(new String[]{"当季水果", "果切"},
                new String[][]{{"苹果", "香蕉", "橙子"}, {"西瓜果切"}},
                new String[][]{{"3.5", "2", "3"}, {"8"}},
                new String[][]{{"5", "6", "7"}, {"8"}});
    }
}
