/*
 * Shared activity for the goods category screens. A subclass passes index-aligned arrays of
 * section titles, goods names, prices and ids. onCreate derives one image URL from each id and
 * hands all five arrays to MainSectionedAdapter for the goods_list ListView. The arrays are kept
 * exactly as they were passed in.
 */
package com.lanlelin.huojionlineshop.HomeView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanlelin.huojionlineshop.Adapter.MainSectionedAdapter;
import com.lanlelin.huojionlineshop.R;

/**
 * 五个商品分类页共用的部分：分段列出商品，图片按商品id从服务器取
 * */
public abstract class Home_goods extends Activity {
    private String leftStr[];
    private String rightStr[][];
    private String money[][];
    private String id[][];

    protected Home_goods(String[] leftStr, String[][] rightStr, String[][] money, String[][] id) {
        this.leftStr = leftStr;
        this.rightStr = rightStr;
        this.money = money;
        this.id = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_goods);
        // imgs copies the shape of id, holding one URL per id in the same row and column. For
        // example, id {{"17","18"},{"20"}} gives two URLs in row 0 and one in row 1.
        String imgs[][] = new String[id.length][];
        for (int i = 0; i < id.length; i++) {
            imgs[i] = new String[id[i].length];
            for (int j = 0; j < id[i].length; j++) {
                imgs[i][j] = "http://www.shop.example/ShopMS/WebContent/1/" + id[i][j] + ".png";
            }
        }
        ListView goods_list = (ListView) findViewById(R.id.goods_list);
        goods_list.setAdapter(new MainSectionedAdapter(this, leftStr, rightStr, imgs, money, id));
    }

    public void recentback(View v) {
        finish();
        // Back-button handler; the slide-out animation is set right after finish so that it
        // applies to this activity closing.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
