package com.norsatra.running.network.model.resp;

import java.io.Serializable;
import java.util.List;

/**
 * Price of an order as the server computed it; data lists the price items.
 */
public class BuyTotalCalcResp implements Serializable {

    private String total;
    private String coupon_money;
    private String goods_money;
    private String run_total;
    private String distance;
    private String start_money;
    private String start_latitude;
    private String start_longitude;
    private String end_latitude;
    private String end_longitude;
    private String region_id;
    private List<PriceInfo> data;

    public String getTotal() {
        return total;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public String getGoods_money() {
        return goods_money;
    }

    public String getRun_total() {
        return run_total;
    }

    public String getDistance() {
        return distance;
    }

    public String getStart_money() {
        return start_money;
    }

    public String getStart_latitude() {
        return start_latitude;
    }

    public String getStart_longitude() {
        return start_longitude;
    }

    public String getEnd_latitude() {
        return end_latitude;
    }

    public String getEnd_longitude() {
        return end_longitude;
    }

    public String getRegion_id() {
        return region_id;
    }

    public List<PriceInfo> getData() {
        return data;
    }
}
