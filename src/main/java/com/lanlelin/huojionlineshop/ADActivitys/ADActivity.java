/*
 * Shows a full-screen splash layout while a background thread re-checks the stored user with the
 * server. After 500 ms it picks a start screen from SharedPreferences "UserInfo" and the
 * LogHandler and EmployeesHandler readings. For the "employees"/"上线" and "need" cases it first
 * hands StayConnection a polling thread that asks the server every 10 seconds. On a hit, that
 * thread sends a message to the handler field, which posts a system notification. It then starts a
 * one-off update check and finishes itself, while the polling threads keep using this activity as
 * their Context and handler.
 */
package com.lanlelin.huojionlineshop.ADActivitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.lanlelin.huojionlineshop.Handlers.EmployeesHandler;
import com.lanlelin.huojionlineshop.Handlers.LogHandler;
import com.lanlelin.huojionlineshop.MainActivity;
import com.lanlelin.huojionlineshop.MainActivityEmployees.MainActivityEmployees_not_online;
import com.lanlelin.huojionlineshop.MainActivityEmployees.MainActivityEmployees_online;
import com.lanlelin.huojionlineshop.MainActivityEmployees.MainActivityEmployees_rep;
import com.lanlelin.huojionlineshop.MianActivityAlready.MainActivityAlready;
import com.lanlelin.huojionlineshop.NotificationActivity.NotificationActivity;
import com.lanlelin.huojionlineshop.NotificationActivity.NotificationActivity_rep;
import com.lanlelin.huojionlineshop.R;
import com.lanlelin.huojionlineshop.Thread.StayConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ADActivity extends Activity {

    /**
     * Message codes the polling threads send to the handler field; each code selects which
     * notification is posted, and any other code is ignored.
     */
    protected static final int WHAT_ORDERS_CHANGED = 3;
    protected static final int WHAT_RESTOCK_NEEDED = 2;


    /**
     * Built when the activity object is constructed on the main thread, so it handles messages
     * there even though the polling threads send them from their own threads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case WHAT_ORDERS_CHANGED:
                    newmasages();
                    break;
                case WHAT_RESTOCK_NEEDED:
                    newmasages_rep();
                default:
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Network work runs on a worker thread because Android rejects network calls on the main
        // thread. Nothing orders this thread against the 500 ms routing below, so the routing may
        // read UserInfo before or after it is cleared.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives this worker a looper; the quit-then-loop pair at the end of run closes it.
                Looper.prepare();
                try {
                    //请求参数
                    SharedPreferences userinfo = getSharedPreferences("UserInfo", MODE_PRIVATE);
                    // Empty string when no user is stored; it is still sent as appusername.
                    final String UserID = userinfo.getString("UserID", "");
                    URL url = new URL("http://www.shop.example/ShopMS/LogAction/logIn");
                    final JSONObject ClientKey = new JSONObject();   // Json对象

                    ClientKey.put("appusername", UserID);

                    // The body is the JSON text, e.g. {"appusername":"u1"}, encoded with the
                    // platform default charset.
                    byte[] entity = String.valueOf(ClientKey).getBytes();   // 生成实体数据
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Only connecting is bounded to 5 seconds; no read timeout is set, so reading
                    // uses the connection's default.
                    conn.setConnectTimeout(5000);     // 设置连接超时为5秒
                    conn.setDoOutput(true);// 允许输出
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("User-Agent", "Fiddler");
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setRequestProperty("Charset", "UTF-8");
                    //请求参数以流的形式写入
                    OutputStream os = conn.getOutputStream();
                    os.write(entity);
                    os.close();
                    // getResponseCode sends the request and waits for the reply; any non-200
                    // status skips parsing and leaves the stored user untouched.
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {//返回200，通过输入流读取响应数据
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        String responseData = "", retData = null;
                        // readLine strips line breaks, so a multi-line body is joined with no
                        // separator.
                        while ((retData = in.readLine()) != null) {

                            responseData += retData;
                        }
                        // Fields are split on '#' and only the first is checked: "false#x" gives
                        // ["false","x"] and wipes the user info, while an empty body gives [""]
                        // and changes nothing.
                        String[] result_map_string = responseData.split("#");
                        List result_map_list = new ArrayList();
                        for (int i = 0; i < result_map_string.length; i++) {
                            result_map_list.add(result_map_string[i]);
                        }


                        // 服务器判定登录失效时清空本地用户信息
                        if (result_map_list.get(0).equals("false")) {

                            // clear().apply() removes every key in UserInfo, UserID included, so
                            // later reads of UserID return "".
                            SharedPreferences prefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.commit();
                            editor.clear().apply();
                        }
                        in.close();
                    }
                } catch (Exception e) {
                    // Any failure, such as no network, a timeout or a JSON error, is only logged,
                    // and the stored login stays as it was.
                    e.printStackTrace();
                }
                Looper.myLooper().quit();//nothing is posted to this loop, so it ends at once
                Looper.loop();
            }
        }).start();


        //全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView, since Android refuses window
        // features once content is set.
        setContentView(R.layout.ad_layout);
        //实例化handler对象
        final Handler handler = new Handler();
        //将更新任务添加到队列中
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The local Handler declared above shadows the handler field, so inside this block
                // the polling code reaches the notification handler only as
                // ADActivity.this.handler.
                final Context context = ADActivity.this;
                //判断用户是否登录过
                SharedPreferences prefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
                // Read again here rather than reused from the session thread, so it reflects a
                // clear only if that thread finished first.
                String UserID = prefs.getString("UserID", "");

                LogHandler loghandler = new LogHandler();



                // Routes in order: no stored id opens MainActivity, role "employees" branches on
                // state, role "need" starts the restock poll, and any other stored id opens
                // MainActivityAlready.
                if (UserID.equals("")) {

                    startActivity(new Intent(ADActivity.this, MainActivity.class));

                } else if (loghandler.readloginfoID(context).equals("employees")) {
                    EmployeesHandler employeeshandler = new EmployeesHandler();
                    // Only "下线" and "上线" are matched; any other state starts no screen, yet the
                    // activity still finishes below.
                    String state = employeeshandler.readStatenfo(context);
                    if (state.equals("下线")) {
                        startActivity(new Intent(ADActivity.this, MainActivityEmployees_not_online.class));
                    } else if (state.equals("上线")) {

                        // 每10秒检查一次订单变更
                        Runnable stayRunnable = new Runnable() {
                            @Override
                            public void run() {
                                Looper.prepare();
                                while (true) {
                                    try {
                                        StayConnection stayconnection = new StayConnection();
                                        boolean issuccess = stayconnection.listenr(context);
                                        if (issuccess) {
                                            // The notification is built on the main thread through
                                            // the handler field, not here.
                                            ADActivity.this.handler.sendEmptyMessage(WHAT_ORDERS_CHANGED);

                                        }



                                        // A 10000 ms pause between checks, so each check starts at
                                        // least 10 seconds after the previous one ended.
                                        Thread.sleep(10000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                }
                            }
                        };

                        // The thread is handed to StayConnection.startListenr unstarted rather
                        // than started here.
                        StayConnection.startListenr(new Thread(stayRunnable));

                        startActivity(new Intent(ADActivity.this, MainActivityEmployees_online.class));
                    }
                } else if (loghandler.readloginfoID(context).equals("need")) {

                    // 每10秒检查一次补货通知
                    Runnable stayRunnable = new Runnable() {
                        @Override
                        public void run() {
                            Looper.prepare();
                            while (true) {
                                try {
                                    StayConnection stayconnection = new StayConnection();
                                    boolean issuccess = stayconnection.listenr_rep(context);
                                    if (issuccess) {
                                        ADActivity.this.handler.sendEmptyMessage(WHAT_RESTOCK_NEEDED);

                                    }


                                    Thread.sleep(10000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                        }
                    };

                    StayConnection.startListenr_rep(new Thread(stayRunnable));
                    startActivity(new Intent(ADActivity.this, MainActivityEmployees_rep.class));

                } else if (UserID != null) {
                    startActivity(new Intent(ADActivity.this, MainActivityAlready.class));

                }



                // 检查是否需要更新，需要时打开网站
                Runnable updateRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        try {
                            //请求参数
                            URL url = new URL("http://www.shop.example/ShopMS/UpdateAction/isneedupdate");
                            final JSONObject ClientKey = new JSONObject();   // Json对象
                            // A fixed appusername is sent, not the stored user id.
                            ClientKey.put("appusername", "123");

                            byte[] entity = String.valueOf(ClientKey).getBytes();   // 生成实体数据
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            conn.setConnectTimeout(5000);     // 设置连接超时为5秒
                            conn.setDoOutput(true);// 允许输出
                            conn.setRequestMethod("POST");
                            conn.setRequestProperty("User-Agent", "Fiddler");
                            conn.setRequestProperty("Content-Type", "application/json");
                            conn.setRequestProperty("Charset", "UTF-8");
                            //请求参数以流的形式写入
                            OutputStream os = conn.getOutputStream();
                            os.write(entity);
                            os.close();
                            int code = conn.getResponseCode();
                            if (code == HttpURLConnection.HTTP_OK) {//返回200，通过输入流读取响应数据
                                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                                String responseData = "", retData = null;
                                while ((retData = in.readLine()) != null) {

                                    responseData += retData;
                                }

                                // Only a body exactly equal to "true" after joining lines opens
                                // the site in the browser; the call uses this activity, which may
                                // have finished by then.
                                if (responseData.equals("true")) {
                                    Uri uri = Uri.parse("http://www.shop.example");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }

                                in.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        Looper.myLooper().quit();//nothing is posted to this loop, so it ends at once
                        Looper.loop();
                    }
                };


                // Routing does not wait for this check; the finish call below drops the splash so
                // Back does not return to it.
                new Thread(updateRunnable).start();
                //设置动画
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                //结束本activity
                finish();
            }
        }, 500);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void newmasages() {
        final NotificationManager manager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);

        // Tapping opens NotificationActivity; FLAG_CANCEL_CURRENT with request code 0 cancels any
        // earlier PendingIntent for the same intent, so only the newest one works.
        final Intent intent = new Intent(ADActivity.this, NotificationActivity.class);
        final PendingIntent pi = PendingIntent.getActivity(ADActivity.this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification = new Notification.Builder(ADActivity.this)
                .setAutoCancel(true)
                .setContentTitle("伙计")
                .setContentText("订单已变更！")
                .setContentIntent(pi)
                .setSmallIcon(R.mipmap.logo)
                .setWhen(System.currentTimeMillis())
                .build();
        // DEFAULT_ALL turns on the default sound, vibration and lights.
        notification.defaults = Notification.DEFAULT_ALL;
        // Id 1 is shared with newmasages_rep, so an order notice and a restock notice replace each
        // other instead of stacking.
        manager.notify(1, notification);
    }


    /**
     * Same as newmasages except for the target activity and text; it reuses id 1 and request code
     * 0.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void newmasages_rep() {
        final NotificationManager manager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        final Intent intent = new Intent(ADActivity.this, NotificationActivity_rep.class);
        final PendingIntent pi = PendingIntent.getActivity(ADActivity.this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification = new Notification.Builder(ADActivity.this)
                .setAutoCancel(true)
                .setContentTitle("伙计")
                .setContentText("补货通知！")
                .setContentIntent(pi)
                .setSmallIcon(R.mipmap.logo)
                .setWhen(System.currentTimeMillis())
                .build();
        notification.defaults = Notification.DEFAULT_ALL;
        manager.notify(1, notification);
    }


    /**
     * 消息更新
     */
    public void message_go() {
        // Starts the same 10-second order poll as the online branch, with this activity as
        // Context; here handler means the field, since no local shadows it.
        final Context activity = this;
        StayConnection.startListenr(new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                while (true) {
                    try {

                        StayConnection stayconnection = new StayConnection();
                        boolean issuccess = stayconnection.listenr(activity);
                        if (issuccess) {
                            handler.sendEmptyMessage(WHAT_ORDERS_CHANGED);

                        }



                        // Interrupting the thread ends the loop through the catch below.
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }));
    }
}
