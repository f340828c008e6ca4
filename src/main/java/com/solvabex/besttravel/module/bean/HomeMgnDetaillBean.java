/*
 * Keeper detail response: status and info around one Data with media lists, intro sections,
 * coupons, a comment block and keeper fields mostly as strings. The empty Header, Title and Footer
 * classes carry no data; an object's class alone marks which row it is.
 */
package com.solvabex.besttravel.module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 管家详情 (Keeper&a=detail) 的返回；Header/Title/Footer 是详情列表里的行标记。 */
public class HomeMgnDetaillBean {
    public int status;
    public String info;
    public Data data;

    public static class Header {
    }

    public static class Title {
    }

    public static class Footer {
    }

    /**
     * Nested types reachable from Data are Serializable so Data can go into a Bundle; the empty
     * row markers are not, and Data does not reference them.
     */
    public static class VideoList implements Serializable {
        public String path;
        public String cover;
    }

    public static class IntroList implements Serializable {
        public String intro;
        public String pic_url;
        /**
         * Set only through setTitle and read through isTitle; false until set.
         */
        private boolean title;

        public void setTitle(boolean title) {
            this.title = title;
        }

        public boolean isTitle() {
            return title;
        }
    }

    public static class Coupon implements Serializable {
        public String name;
    }

    public static class Pic implements Serializable {
        public String pic_url;
    }

    public static class Voice implements Serializable {
        public String path;
    }

    public static class Comment implements Serializable {
        /**
         * count is text here.
         */
        public String count;
        public List<Item> list;

        public static class Item implements Serializable {
            public String anonymous;
            public String user_name;
            public String uid;
            public String create_time;
            public String comment;
        }
    }

    public static class Data implements Serializable {
        public String id;
        public List<VideoList> videoList;
        /**
         * Declared as ArrayList, not List, unlike the other lists in Data.
         */
        public ArrayList<IntroList> introList;
        public ArrayList<Coupon> coupon;
        public List<Pic> picList;
        public List<Voice> voiceList;
        /**
         * Plain strings, with no nested type.
         */
        public List<String> collectList;
        public Comment comment;
        public String price;
        public String title;
        public String uid;
        public String uname;
        public String will_rent;
        public String comment_num;
        public String scores;
        public String service_num;
        public String service_time;
        public String language;
        public String attentions;
        public String price_in;
        public String price_out;
        public String service_intro;
        public String isCollect;
        public String customerService;
    }
}
