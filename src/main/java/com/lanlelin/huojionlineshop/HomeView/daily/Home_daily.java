/*
 * Category screen that fixes its goods data: two sections with three goods and one, with prices
 * and ids at matching indices (ids 13 to 16).
 */
package com.lanlelin.huojionlineshop.HomeView.daily;

import com.lanlelin.huojionlineshop.HomeView.Home_goods;

public class Home_daily extends Home_goods {

    public Home_daily() {
        super(new String[]{"洗护", "文具"},
                new String[][]{{"牙膏", "洗发水", "纸巾"}, {"中性笔"}},
                new String[][]{{"9.9", "25", "6"}, {"2"}},
                new String[][]{{"13", "14", "15"}, {"16"}});
    }
}
