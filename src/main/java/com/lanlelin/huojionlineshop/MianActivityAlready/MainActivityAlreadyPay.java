/*
 * Runs a three-tab screen in which a RadioGroup and a ViewPager of fragments stay in step, and
 * provides public View handlers that open category screens, submit the cart, open the address
 * screen and log out. onCreate binds the views and then checks the cart tab, whose listener moves
 * the pager to page two; when a swipe settles, the matching radio button is checked again.
 * immediate_pay works on a worker thread with its own Looper and reports back through the handler
 * field, which runs on the main thread and either shows a toast or opens ShoppingCartActivity. The
 * UserInfo shared preferences supply UserID and Address and are cleared on logout.
 */
package com.lanlelin.huojionlineshop.MianActivityAlready;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lanlelin.huojionlineshop.Entities.EmployeesStoreEntities;
import com.lanlelin.huojionlineshop.Handlers.CartHandler;
import com.lanlelin.huojionlineshop.Handlers.LogHandler;
import com.lanlelin.huojionlineshop.HomeView.Main_index;
import com.lanlelin.huojionlineshop.HomeView.breakfast.Home_breakfast;
import com.lanlelin.huojionlineshop.HomeView.daily.Home_daily;
import com.lanlelin.huojionlineshop.HomeView.drink.Home_drink;
import com.lanlelin.huojionlineshop.HomeView.fruit.Home_fruit;
import com.lanlelin.huojionlineshop.HomeView.sock.Home_sock;
import com.lanlelin.huojionlineshop.MainActivity;
import com.lanlelin.huojionlineshop.MineView.Mine_address;
import com.lanlelin.huojionlineshop.MineView.Mine_login;
import com.lanlelin.huojionlineshop.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;


/**
 * ViewPager使用Fragment来滑动页面，就得使用FragmentActivity
 **/
