package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model;

import java.io.Serializable;
import java.util.ArrayList;

/** The chosen personal labels (ZalviZaAdapter stops at five) and the labels the keeper typed (InputLabel). */
public class LabelSelector {
    private final ArrayList<ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean> cc_data = new ArrayList<>();

    /** Adds a label once: a row bound again with its label selected does not add it twice. */
    public void addCc_data(ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean item) {
        if (!cc_data.contains(item)) {
            cc_data.add(item);
        }
    }

    public void removeCcLabel(ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean item) {
        cc_data.remove(item);
    }

    /** How many labels are chosen. */
    public int totalSize() {
        return cc_data.size();
    }

    /** A personal label the keeper typed. */
    public static class InputLabel implements Serializable {
        private String label;

        public InputLabel(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}
