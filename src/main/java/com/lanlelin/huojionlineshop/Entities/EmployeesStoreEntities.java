/*
 * Holds one goods id with a count; num starts at 0 and the setters accept any value.
 */
package com.lanlelin.huojionlineshop.Entities;

/**
 * 购物车中一种商品及其数量
 * */
public class EmployeesStoreEntities {
    private String id;
    private int num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
