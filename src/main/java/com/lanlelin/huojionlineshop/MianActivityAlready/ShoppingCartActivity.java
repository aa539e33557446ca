/*
 * Checkout screen built from local storage. onCreate reads the cart's id string and total through
 * CartHandler and the address through LogHandler. It shows the goods as counted lines from
 * NotificationActivity.goods in cart mode. pay marks the cart as paid, removes the stored ids and
 * total, then switches to MainActivityAlreadyPay.
 */
package com.lanlelin.huojionlineshop.MianActivityAlready;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlelin.huojionlineshop.Handlers.CartHandler;
import com.lanlelin.huojionlineshop.Handlers.LogHandler;
import com.lanlelin.huojionlineshop.NotificationActivity.NotificationActivity;
import com.lanlelin.huojionlineshop.R;

/**
 * 服务器接单后的结算页：商品、总额、地址，支付后清空购物车
 * */
public class ShoppingCartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_cart);
        CartHandler carthandler = new CartHandler();
        String goods = "";
        // Cart mode counts repeated ids. For example, "#3#7#3" splits into "", "3", "7", "3"; the
        // empty part is skipped, which yields "商品3 ×2" and then "商品7 ×1".
        for (String line : NotificationActivity.goods(carthandler.readCreatInfo(this), true)) {
            goods += line + "\n";
        }
        ((TextView) findViewById(R.id.cart_goods)).setText(goods);
        ((TextView) findViewById(R.id.cart_money)).setText("合计：" + carthandler.readCreatInfoMoney(this) + "元");
        ((TextView) findViewById(R.id.cart_address)).setText("地址：" + new LogHandler().readloginfo2(this));
    }

    //支付
    public void pay(View v) {
        CartHandler carthandler = new CartHandler();
        // The paid flag is set to "yes" first, and then the cart ids and total are deleted;
        // afterwards both read back as empty strings.
        carthandler.writeCreatInfoPayJudge("yes", this);
        carthandler.deleteCreatInfo(this);
        carthandler.deleteCreatInfoMoney(this);
        startActivity(new Intent(this, MainActivityAlreadyPay.class));
        // Finishing takes this screen off the back stack, so Back from the paid screen does not
        // return to an emptied checkout.
        finish();
    }

    public void recentback(View v) {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
