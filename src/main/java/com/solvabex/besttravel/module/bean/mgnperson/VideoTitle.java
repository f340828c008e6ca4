package com.solvabex.besttravel.module.bean.mgnperson;

/** The "videos" title row of the service preview's list. */
public class VideoTitle {
}
