/*
 * Holds ten string fields describing a runman, each with a plain getter and setter; nothing is
 * parsed or checked, so values that look numeric, such as receive_amount, level or max_number,
 * arrive as text and must be parsed by callers, who should also expect null for anything not set.
 */
package com.norsatra.running.network.model.resp;

import java.io.Serializable;

public class RunmanInfo implements Serializable {
    private String runman_id; // 跑男ID

    private String user_sn; // 跑男UUID
    private String name; // 跑男名称
    private String receive_amount; // 账号金额
    private String add_time; // 入职时间
    private String server_start; // 服务星级
    /**
     * No format or range is enforced; stored exactly as given.
     */
    private String responsivity;
    private String level; // 等级
    private String figure; // 头像
    /**
     * Text, not a number; parse before comparing, since string order differs from numeric order,
     * for example "10" sorts before "9".
     */
    private String max_number;

    public String getMax_number() {
        return max_number;
    }

    public void setMax_number(String max_number) {
        this.max_number = max_number;
    }

    /**
     * Returns the text unchanged; a caller showing a rating must convert it itself.
     */
    public String getServer_start() {
        return server_start;
    }

    public void setServer_start(String server_start) {
        this.server_start = server_start;
    }

    public String getResponsivity() {
        return responsivity;
    }

    public void setResponsivity(String responsivity) {
        this.responsivity = responsivity;
    }

    public String getRunman_id() {
        return runman_id;
    }

    public void setRunman_id(String runman_id) {
        this.runman_id = runman_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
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

    public String getReceive_amount() {
        return receive_amount;
    }

    public void setReceive_amount(String receive_amount) {
        this.receive_amount = receive_amount;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getFigure() {
        return figure;
    }

    public void setFigure(String figure) {
        this.figure = figure;
    }
}
