/*
 * Holds two lists of CityInfo, all_city and my_city, set and read separately; neither is derived
 * from the other, and each is null until set.
 */
package com.norsatra.running.network.model.resp;

import com.norsatra.running.network.model.CityInfo;

import java.io.Serializable;
import java.util.List;

public class UserRegion implements Serializable {
    private List<CityInfo> all_city;
    private List<CityInfo> my_city;

    public List<CityInfo> getAll_city() {
        return all_city;
    }

    public void setAll_city(List<CityInfo> all_city) {
        this.all_city = all_city;
    }

    public List<CityInfo> getMy_city() {
        return my_city;
    }

    public void setMy_city(List<CityInfo> my_city) {
        this.my_city = my_city;
    }
}
