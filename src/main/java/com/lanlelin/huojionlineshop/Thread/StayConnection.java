/*
 * Polls the server for the courier's orders and the restock list. Each poll posts the stored login
 * id as JSON and compares the reply with the string saved locally. It saves the reply and returns
 * true only when the two differ; a failed request returns false. The static start methods keep one
 * current thread of each kind and interrupt its predecessor. post is also used by ThreadAction1.
 */
package com.lanlelin.huojionlineshop.Thread;

import android.content.Context;

import com.lanlelin.huojionlineshop.Handlers.EmployeesHandler;
import com.lanlelin.huojionlineshop.Handlers.LogHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 向服务器询问订单和补货清单，有变更时存到本地并返回true
 * */
public class StayConnection {

    //正在询问的线程，每种只留一个：启动新的时打断旧的，旧的随即结束
    private static Thread listenrThread, listenr_repThread;

    /**
     * Synchronized on the class, so two callers cannot interleave the swap, and each new thread
     * replaces exactly one recorded predecessor.
     */
    public static synchronized void startListenr(Thread thread) {
        if (listenrThread != null) listenrThread.interrupt();
        listenrThread = thread;
        thread.start();
    }

    public static synchronized void startListenr_rep(Thread thread) {
        if (listenr_repThread != null) listenr_repThread.interrupt();
        listenr_repThread = thread;
        thread.start();
    }

    //配送员的订单
    public boolean listenr(Context context) {
        EmployeesHandler employeeshandler = new EmployeesHandler();
        String UserID = new LogHandler().readloginfo(context);
        String orders = post("http://www.shop.example/ShopMS/OrderAction/getEmployeesOrder", UserID);
        // An equal reply means nothing changed. A first non-empty reply differs from the stored
        // value and is saved.
        if (orders == null || orders.equals(employeeshandler.readInfo(context))) {
            return false;
        }
        employeeshandler.writeInfo(orders, context);
        return true;
    }

    //补货清单
    public boolean listenr_rep(Context context) {
        EmployeesHandler employeeshandler = new EmployeesHandler();
        String UserID = new LogHandler().readloginfo(context);
        String need = post("http://www.shop.example/ShopMS/OrderAction/getNeedList", UserID);
        // Uses the same rule as listenr, but against the separately stored restock list.
        if (need == null || need.equals(employeeshandler.readJudgeInfo_need(context))) {
            return false;
        }
        employeeshandler.writeJudgeInfo_need(need, context);
        return true;
    }

    //以appusername提交，返回服务器的应答，失败时返回null
    static String post(String path, String appusername) {
        try {
            JSONObject ClientKey = new JSONObject();
            // The request body is a single JSON object {"appusername": id}.
            ClientKey.put("appusername", appusername);
            HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
            // Only the connect timeout of 5 seconds is set; no read timeout is set here.
            conn.setConnectTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Charset", "UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(String.valueOf(ClientKey).getBytes("UTF-8"));
            os.close();
            // Any status other than 200 gives null, which the callers treat as no change.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String responseData = "";
            // readLine strips line breaks, so a reply spread over several lines is joined without
            // separators.
            for (String retData; (retData = in.readLine()) != null; responseData += retData) ;
            in.close();
            return responseData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
