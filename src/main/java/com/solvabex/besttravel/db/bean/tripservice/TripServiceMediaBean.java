package com.solvabex.besttravel.db.bean.tripservice;

import java.io.Serializable;

/** A picked image or video of a service draft: its local path or url. */
public class TripServiceMediaBean implements Serializable {
    private String url;

    public TripServiceMediaBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
