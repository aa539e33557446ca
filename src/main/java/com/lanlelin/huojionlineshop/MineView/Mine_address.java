/*
 * Lets the user view and change a delivery address. On creation the screen shows the "Address"
 * value from the private "UserInfo" preferences. Saving passes the spinner choice joined with the
 * dorm text to LogHandler and refreshes the shown address from the same preference. It then posts
 * the two parts as JSON, with the stored "UserID", on a worker thread that reports the outcome by
 * toast. The back handler closes the screen with a slide animation.
 */
package com.lanlelin.huojionlineshop.MineView;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlelin.huojionlineshop.Handlers.LogHandler;
import com.lanlelin.huojionlineshop.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class Mine_address extends Activity  {
    /**
     * Assigned in save_address and read again inside the upload thread, so the request carries
     * whatever is selected when the thread runs, not when the button was tapped.
     */
    private Spinner spinner;
    private EditText dorm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address);
        //读取已保存的收件地址
        SharedPreferences sharedPreferences= this.getSharedPreferences("UserInfo", MODE_PRIVATE);
        // Falls back to an empty string when nothing has been saved, so the label shows blank
        // rather than null.
        String Address = sharedPreferences.getString("Address","");
        TextView readaddress=(TextView)findViewById(R.id.readaddress);
        readaddress.setText(Address);
    }
    /**
     * Requires a spinner selection, because getSelectedItem() returns null on an empty spinner and
     * the toString() call below needs an object.
     */
    public void save_address(View v){
        spinner = (Spinner) findViewById(R.id.spinner);
        dorm= (EditText)findViewById(R.id.dorm );
        LogHandler loghandler=new LogHandler();
        // The two parts are joined with no separator, e.g. a spinner item "Building 3" and dorm
        // "502" give "Building 3502".
        loghandler.writeloginfo2(spinner.getSelectedItem().toString()+dorm.getText().toString(),this);
        SharedPreferences sharedPreferences= this.getSharedPreferences("UserInfo", MODE_PRIVATE);
        // Read after the LogHandler call, so the label reflects any address that call stored under
        // the same key.
        String Address = sharedPreferences.getString("Address","");
        TextView readaddress=(TextView)findViewById(R.id.readaddress);
        readaddress.setText(Address);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Toast.makeText needs a Looper on the calling thread, so one is prepared before
                // any toast on this worker.
                Looper.prepare();
                try {//服务器修改收件地址
                    //得到用户ID
                    SharedPreferences sharedPreferences= getSharedPreferences("UserInfo", MODE_PRIVATE);
                    // Empty when no user ID is stored; the request is then sent with an empty
                    // appusername.
                    String UserID = sharedPreferences.getString("UserID","");
                    URL url = new URL("http://www.shop.example/ShopMS/CustomerModifyAction/ModifyAddress");
                    JSONObject ClientKey = new JSONObject();
                    ClientKey.put("appusername", UserID);
                    // The server receives the address as two separate fields, not as the joined
                    // string passed to LogHandler above.
                    ClientKey.put("address-a", spinner.getSelectedItem().toString());
                    ClientKey.put("address-b",dorm.getText().toString());
                    String content = ClientKey.toString();
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Only connecting is bounded, to 5 seconds; no read timeout is set.
                    conn.setConnectTimeout(5000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("User-Agent", "Fiddler");
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setRequestProperty("Charset", "UTF-8");
                    OutputStream os = conn.getOutputStream();
                    // The body must be written before getResponseCode, which sends the request and
                    // waits for the status line.
                    os.write(content.getBytes());
                    os.close();
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        String responseData = "";
                        // Success is reported as soon as the status is 200, before the response
                        // body is read.
                        Toast.makeText(Mine_address.this, "保存成功", Toast.LENGTH_SHORT).show();
                        while (true) {
                            String retData = in.readLine();
                            if (retData == null) {
                                break;
                            } else {
                                responseData = responseData + retData;
                            }
                        }
                        in.close();
                    } else {
                        // Any non-200 status and any exception below show the same failure toast.
                        Toast.makeText(getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
                }
                new Handler().postDelayed(Looper.myLooper()::quit, 10000);//ends the loop once a toast shown here is gone
                // Blocks this worker so its toasts are processed until the quit scheduled above
                // runs.
                Looper.loop();
            }});
        thread.start();
    }

    public void recentback(View v){
        finish();
        overridePendingTransition(R.anim.left_in,R.anim.right_out);
    }
}
