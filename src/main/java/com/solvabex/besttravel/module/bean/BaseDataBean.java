/*
 * Holds one city picture reference in img; no logic.
 */
package com.solvabex.besttravel.module.bean;

/** 城市图片 */
public class BaseDataBean {
    public String img;
}
