/*
 * Holds an int status and countdown plus text fields for a runman: id, user_sn, name, figure,
 * receive_amount, server_start, mobile, order_step and a longitude and latitude pair. Accessors
 * only store or return fields, so no conversion or validation takes place; ints read 0 and strings
 * null until set.
 */
package com.norsatra.running.network.model.resp;

import java.io.Serializable;

public class RunManResp implements Serializable {

    /**
     * status and countdown_time are primitives, so an unset value and a real 0 look the same to
     * callers.
     */
    private int status;
    private int countdown_time;
    /**
     * Both coordinates are strings; a map consumer must parse them and handle null.
     */
    private String run_longitude;
    private String run_latitude;
    private String runman_id;
    private String user_sn;
    private String name;
    private String figure;
    /**
     * Amount kept as text; parse it before any arithmetic and expect null when absent.
     */
    private String receive_amount;
    /**
     * Stored as given; no range is enforced on this value.
     */
    private String server_start;
    private String mobile;
    private String order_step;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCountdown_time() {
        return countdown_time;
    }

    public void setCountdown_time(int countdown_time) {
        this.countdown_time = countdown_time;
    }

    public String getRun_longitude() {
        return run_longitude;
    }

    public void setRun_longitude(String run_longitude) {
        this.run_longitude = run_longitude;
    }

    public String getRun_latitude() {
        return run_latitude;
    }

    public void setRun_latitude(String run_latitude) {
        this.run_latitude = run_latitude;
    }

    public String getRunman_id() {
        return runman_id;
    }

    public void setRunman_id(String runman_id) {
        this.runman_id = runman_id;
    }

    public String getUser_sn() {
        return user_sn;
    }

    public void setUser_sn(String user_sn) {
        this.user_sn = user_sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFigure() {
        return figure;
    }

    public void setFigure(String figure) {
        this.figure = figure;
    }

    public String getReceive_amount() {
        return receive_amount;
    }

    public void setReceive_amount(String receive_amount) {
        this.receive_amount = receive_amount;
    }

    public String getServer_start() {
        return server_start;
    }

    public void setServer_start(String server_start) {
        this.server_start = server_start;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrder_step() {
        return order_step;
    }

    public void setOrder_step(String order_step) {
        this.order_step = order_step;
    }
}
