package com.solvabex.besttravel.external_utils.map;

/** A named point: latitude, longitude and what to call it ("我的位置", an address). */
public class Location {

    public final double latitude;
    public final double longitude;
    public final String name;

    public Location(double latitude, double longitude, String name) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
    }
}
