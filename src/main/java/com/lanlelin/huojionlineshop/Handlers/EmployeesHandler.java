/*
 * Keeps an employee's order state as plain strings in the same "UserInfo" SharedPreferences file
 * the cart and login handlers use. NewOrder holds a placed order, three flags sit under
 * JudgeOrder, JudgeOrder_rep and JudgeOrder_need, and State holds the employee state. Each write
 * overwrites its key and commits synchronously, and each read returns "" when the key was never
 * written, so callers can treat "" as unset. Nothing here parses or checks the values.
 */
package com.lanlelin.huojionlineshop.Handlers;

import android.content.Context;
import android.content.SharedPreferences;

public class EmployeesHandler {


    /**
     * 存储信息
     *
     * */

    //写下订单信息
    public void writeInfo(String NewOrder, Context context){
        //访问UserInfo配置文件.创建某个方法,便于其他类将值写入调用
        SharedPreferences userinfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();//获取编辑器
        editor.putString("NewOrder",NewOrder);
        editor.commit();//提交修改
    }

    //删除下订单信息
    public void deleteInfo (Context context){
        SharedPreferences userinfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();//获取编辑器
        editor.putString("NewOrder","");//置空下订单信息
        editor.commit();
    }

    //读取下订单信息
    public String readInfo(Context context){
        //调用context上下文，得到外部调用他的方法
        SharedPreferences UserInfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        //读取NewOrder的值
        String NewOrder = UserInfo.getString("NewOrder","");
        return NewOrder;
    }


    //三个写判定信息语句
    //写入第一个判定值
    public void writeJudgeInfo(String JudgeOrder , Context context){
        //访问UserInfo配置文件.创建某个方法,便于其他类将值写入调用
        SharedPreferences userinfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();//获取编辑器
        editor.putString("JudgeOrder",JudgeOrder);
        editor.commit();//提交修改
    }

    //写入第二个判定值
    public void writeJudgeInfo_rep(String JudgeOrder_rep , Context context){
        //访问UserInfo配置文件.创建某个方法,便于其他类将值写入调用
        SharedPreferences userinfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();//获取编辑器
        editor.putString("JudgeOrder_rep",JudgeOrder_rep);
        editor.commit();//提交修改
    }

    //写入第三个判定值
    public void writeJudgeInfo_need(String JudgeOrder_need , Context context){
        //访问UserInfo配置文件.创建某个方法,便于其他类将值写入调用
        SharedPreferences userinfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();//获取编辑器
        editor.putString("JudgeOrder_need",JudgeOrder_need);
        editor.commit();//提交修改
    }

    //三个判定语句读信息
    //读取第一个判定值
    public String readJudgeInfo(Context context){
        //调用context上下文，得到外部调用他的方法
        SharedPreferences UserInfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        //读取JudgeOrder的值
        String JudgeOrder = UserInfo.getString("JudgeOrder","");
        return JudgeOrder;
    }

    //读取第二个判定值
    public String readJudgeInfo_rep(Context context){
        //调用context上下文，得到外部调用他的方法
        SharedPreferences UserInfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        //读取JudgeOrder_rep的值
        String JudgeOrder_rep = UserInfo.getString("JudgeOrder_rep","");
        return JudgeOrder_rep;
    }

    //读取第三个判定值
    public String readJudgeInfo_need(Context context){
        //调用context上下文，得到外部调用他的方法
        SharedPreferences UserInfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        //读取JudgeOrder_need的值
        String JudgeOrder_need = UserInfo.getString("JudgeOrder_need","");
        return JudgeOrder_need;
    }

    //写员工状态信息
    public void writeStateInfo(String State,Context context){
        SharedPreferences userinfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();//获取编辑器
        editor.putString("State",State);
        editor.commit();//提交修改
    }

    /**
     * Returns "" both before any writeStateInfo call and after deleteStateInfo.
     */
    public String readStatenfo(Context context){
        //调用context上下文，得到外部调用他的方法
        SharedPreferences UserInfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        //读取State的值
        String State = UserInfo.getString("State","");
        return State;
    }


    /**
     * Like deleteInfo, this sets "" rather than removing State. LogHandler.deleteloginfo, by
     * contrast, clears every key in the file, these included.
     */
    public void deleteStateInfo (Context context){
        SharedPreferences userinfo = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();//获取编辑器
        editor.putString("State","");
        editor.commit();
    }

}
