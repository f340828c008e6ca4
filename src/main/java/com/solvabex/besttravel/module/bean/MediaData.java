package com.solvabex.besttravel.module.bean;

import java.io.Serializable;

/** An uploaded image or video of a keeper service (its url on the server). */
public class MediaData implements Serializable {
    public String media_id;
    public String media_url;

    public String getMediaUrl() {
        return media_url;
    }
}