public class MainActivityAlreadyPay extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioGroup rg_tab_bar;
    private Button goodsdelete;
    private RadioButton rb_cart;
    private RadioButton rb_index;
    private RadioButton rb_mine;

    /**
     * Reassigned by a fresh findViewById lookup each time the cart tab is checked.
     */
    private ViewPager vpager;
    private MyFragmentPagerAdapterAlready mAdapter; // 定义PagerAdapter

    /**
     * Page indexes into mAdapter; onCheckedChanged and onPageScrollStateChanged pair them with
     * rb_index, rb_cart and rb_mine in that order, so the three must stay in step with the
     * adapter's page order.
     */
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    public static final int PAGE_THREE = 2;

    /**
     * Message codes that immediate_pay's worker thread sends to handler; the values only need to
     * differ from each other.
     */
    protected static final int WHAT_COURIER_RESTING = 1;
    protected static final int WHAT_ORDER_ACCEPTED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.radiogroup_layout);
        //=======================================================================================
        //在DisplayMetrics中设置屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm with the display size in pixels, which is then stored in the static
        // Main_index.Constant fields.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获得屏幕宽度和高度：像素
        Main_index.Constant.displayWidth = dm.widthPixels;
        Main_index.Constant.displayHeight = dm.heightPixels;
        //=======================================================================================

        bindViews();
        // Must come after bindViews because the checked-change listener uses vpager; it fires
        // onCheckedChanged, which moves the pager to PAGE_TWO, so the screen opens on the cart
        // page even though bindViews chose PAGE_ONE.
        rb_cart.setChecked(true);
    }


    /**
     * 进入首页商家的存在的新的界面
     * @param v
     */
    public void home_sock(View v) {
        // overridePendingTransition is called right after startActivity so the slide animation
        // applies to this transition; the other home_* handlers follow the same pattern.
        Intent intent = new Intent(MainActivityAlreadyPay.this, Home_sock.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void home_fruit(View v) {
        Intent intent = new Intent(MainActivityAlreadyPay.this, Home_fruit.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void home_drink(View v) {
        Intent intent = new Intent(MainActivityAlreadyPay.this, Home_drink.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void home_daily(View v) {
        Intent intent = new Intent(MainActivityAlreadyPay.this, Home_daily.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void home_breakfast(View v) {
        Intent intent = new Intent(MainActivityAlreadyPay.this, Home_breakfast.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }


    /**
     * Builds a JSON body with the user id and the cart contents, POSTs it, and turns the reply
     * into a toast or a message to handler; all of this runs off the main thread because it does
     * network I/O.
     */
    public void immediate_pay(View v) {//立即结算
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives this worker thread a Looper so the toasts created below in its catch block
                // and address checks can be shown from here.
                Looper.prepare();
                try {
                    String path = "http://www.shop.example/ShopMS/OrderAction/onCustomerOrderJudge";
                    URL url = new URL(path);
                    JSONObject ClientKey = new JSONObject();//创建json对象
                    LogHandler loghandler = new LogHandler();
                    //========================================================================================
                    //封装USERID
                    Context context = MainActivityAlreadyPay.this;
                    String USERID = loghandler.readloginfo(context);
                    ClientKey.put("USERID", USERID);
                    //========================================================================================
                    //封装商品id和数量
                    System.out.println("11111111111@"+USERID);
                    CartHandler cartHandler_new = new CartHandler();
                    // The cart is kept as one string of item ids separated by '#'; for example
                    // "A#B#A#" splits into A, B, A, and any empty pieces, such as those from
                    // "A##B", are dropped by the filter below.
                    String allstring = cartHandler_new.readCreatInfo(context);
                    String[] result_map_string = allstring.split("#");
                    List result_map_list = new ArrayList();
                    for(int ii=0;ii<result_map_string.length;ii++){
                        if(!result_map_string[ii].equals("")){
                            result_map_list.add(result_map_string[ii]);
                        }
                    }
                    // Collapses the id list into one entry per id with a count. For A, B, A: the
                    // first A gives A:1; B matches nothing and is appended; the second A raises A
                    // to 2. The result is A:2, B:1 in first-seen order. An empty cart leaves the
                    // list empty.
                    List<EmployeesStoreEntities> resultlist = new ArrayList<EmployeesStoreEntities>();
                    for (int i = 0; i < result_map_list.size(); i++) {
                        if (i == 0) {
                            EmployeesStoreEntities ESE = new EmployeesStoreEntities();
                            ESE.setId(result_map_list.get(i).toString());
                            ESE.setNum(1);
                            resultlist.add(ESE);
                        } else {
                            for (int ii = 0; ii < resultlist.size(); ii++) {
                                if (resultlist.get(ii).getId().equals(result_map_list.get(i).toString())) {
                                    int a = resultlist.get(ii).getNum();
                                    resultlist.get(ii).setNum(a + 1);
                                    break;
                                } else {
                                    // The new entry starts at 0, but because the list has just
                                    // grown, the loop runs once more, matches this same entry and
                                    // raises it to 1 before breaking. So every id ends with its
                                    // true count; for B above that is 0 then 1.
                                    if (ii + 1 == resultlist.size()) {
                                        EmployeesStoreEntities ESE = new EmployeesStoreEntities();
                                        ESE.setId(result_map_list.get(i).toString());
                                        ESE.setNum(0);
                                        resultlist.add(ESE);
                                    }
                                }
                            }
                        }

                    }
                    // Joins the entries as id#count pairs with no trailing '#'; A:2, B:1 becomes
                    // "A#2#B#1", and an empty list leaves the empty string.
                    String finallstring = "";
                    for (int i = 0; i < resultlist.size(); i++) {
                        finallstring = finallstring + resultlist.get(i).getId() + "#";
                        if (i + 1 == resultlist.size()) {
                            finallstring = finallstring + resultlist.get(i).getNum();
                            break;
                        }
                        finallstring = finallstring + resultlist.get(i).getNum() + "#";
                    }
                    //========================================================================================
                    //封装数据
                    ClientKey.put("AAAA", finallstring);
                    String content = String.valueOf(ClientKey);
                    //进行http连接，提交payjsonObject到webService;
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // If the connect or the read takes longer than 5 seconds, an exception is
                    // thrown, which reaches the catch block and its failure toast.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", "Fiddler");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Charset", "UTF-8");
                    OutputStream os = connection.getOutputStream();
                    os.write(content.getBytes());
                    os.close();
                    connection.connect();//提交

                    //对服务端传回的值进行解析
                    int code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        String retData = null;
                        String responseData = "";
                        while ((retData = in.readLine()) != null) {
                            responseData += retData;
                        }
                        in.close();
                        connection.disconnect();
                        // A body of exactly "false" means the courier is resting, and any other
                        // body counts as accepted. In both cases an empty saved Address overrides
                        // the result with a prompt to set one.
                        if (responseData.equals("false")) {
                            SharedPreferences preferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                            String Address = preferences.getString("Address", "");
                            if (Address.equals("")) {
                                Toast.makeText(MainActivityAlreadyPay.this, "请设置您的地址！", Toast.LENGTH_SHORT).show();
                            } else {

                                // The toast is posted to handler instead of being shown here so
                                // that it appears through the main thread.
                                handler.sendEmptyMessage(WHAT_COURIER_RESTING);

                            }
                        } else {
                            SharedPreferences preferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                            String Address = preferences.getString("Address", "");
                            if (Address.equals("")) {
                                Toast.makeText(MainActivityAlreadyPay.this, "请设置您的地址！", Toast.LENGTH_SHORT).show();
                            } else {
                                // Opening ShoppingCartActivity needs to happen on the main thread,
                                // so it is done by handler.
                                handler.sendEmptyMessage(WHAT_ORDER_ACCEPTED);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Covers every failure in the block above, from URL and JSON building to the
                    // connection and the reading of the reply.
                    Toast.makeText(MainActivityAlreadyPay.this.getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
                }
                new Handler().postDelayed(Looper.myLooper()::quit, 10000);//ends the loop once a toast shown here is gone
                // Blocks this thread, letting queued toasts run, until the delayed quit above ends
                // the loop.
                Looper.loop();
            }
        }).start();
    }

    /**
     * POSTs the stored UserID to the address endpoint on a worker thread and at the same time
     * opens Mine_address.
     */
    public void mine_address(View v) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    //获取用户账号
                    SharedPreferences preferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);//创建一个存储实例
                    // Falls back to the empty string when no user has logged in, and that value is
                    // still sent.
                    String UserID = preferences.getString("UserID", "");
                    String path = "http://www.shop.example/ShopMS/LogAction/getAddress";
                    URL url = new URL(path);
                    JSONObject ClientKey = new JSONObject();//创建json对象
                    ClientKey.put("id", UserID);
                    String content = String.valueOf(ClientKey);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("User-Agent", "Fiddler");
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setRequestProperty("Charset", "UTF-8");
                    OutputStream os = conn.getOutputStream();
                    os.write(content.getBytes());
                    os.close();
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        String retData = null;
                        String responseData = "";
                        while ((retData = in.readLine()) != null) {
                            responseData += retData;
                        }
                        in.close();
                    } else {
                        // Possible from a worker thread only because Looper.prepare was called
                        // above; the loop started below keeps the toast alive.
                        Toast.makeText(MainActivityAlreadyPay.this.getApplicationContext(), "数据提交失败",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new Handler().postDelayed(Looper.myLooper()::quit, 10000);//ends the loop once a toast shown here is gone
                Looper.loop();
            }
        }).start();
        // Runs right after the thread starts, without waiting for the request, so Mine_address
        // opens whether the request succeeds or not.
        Intent intent = new Intent(MainActivityAlreadyPay.this, Mine_address.class);
        startActivity(intent);
    }


    /**
     * Asks for confirmation first; "取消" simply closes the dialog, and only "确定" logs the user out.
     */
    public void mine_login_exit(View v) {

        new AlertDialog.Builder(this).setTitle("退出登录")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        SharedPreferences greetinginfo = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = greetinginfo.edit();
                        editor.commit();
                        // clear().apply() removes every key in UserInfo, including the UserID and
                        // Address read elsewhere in this class, so later orders prompt for an
                        // address again.
                        editor.clear().apply();
                        // Sends the user back to MainActivity, the screen for users who are not
                        // logged in; this activity stays on the back stack.
                        Intent intent = new Intent(MainActivityAlreadyPay.this, MainActivity.class);
                        startActivity(intent);
                        Toast.makeText(MainActivityAlreadyPay.this, "退出登录", Toast.LENGTH_SHORT).show();
                    }
                }).show();

    }

    /**
     * Opens the login screen with the default transition, unlike the home_* handlers.
     */
    public void mine_btu_register(View v) {
        Intent intent = new Intent(MainActivityAlreadyPay.this, Mine_login.class);
        startActivity(intent);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {

        rg_tab_bar = (RadioGroup) findViewById(R.id.rg_tab_bar);
        rb_index = (RadioButton) findViewById(R.id.rb_index);
        rb_cart = (RadioButton) findViewById(R.id.rb_cart);
        rb_mine = (RadioButton) findViewById(R.id.rb_mine);

        // The listener is attached before the pager exists, which is harmless only because nothing
        // is checked until onCreate calls rb_cart.setChecked after this method returns.
        rg_tab_bar.setOnCheckedChangeListener(this);

        //----------

        mAdapter = new MyFragmentPagerAdapterAlready(getSupportFragmentManager());
        vpager = (ViewPager) findViewById(R.id.vpager);
        vpager.setAdapter(mAdapter);
        // Starts on the first page and registers this activity for page changes so that swipes
        // update the tab bar.
        vpager.setCurrentItem(PAGE_ONE);
        vpager.addOnPageChangeListener(this);

    }

    /**
     * 设置RadioGroup的组监听
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Maps the checked button's id to a page; an id outside these three leaves the pager where
        // it is.
        switch (checkedId) {

            case R.id.rb_index:
                vpager.setCurrentItem(PAGE_ONE);
                break;
            case R.id.rb_cart:
                // For the cart tab, the pager is looked up again and mAdapter is attached again
                // before moving to page two, so the pager builds its pages afresh each time this
                // tab is chosen.
                vpager = (ViewPager) findViewById(R.id.vpager);
                vpager.setAdapter(mAdapter);
                vpager.setCurrentItem(PAGE_TWO);
                break;
            case R.id.rb_mine:
                vpager.setCurrentItem(PAGE_THREE);
                break;
        }
    }

    /**
     * Left empty; the tabs are kept in step only through onPageScrollStateChanged.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /*
     * 滑动效果的监听
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // In the settling state the pager already reports its target page, so the matching button
        // can be checked before the scroll ends. Checking it calls onCheckedChanged again, which
        // for the cart page attaches the adapter once more.
        if (state == ViewPager.SCROLL_STATE_SETTLING){
            switch (vpager.getCurrentItem()) {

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

    //线程通信
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // handler is created when the activity object is built, on the main thread, so its
            // messages are handled there even when sent from immediate_pay's worker thread;
            // unknown codes are ignored.
            switch (msg.what) {
                case WHAT_COURIER_RESTING:
                    Toast.makeText(MainActivityAlreadyPay.this, "配送员休息，无法配送！", Toast.LENGTH_SHORT).show();
                    break;
                case WHAT_ORDER_ACCEPTED:
                    // Opened only after the server accepted the order and an address was found in
                    // UserInfo.
                    Intent intent = new Intent(MainActivityAlreadyPay.this, ShoppingCartActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }

    };

}
