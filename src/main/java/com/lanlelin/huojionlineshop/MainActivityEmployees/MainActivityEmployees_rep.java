/*
 * Runs an employee-side home screen where four radio tabs and a swipeable pager with pages 0 to 3
 * stay in step, and buttons open category, address, login and cart screens. Tab checks move the
 * pager in onCheckedChanged, and pager swipes check the matching tab in onPageScrollStateChanged.
 * immediate_pay and mine_address post JSON on their own threads. Each of these threads runs a
 * temporary Looper so it can show Toasts. immediate_pay reports its result through the handler
 * field, which then acts on the UI thread.
 */
package com.lanlelin.huojionlineshop.MainActivityEmployees;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.lanlelin.huojionlineshop.MianActivityAlready.ShoppingCartActivity;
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

public class MainActivityEmployees_rep extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener {
    private RadioGroup rg_tab_bar;
    private RadioButton rb_index;
    private RadioButton rb_cart;
    private RadioButton rb_mine;
    private RadioButton rb_employees;
	private Button goodsdelete;
	private ViewPager vpager;
    private MyFragmentPagerAdapterEmployees_rep mAdapter;
    /**
     * Page indexes the tabs map to: index, cart, employees, mine.
     */
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    public static final int PAGE_THREE= 2;
    public static final int PAGE_FOUR = 3;
    /**
     * Message codes that immediate_pay sends to handler once the order check returns.
     */
    protected static final int WHAT_COURIER_RESTING = 0x0001;
    protected static final int WHAT_ORDER_ACCEPTED = 0x0002;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radiogroup_employees);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stores the screen size in shared static fields on Main_index.Constant, where other
		// screens can read it.
		Main_index.Constant.displayWidth = dm.widthPixels;
		Main_index.Constant.displayHeight = dm.heightPixels;
		// 绑定layout里面的ID
		bindViews();
		// Must come after bindViews: the check change listener is attached there, so this call
		// runs onCheckedChanged and opens PAGE_FOUR.
		rb_mine.setChecked(true);
	}

    /**
     * Each home_* method opens one category screen with the same slide-in transition.
     */
    public void home_sock(View v) {
		Intent i = new Intent(this,Home_sock.class);
		startActivity(i);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
    public void home_drink(View v) {
        Intent i = new Intent(this,Home_drink.class);
        startActivity(i);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    public void home_fruit(View v) {
        Intent i = new Intent(this,Home_fruit.class);
        startActivity(i);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    public void home_daily(View v) {
        Intent i = new Intent(this,Home_daily.class);
        startActivity(i);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    public void home_breakfast(View v) {
        Intent i = new Intent(this,Home_breakfast.class);
        startActivity(i);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
	public void immediate_pay(View v) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A Looper is prepared so this worker thread can show the Toast in the catch
				// block.
				Looper.prepare();
				try{
					String path = "http://www.shop.example/ShopMS/OrderAction/onCustomerOrderJudge";
					URL url = new URL(path);
					JSONObject ClientKey = new JSONObject();
					LogHandler loghandler = new LogHandler();
					String USERID = loghandler.readloginfo(MainActivityEmployees_rep.this);
					ClientKey.put("USERID", USERID);
					CartHandler carthandler = new CartHandler();
					String allstring = carthandler.readCreatInfo(MainActivityEmployees_rep.this);
					// The cart is read as '#'-separated item ids, and empty pieces from repeated
					// or trailing '#' are dropped.
					String[] result_map_string = allstring.split("#");
					List result_map_list = new ArrayList();
					for(int ii=0;ii<result_map_string.length;ii++){
						if(!result_map_string[ii].equals("")){
							result_map_list.add(result_map_string[ii]);
						}
					}
					List<EmployeesStoreEntities> resultlist = new ArrayList<EmployeesStoreEntities>();
					// Counts repeats of each id. A new id is appended with count 0, and the inner
					// loop then reaches that new entry and raises it to 1. For example, a,b,a
					// becomes a:1, then b:0 then b:1, then a:2.
					for(int i=0;i<result_map_list.size();i++){
						if(i==0){
							EmployeesStoreEntities ESE = new EmployeesStoreEntities();
							ESE.setId(result_map_list.get(i).toString());
							ESE.setNum(1);
							resultlist.add(ESE);
						}else{
							for(int ii=0;ii<resultlist.size();ii++){
								if(resultlist.get(ii).getId().equals(result_map_list.get(i).toString())){
									int a = resultlist.get(ii).getNum();
									resultlist.get(ii).setNum(a+1);
									break;
								}else{
									if(ii+1==resultlist.size()){
										EmployeesStoreEntities ESE = new EmployeesStoreEntities();
										ESE.setId(result_map_list.get(i).toString());
										ESE.setNum(0);
										resultlist.add(ESE);
									}
								}
							}
						}
					}
					// Flattens the counts to id#count pairs, such as "a#2#b#1", with no trailing
					// '#'. An empty cart gives "".
					String finallstring = "";
					for(int i=0;i<resultlist.size();i++){
						finallstring = finallstring + resultlist.get(i).getId() + "#";
						if(i+1==resultlist.size()){
							finallstring = finallstring + resultlist.get(i).getNum();
							break;
						}else{
							finallstring = finallstring + resultlist.get(i).getNum() + "#";
						}
					}
					// The user id and the encoded cart are sent together as one JSON body.
					ClientKey.put("AAAA", finallstring);
					String content=String.valueOf(ClientKey);

					HttpURLConnection connection = (HttpURLConnection)url.openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("User-Agent", "Fiddler");
					connection.setRequestProperty("Content-Type", "application/json");
					connection.setRequestProperty("Charset", "UTF-8");
					// The body is written before getResponseCode, which sends the request and
					// waits for the reply.
					OutputStream os=  connection.getOutputStream();
					os.write(content.getBytes());
					os.close();
					connection.connect();
					int code = connection.getResponseCode();
					// Only HTTP 200 leads to a message. Any other status ends the thread without
					// feedback.
					if(code== HttpURLConnection.HTTP_OK){
						BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(),"UTF-8"));
						String responseData = "";
						String retData = null;
						while((retData=in.readLine())!=null){
							responseData+=retData;
						}
						in.close();
						connection.disconnect();
						// A reply of exactly "false" means the courier is resting. Any other text
						// counts as the order being accepted.
						if(responseData.equals("false")){
							handler.sendEmptyMessage(WHAT_COURIER_RESTING);
						}else{
							handler.sendEmptyMessage(WHAT_ORDER_ACCEPTED);
						}

					}
				}catch(Exception e)
				{
					// Any failure, including a null cart string from split, ends up here and shows
					// a Toast from this thread.
					e.printStackTrace();
					Toast.makeText(MainActivityEmployees_rep.this.getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
				}
				new Handler().postDelayed(Looper.myLooper()::quit, 10000);//ends the loop once a toast shown here is gone
				// loop() blocks until the delayed quit fires, which keeps the thread alive for 10
				// seconds.
				Looper.loop();
			};
		}).start();
	}
	/**
	 * Posts the stored user id to the address service on a worker thread. Mine_address is started
	 * right away and does not wait for the reply.
	 */
	public void mine_address(View v) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				try{
					SharedPreferences userinfo = getSharedPreferences("UserInfo", MODE_PRIVATE);
					// Falls back to an empty id when no login has been saved under "UserInfo".
					String UserID = userinfo.getString("UserID", "");
					URL url = new URL("http://www.shop.example/ShopMS/LogAction/getAddress");
					JSONObject ClientKey = new JSONObject();
					ClientKey.put("id", UserID);
					String content=String.valueOf(ClientKey);

					HttpURLConnection conn = (HttpURLConnection)url.openConnection();
					conn.setConnectTimeout(5000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("User-Agent", "Fiddler");
					conn.setRequestProperty("Content-Type", "application/json");
					conn.setRequestProperty("Charset", "UTF-8");
					OutputStream os=  conn.getOutputStream();
					os.write(content.getBytes());
					os.close();
					// 从服务器获得一个输入流
					if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
						BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
						String responseData = "";
						String retData = null;
						while((retData=in.readLine())!=null){
							responseData+=retData;
						}
						in.close();
					}else{
						// This Toast shows only when the server replies with a non-200 status.
						// Network exceptions are only printed.
						Toast.makeText(MainActivityEmployees_rep.this.getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				new Handler().postDelayed(Looper.myLooper()::quit, 10000);//ends the loop once a toast shown here is gone
				Looper.loop();
			};
		}).start();
		Intent i = new Intent(this,Mine_address.class);
		startActivity(i);
	}
	/**
	 * Asks for confirmation first. On confirm, it wipes every "UserInfo" preference and returns to
	 * MainActivity.
	 */
	public void mine_login_exit(View v) {
		new AlertDialog.Builder(this)
				.setTitle("退出登录")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences userinfo = getSharedPreferences("UserInfo", MODE_PRIVATE);
						SharedPreferences.Editor editor = userinfo.edit();
						editor.commit();
						// clear().apply() removes all saved login values asynchronously. The
						// commit() before it has no pending edits to write.
						editor.clear().apply();
						Intent i = new Intent(MainActivityEmployees_rep.this, MainActivity.class);
						startActivity(i);
						Toast.makeText(MainActivityEmployees_rep.this, "退出登录",
								Toast.LENGTH_SHORT).show();
					}
				})
				.show();
	}
	public void mine_btu_register(View v) {
		Intent i = new Intent(this,Mine_login.class);
		startActivity(i);
	}
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can show
	 * Toasts and start activities for the worker thread in immediate_pay.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
				case WHAT_COURIER_RESTING:
					Toast.makeText(MainActivityEmployees_rep.this,  "配送员休息，无法配送！", Toast.LENGTH_SHORT).show();
					break;
				case WHAT_ORDER_ACCEPTED:
					// An accepted order moves on to the shopping cart screen.
					Intent i = new Intent(MainActivityEmployees_rep.this,ShoppingCartActivity.class);
					startActivity(i);
					break;
			}
		};
	};
	/**
	 * Finds the tab and pager views, then wires both listeners. The pager starts on PAGE_ONE until
	 * onCreate checks the mine tab.
	 */
	private void bindViews() {
		rg_tab_bar = (RadioGroup) findViewById(R.id.rg_tab_bar);
		rb_index = (RadioButton) findViewById(R.id.rb_index);
		rb_cart = (RadioButton) findViewById(R.id.rb_cart);
		rb_mine = (RadioButton) findViewById(R.id.rb_mine);
        rb_employees = (RadioButton) findViewById(R.id.rb_employees);
		rg_tab_bar.setOnCheckedChangeListener(this);
		mAdapter = new MyFragmentPagerAdapterEmployees_rep(getSupportFragmentManager());
		vpager = (ViewPager) findViewById(R.id.vpager);
		vpager.setAdapter(mAdapter);
		vpager.setCurrentItem(PAGE_ONE);
		vpager.addOnPageChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The index, cart and employees tabs look up the pager and attach the adapter again before
		// moving. The mine tab only changes the page.
		switch (checkedId) {
			case R.id.rb_index:
				vpager = (ViewPager) findViewById(R.id.vpager);
				vpager.setAdapter(mAdapter);
				vpager.setCurrentItem(PAGE_ONE);
				break;
			case R.id.rb_cart:
				vpager = (ViewPager) findViewById(R.id.vpager);
				vpager.setAdapter(mAdapter);
				vpager.setCurrentItem(PAGE_TWO);
				break;
            case R.id.rb_employees:
                vpager = (ViewPager) findViewById(R.id.vpager);
                vpager.setAdapter(mAdapter);
                vpager.setCurrentItem(PAGE_THREE);
                break;
			case R.id.rb_mine:
				vpager.setCurrentItem(PAGE_FOUR);
				break;
			default:
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Syncs the tab once a swipe is settling, using the page it will land on. setChecked fires
		// onCheckedChanged, which sets the same page again.
		if (state == ViewPager.SCROLL_STATE_SETTLING) {
			switch (vpager.getCurrentItem()) {
				case PAGE_ONE:
					rb_index.setChecked(true);
					break;
				case PAGE_TWO:
					rb_cart.setChecked(true);
					break;
				case PAGE_THREE:
					rb_employees.setChecked(true);
					break;
				case PAGE_FOUR:
					rb_mine.setChecked(true);
					break;
			}
		}
	}
}
