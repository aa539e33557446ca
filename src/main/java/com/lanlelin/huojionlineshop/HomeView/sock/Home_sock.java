/*
 * Category screen that fixes its goods data: two sections with three goods and one, with prices
 * and ids at matching indices (ids 1 to 4).
 */
package com.lanlelin.huojionlineshop.HomeView.sock;

import com.lanlelin.huojionlineshop.HomeView.Home_goods;

public class Home_sock extends Home_goods {

    public Home_sock() {
        super(new String[]{"袜子", "鞋垫"},
                new String[][]{{"纯棉短袜", "运动中袜", "船袜"}, {"除臭鞋垫"}},
                new String[][]{{"5", "8", "4.5"}, {"6"}},
                new String[][]{{"1", "2", "3"}, {"4"}});
    }
}
