/*
 * Saves and reads the logged-in user's values in the "UserInfo" SharedPreferences file: UserID, ID
 * and Address. The methods use only the Context passed in, never the Activity's own, so they work
 * on an instance made with new, as the cart adapter does. deleteloginfo logs out by clearing the
 * whole file, and logWithLastInfo passes the stored UserID to ThreadAction1 and waits for its
 * flag.
 */
package com.lanlelin.huojionlineshop.Handlers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.lanlelin.huojionlineshop.Thread.ThreadAction1;

public class LogHandler extends Activity{
    // 声明控件对象
    private Button mine_btn_register;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 这个类用于将登录用户的ID信息存储到本地，并以函数的形式写入和返回
     * */
    //写登录用户的ID
    public void writeloginfo(String id, Context context){
        //访问UserInfo配置文件.创建某个方法,便于其他类将值写入调用
        SharedPreferences userinfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();//获取编辑器
        editor.putString("UserID",id);
        editor.commit();//提交修改
    }
    //写入登录用户的ID
    public void writeloginfoID(String id, Context context){
        //访问UserInfo配置文件.创建某个方法,便于其他类将值写入调用
        SharedPreferences userinfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();//获取编辑器
        editor.putString("ID",id);
        editor.commit();//提交修改
    }

    //第二个写登录用户的信息
    public void writeloginfo2(String address, Context context){
        //访问UserInfo配置文件.创建某个方法,便于其他类将值写入调用
        SharedPreferences userinfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();//获取编辑器
        editor.putString("Address",address);
        editor.commit();//提交修改
    }

    //读第一个登录用户信息
    public String readloginfo(Context context){
        //调用context上下文，得到外部调用他的方法
        SharedPreferences UserInfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        //读取UserID的值
        String UserID = UserInfo.getString("UserID","");
        return UserID;
    }
    //读ID的值
    public String readloginfoID(Context context){
        //调用context上下文，得到外部调用他的方法
        SharedPreferences UserInfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        //读取ID的值
        String UserID = UserInfo.getString("ID","");
        return UserID;
    }
    //读第二个登录用户信息
    public String readloginfo2(Context context){
        SharedPreferences UserInfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        //读取Address的值
        String Address = UserInfo.getString("Address","");
        return Address;
    }

    //清空登录用户信息，即退出
    public void deleteloginfo (Context context){
        SharedPreferences userinfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();//获取编辑器
        editor.commit();
        editor.clear().apply();
    }

    public void logWithLastInfo(Context context){
        /**
         * 这个方法用于检验并自动登录
         * */
        //读第一个登录用户信息
        String UserID = readloginfo(context);
        // run is called directly, so it executes on the current thread before the loop begins.
        ThreadAction1 threadaction1 = new ThreadAction1();
        threadaction1.setValue(UserID);
        threadaction1.run();
        // Checks the flag up to 10 times and sleeps one second after each failed check, so a
        // caller on the main thread can be blocked for about ten seconds. If the flag never reads
        // "yes", no message is shown.
        for(int i = 10 ;i > 0;i--){
            if(threadaction1.flag.equals("yes")){
                Toast.makeText(context,"登录成功！",Toast.LENGTH_SHORT).show();
                break;
            }else {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
