/*
 * Parsed reply of the chartered-car detail. Prices, counts and flags all arrive as strings.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.bean;

import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean.CarEvaluateData;

import java.io.Serializable;
import java.util.List;

/** 包车详情（vehicleDetail）：status 200 正常，404 已下架。data 作为 carData 放进 Bundle，所以可序列化。 */
public class CharteredDetailsData {
    public int status;
    public String info;
    public Data data;

    /**
     * Every type reachable from Data is Serializable, so putting the whole object graph into a
     * Bundle works. Only Data is passed on, not the outer class.
     */
    public static class Data implements Serializable {
        public String will_rent, rented;
        public List<String> picList;
        public String price, isCollect, title, vehicle_brands, vehicle_model, uid, uname, vehicle_type_name;
        public String people_num, baggage_num, long_service, service_mileage;
        public String price_involve, price_noinvolve, exceed_intro, driver_intro, service_other;
        public String service_translate, service_guide, child_seats, customerService;
        public List<Coupon> coupon;
        public Refunds refund;
        public Comment comment;
    }

    public static class Coupon implements Serializable {
        public String name;
    }

    public static class Refunds implements Serializable {
        public String title, description;
    }

    /**
     * list holds CarEvaluateData.EvaluateData, which is Serializable as well, so the chain stays
     * intact.
     */
    public static class Comment implements Serializable {
        public String count, score;
        public List<CarEvaluateData.EvaluateData> list;
    }
}
