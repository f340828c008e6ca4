/*
 * Only holds the nested EvaluateData type, which is Serializable because it sits in the
 * Bundle-bound chartered-car detail.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean;

import java.io.Serializable;

/** 包车评价：详情里的评论列表一项。 */
public class CarEvaluateData {

    public static class EvaluateData implements Serializable {
        public String comment;
    }
}
