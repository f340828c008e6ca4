/*
 * A Parcelable holder of a video path and a playback position in milliseconds, passed from one
 * player to another. The path then the position are written to the Parcel, and the Parcel
 * constructor must read them in that same order.
 */
package com.solvabex.besttravel.common.view.commonVideoView.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a player hands to another player (small ↔ full screen): the video's path and the position reached, in ms.
 */
public class VideoPlayStateEntity implements Parcelable {
    private String videoPath;
    /**
     * The position is the only field that can change after construction.
     */
    private long playPosition;

    public VideoPlayStateEntity(String videoPath, long playPosition) {
        this.videoPath = videoPath;
        this.playPosition = playPosition;
    }

    /**
     * Reads in writeToParcel's order; swapping the two reads would mix up the data.
     */
    protected VideoPlayStateEntity(Parcel in) {
        videoPath = in.readString();
        playPosition = in.readLong();
    }

    public String getVideoPath() {
        return videoPath;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoPath);
        dest.writeLong(playPosition);
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no special contents are flagged.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild the object from a Parcel, for example from Intent extras.
     */
    public static final Creator<VideoPlayStateEntity> CREATOR = new Creator<VideoPlayStateEntity>() {
        @Override
        public VideoPlayStateEntity createFromParcel(Parcel in) {
            return new VideoPlayStateEntity(in);
        }

        @Override
        public VideoPlayStateEntity[] newArray(int size) {
            return new VideoPlayStateEntity[size];
        }
    };

    @Override
    public String toString() {
        return "VideoPlayStateEntity{videoPath='" + videoPath + "', playPosition=" + playPosition + "}";
    }
}
