/*
 * Holds the job-label tree: groups with a title, each with a list of labels. Every nested class is
 * Serializable, so a whole group tree can be serialized as one object graph.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model;

import java.io.Serializable;
import java.util.List;

/** The fixed job labels (one is chosen) as the label list arrives: groups (C_DataBean) of labels (CC_DataBean). */
public class BelnoFenModelImpl {

    public static class DataBean implements Serializable {
        public List<C_DataBean> c_data;

        public static class C_DataBean implements Serializable {
            public String title;
            public List<CC_DataBean> cc_data;

            /**
             * Does not override equals, so list lookups such as contains or remove match only the
             * same instance.
             */
            public static class CC_DataBean implements Serializable {
                private String id;
                private String title;
                /**
                 * Starts false. Because selection is stored on the bean itself, every list holding
                 * this object sees the change.
                 */
                private boolean selected;

                public CC_DataBean(String id, String title) {
                    this.id = id;
                    this.title = title;
                }

                public String getTitle() {
                    return title;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }
            }
        }
    }
}
