/*
 * Plain holder for one order's values: ids as strings, a price with three rewards and three
 * commissions as floats, and a history string. They are read and written through getters and
 * setters that do no checks. Unset strings stay null and unset floats stay 0.
 */
package com.lanlelin.huojionlineshop.Entities;

/**
 * 本类用于创建订单中表内属性输出
 * @description 本类中包含了订单中的表的属性
 * 订单ID,订单状态,门店ID,顾客ID,员工ID
 * */

public class OrderListEntities {
    private String aboutlistname;
    /**
     * id, state and the three from*id fields are kept as strings, so comparing them needs equals
     * rather than ==.
     */
    private String id;
    private String state;
    private String fromshopid;
    private String fromcustomerid;
    private String fromemployeesid;
    /**
     * Money values are floats, so an amount such as 0.1 is held only approximately, and sums of
     * rewards and commissions can be off by small fractions.
     */
    private float price;
    private float boss_reward;
    private float shop_reward;
    private float employees_reward;
    private float boss_commission;
    private float shop_commission;
    private float employees_commiss;
    private String history;

    /**
     * Lists every field, with aboutlistname last. The customer id is printed under the key
     * fromcustomertid, and unset strings print as null in quotes, for example id='null'.
     */
    @Override
    public String toString() {
        return "OrderListEntities{" +
                "id='" + id + '\'' +
                ", state='" + state + '\'' +
                ", fromshopid='" + fromshopid + '\'' +
                ", fromcustomertid='" + fromcustomerid + '\'' +
                ", fromemployeesid='" + fromemployeesid + '\'' +
                ", price=" + price +
                ", boss_reward=" + boss_reward +
                ", shop_reward=" + shop_reward +
                ", employees_reward=" + employees_reward +
                ", boss_commission=" + boss_commission +
                ", shop_commission=" + shop_commission +
                ", employees_commiss=" + employees_commiss +
                ", history='" + history + '\'' +
                ", aboutlistname='" + aboutlistname + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    /**
     * There is no trimming or null check; any String, including null, is stored as it is.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFromshopid() {
        return fromshopid;
    }

    public void setFromshopid(String fromshopid) {
        this.fromshopid = fromshopid;
    }

    public String getFromcustomerid() {
        return fromcustomerid;
    }

    public void setFromcustomerid(String fromcustomerid) {
        this.fromcustomerid = fromcustomerid;
    }

    public String getFromemployeesid() {
        return fromemployeesid;
    }

    public void setFromemployeesid(String fromemployeesid) {
        this.fromemployeesid = fromemployeesid;
    }

    public float getPrice() {
        return price;
    }

    /**
     * Accepts any float, including negative values and NaN.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    public float getBoss_reward() {
        return boss_reward;
    }

    public void setBoss_reward(float boss_reward) {
        this.boss_reward = boss_reward;
    }

    public float getShop_reward() {
        return shop_reward;
    }

    public void setShop_reward(float shop_reward) {
        this.shop_reward = shop_reward;
    }

    public float getEmployees_reward() {
        return employees_reward;
    }

    public void setEmployees_reward(float employees_reward) {
        this.employees_reward = employees_reward;
    }

    public float getBoss_commission() {
        return boss_commission;
    }

    public void setBoss_commission(float boss_commission) {
        this.boss_commission = boss_commission;
    }

    public float getShop_commission() {
        return shop_commission;
    }

    public void setShop_commission(float shop_commission) {
        this.shop_commission = shop_commission;
    }

    public float getEmployees_commiss() {
        return employees_commiss;
    }

    public void setEmployees_commiss(float employees_commiss) {
        this.employees_commiss = employees_commiss;
    }

    public String getHistory() {
        return history;
    }

    /**
     * history is a single String, and the class places no format on it.
     */
    public void setHistory(String history) {
        this.history = history;
    }

    public String getAboutlistname() {
        return aboutlistname;
    }

    public void setAboutlistname(String aboutlistname) {
        this.aboutlistname = aboutlistname;
    }

}
