/*
 * Serializable request bean whose act is fixed to normal.codelogin. Client_id, sms, equipment_id,
 * latitude and longitude are filled through setters as unchecked strings.
 */
package com.norsatra.running.network.model.req;

import java.io.Serializable;

public class CodeLoginReq implements Serializable {

    private String act = "normal.codelogin";
    private String client_id;
    private String sms;
    private String equipment_id;
    private String latitude;
    private String longitude;

    /**
     * Has no accessor, so like act it keeps its initial value "yes" in every instance.
     */
    private String version="yes";

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getEquipment_id() {
        return equipment_id;
    }

    public void setEquipment_id(String equipment_id) {
        this.equipment_id = equipment_id;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }




}
