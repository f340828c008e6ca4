/*
 * data is a list of DataList entries, each one review with its author, texts and score as strings.
 */
package com.solvabex.besttravel.module.bean;

import java.util.List;

/** 管家的评价列表 (Keeper&a=evaluate)：每条一个 DataList。 */
public class ProductEvaluateBean {
    public int status;
    public String info;
    public List<DataList> data;

    public static class DataList {
        public String user_name;
        public String anonymous;
        public String uid;
        public String create_time;
        public String comment;
        public String score;
        public String title;
        /**
         * Picture paths as plain strings.
         */
        public List<String> pic_path;
    }
}
