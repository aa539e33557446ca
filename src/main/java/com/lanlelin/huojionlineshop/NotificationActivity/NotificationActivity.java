/*
 * Shows the locally saved orders as plain text rows in a ListView. rows() reads the saved order
 * string through EmployeesHandler, and parse turns it into OrderListEntities. Each entity becomes
 * one two-line row. Subclasses override rows() to list other data. The static goods() is also used
 * by the checkout screen: it turns either a repeated-id cart string or id/count pairs into "商品id
 * ×n" lines, in first-seen order.
 */
package com.lanlelin.huojionlineshop.NotificationActivity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanlelin.huojionlineshop.Entities.OrderListEntities;
import com.lanlelin.huojionlineshop.Handlers.EmployeesHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单变更通知打开的页面：列出本地保存的订单
 * 服务器的订单以";"分隔，每单为"订单ID&状态&顾客ID&员工ID&商品ID#数量#商品ID#数量"
 * */
public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows()));
        setContentView(listView);
    }

    protected List<String> rows() {
        List<String> rows = new ArrayList<String>();
        for (OrderListEntities order : parse(new EmployeesHandler().readInfo(this))) {
            rows.add("订单" + order.getId() + "（" + order.getState() + "）顾客：" + order.getFromcustomerid()
                    + "\n" + order.getAboutlistname());
        }
        return rows;
    }

    public static List<OrderListEntities> parse(String orders) {
        List<OrderListEntities> list = new ArrayList<OrderListEntities>();
        // An empty string gives one empty piece with a single field, which the length check skips,
        // so parse returns an empty list.
        for (String order : orders.split(";")) {
            String[] field = order.split("&");
            // Orders with fewer than five fields are dropped silently, and any fields after the
            // fifth are ignored.
            if (field.length < 5) {
                continue;
            }
            OrderListEntities entity = new OrderListEntities();
            entity.setId(field[0]);
            entity.setState(field[1]);
            entity.setFromcustomerid(field[2]);
            entity.setFromemployeesid(field[3]);
            String goods = "";
            // For example, the goods field "3#2#7#1" gives "商品3 ×2" and "商品7 ×1", which are joined
            // with spaces and trimmed.
            for (String line : goods(field[4], false)) {
                goods += line + " ";
            }
            entity.setAboutlistname(goods.trim());
            list.add(entity);
        }
        return list;
    }

    /**
     * 商品清单：cart为true时是购物车的"#商品ID#商品ID"，否则为"商品ID#数量#商品ID#数量"
     */
    public static List<String> goods(String goods, boolean cart) {
        // LinkedHashMap keeps ids in first-seen order. In pair mode a repeated id replaces its
        // count but keeps its first position.
        Map<String, Integer> count = new LinkedHashMap<String, Integer>();
        String[] part = goods.split("#");
        for (int i = 0; i < part.length; i++) {
            if (cart && !part[i].equals("")) {
                count.put(part[i], count.containsKey(part[i]) ? count.get(part[i]) + 1 : 1);
            } else if (!cart && i + 1 < part.length) {
                // The ++i consumes the count, so the loop moves two parts at a time. A count that
                // is not a number throws NumberFormatException. A trailing id with no count fails
                // the i + 1 check and is skipped.
                count.put(part[i], Integer.parseInt(part[++i]));
            }
        }
        List<String> lines = new ArrayList<String>();
        for (Map.Entry<String, Integer> entry : count.entrySet()) {
            lines.add("商品" + entry.getKey() + " ×" + entry.getValue());
        }
        return lines;
    }
}
