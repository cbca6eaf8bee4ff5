/*
 * Holds one log entry with money and now_money as text, a time string, a log_text message and an
 * int show_type, each behind a plain getter and setter.
 */
package com.norsatra.running.network.model.resp;

import java.io.Serializable;

public class UserPsyLogResp implements Serializable {

    private String money;
    private String now_money;
    private String time;
    private String log_text;
    /**
     * Reads 0 when unset; this class defines no named values for it.
     */
    private int show_type;

    public String getLog_text() {
        return log_text;
    }

    public void setLog_text(String log_text) {
        this.log_text = log_text;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNow_money() {
        return now_money;
    }

    public void setNow_money(String now_money) {
        this.now_money = now_money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }
}
