/*
 * Employee home screen shown while the employee is offline: a ViewPager with four pages kept in
 * step with a four-button RadioGroup. Public View-taking methods act as click handlers that open
 * category, address and login screens, log out, switch the employee online, or submit the cart.
 * Network calls run on new threads that post JSON over HttpURLConnection. Results come back either
 * as Toasts shown on that thread or through the main-thread handler field, which opens the cart or
 * reports that the courier is resting. onCreate stores the screen size in Main_index.Constant
 * before binding the pager.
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
import com.lanlelin.huojionlineshop.Handlers.EmployeesHandler;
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

public class MainActivityEmployees_not_online extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener { 
	private RadioGroup rg_tab_bar;
	private RadioButton rb_index;
	private RadioButton rb_cart;
	private RadioButton rb_mine;
	private RadioButton rb_employees;
	private MyFragmentPagerAdapterEmployees_not_online mAdapter;
	private ViewPager vpager;
	/**
	 * Message codes that immediate_pay's worker thread sends to the handler below.
	 */
	protected static final int WHAT_COURIER_RESTING = 1;
	protected static final int WHAT_ORDER_ACCEPTED = 2;
	private Button goodsdelete;

	//主消息处理
	private Handler handler = new Handler(){
		// The handler is created with the no-arg constructor while the activity is constructed, so
		// it is bound to the main looper and these cases run on the UI thread; any other what
		// value is ignored.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case WHAT_COURIER_RESTING:
					Toast.makeText(MainActivityEmployees_not_online.this, "配送员休息，无法配送！", Toast.LENGTH_SHORT).show();
					break;
				case WHAT_ORDER_ACCEPTED:
					Intent intent_main = new Intent(MainActivityEmployees_not_online.this,ShoppingCartActivity.class);
					startActivity(intent_main);
					break;
			}

		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radiogroup_employees);
		// Screen size in pixels is published to Main_index.Constant here, before bindViews creates
		// the pager adapter, so fragments that size their layouts from it see real values.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Main_index.Constant.displayWidth = dm.widthPixels;
		Main_index.Constant.displayHeight = dm.heightPixels;
		bindViews();
		// Checking the mine button fires onCheckedChanged, which moves the pager from PAGE_ONE
		// (set in bindViews) to PAGE_FOUR. This line must follow bindViews, which registers that
		// listener.
		rb_mine.setChecked(true);

	}

	/**
	 * Each category handler opens its screen with the right_in and left_out animations;
	 * overridePendingTransition has to come after startActivity to apply to it.
	 */
	public void home_sock(View view){

		Intent intent=new Intent(MainActivityEmployees_not_online.this,Home_sock.class);
		startActivity(intent);
		MainActivityEmployees_not_online.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);

	}
	public void home_drink(View view){

		Intent intent=new Intent(MainActivityEmployees_not_online.this,Home_drink.class);
		startActivity(intent);
		MainActivityEmployees_not_online.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);

	}
	public void home_fruit(View view){

		Intent intent=new Intent(MainActivityEmployees_not_online.this,Home_fruit.class);
		startActivity(intent);
		MainActivityEmployees_not_online.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);

	}
	public void home_daily(View view){

		Intent intent=new Intent(MainActivityEmployees_not_online.this,Home_daily.class);
		startActivity(intent);
		MainActivityEmployees_not_online.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);

	}
	public void home_breakfast(View view){

		Intent intent=new Intent(MainActivityEmployees_not_online.this,Home_breakfast.class);
		startActivity(intent);
		MainActivityEmployees_not_online.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);

	}

	//上下线变化页面转跳
	public void state_up(View view){

		//在客户端创建URL对象
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A Looper is prepared because this worker thread shows Toasts, which need one on
				// the calling thread.
				Looper.prepare();
				try {	URL url = new URL("http://www.shop.example/ShopMS/LogAction/changeEmployeesState");
					JSONObject ClientKey = new JSONObject();
					LogHandler loghandler = new LogHandler();
					String employeesid = loghandler.readloginfo(MainActivityEmployees_not_online.this);
					System.out.println("!@!@!@!@!@!@!@!@!@!@"+employeesid);
					ClientKey.put("sate_up1", "1");
					ClientKey.put("sate_up2", employeesid);
					String content = String.valueOf(ClientKey);

					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// 设置连接超时为5秒
					conn.setConnectTimeout(5000);
					// 设置输出允许
					conn.setDoOutput(true);
					// 设置请求类型为POST类型
					conn.setRequestMethod("POST");
					conn.setRequestProperty("User-Agent", "Fiddler");
					conn.setRequestProperty("Content-Type", "application/json");
					conn.setRequestProperty("Charset", "UTF-8");
					OutputStream os = conn.getOutputStream();
					os.write(content.getBytes());
					os.close();

					//循环读数据
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
						String responseData = "";
						// Lines are concatenated with their line breaks dropped.
						for (String retData; (retData = in.readLine()) != null; responseData += retData) ;
						in.close();
						EmployeesHandler employeeshandler = new EmployeesHandler();
						// Only after an HTTP 200 is the stored state deleted and rewritten as 上线,
						// and then the online activity started. A non-200 status or any exception
						// leaves the stored state alone and shows a Toast.
						employeeshandler.deleteStateInfo(MainActivityEmployees_not_online.this);
						employeeshandler.writeStateInfo("上线",MainActivityEmployees_not_online.this);
						Intent intent=new Intent(MainActivityEmployees_not_online.this,MainActivityEmployees_online.class);
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
				}
				new Handler().postDelayed(Looper.myLooper()::quit, 10000);//ends the loop once a toast shown here is gone
				Looper.loop();
			}}).start();

	}

	//直接支付
	public void immediate_pay(View view){

		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				try {
					//在客户端创建URL对象
					String path="http://www.shop.example/ShopMS/OrderAction/onCustomerOrderJudge";
					URL url = new URL(path);
					JSONObject ClientKey = new JSONObject();
					LogHandler loghandler =new LogHandler();
					// The logged-in id read by LogHandler becomes the USERID field of the request.
					String USERID= loghandler.readloginfo(MainActivityEmployees_not_online.this);
					ClientKey.put("USERID",USERID);
					List<EmployeesStoreEntities> resultlist = new ArrayList<EmployeesStoreEntities>();
					CartHandler carthandler =new CartHandler();
					String allstring = carthandler.readCreatInfo(MainActivityEmployees_not_online.this);
					// The cart is stored as ids separated by '#'. Empty pieces from leading,
					// trailing or doubled separators are dropped, so "#5##7#" yields 5 and 7. An
					// empty cart gives an empty list, and the counting below then does nothing.
					String[] result_map_string = allstring.split("#");
					List result_map_list =new ArrayList<String>();
					for(int ii=0;ii<result_map_string.length;ii++){
						if(!result_map_string[ii].equals("")){
							result_map_list.add(result_map_string[ii]);
						}
					}
					// 统计每个商品id出现的次数
					for(int i =0;i<result_map_list.size();i++){
						if(i==0){
							EmployeesStoreEntities ESE =new EmployeesStoreEntities();
							ESE.setId(result_map_list.get(i).toString());
							ESE.setNum(1);
							resultlist.add(ESE);
						}else{
							for(int ii = 0;ii<resultlist.size();ii++){
								if(resultlist.get(ii).getId().equals(result_map_list.get(i).toString())){
									int a = resultlist.get(ii).getNum();
									resultlist.get(ii).setNum(a+1);
									break;
								}
								else if(ii+1==resultlist.size()){
									EmployeesStoreEntities ESE =new EmployeesStoreEntities();
									ESE.setId(result_map_list.get(i).toString());
									ESE.setNum(0);
									resultlist.add(ESE);
								}}
						}
					}
					// The pairs are flattened as id#num joined by '#', with no trailing separator.
					// For example, entries (5,2) and (7,1) become "5#2#7#1"; an empty list leaves
					// the string empty.
					String finallstring="";
					for(int i=0;i<resultlist.size();i++){
						finallstring=finallstring+resultlist.get(i).getId()+"#";
						if(i+1==resultlist.size()){
							finallstring=finallstring+resultlist.get(i).getNum();
							break;
						}
						finallstring=finallstring+resultlist.get(i).getNum()+"#";
					}

					ClientKey.put("AAAA",finallstring);
					String content = String.valueOf(ClientKey);
					//连接网络
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					// Both connect and read are limited to 5 s here, so a stalled server ends in
					// the catch block's Toast.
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

					connection.connect();
					//对事件进行处理
					int code = connection.getResponseCode();
					// Only a 200 status is acted on. A body of exactly "false" posts
					// WHAT_COURIER_RESTING and any other body posts WHAT_ORDER_ACCEPTED to the
					// main-thread handler; other statuses end with no message or Toast.
					if (code == HttpURLConnection.HTTP_OK){
						//读取数据
						BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
						String responseData = "";
						for (String retData; (retData = in.readLine()) != null; responseData += retData) ;
						in.close();
						connection.disconnect();

						if (responseData.equals("false")) {
							handler.sendEmptyMessage(WHAT_COURIER_RESTING);
						}else{
							handler.sendEmptyMessage(WHAT_ORDER_ACCEPTED);
						}}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
				}
				new Handler().postDelayed(Looper.myLooper()::quit, 10000);//ends the loop once a toast shown here is gone
				Looper.loop();
			}}).start();

	}

	//Mine_address转跳
	public void mine_address(View view){

		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				try {
					// The user id comes from the UserInfo preferences and defaults to an empty
					// string when absent.
					SharedPreferences userinfo = getSharedPreferences("UserInfo", MODE_PRIVATE);
					String UserID = userinfo.getString("UserID", "");
					URL url = new URL("http://www.shop.example/ShopMS/LogAction/getAddress");
					JSONObject ClientKey = new JSONObject();
					ClientKey.put("id", UserID);
					String content = String.valueOf(ClientKey);

					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// 设置连接超时为5秒
					conn.setConnectTimeout(5000);
					// 设置输出允许
					conn.setDoOutput(true);
					// 设置请求类型为POST类型
					conn.setRequestMethod("POST");
					conn.setRequestProperty("User-Agent", "Fiddler");
					conn.setRequestProperty("Content-Type", "application/json");
					conn.setRequestProperty("Charset", "UTF-8");
					OutputStream os = conn.getOutputStream();
					os.write(content.getBytes());
					os.close();

					//循环读数据
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
						String responseData = "";
						for (String retData; (retData = in.readLine()) != null; responseData += retData) ;
						in.close();
					} else {
						Toast.makeText(getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				new Handler().postDelayed(Looper.myLooper()::quit, 10000);//ends the loop once a toast shown here is gone
				Looper.loop();
			}}).start();
		// Mine_address is started right after the thread is launched, without waiting for the
		// request, so the screen opens whether or not the call succeeds.
		Intent intent=new Intent(MainActivityEmployees_not_online.this,Mine_address.class);
		startActivity(intent);
	}

	//Mine_login退出
	public void mine_login_exit(View view){
		// Logging out needs confirmation. The negative button only dismisses the dialog; the
		// positive one clears every entry in UserInfo, returns to MainActivity and shows a Toast.
		new AlertDialog.Builder(MainActivityEmployees_not_online.this)
				.setTitle("退出登录")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								//点击事件具体内容
								SharedPreferences userinfo = getSharedPreferences("UserInfo", MODE_PRIVATE);

								SharedPreferences.Editor editor = userinfo.edit();

								editor.commit();
								editor.clear().apply();
								Intent intent=new Intent(MainActivityEmployees_not_online.this,MainActivity.class);
								startActivity(intent);
								Toast.makeText(MainActivityEmployees_not_online.this, "退出登录", Toast.LENGTH_SHORT).show();
							}
						}

				).show();
	}

	//Mine_btu_register转跳
	public void mine_btu_register(View view){

		Intent intent= new Intent(MainActivityEmployees_not_online.this,Mine_login.class);
		startActivity(intent);

	}

	/**
	 * Binds the tab buttons and the pager and links them both ways: the RadioGroup listener drives
	 * the pager, and the page listener drives the buttons. It must run after setContentView, since
	 * every lookup uses that layout.
	 */
	private void bindViews()
	{
		rg_tab_bar = (RadioGroup) findViewById(R.id.rg_tab_bar);
		rb_index = (RadioButton) findViewById(R.id.rb_index);
		rb_cart = (RadioButton) findViewById(R.id.rb_cart);
		rb_mine = (RadioButton) findViewById(R.id.rb_mine);
		rb_employees = (RadioButton) findViewById(R.id.rb_employees);

		rg_tab_bar.setOnCheckedChangeListener(this);
		mAdapter = new MyFragmentPagerAdapterEmployees_not_online(getSupportFragmentManager());
		vpager = (ViewPager) findViewById(R.id.vpager);
		vpager.setAdapter(mAdapter);
		vpager.setCurrentItem(PAGE_ONE);
		vpager.addOnPageChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab maps to one page index. The first three cases look the pager up again and reset
		// the same adapter before moving, while the mine tab only moves the current item.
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
	public void onPageScrollStateChanged(int state) {
		// Buttons are synced only when a scroll begins settling, using the pager's current item.
		// Checking a different button re-enters onCheckedChanged, which targets that same page.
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

	/**
	 * Required by OnPageChangeListener; scroll progress and selection are not used, because
	 * syncing happens in onPageScrollStateChanged.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {

	}
	/**
	 * Page indexes 0 to 3, shared by onCheckedChanged and onPageScrollStateChanged as the
	 * positions passed to setCurrentItem on the MyFragmentPagerAdapterEmployees_not_online pager.
	 */
	public static final int PAGE_ONE = 0;
	public static final int PAGE_TWO = 1;
	public static final int PAGE_THREE = 2;
	public static final int PAGE_FOUR = 3;

	
}
