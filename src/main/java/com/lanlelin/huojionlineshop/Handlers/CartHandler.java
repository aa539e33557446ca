/*
 * Stores the cart in the "UserInfo" SharedPreferences file, which LogHandler and EmployeesHandler
 * also use. Key CartInfo holds the '#'-joined id list, MoneyInfo holds the total as text and
 * PayJudge holds a flag string. Each write replaces the whole value, and commit saves it before
 * returning. Each read returns "" when the key is absent.
 */
package com.lanlelin.huojionlineshop.Handlers;

import android.content.Context;
import android.content.SharedPreferences;

public class CartHandler {

    //添加购物车商品信息
    public void writeCreatInfo(String cartstring, Context context){
        //访问UserInfo配置文件.创建某个方法,便于其他类将值写入调用
        SharedPreferences userinfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();//获取编辑器
        editor.putString("CartInfo",cartstring);
        editor.commit();//提交修改
    }
    //添加购物车金额信息
    public void writeCreatInfoMoney(String MoneyInfo,Context context){
        SharedPreferences userinfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();//获取编辑器
        editor.putString("MoneyInfo",MoneyInfo);
        editor.commit();//提交修改
    }
    //添加提交后，是否支付判定信息
    public void writeCreatInfoPayJudge(String PayJudge,Context context){
        SharedPreferences userinfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();//获取编辑器
        editor.putString("PayJudge",PayJudge);
        editor.commit();//提交修改
    }

    //读购物车信息
    public String readCreatInfo(Context context){
        //调用context上下文，得到外部调用他的方法
        SharedPreferences UserInfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        //读取CartInfo的值
        String CartStuff = UserInfo.getString("CartInfo","");
        return CartStuff;
    }

    //读购物车购物总金额
    public String readCreatInfoMoney(Context context){
        SharedPreferences UserInfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        //读取MoneyInfo的值
        String MoneyInfo = UserInfo.getString("MoneyInfo","");
        return MoneyInfo;
    }

    //读购物车是否支付标记
    public String readCreatInfoPayJudge(Context context){
        SharedPreferences UserInfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        //读取PayJudge的值
        String PayJudge = UserInfo.getString("PayJudge","");
        return PayJudge;
    }

    //删除购物车信息
    public void deleteCreatInfo (Context context){
        SharedPreferences userinfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();//获取编辑器
        editor.putString("CartInfo","");//置空购物车信息
        editor.commit();
    }

    //删除购物车金额信息
    public void deleteCreatInfoMoney(Context context){
        SharedPreferences userinfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();//获取编辑器
        editor.putString("MoneyInfo","");//置空购物车金额信息
        editor.commit();
    }
}
