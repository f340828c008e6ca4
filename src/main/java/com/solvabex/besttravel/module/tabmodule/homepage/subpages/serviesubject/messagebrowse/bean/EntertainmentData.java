/*
 * Parsed reply of an entertainment detail. Its CommentList is a separate type from the scenic one
 * that CommentAdapter takes.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean;

import java.util.List;

/** 娱乐详情（shopDetail）：status 200 正常。 */
public class EntertainmentData {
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
