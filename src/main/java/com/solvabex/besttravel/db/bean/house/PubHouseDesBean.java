package com.solvabex.besttravel.db.bean.house;

import java.io.Serializable;

/**
 * One part of a house's description (type "1" personal, "2" inside, "3" traffic, "4" surroundings): its title
 * and text, for the description dialog.
 */
public class PubHouseDesBean implements Serializable {
    private int pubHouseId;
    private String type;
    private String title;
    private String content;
    private int status;
    private int id;

    public PubHouseDesBean(int pubHouseId, String type, String title, String content, int status, int id) {
        this.pubHouseId = pubHouseId;
        this.type = type;
        this.title = title;
        this.content = content;
        this.status = status;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
