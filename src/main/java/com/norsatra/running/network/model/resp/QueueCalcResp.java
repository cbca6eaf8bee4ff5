/*
 * Holds two double timing values and an int region id, plus a fixed action string assigned at
 * construction.
 */
package com.norsatra.running.network.model.resp;

import java.io.Serializable;

public class QueueCalcResp implements Serializable {
    private double line_time;
    private double go_time;
    private int region_id;
    /**
     * No getter or setter exists, so code outside this class cannot read or change it directly.
     */
    private String act = "token.order.lineTotal";

    public double getLine_time() {
        return line_time;
    }

    public void setLine_time(double line_time) {
        this.line_time = line_time;
    }

    public double getGo_time() {
        return go_time;
    }

    public void setGo_time(double go_time) {
        this.go_time = go_time;
    }

    public int getRegion_id() {
        return region_id;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }
}
