/*
 * The reasons sit at data.data: Data wraps a list of CData, each an id and a title.
 */
package com.solvabex.besttravel.module.bean;

import java.util.List;

/** 投诉原因列表 */
public class OrderComplaint {
    public int status;
    public String info;
    public Data data;

    public static class Data {
        public List<CData> data;

        public static class CData {
            public String id;
            public String title;
        }
    }
}
