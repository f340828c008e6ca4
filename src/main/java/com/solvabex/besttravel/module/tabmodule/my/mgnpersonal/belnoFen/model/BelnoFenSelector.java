package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model;

import java.io.Serializable;
import java.util.ArrayList;

/** The chosen job label (BelnoFenAdapter keeps at most one) and the labels the keeper typed (InputLabel). */
public class BelnoFenSelector {
    private final ArrayList<BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean> cc_data = new ArrayList<>();

    /** Adds a label once: a row bound again with its label selected does not add it twice. */
    public void addCc_data(BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean item) {
        if (!cc_data.contains(item)) {
            cc_data.add(item);
        }
    }

    public void removeCcLabel(BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean item) {
        cc_data.remove(item);
    }

    public void clrearCc_data() {
        cc_data.clear();
    }

    public ArrayList<BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean> getCc_dataBeanArrayList() {
        return cc_data;
    }

    /** A job label the keeper typed. */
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
