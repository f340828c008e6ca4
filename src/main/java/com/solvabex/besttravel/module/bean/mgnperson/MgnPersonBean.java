/*
 * Profile response: status and info around Data with goods, videos, description, pictures, tags, a
 * comment block and voices. Goods, Video, Header, Title and Des all extend the empty CommonM, so
 * one list typed on CommonM can hold every row kind, and the goods and videos from Data can go
 * into it as they are.
 */
package com.solvabex.besttravel.module.bean.mgnperson;

import java.util.ArrayList;
import java.util.List;

/** 个人主页 (User&a=userInfo) 的返回；CommonM 是主页列表的行：Header、Goods、Title、Video、Des。 */
public class MgnPersonBean {
    public int status;
    public String info;
    public Data data;

    public static class Data {
        /**
         * ArrayLists of CommonM subtypes, so they fit straight into a CommonM row list.
         */
        public ArrayList<Goods> goods;
        public ArrayList<Video> video;
        public String desc;
        public List<String> picList;
        public String uid;
        public String userName;
        public List<String> job_tags;
        public String identity;
        public String collectNum;
        public String commentNum;
        public List<String> tags;
        public String birthday;
        public String address;
        public Comment comment;
        public List<Voice> voice;
        public String customerService;
    }

    public static class Comment {
        /**
         * count and score come as text.
         */
        public String count;
        public String score;
        public List<CommentItem> list;
    }

    public static class CommentItem {
        public String anonymous;
        public String user_name;
        public String uid;
        public String create_time;
        public String comment;
        public String title;
    }

    public static class Voice {
        public String path;
    }

    /**
     * Carries no data; it only gives the row kinds a common type.
     */
    public static class CommonM {
    }

    public static class Goods extends CommonM {
        public String id;
        public String title;
        public String price;
        public String head_pic;
        /**
         * Set through setUid; this class has no getter for it.
         */
        private String uid;

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    public static class Video extends CommonM {
        public String path;
        public String cover;
    }

    public static class Header extends CommonM {
    }

    public static class Title extends CommonM {
    }

    public static class Des extends CommonM {
        public String desc;

        /**
         * Builds the description row from a text.
         */
        public Des(String desc) {
            this.desc = desc;
        }
    }
}
