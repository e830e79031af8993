package com.telrovio.thanhniennews.interfaceapp;

/**
 * Receives the value the user confirmed in a picker (a city id or a league name).
 */
public interface IThoiTietListener {
    void onXacNhan(String value);
}
