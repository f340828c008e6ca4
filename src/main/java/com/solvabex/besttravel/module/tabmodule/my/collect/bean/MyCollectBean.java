/*
 * Holds the display fields of one collected item. Every field is a String, including price, scores
 * and the numeric type code.
 */
package com.solvabex.besttravel.module.tabmodule.my.collect.bean;

/** 我的收藏 */
public class MyCollectBean {

    public static class CollectList {
        public String title;
        public String head_pic;
        public String coupon;
        public String scores;
        public String address;
        public String price;
        /** 10 管家，20 房源，30 包车，40 景点，50 娱乐，60 美食 */
        public String type;
    }
}
