/*
 * Page that inflates the layout id stored in its arguments. It must be created through
 * newInstance, because onCreateView reads that argument. showCart refreshes the cart figures both
 * on resume and whenever the pager makes the page visible. It does nothing on layouts without a
 * cart_count view.
 */
package com.lanlelin.huojionlineshop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlelin.huojionlineshop.Handlers.CartHandler;

/**
 * 只显示一个布局的页卡；购物车页每次显示时重新读取购物车
 * */
public class PageFragment extends Fragment {

    public static PageFragment newInstance(int layout) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt("layout", layout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getArguments().getInt("layout"), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        showCart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before the view is created, so the refresh waits for getView;
        // onResume covers the first showing.
        if (isVisibleToUser && getView() != null) {
            showCart();
        }
    }

    private void showCart() {
        TextView cart_count = (TextView) getView().findViewById(R.id.cart_count);
        // The home and mine layouts have no cart_count, so they return here. Any layout that has
        // cart_count is assumed to also have cart_money.
        if (cart_count == null) {
            return;
        }
        CartHandler carthandler = new CartHandler();
        int num = 0;
        // Counts the non-empty ids with repeats included. For example, "#3#7#3" gives 3, not 2.
        for (String id : carthandler.readCreatInfo(getActivity()).split("#")) {
            if (!id.equals("")) {
                num++;
            }
        }
        String money = carthandler.readCreatInfoMoney(getActivity());
        cart_count.setText("商品数量：" + num);
        ((TextView) getView().findViewById(R.id.cart_money)).setText("合计：" + (money.equals("") ? "0" : money) + "元");
    }
}
