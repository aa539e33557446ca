/*
 * Reuses the parent's list screen, but its rows come from the saved restock list, read as id/count
 * pairs through goods().
 */
package com.lanlelin.huojionlineshop.NotificationActivity;

import com.lanlelin.huojionlineshop.Handlers.EmployeesHandler;

import java.util.List;

/**
 * 补货通知打开的页面：列出需补货的商品和数量
 * */
public class NotificationActivity_rep extends NotificationActivity {

    @Override
    protected List<String> rows() {
        return goods(new EmployeesHandler().readJudgeInfo_need(this), false);
    }
}
