package com.norsatra.running.network.model.resp;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the AMap place search; status "1" is success.
 */
public class AMapPoiData implements Serializable {

    private String status;
    private List<PoisBean> pois;

    public static class PoisBean implements Serializable {
        private String location;
        private String cityname;
        /**
         * AMap sends a string, or [] when there is none.
         */
        private Object address;
        private String name;

        public String getLocation() {
            return location;
        }

        public String getCityname() {
            return cityname;
        }

        public Object getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }
    }

    public String getStatus() {
        return status;
    }

    public List<PoisBean> getPois() {
        return pois;
    }
}
