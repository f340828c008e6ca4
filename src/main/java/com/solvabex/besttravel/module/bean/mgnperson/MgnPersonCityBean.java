/*
 * Serializable so it can go into a Bundle; the fields are private and exposed through getters
 * only, with no setters in this class.
 */
package com.solvabex.besttravel.module.bean.mgnperson;

import java.io.Serializable;

/** The keeper's city: country, province and city names. */
public class MgnPersonCityBean implements Serializable {
    private String country;
    private String provice;
    private String city;

    public String getCountry() {
        return country;
    }

    public String getProvice() {
        return provice;
    }

    public String getCity() {
        return city;
    }
}
