package com.solvabex.besttravel.module.tabmodule.money.bean;

import java.util.List;

/** The shop owner's withdrawals (c=Money&a=withdrawHistory). */
public class HistoryData {
    public int status;
    public String info;
    public List<Data> data;

    public static class Data {
        /** 1 waiting for operations, 2 waiting for finance, 3 done, 0 refused */
        public String status;
        public String create_time;
        public String money;
    }
}
