/*
 * Holds one city's id and name, which Gson fills from the JSON keys city_id and city_name. The
 * getters and setters only read and write those two fields.
 */
package com.telrovio.thanhniennews.object;

import com.google.gson.annotations.SerializedName;

/**
 * A city of the weather and local-news lists.
 */
public class ObjCity {
    @SerializedName("city_id")
    private String cityId;
    @SerializedName("city_name")
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
