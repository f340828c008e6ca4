/*
 * Response of the house detail: a status and info wrapper around one Data holding the house
 * fields, almost all as strings, plus nested lists for pictures, rules, facilities, refund text,
 * comments and coupons.
 */
package com.solvabex.besttravel.module.bean;

import java.io.Serializable;
import java.util.List;

/** 房源详情（c=Hotel&a=hotelDetail）。Data 随 Bundle 传给预订页，所以它和它的各部分都是 Serializable。 */
public class DetailHotelDataBean {
    /**
     * The wrapper itself is not Serializable; only data is meant to go into a Bundle.
     */
    public int status;
    public String info;
    public Data data;

    /**
     * Every type reachable from here must stay Serializable, otherwise writing Data into a Bundle
     * fails with NotSerializableException; a new field of a non-serializable type breaks that.
     */
    public static class Data implements Serializable {
        public String hid;
        public String name;
        public String price;
        /** 有意向（想住）的人数 */
        public String will_rent;
        /** 出租成功的次数 */
        public String rented;
        /** "1" 当前用户已收藏，"0" 未收藏 */
        public String isCollect;
        /**
         * Five address parts, kept separate as sent.
         */
        public String address_level1;
        public String address_level2;
        public String address_level3;
        public String address_level4;
        public String address_level5;
        /**
         * Coordinates arrive as text and must be parsed before use as numbers.
         */
        public String lat;
        public String lng;
        public String owner_id;
        public String owner_name;
        public String customerService;
        public String bedroom_num;
        public String max_person;
        public String bed_num;
        public String intro;
        public String room_inner_intro;
        public String traffic_intro;
        public String around_village_intro;
        public String use_rule;
        public String check_time;
        public String out_time;
        public String deposit;
        /**
         * Booking limits are text too.
         */
        public String min_book_days;
        public String max_book_days;
        public List<Pic> picList;
        public List<Mandate> mandate;
        public List<Facility> facility;
        public RefundInfo refund_info;
        public CommentList commentList;
        public List<Coupon> coupon;

        public static class Pic implements Serializable {
            public String pic_url;
        }

        /** 租房要求：status 0 为不允许 */
        public static class Mandate implements Serializable {
            /**
             * An int here, while the house fields above are strings.
             */
            public int status;
            public String name;
        }

        /** 设施：status 1 为提供 */
        public static class Facility implements Serializable {
            public int status;
            public String name;
            public String icon;
        }

        public static class RefundInfo implements Serializable {
            public String title;
            public String description;
        }

        public static class CommentList implements Serializable {
            /**
             * count and score are numeric, unlike most fields.
             */
            public int count;
            public float score;
            public List<Comment> list;
        }

        public static class Comment implements Serializable {
            public String comment;
        }

        public static class Coupon implements Serializable {
            public String name;
        }
    }
}
