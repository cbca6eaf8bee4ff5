/*
 * Represents one order row for a multi-type list adapter from BaseRecyclerViewAdapterHelper:
 * getItemType returns order_status, so the status code itself picks the row layout. The Item_
 * constants name status values 0 through 6 that callers can register layouts against. The rest is
 * plain stored text and flags for sites, coordinates, money and times, with no parsing or checks.
 */
package com.norsatra.running.network.model.resp;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class UserOrderResp implements Serializable, MultiItemEntity {

    /**
     * These values must match the order_status codes the data carries; a row whose status is
     * outside 0 to 6 gets an item type no constant names.
     */
    public static final int Item_Wait_Jie = 0;
    public static final int Item_Finish = 1;
    public static final int Item_Cancel = 2;
    public static final int Item_Doing = 3;
    public static final int Item_Doing1 = 4;
    public static final int Item_Wait_Shouhuo  = 5;
    public static final int Item_Wait_Pay = 6;

    private String order_id;
    private String order_total;
    private String order_type;
    private String type_name;
    /**
     * Doubles as the adapter item type through getItemType, so changing it changes which layout
     * the row uses.
     */
    private int order_status;
    /**
     * pay_status is text while order_status is an int; compare pay_status with equals.
     */
    private String pay_status;
    private String add_time;
    private String goods_money;
    private String start_site;
    private String get_phone;
    private String end_site;
    private String go_time;
    /**
     * Each coordinate is one string; splitting or parsing it is left to callers.
     */
    private String start_coord;
    private String end_coord;
    /**
     * run_fees, goods_money, tip_money and coupon_money stay as text; nothing here sums them into
     * order_total.
     */
    private String run_fees;
    /**
     * An int flag that reads as 0 when unset.
     */
    private int is_evaluate;
    private String tip_money;
    private String duration;
    private String promptly;
    private String coupon_money;

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public String getPromptly() {
        return promptly;
    }

    public void setPromptly(String promptly) {
        this.promptly = promptly;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getIs_evaluate() {
        return is_evaluate;
    }

    public void setIs_evaluate(int is_evaluate) {
        this.is_evaluate = is_evaluate;
    }

    public String getTip_money() {
        return tip_money;
    }

    public void setTip_money(String tip_money) {
        this.tip_money = tip_money;
    }

    /**
     * Returns order_status directly, so an order with status 6 maps to Item_Wait_Pay and one with
     * status 1 to Item_Finish.
     */
    @Override
    public int getItemType() {
        return order_status;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_total() {
        return order_total;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getOrder_status() {
        return order_status;
    }

    /**
     * Also changes the value getItemType returns, so the row's layout type changes with it.
     */
    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getGoods_money() {
        return goods_money;
    }

    public void setGoods_money(String goods_money) {
        this.goods_money = goods_money;
    }

    public String getStart_site() {
        return start_site;
    }

    public void setStart_site(String start_site) {
        this.start_site = start_site;
    }

    public String getGet_phone() {
        return get_phone;
    }

    public void setGet_phone(String get_phone) {
        this.get_phone = get_phone;
    }

    public String getEnd_site() {
        return end_site;
    }

    public void setEnd_site(String end_site) {
        this.end_site = end_site;
    }

    public String getGo_time() {
        return go_time;
    }

    public void setGo_time(String go_time) {
        this.go_time = go_time;
    }

    public String getStart_coord() {
        return start_coord;
    }

    public void setStart_coord(String start_coord) {
        this.start_coord = start_coord;
    }

    public String getEnd_coord() {
        return end_coord;
    }

    public void setEnd_coord(String end_coord) {
        this.end_coord = end_coord;
    }

    public String getRun_fees() {
        return run_fees;
    }

    public void setRun_fees(String run_fees) {
        this.run_fees = run_fees;
    }
}
