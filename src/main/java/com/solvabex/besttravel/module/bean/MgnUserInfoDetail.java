package com.solvabex.besttravel.module.bean;

import java.io.Serializable;

/** A keeper's own profile as edited: its media lists travel to the profile preview; Header, Title, Des are list rows. */
public class MgnUserInfoDetail {
    public int status;
    public String info;
    public Data data;

    public static class Data {
        public static class AudioList implements Serializable {
            public String path;
        }

        public static class PicList implements Serializable {
            public String thumb_path;
        }

        public static class VideoList implements Serializable {
            public String path;
        }
    }

    /** The head row. */
    public static class Header {
    }

    /** The "videos" title row. */
    public static class Title {
    }

    /** The description row. */
    public static class Des {
        public String desc;

        public Des(String desc) {
            this.desc = desc;
        }
    }
}
