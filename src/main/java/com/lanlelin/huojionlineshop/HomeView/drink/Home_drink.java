/*
 * Category screen that fixes its goods data: two sections with three goods and one, with prices
 * and ids at matching indices (ids 9 to 12).
 */
package com.lanlelin.huojionlineshop.HomeView.drink;

import com.lanlelin.huojionlineshop.HomeView.Home_goods;

public class Home_drink extends Home_goods {

    public Home_drink() {
        super(new String[]{"饮料", "牛奶"},
                new String[][]{{"矿泉水", "可乐", "绿茶"}, {"纯牛奶"}},
                new String[][]{{"2", "3", "3.5"}, {"4"}},
                new String[][]{{"9", "10", "11"}, {"12"}});
    }
}
