/*
 * Holds ten strings: a note type and three notes, step and status fields, a distance, time text
 * and a longitude and latitude pair. Every accessor only stores or returns its field, so nothing
 * here parses numbers or coordinates or checks that the values fit together.
 */
package com.norsatra.running.network.model.resp;

import java.io.Serializable;

public class RmOrderStepInfoResp implements Serializable {

    private String note_type;
    /**
     * note_one to note_three are independent slots; an unset one stays null, so a caller
     * displaying them should null-check each.
     */
    private String note_one;
    private String note_two;
    private String note_three;
    /**
     * runman_step and runman_status are text, so compare them with equals, not ==.
     */
    private String runman_step;
    private String runman_status;
    private String distance;
    private String time_info;
    /**
     * Coordinates stay as text; parse both before use and expect null or malformed values, since
     * no check happens here.
     */
    private String run_longitude;
    private String run_latitude;

    public String getNote_type() {
        return note_type;
    }

    public void setNote_type(String note_type) {
        this.note_type = note_type;
    }

    public String getRunman_status() {
        return runman_status;
    }

    public void setRunman_status(String runman_status) {
        this.runman_status = runman_status;
    }

    public String getRunman_step() {
        return runman_step;
    }

    public void setRunman_step(String runman_step) {
        this.runman_step = runman_step;
    }

    public String getNote_one() {
        return note_one;
    }

    public void setNote_one(String note_one) {
        this.note_one = note_one;
    }

    public String getNote_two() {
        return note_two;
    }

    public void setNote_two(String note_two) {
        this.note_two = note_two;
    }

    public String getNote_three() {
        return note_three;
    }

    public void setNote_three(String note_three) {
        this.note_three = note_three;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTime_info() {
        return time_info;
    }

    public void setTime_info(String time_info) {
        this.time_info = time_info;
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
}
