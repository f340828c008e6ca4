/*
 * Order detail response: status and info around one Data with order, customer and owner fields
 * plus a guest list; none of it is Serializable.
 */
package com.solvabex.besttravel.module.bean;

import java.util.List;

/** One order (c=order&a=orderDetail). */
public class OrderDetailData {
    public int status;
    public String info;
    public Data data;

    public static class Data {
        public String id;
        public String order_sn;
        public String order_status;
        public String order_type;
        public String item_id;
        public String subject;
        public String head_pic;
        public String create_time;
        public String start_time;
        public String end_time;
        public String price_amount;
        public String truth_amount;
        /**
         * The only double: the amounts above are text, so the discount is a number while
         * price_amount and truth_amount need parsing.
         */
        public double coupon_price;
        public String pay_way;
        public String address;
        public String has_comment;
        /**
         * A long, unlike the text times above.
         */
        public long comment_end_time;
        /** the customer */
        public String uid;
        public String user_name;
        public String order_user_name;
        public String user_phone;
        /** the shop owner */
        public String owner_id;
        public String owner_name;
        public String owner_phone;
        /**
         * One entry per guest or passenger.
         */
        public List<UserInfo> user_info;

        /** A guest / passenger of the order. */
        public static class UserInfo {
            public String uname;
            public String card_num;
            /** 0/1 ID card, 2 military ID, 3 passport */
            public String card_type;
        }
    }
}
