/*
 * Response of the keeper product detail: status and info around one Serializable Data whose nested
 * Comment, IntroList and Coupon types are Serializable too, so the whole Data can be put in a
 * Bundle.
 */
package com.solvabex.besttravel.module.bean;

import java.io.Serializable;
import java.util.List;

/** 管家商品详情 (Keeper&a=detail) 的返回，MgnProductDetaillActivity 读取的字段。 */
public class KeeperDetailData {
    public int status;
    public String info;
    public Data data;

    public static class Data implements Serializable {
        public String id;
        public String title;
        public String service_type_name;
        public String will_rent;
        public String rented;
        public String price;
        /**
         * A text flag as sent, not a boolean.
         */
        public String isCollect;
        public String head_pic;
        public String city_name;
        public String service_time;
        public String price_in;
        public String price_out;
        public String uname;
        public String uid;
        public String customerService;
        public String address;
        public Comment comment;
        public List<IntroList> introList;
        public List<Coupon> coupon;

        public static class Comment implements Serializable {
            /**
             * Numeric count and score, unlike the String count in HomeMgnDetaillBean.Comment.
             */
            public int count;
            public float score;
            public List<Item> list;

            public static class Item implements Serializable {
                public String comment;
            }
        }

        public static class IntroList implements Serializable {
            public String intro;
            public String pic_url;
        }

        public static class Coupon implements Serializable {
            public String name;
        }
    }
}
