package com.telrovio.thanhniennews.object;

import com.google.gson.annotations.SerializedName;

/**
 * Weather of one city for one day. Temperatures are numbers as text (the header also takes the
 * text "Cập nhật" in temp_min); date is seconds since 1970 as text.
 */
public class ObjThoiTiet {
    @SerializedName("city_id")
    private String cityId;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("temp_min")
    private String tempMin;
    @SerializedName("temp_max")
    private String tempMax;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("date")
    private String date;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getTempMin() {
        return tempMin;
    }

    public String getTempMax() {
        return tempMax;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDate() {
        return date;
    }
}
