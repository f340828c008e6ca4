package com.solvabex.besttravel.module.bean;

import java.io.Serializable;
import java.util.List;

/** A published keeper service as the server sends it for editing; its data travels to the service preview. */
public class KeeperEditDetail {
    public int status;
    public String info;
    public Data data;

    public static class Data implements Serializable {
        public List<Pic> picList;
        public String price;
        public String price_in;
        public String price_out;
        public String title;
        public String service_intro;
        public String service_time;
        /** 1 中文, 2 英文, 3 日语 */
        public int language;
        public String service_num;
        public String attentions;
        public List<Voice> voiceList;
    }

    public static class Pic implements Serializable {
        public String pic_url;
    }

    public static class Voice implements Serializable {
        public String path;
    }
}
