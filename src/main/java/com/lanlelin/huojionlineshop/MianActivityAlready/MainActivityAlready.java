/*
 * Hosts the shop's main screen: a three-page ViewPager fed by MyFragmentPagerAdapterAlready, kept
 * in step with a bottom RadioGroup, plus click handlers for buttons on those pages. A tab click
 * moves the pager through onCheckedChanged, and a swipe that settles checks the matching tab
 * through onPageScrollStateChanged. The category handlers open product screens. immediate_pay and
 * mine_address each send a blocking HTTP POST on their own thread, and immediate_pay passes its
 * result back to the UI thread as message codes sent to the handler field. The signed-in user's
 * data lives in the "UserInfo" shared preferences, which the pay and address code read and the
 * logout dialog clears.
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

public class MainActivityAlready extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener{

    private RadioGroup rg_tab_bar;
    private RadioButton rb_index;
    private RadioButton rb_cart;
    private RadioButton rb_mine;
    private Button goodsdelete;
    private ViewPager vpager;
    /**
     * Created once in bindViews and set on the pager again whenever the cart tab is chosen.
     */
    private MyFragmentPagerAdapterAlready mAdapter;

    /**
     * Message codes the pay thread sends to handler; the values only need to differ from each
     * other.
     */
    protected static final int WHAT_COURIER_RESTING = 1;
    protected static final int WHAT_ORDER_ACCEPTED = 2;

    /**
     * This no-argument Handler is built while the activity is constructed on the UI thread, so it
     * binds to the main looper. Messages sent from worker threads are therefore handled here on
     * the UI thread, where the toast is shown and the next activity is started.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_COURIER_RESTING:
                    Toast.makeText(MainActivityAlready.this,"配送员休息，无法配送！",Toast.LENGTH_SHORT).show();
                    break;
                case WHAT_ORDER_ACCEPTED:
                    // Reached when the server's order check returned something other than "false"
                    // and an address is saved.
                    startActivity(new Intent(MainActivityAlready.this,ShoppingCartActivity.class));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radiogroup_layout);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Kept in static fields so other screens can size their views without measuring the
        // display again.
        Main_index.Constant.displayWidth = displayMetrics.widthPixels;
        Main_index.Constant.displayHeight = displayMetrics.heightPixels;

        // bindViews must run first because it assigns rb_index and registers the listener.
        // Checking rb_index then fires onCheckedChanged, which selects page 0.
        bindViews();
        rb_index.setChecked(true);
    }

    //------------------------------主页，商品详情-----------------------------------------------
    //袜子
    public void home_sock(View view){
        Intent intent1 = new Intent(MainActivityAlready.this,Home_sock.class);
        startActivity(intent1);
        // Must come right after startActivity so the transition applies to that launch. The new
        // screen slides in from the right and this one slides out to the left, as in each category
        // handler below.
        overridePendingTransition(R.anim.right_in,R.anim.left_out);
    }
    //水果
    public void home_fruit(View view){
        Intent intent2 = new Intent(MainActivityAlready.this,Home_fruit.class);
        startActivity(intent2);
        overridePendingTransition(R.anim.right_in,R.anim.left_out);
    }
    //饮品
    public void home_drink(View view){
        Intent intent3 = new Intent(MainActivityAlready.this,Home_drink.class);
        startActivity(intent3);
        overridePendingTransition(R.anim.right_in,R.anim.left_out);
    }
    //日用品
    public void home_daily(View view){
        Intent intent3 = new Intent(MainActivityAlready.this,Home_daily.class);
        startActivity(intent3);
        overridePendingTransition(R.anim.right_in,R.anim.left_out);
    }
    //早餐
    public void home_breakfast(View view){
        Intent intent4 = new Intent(MainActivityAlready.this,Home_breakfast.class);
        startActivity(intent4);
        overridePendingTransition(R.anim.right_in,R.anim.left_out);
    }
    //------------------------------立即支付--------------------------------------------------
    public void immediate_pay(View view){
        // The request runs on a new thread because network calls cannot run on the UI thread.
        // Looper.prepare lets this thread show toasts directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    String path = "http://www.shop.example/ShopMS/OrderAction/onCustomerOrderJudge";
                    URL url = new URL(path);

                    JSONObject ClientKey = new JSONObject();



                    Context context = MainActivityAlready.this;
                    LogHandler loghandler = new LogHandler();
                    // The user id comes from the login info that LogHandler stored earlier.
                    String USERID = loghandler.readloginfo(context);
                    ClientKey.put("USERID",USERID);
                    System.out.println("11111111111@" + USERID );


                    CartHandler cartHandler= new CartHandler();
                    String allstring = cartHandler.readCreatInfo(context);
                    // The cart is read as product ids joined by '#'. For example, "A#B#A" splits
                    // into A, B, A, and a repeated id means one more unit of that product.
                    String[] result_map_string=allstring.split("#");

                    List result_map_list = new ArrayList();
                    for(int ii = 0;ii < result_map_string.length;ii++){
                        // Drops empty pieces. "#A##B" splits to "", "A", "", "B" and keeps A and
                        // B, while an empty cart string yields one empty piece and so an empty
                        // list.
                        if(!result_map_string[ii].equals("")){
                            result_map_list.add(result_map_string[ii]);
                        }
                    }

                    // 统计每个商品的数量
                    List<EmployeesStoreEntities> resultlist = new ArrayList<EmployeesStoreEntities>();
                    // Turns the id list into one entry per distinct id with its count, in order of
                    // first appearance. For example, A, B, A gives A:2 and B:1.
                    for(int i = 0;i < result_map_list.size();i++){
                        if(i == 0){
                            EmployeesStoreEntities ESE = new EmployeesStoreEntities();
                            ESE.setId(result_map_list.get(i).toString());
                            ESE.setNum(1);
                            resultlist.add(ESE);
                        }else{
                            for(int ii = 0;ii < resultlist.size();ii++){
                                if(resultlist.get(ii).getId().equals(result_map_list.get(i).toString())){
                                    int a = resultlist.get(ii).getNum();
                                    resultlist.get(ii).setNum(a+1);
                                    break;
                                }else{
                                    if(ii + 1 == resultlist.size()){
                                        EmployeesStoreEntities ESE = new EmployeesStoreEntities();
                                        ESE.setId(result_map_list.get(i).toString());
                                        // Starts at 0 because the inner loop keeps running after
                                        // the add. The list size has just grown by one, so the
                                        // next pass reaches this new entry, finds a matching id,
                                        // raises the count to 1 and breaks.
                                        ESE.setNum(0);
                                        resultlist.add(ESE);
                                    }
                                }
                            }
                        }
                    }

                    String finallstring = "";
                    // Builds "id#count#id#count" with no trailing '#'. For example, A:2 and B:1
                    // give "A#2#B#1", and an empty list leaves "".
                    for(int i = 0;i < resultlist.size();i++){
                        finallstring = finallstring + resultlist.get(i).getId()+ "#";
                        if(i+1 == resultlist.size()){
                            finallstring ="" + finallstring + resultlist.get(i).getNum();
                            break;
                        }
                        finallstring = finallstring + resultlist.get(i).getNum()+ "#";
                    }
                    ClientKey.put("AAAA",finallstring);
                    // The request body is the JSON object with the keys USERID and AAAA.
                    String content = String.valueOf(ClientKey);
                    HttpURLConnection connection=(HttpURLConnection)url.openConnection();

                    // Connecting and reading each time out after 5 seconds. A timeout throws an
                    // exception that the catch below reports.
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

                    // getOutputStream has already opened the connection, so this call adds
                    // nothing; getResponseCode waits for the server's reply.
                    connection.connect();
                    int code = connection.getResponseCode();

                    // A code other than 200 falls through silently, with no toast and no message.
                    if (code == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        // 定义BufferedReader输入流来读取URL的响应
                        String retData = "";
                        String responseData = "";
                        // Response lines are joined with no separator between them.
                        while ((retData = in.readLine()) != null) {
                            responseData += retData;
                        }
                        in.close();
                        connection.disconnect();

                        // A body of exactly "false" means no courier can deliver, and any other
                        // body counts as accepted. Both paths first require a non-empty saved
                        // Address in "UserInfo". Without one, a toast asks for an address and
                        // nothing is sent to handler.
                        if(responseData.equals("false")){
                            SharedPreferences userinfo = context.getSharedPreferences("UserInfo", MODE_PRIVATE);
                            String Address = userinfo.getString("Address","");

                            if(Address.equals("")){
                                // Shown directly from this worker thread, which works because of
                                // the Looper prepared above.
                                Toast.makeText(MainActivityAlready.this,"请设置您的地址！", Toast.LENGTH_SHORT).show();
                            }else{
                                handler.sendEmptyMessage(WHAT_COURIER_RESTING);
                            }
                        }else{
                            SharedPreferences userinfo = context.getSharedPreferences("UserInfo", MODE_PRIVATE);
                            String Address = userinfo.getString("Address","");

                            if(Address.equals("")){
                                Toast.makeText(MainActivityAlready.this,"请设置您的地址！", Toast.LENGTH_SHORT).show();
                            }else{
                                handler.sendEmptyMessage(WHAT_ORDER_ACCEPTED);
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Any exception in the block, whether from JSON, the network or stream
                    // reading, ends with this single failure toast.
                    Toast.makeText(MainActivityAlready.this.getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
                }
                new Handler().postDelayed(Looper.myLooper()::quit, 10000);//ends the loop once a toast shown here is gone
                Looper.loop();
            }
        }).start();
    }

    //--------------------------------地址--------------------------------------------------
    public void mine_address(View view){

        // Uses the same worker-thread pattern as immediate_pay: it posts the stored user id as
        // {"id": UserID}.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    SharedPreferences userinfo = getSharedPreferences("UserInfo",MODE_PRIVATE);
                    // Falls back to "" when no user id has been saved.
                    String UserID = userinfo.getString("UserID", "");
                    URL url = new URL("http://www.shop.example/ShopMS/LogAction/getAddress");
                    JSONObject ClientKey = new JSONObject();

                    ClientKey.put("id",UserID);

                    String content = String.valueOf(ClientKey);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Only a connect timeout is set here, so reading the response has no time
                    // limit of its own.
                    conn.setConnectTimeout(5000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("User-Agent", "Fiddler");
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setRequestProperty("Charset", "UTF-8");
                    OutputStream os = conn.getOutputStream();
                    os.write(content.getBytes());
                    os.close();

                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn. getInputStream(), "UTF-8"));
                        // 定义BufferedReader输入流来读取URL的响应
                        String retData = "";
                        String responseData = "";
                        while ((retData = in.readLine()) != null) {
                            responseData += retData;
                        }
                        in.close();
                    } else {
                        // A non-200 reply shows a failure toast from this thread through its
                        // prepared Looper.
                        Toast.makeText(MainActivityAlready.this.getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                new Handler().postDelayed(Looper.myLooper()::quit, 10000);//ends the loop once a toast shown here is gone
                Looper.loop();
            }
        }).start();
        // Runs right after the thread starts, so the address screen opens without waiting for the
        // request to finish.
        Intent intent = new Intent(MainActivityAlready.this, Mine_address.class);
        startActivity(intent);
    }

    //---------------------------------退出登录------------------------------------------------
    public void mine_login_exit(View view){
        // The cancel button has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(this).setTitle("退出登录").setNegativeButton("取消",null)
                .setPositiveButton("确定",new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences userinfo1 = getSharedPreferences("UserInfo",MODE_PRIVATE);
                        SharedPreferences.Editor editor=userinfo1.edit();
                        editor.commit();
                        // clear removes every key in "UserInfo", including UserID and Address, and
                        // apply writes that change in the background.
                        editor.clear().apply();
                        // After logout the app returns to MainActivity.
                        Intent intent = new Intent(MainActivityAlready.this, MainActivity.class);
                        startActivity(intent);
                        Toast.makeText(MainActivityAlready.this, "退出登录",Toast.LENGTH_SHORT).show();}
                }).show();
    }

    //----------------------------------注册--------------------------------------------------
    public void mine_btu_register(View view){
        // The register button opens the Mine_login screen.
        Intent intent = new Intent(MainActivityAlready.this, Mine_login.class);
        startActivity(intent);
    }

    /**
     * Looks up the tab views, registers this activity as listener on both the RadioGroup and the
     * ViewPager, and shows page 0 first.
     */
    private void bindViews() {
        rg_tab_bar = (RadioGroup) findViewById(R.id.rg_tab_bar);
        rb_index = (RadioButton) findViewById(R.id.rb_index);
        rb_cart = (RadioButton) findViewById(R.id.rb_cart);
        rb_mine = (RadioButton) findViewById(R.id.rb_mine);
        rg_tab_bar.setOnCheckedChangeListener(this);

        mAdapter = new MyFragmentPagerAdapterAlready(getSupportFragmentManager());
        vpager = (ViewPager)findViewById(R.id.vpager);
        vpager.setAdapter(mAdapter);
        vpager.setCurrentItem(PAGE_ONE);
        vpager.addOnPageChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each tab's view id to a page index; an id outside the three cases leaves the pager
        // unchanged.
        switch(checkedId){
            case R.id.rb_index:
                vpager.setCurrentItem(PAGE_ONE);
                break;
            case R.id.rb_cart:
                // Unlike the other tabs, the cart tab looks up the pager again and sets mAdapter
                // on it before moving, which makes the ViewPager repopulate its pages from the
                // adapter.
                vpager = (ViewPager)findViewById(R.id.vpager);
                vpager.setAdapter(mAdapter);
                vpager.setCurrentItem(PAGE_TWO);
                break;
            case R.id.rb_mine:
                vpager.setCurrentItem(PAGE_THREE);
                break;
        }
    }

    /**
     * Left empty; tabs are kept in step only from scroll-state changes.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 页面滑动停靠时，同步选中对应的底部标签
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            // SETTLING is reported while the pager glides to its target page, so getCurrentItem
            // already returns the destination. Checking a tab then calls onCheckedChanged, which
            // sets that same page again.
            switch(vpager.getCurrentItem()){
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

    // 定义三个常量,不同的值代表不同的页面
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    public static final int PAGE_THREE = 2;

}
