/*
 * Thread that posts the user id to the login endpoint. flag becomes "yes" unless the request
 * failed or the first "#"-separated field of the reply is "false". Reading flag before run ends
 * gives its starting value "no".
 */
package com.lanlelin.huojionlineshop.Thread;

/**
 * 检验本地保存的用户是否仍为服务器所知，结果放在flag中
 * */
public class ThreadAction1 extends Thread {
    public String flag = "no";
    private String UserID;

    public void setValue(String UserID) {
        this.UserID = UserID;
    }

    @Override
    public void run() {
        String responseData = StayConnection.post("http://www.shop.example/ShopMS/LogAction/logIn", UserID);
        if (responseData != null && !responseData.split("#")[0].equals("false")) {
            flag = "yes";
        } else {
            flag = "no";
        }
    }
}
