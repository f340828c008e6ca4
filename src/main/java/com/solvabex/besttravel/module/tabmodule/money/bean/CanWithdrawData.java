package com.solvabex.besttravel.module.tabmodule.money.bean;

import java.util.List;

/** The shop owner's income (c=Money&a=incomeData): finished orders that can be withdrawn and paid ones that can't yet. */
public class CanWithdrawData {
    public int status;
    public String info;
    public Data data;

    public static class Data {
        /** sum of can_list */
        public String can_money;
        public List<CanList> can_list;
        public List<NotCanList> not_can_list;
    }

    public static class CanList {
        public String subject;
        public String start_time;
        public String end_time;
        public String order_user_name;
        public String create_time;
        public String price_amount;
    }

    public static class NotCanList {
        public String subject;
        public String start_time;
        public String end_time;
        public String order_user_name;
        public String create_time;
        public String price_amount;
    }
}
