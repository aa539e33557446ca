/*
 * Hosts a three-tab home screen: a RadioGroup tab bar kept in step with a ViewPager fed by
 * MyFragmentPagerAdapter, so tapping a tab turns the page and swiping checks the matching tab.
 * onCreate stores the display size in Main_index.Constant for other classes, builds the adapter,
 * wires the views and checks the first tab. Public View handlers open category and account
 * screens.
 */
package com.lanlelin.huojionlineshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanlelin.huojionlineshop.HomeView.Main_index;
import com.lanlelin.huojionlineshop.HomeView.breakfast.Home_breakfast;
import com.lanlelin.huojionlineshop.HomeView.daily.Home_daily;
import com.lanlelin.huojionlineshop.HomeView.drink.Home_drink;
import com.lanlelin.huojionlineshop.HomeView.fruit.Home_fruit;
import com.lanlelin.huojionlineshop.HomeView.sock.Home_sock;
import com.lanlelin.huojionlineshop.MineView.Mine_address;
import com.lanlelin.huojionlineshop.MineView.Mine_login;

public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener {

    private RadioGroup    rg_tab_bar;
    private RadioButton rb_index;
    private RadioButton rb_cart;
    private RadioButton rb_mine;
    private ViewPager   vpager;
    private MyFragmentPagerAdapter mAdapter;
    //当前页卡编号
    public static final int PAGE_ONE=0;
    /**
     * Pager positions follow tab order: 0 index, 1 cart, 2 mine.
     */
    public static final int PAGE_TWO=1;
    public static final int PAGE_THREE=2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radiogroup_layout);
        //设置屏幕宽度 高度当前屏幕
        DisplayMetrics dm = new DisplayMetrics();
        // Stored statically so other classes can size their views from the full display size in
        // pixels.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Main_index.Constant.displayWidth = dm.widthPixels;
        Main_index.Constant.displayHeight = dm.heightPixels;
        //初始化Adapter
        mAdapter=new MyFragmentPagerAdapter(getSupportFragmentManager());
        //初始化视图
        bindViews();
        //默认选中首页
        rb_index.setChecked(true);
    }
    /**
     * Each takes a View, the signature a layout click attribute needs; the five category handlers
     * slide in with right_in/left_out, the two account ones use the default transition.
     */
    public void home_sock(View v){
        Intent intent = new Intent(MainActivity.this,Home_sock.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    public void home_fruit(View v){
        Intent intent = new Intent(MainActivity.this,Home_fruit.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    public void home_drink(View v){
        Intent intent = new Intent(MainActivity.this,Home_drink.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    public void home_daily(View v){
        Intent intent = new Intent(MainActivity.this,Home_daily.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    public void home_breakfast(View v){
        Intent intent = new Intent(MainActivity.this,Home_breakfast.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    public void mine_address(View v){
        Intent intent = new Intent(MainActivity.this,Mine_address.class);
        startActivity(intent);
    }
    public void mine_btu_register(View v){
        Intent intent = new Intent(MainActivity.this,Mine_login.class);
        startActivity(intent);
    }


    /**
     * Needs mAdapter built first, as onCreate does; the listener is attached before onCreate
     * checks rb_index, so that check reaches onCheckedChanged and shows PAGE_ONE.
     */
    private void bindViews() {
        rg_tab_bar=(RadioGroup)findViewById(R.id.rg_tab_bar);
        rb_index=(RadioButton)findViewById(R.id.rb_index);
        rb_cart=(RadioButton)findViewById(R.id.rb_cart);
        rb_mine=(RadioButton)findViewById(R.id.rb_mine);
        rg_tab_bar.setOnCheckedChangeListener(this);

        vpager=(ViewPager)findViewById(R.id.vpager);
        vpager.setAdapter(mAdapter);
        // Page 0 is also the pager default; the tab check in onCreate sets it again.
        vpager.setCurrentItem(PAGE_ONE);
        vpager.addOnPageChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each tab id to its page; any other id is ignored.
        switch (checkedId){
            case R.id.rb_index:
                vpager.setCurrentItem(PAGE_ONE);
                break;
            case R.id.rb_cart:
                vpager.setCurrentItem(PAGE_TWO);
                break;
            case R.id.rb_mine:
                vpager.setCurrentItem(PAGE_THREE);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * Left empty; tabs are synced in onPageScrollStateChanged instead.
     */
    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {

        //state的状态有三个，0表示空闲，1正在拖动，2正在滑向目标页
          if(state == ViewPager.SCROLL_STATE_SETTLING){
            // During SETTLING the pager already reports the target page, so the tab flips before
            // the slide ends; checking it fires onCheckedChanged, which sets that same page again
            // without moving.
            switch (vpager.getCurrentItem()){
                case PAGE_ONE:
                    rb_index.setChecked(true);
                    break;
                case PAGE_TWO:
                    rb_cart.setChecked(true);
                    break;
                case PAGE_THREE:
                    rb_mine.setChecked(true);
                    break;
            }
        }
    }
}
