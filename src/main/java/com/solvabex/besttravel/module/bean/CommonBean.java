/*
 * Shared response shape, status plus info message; SafetyCertificationBean extends it unchanged.
 */
package com.solvabex.besttravel.module.bean;

/** 通用响应 */
public class CommonBean {
    public int status;
    public String info;
}
