package com.solvabex.besttravel.module.tabmodule.my.ordermgn.adapter;

/**
 * Named only as the type of an unused field in HomeMgnProductDetaillActivity; the detail list is
 * HomeMgnProductDetaillVideoGridAdapter2.
 */
public class HomeMgnProductDetaillVideoGridAdapter {
}
