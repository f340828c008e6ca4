/*
 * Item carries title and head_pic, Product adds intro, price and coupon; the empty subclasses add
 * nothing, so an object's class tells its list kind.
 */
package com.solvabex.besttravel.module.bean;

/** 首页城市数据的列表项 */
public class HomeCityBean {

    public static class Item {
        public String title;
        public String head_pic;
    }

    /** 带简介、价格和优惠券标记（"1" 有券）的项 */
    public static class Product extends Item {
        public String intro;
        public String price;
        public String coupon;
    }

    public static class Hotel extends Product {
    }

    public static class Keeper extends Product {
    }

    public static class Vehicle extends Product {
    }

    public static class Foods extends Item {
    }

    public static class Place extends Item {
    }

    public static class Relax extends Item {
    }
}
