/*
 * Holds ranking entries in two lists of the same nested RunDataBean type, run_data and data, which
 * are filled and read independently. Each entry pairs user fields with an int rank, an int time
 * value, an int total and a text run_time.
 */
package com.norsatra.running.network.model.resp;

import java.io.Serializable;
import java.util.List;

public class TimeRankingResp implements Serializable{
    private List<RunDataBean> run_data;
    /**
     * Separate from run_data; setting one list never fills the other, and either may be null.
     */
    private List<RunDataBean> data;

    public List<RunDataBean> getRun_data() {
        return run_data;
    }

    public void setRun_data(List<RunDataBean> run_data) {
        this.run_data = run_data;
    }

    public List<RunDataBean> getData() {
        return data;
    }

    public void setData(List<RunDataBean> data) {
        this.data = data;
    }

    /**
     * Must itself be Serializable, since serializing the outer object writes every list element.
     */
    public static class RunDataBean implements Serializable {
        private String user_id;
        private String user_nicename;
        private String avatar;
        /**
         * Defaults to 0 when unset, which a caller could confuse with a real rank.
         */
        private int ranking_number;
        /**
         * run_time_value and run_time are set independently; nothing here keeps the int and the
         * text in step.
         */
        private int run_time_value;
        private int run_total;

        private String run_time;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getRun_time() {
            return run_time;
        }

        public void setRun_time(String run_time) {
            this.run_time = run_time;
        }

        public String getUser_nicename() {
            return user_nicename;
        }

        public void setUser_nicename(String user_nicename) {
            this.user_nicename = user_nicename;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getRanking_number() {
            return ranking_number;
        }

        public void setRanking_number(int ranking_number) {
            this.ranking_number = ranking_number;
        }

        public int getRun_time_value() {
            return run_time_value;
        }

        public void setRun_time_value(int run_time_value) {
            this.run_time_value = run_time_value;
        }

        public int getRun_total() {
            return run_total;
        }

        public void setRun_total(int run_total) {
            this.run_total = run_total;
        }
    }
}
