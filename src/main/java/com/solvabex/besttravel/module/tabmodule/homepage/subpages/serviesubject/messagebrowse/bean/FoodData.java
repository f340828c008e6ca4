/*
 * Parsed reply of a food detail. Same shape as the entertainment reply plus a type field, and its
 * own CommentList type.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean;

import java.util.List;

/** 美食详情（shopDetail）：status 200 正常。 */
public class FoodData {
    public int status;
    public String info;
    public Data data;

    public static class Data {
        /** "1" 美食 */
        public String type;
        public String id, name, score, price, description, address, lat, lng, opentime, isCollect;
        public List<String> pic_url;
        public List<CommentList> commentList;
    }

    public static class CommentList {
        public String comment;
    }
}
