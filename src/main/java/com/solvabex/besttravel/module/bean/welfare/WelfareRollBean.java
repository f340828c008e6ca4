/*
 * WelfareSn holds one coupon: name, sn, end_time, discount and type, all as strings.
 */
package com.solvabex.besttravel.module.bean.welfare;

/** 福利券 */
public class WelfareRollBean {

    public static class WelfareSn {
        public String name;
        public String sn;
        public String end_time;
        public String discount;
        /** 1 满减券，2 抵用券 */
        public String type;
    }
}
