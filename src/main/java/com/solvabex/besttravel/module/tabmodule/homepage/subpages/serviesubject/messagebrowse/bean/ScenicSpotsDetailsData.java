/*
 * Parsed reply of a scenic-spot detail. Its CommentList is the item type that CommentAdapter is
 * bound to.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean;

import java.util.List;

/** 景点详情（placeDetail）：status 200 正常。 */
public class ScenicSpotsDetailsData {
    public int status;
    public String info;
    public Data data;

    public static class Data {
        public String id, name, score, price, description, address, lat, lng, opentime, isCollect;
        public List<String> pic_url;
        public List<CommentList> commentList;
    }

    public static class CommentList {
        public String comment;
    }
}
