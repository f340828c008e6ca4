package com.solvabex.besttravel.module.bean;

import java.util.List;

/** The order list (c=Order&a=orderList): one page of the signed-in user's orders for a tab. */
public class OrderListDataBean {
    public int status;
    public String info;
    public List<Data> data;

    public static class Data {
        public String id;
        public String order_sn;
        public String order_status;
        public String order_type;
        public String subject;
        public String price_amount;
        public String head_pic;
        /** epoch seconds as text */
        public String start_time;
        public String end_time;
        public String create_time;
        /** "0" not rated, "1" rated */
        public String has_comment;
        /** epoch seconds: rating is possible until then */
        public long comment_end_time;
        public String item_id;
    }
}
