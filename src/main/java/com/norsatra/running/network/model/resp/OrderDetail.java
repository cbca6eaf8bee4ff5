/*
 * Holds one order's full detail as a flat set of fields: phones, start and end sites, money
 * amounts, timing strings, status codes, the user_nicename, mobile, avatar and user_score fields,
 * and step text. Every accessor only reads or writes its field, so nothing here parses, converts
 * or checks a value, and amounts, times and coordinates stay in the text form they were set with.
 * Int fields read as 0 and reference fields as null until a setter runs. Java serialization uses
 * the field names and, with no serialVersionUID declared, a version derived from the class, so
 * renaming, adding or removing a field changes the serialized form.
 */
package com.norsatra.running.network.model.resp;

import java.io.Serializable;
import java.util.List;

public class OrderDetail implements Serializable {
    private String get_phone;
    private String send_phone;
    private String start_site;
    private String end_site;
    private String type_name;
    private String content;
    private String distance;
    /**
     * goods_money, tip_money, coupon_money, order_amount and order_total are separate strings;
     * nothing here derives one from the others, so a caller that shows a total reads order_total
     * or parses and computes one itself.
     */
    private String goods_money;
    private String tip_money;
    private String coupon_money;
    private String order_amount;
    /**
     * pay_status is text while order_status below is an int, so checks against them take different
     * forms: equals for the first, == for the second.
     */
    private String pay_status;
    private String order_total;
    private String order_id;
    private String order_sn;
    private String user_nicename;
    /**
     * Stored exactly as given, with no format check on the mobile value.
     */
    private String mobile;
    private String avatar;
    private String user_score;
    private String add_time;
    /**
     * duration, add_time, confirm_time, success_time, go_time, time_info and sum_time are all free
     * text; no format or unit is enforced here.
     */
    private String duration;
    private String confirm_time;
    private String success_time;
    private String promptly;
    /**
     * order_count, order_status, timeout_pay, countdown_time and evaluate are primitives, so an
     * unset value reads as 0 and cannot be told apart from a real 0.
     */
    private int order_count;
    private int order_status;
    private int timeout_pay;
    private String go_time;
    private String time_info;
    private String kind_id;
    private String kind_name;
    /**
     * Only the start point carries coordinates, as two strings; a caller building a map point must
     * parse both and handle null or malformed text.
     */
    private String start_longitude;
    private String start_latitude;
    private String off_id;
    private int countdown_time;
    private String order_remark;
    private String order_info;
    private int evaluate;
    /**
     * Null until set; the getter returns the stored list itself, so changes made through it are
     * seen by every holder of this object.
     */
    private List<String> refund_note;
    private String remark;
    private String category_name;
    private String run_total;
    private String sum_time;
    /**
     * order_step and step_info are plain strings with no link enforced between them; setting one
     * does not update the other.
     */
    private String order_step;
    private String step_info;

    public int getCountdown_time() {
        return countdown_time;
    }

    /**
     * Stores the value as given; there is no range check, so a negative countdown is kept.
     */
    public void setCountdown_time(int countdown_time) {
        this.countdown_time = countdown_time;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    /**
     * May return null when no notes were set; iterate only after a null check.
     */
    public List<String> getRefund_note() {
        return refund_note;
    }

    public void setRefund_note(List<String> refund_note) {
        this.refund_note = refund_note;
    }

    public String getTip_money() {
        return tip_money;
    }

    public void setTip_money(String tip_money) {
        this.tip_money = tip_money;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    /**
     * Returns order_total unchanged; it is never recomputed from the other amount fields.
     */
    public String getOrder_total() {
        return order_total;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRun_total() {
        return run_total;
    }

    public void setRun_total(String run_total) {
        this.run_total = run_total;
    }

    public String getSum_time() {
        return sum_time;
    }

    public void setSum_time(String sum_time) {
        this.sum_time = sum_time;
    }

    public String getOrder_remark() {
        return order_remark;
    }

    public void setOrder_remark(String order_remark) {
        this.order_remark = order_remark;
    }

    public String getConfirm_time() {
        return confirm_time;
    }

    public void setConfirm_time(String confirm_time) {
        this.confirm_time = confirm_time;
    }

    public String getSuccess_time() {
        return success_time;
    }

    public void setSuccess_time(String success_time) {
        this.success_time = success_time;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPromptly() {
        return promptly;
    }

    public void setPromptly(String promptly) {
        this.promptly = promptly;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getKind_name() {
        return kind_name;
    }

    public void setKind_name(String kind_name) {
        this.kind_name = kind_name;
    }

    public String getSend_phone() {
        return send_phone;
    }

    public void setSend_phone(String send_phone) {
        this.send_phone = send_phone;
    }

    public int getTimeout_pay() {
        return timeout_pay;
    }

    public void setTimeout_pay(int timeout_pay) {
        this.timeout_pay = timeout_pay;
    }

    public String getOff_id() {
        return off_id;
    }

    public void setOff_id(String off_id) {
        this.off_id = off_id;
    }

    public String getKind_id() {
        return kind_id;
    }

    public void setKind_id(String kind_id) {
        this.kind_id = kind_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    /**
     * Returns the raw status code; this class defines no named constants for its values.
     */
    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    /**
     * Returns the text as set, possibly null; compare with equals rather than ==.
     */
    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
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

    public String getTime_info() {
        return time_info;
    }

    public void setTime_info(String time_info) {
        this.time_info = time_info;
    }

    public String getGoods_money() {
        return goods_money;
    }

    public void setGoods_money(String goods_money) {
        this.goods_money = goods_money;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrder_info() {
        return order_info;
    }

    public void setOrder_info(String order_info) {
        this.order_info = order_info;
    }

    /**
     * Returned unparsed, and null when never set.
     */
    public String getStart_longitude() {
        return start_longitude;
    }

    public void setStart_longitude(String start_longitude) {
        this.start_longitude = start_longitude;
    }

    public String getStart_latitude() {
        return start_latitude;
    }

    public void setStart_latitude(String start_latitude) {
        this.start_latitude = start_latitude;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public String getUser_score() {
        return user_score;
    }

    public void setUser_score(String user_score) {
        this.user_score = user_score;
    }

    public String getOrder_step() {
        return order_step;
    }

    public void setOrder_step(String order_step) {
        this.order_step = order_step;
    }

    public String getStep_info() {
        return step_info;
    }

    /**
     * Stores the text as given and leaves order_step unchanged.
     */
    public void setStep_info(String step_info) {
        this.step_info = step_info;
    }
}
