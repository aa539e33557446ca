/*
 * Logs a user in by phone number with a one-time code. Requesting a code posts the phone to the
 * server on a worker thread and splits the '#'-separated reply. A random six-digit code goes to
 * communication together with the reply's first field, the role from the second field is recorded
 * with LogHandler, and the main-thread handler starts a countdown. Logging in checks the typed
 * code and phone against sendnum and sendphone, then opens a screen chosen by the stored role.
 * Employee and restock roles also build threads that poll StayConnection every 10 seconds, and the
 * same handler turns their hits into status-bar notifications.
 */
package com.lanlelin.huojionlineshop.MineView;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanlelin.huojionlineshop.Handlers.EmployeesHandler;
import com.lanlelin.huojionlineshop.Handlers.LogHandler;
import com.lanlelin.huojionlineshop.MainActivityEmployees.MainActivityEmployees_not_online;
import com.lanlelin.huojionlineshop.MainActivityEmployees.MainActivityEmployees_rep;
import com.lanlelin.huojionlineshop.MessgeCommunication.communication;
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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Mine_login extends Activity {
    private EditText loginaccount;
    private EditText mine_login_code;
    /**
     * Holds the last generated code. It is null until a code has been requested, so mine_login
     * rejects any attempt made before a request.
     */
    private String sendnum;
    //验证码发给的账号，登录时须是同一个
    private String sendphone;
    /**
     * Button handed to TimerCount; it is assigned before the worker starts, so it is set by the
     * time WHAT_CODE_SENT reaches the handler.
     */
    private Button isShowPassword;
    /**
     * Message codes for handler: a code was sent, the order listener fired, or the restock
     * listener fired.
     */
    protected static final int WHAT_CODE_SENT = 1;
    protected static final int WHAT_ORDERS_CHANGED = 2;
    protected static final int WHAT_RESTOCK_NEEDED = 3;
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_login);
    }

    //获取验证码
    public void isShowPassword(View v) {
        isShowPassword = (Button) findViewById(R.id.isShowPassword);
        loginaccount = (EditText) findViewById(R.id.loginaccount);
        String lg = loginaccount.getText().toString();
        // getText().toString() does not return null, so in practice only an empty field is
        // rejected with the prompt toast.
        if (lg != null && !lg.isEmpty()) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Prepared so the Toast calls on this worker have a Looper.
                    Looper.prepare();
                    try {//连接服务器，登陆验证资料
                        // Shadows the field and reads the phone again, so the text present when
                        // the worker runs is what gets sent and stored in sendphone.
                        EditText loginaccount = (EditText) findViewById(R.id.loginaccount);
                        //登陆地址
                        URL url = new URL("http://www.shop.example/ShopMS/LogAction/logIn");
                        JSONObject ClientKey = new JSONObject();
                        String phone = loginaccount.getText().toString();
                        ClientKey.put("phone", phone);
                        String content = ClientKey.toString();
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
                            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                            String responseData = "";
                            while (true) {
                                String retData = in.readLine();
                                if (retData == null) {
                                    break;
                                } else {
                                    responseData = responseData + retData;
                                }
                            }
                            // The reply's field 0 is either "false" or the value passed to
                            // sendMessage, and field 1 is the role. For "abc#need" the list is
                            // ["abc", "need"]. A reply without '#' gives one element, so get(1)
                            // throws into the catch block after a code may already have been sent.
                            String[] result_map_string = responseData.split("#");
                            List<String> result_map_list = new ArrayList<String>();
                            for (int ii = 0; ii < result_map_string.length; ii++) {
                                result_map_list.add(result_map_string[ii]);
                            }
                            if (result_map_list.get(0).equals("false")) {
                                Toast.makeText(Mine_login.this, "账户名或验证码错误", Toast.LENGTH_SHORT).show();
                            } else {
                                communication communicationn = new communication();
                                //发送验证码
                                sendnum = "";
                                // Ties the code to this number: mine_login rejects a different
                                // phone even when the code is right.
                                sendphone = phone;
                                SecureRandom random = new SecureRandom();
                                // Built digit by digit as a string, so leading zeros survive:
                                // draws 0,3,9,1,1,5 give "039115".
                                for (int i = 0; i < 6; i++) {
                                    sendnum += random.nextInt(10);
                                }
                                // Field 0 of the reply, not the typed phone, is handed to
                                // sendMessage with the code.
                                communicationn.sendMessage(result_map_list.get(0).toString(), sendnum);
                                // Routed through handler so the countdown runs on the main thread,
                                // where the button can be updated.
                                handler.sendEmptyMessage(WHAT_CODE_SENT);
                            }
                            // The role is recorded even when field 0 was "false". Any value other
                            // than "need" or "employees" is stored as "customer", and only "need"
                            // also stores the phone here.
                            if (result_map_list.get(1).equals("need")) {
                                LogHandler loghandler=new LogHandler();
                                loghandler.writeloginfoID("need",Mine_login.this);
                                loghandler.writeloginfo(phone,Mine_login.this);System.out.println("#####"+phone);
                            } else if (result_map_list.get(1).equals("employees")) {
                                LogHandler loghandler=new LogHandler();
                                loghandler.writeloginfoID("employees",Mine_login.this);

                            } else {
                                LogHandler loghandler=new LogHandler();
                                loghandler.writeloginfoID("customer",Mine_login.this);
                            }
                            in.close();
                        } else {
                            // HttpURLConnection.getInputStream throws for 4xx and 5xx statuses, so
                            // those replies go straight to the catch block.
                            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                            String responseData = "";
                            while (true) {
                                String retData = in.readLine();
                                if (retData == null) {
                                    break;
                                } else {
                                    responseData = responseData + retData;
                                }
                            }
                            String[] result_map_string = responseData.split("#");
                            List<String> result_map_list = new ArrayList<String>();
                            for (int ii = 0; ii < result_map_string.length; ii++) {
                                result_map_list.add(result_map_string[ii]);
                            }
                            // For other non-200 replies with a body, a code is still sent and
                            // recorded, but no countdown is posted and no role is written. The
                            // failure toast follows.
                            if (result_map_list.get(0).equals("false")) {
                                Toast.makeText(Mine_login.this, "账户名或验证码错误", Toast.LENGTH_SHORT).show();
                            } else {
                                communication communicationn = new communication();
                                //发送验证码
                                sendnum = "";
                                sendphone = phone;
                                SecureRandom random = new SecureRandom();
                                for (int i = 0; i < 6; i++) {
                                    sendnum += random.nextInt(10);
                                }
                                communicationn.sendMessage(result_map_list.get(0).toString(), sendnum);
                            }
                            in.close();
                            Toast.makeText(getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Network and parsing failures show no toast here; only the stack trace is
                        // printed.
                        e.printStackTrace();
                    }

                    new Handler().postDelayed(Looper.myLooper()::quit, 10000);//ends the loop once a toast shown here is gone
                    Looper.loop();
                }

            });
            thread.start();
        } else {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
        }
    }
    //线程内用的handler
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case WHAT_CODE_SENT:
                    // 验证码按钮开始倒计时
                        TimerCount timer = new TimerCount(60000, 1000, isShowPassword);
                        timer.start();
                    break;
                case WHAT_ORDERS_CHANGED:
                    // Each order change posts a notification, then builds another polling thread
                    // through message_go and hands it to StayConnection.startListenr.
                    newmasages();
                    message_go();
                    break;
                case WHAT_RESTOCK_NEEDED:
                    newmasages_rep();
                    break;
            }}};

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    //校验验证码并登录
    public void mine_login(View v){
        mine_login_code = (EditText)findViewById(R.id.mine_login_code);
        loginaccount=(EditText) findViewById(R.id.loginaccount);

        String lg=mine_login_code.getText().toString();
        final String lt=loginaccount.getText().toString();
        // Both must match: the code against sendnum and the typed phone against sendphone.
        // String.equals(null) is false, so this fails when no code was requested.
        if(lg.equals(sendnum) && lt.equals(sendphone)){
            //把手机号码放在log日志里
            LogHandler loghandler=new LogHandler();
            loghandler.writeloginfo(lt,Mine_login.this );
            //判断身份跳转
            if (loghandler.readloginfoID(Mine_login.this).equals("employees")) {
                //另边服务器端
                final Context mine_login=this;
                // Polls a fresh StayConnection every 10 seconds, and each true result from listenr
                // asks handler for a notification. Only an interrupt during the sleep ends the
                // thread, through the return.
                Thread thread2 = new Thread(new Runnable(){
                    @Override
                    public void run() {
                        Looper.prepare();
                        while(true){
                                try{
                                    while(true){
                                        StayConnection stayconnection=new StayConnection();
                                        if (stayconnection.listenr(mine_login)) {
                                            handler.sendEmptyMessage(WHAT_ORDERS_CHANGED);
                                        }
                                        Thread.sleep(10 * 1000);
                                    }
                                }catch(InterruptedException e){
                                    e.printStackTrace();
                                    return;
                                }}}});
                // The thread is passed to StayConnection.startListenr rather than started in this
                // method.
                StayConnection.startListenr(thread2);
                EmployeesHandler employeesHandler=new EmployeesHandler();
                // The employee state is written before the not-online employee screen opens.
                employeesHandler.writeStateInfo("下线",Mine_login.this);
                startActivity(new Intent(this, MainActivityEmployees_not_online.class));
            } else if (loghandler.readloginfoID(this).equals("need")){
                //另边服务器端申请补货
                final Context mine_login=this;
                // Same loop as the employee poller, but it calls listenr_rep and posts
                // WHAT_RESTOCK_NEEDED.
                Thread thread3 = new Thread(new Runnable(){
                    @Override
                    public void run() {
                        Looper.prepare();
                        while(true){
                        try{
                            while(true){
                                StayConnection stayconnection=new StayConnection();
                                if (stayconnection.listenr_rep(mine_login)) {
                                    handler.sendEmptyMessage(WHAT_RESTOCK_NEEDED);
                                }
                                Thread.sleep(10 * 1000);
                            }
                        }catch(InterruptedException e){
                            e.printStackTrace();
                            return;
                        }}}});
                StayConnection.startListenr_rep(thread3);
                startActivity(new Intent(this, MainActivityEmployees_rep.class));
            }else{
                // Any other stored role opens the regular customer screen.
                startActivity(new Intent(this,MainActivityAlready.class));
            }
            // Shown for every role once the code and phone match.
            Toast.makeText(this,"登录成功!",Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this,"登录失败",Toast.LENGTH_SHORT).show();
        }
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    //通知栏显示通知
    public void  newmasages(){
        NotificationManager manager= (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        Intent intent=new Intent(this, NotificationActivity.class);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the same
        // activity, so only the newest tap target works.
        PendingIntent pi= PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification=new Notification.Builder(this)
                .setAutoCancel(true)
                .setContentTitle("伙计")
                .setContentText("订单已变更！")
                .setContentIntent(pi)
                .setSmallIcon(R.mipmap.logo)
                .setWhen(System.currentTimeMillis())
                .build();
        // DEFAULT_ALL turns on the default sound, vibration and lights.
        notification.defaults=Notification.DEFAULT_ALL;
        // Both notification methods use id 1, so an order notice and a restock notice replace each
        // other instead of stacking.
        manager.notify(1,notification);
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    //补货
    public void  newmasages_rep(){
        NotificationManager manager= (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        Intent intent=new Intent(this, NotificationActivity_rep.class);
        PendingIntent pi= PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification=new Notification.Builder(this)
                .setAutoCancel(true)
                .setContentTitle("伙计")
                .setContentText("补货通知！")
                .setContentIntent(pi)
                .setSmallIcon(R.mipmap.logo)
                .setWhen(System.currentTimeMillis())
                .build();
        notification.defaults=Notification.DEFAULT_ALL;
        manager.notify(1,notification);
    }

    /**
     * Builds the same 10-second order poller that mine_login builds for employees. handler calls
     * it after each order notice.
     */
    public void message_go(){
        final Context mine_login=this;
        Thread thread2 = new Thread(new Runnable(){
            @Override
            public void run() {
                Looper.prepare();
                while(true){
                try{
                    while(true){
                        StayConnection stayconnection=new StayConnection();
                        if (stayconnection.listenr(mine_login)) {
                            handler.sendEmptyMessage(WHAT_ORDERS_CHANGED);}
                        Thread.sleep(10 * 1000);
                    }
                }catch(InterruptedException e){
                    e.printStackTrace();
                    return;
                }}}});
        StayConnection.startListenr(thread2);
    }

    /**
     * Restock counterpart of message_go: it polls listenr_rep and posts WHAT_RESTOCK_NEEDED.
     */
    public void message_rep(){
        final Context mine_login=this;
        Thread thread2 = new Thread(new Runnable(){
            @Override
            public void run() {
                Looper.prepare();
                while(true){
                try{
                    while(true){
                        StayConnection stayconnection=new StayConnection();
                        if (stayconnection.listenr_rep(mine_login)) {
                            handler.sendEmptyMessage(WHAT_RESTOCK_NEEDED);}
                        Thread.sleep(10 * 1000);
                    }
                }catch(InterruptedException e){
                    e.printStackTrace();
                    return;
                }}}});
        StayConnection.startListenr_rep(thread2);
    }

    public void  recentback(View v){
        // The slide transition is set right after finish so that it applies to this exit.
        finish();
        overridePendingTransition(R.anim.left_in,R.anim.right_out);
    }

    public void Mine_registers(View v){
        // Opens registration on top of this screen, which stays in the back stack.
        startActivity(new Intent(this,Mine_register.class));
    }
}
