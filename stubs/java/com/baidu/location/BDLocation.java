// Stand-in for the Baidu location SDK's BDLocation: one position fix with its address and nearby places.
package com.baidu.location;

import java.io.Serializable;
import java.util.List;

public class BDLocation implements Serializable {
    private double latitude, longitude;
    private float radius;
    private String city, district, street, streetNumber, addrStr, buildingName;
    private List<Poi> poiList;

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getStreetNumber() { return streetNumber; }
    public String getAddrStr() { return addrStr; }
    public String getBuildingName() { return buildingName; }
    public List<Poi> getPoiList() { return poiList; }

    public void setLatitude(double latitude) { this.latitude = latitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public void setRadius(float radius) { this.radius = radius; }
    public void setCity(String city) { this.city = city; }
    public void setDistrict(String district) { this.district = district; }
    public void setStreet(String street) { this.street = street; }
    public void setStreetNumber(String streetNumber) { this.streetNumber = streetNumber; }
    public void setAddrStr(String addrStr) { this.addrStr = addrStr; }
    public void setBuildingName(String buildingName) { this.buildingName = buildingName; }
    public void setPoiList(List<Poi> poiList) { this.poiList = poiList; }
}
