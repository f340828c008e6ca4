package com.solvabex.besttravel.module.bean;

/** Answer of the device registration (registerDevice). */
public class SafetyCertificationBean extends CommonBean {
}
