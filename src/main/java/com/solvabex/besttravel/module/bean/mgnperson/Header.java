package com.solvabex.besttravel.module.bean.mgnperson;

/** The head row of the service preview's list. */
public class Header {
}
