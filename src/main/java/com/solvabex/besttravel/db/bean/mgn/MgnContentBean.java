/*
 * Carries one content entry between MgnContentImpl and the screens as a mutable bean that can also
 * go into an Intent or Bundle as a Parcelable. MgnContentImpl.queryByPubMgnId fills it with the
 * setters, and insertAll reads the four fields back with the getters. The parcel constructor must
 * read in writeToParcel's order: one int, then three strings.
 */
package com.solvabex.besttravel.db.bean.mgn;

import android.os.Parcel;
import android.os.Parcelable;

/** One entry of a keeper service's content (table mgn_content): text and/or an image with its uploaded id. */
public class MgnContentBean implements Parcelable {
    private int pubMgnId;
    private String text;
    private String imagePath;
    private String imageId;

    public MgnContentBean() {
    }

    /**
     * Any of the three strings may come back null, because Parcel.writeString accepts null and
     * restores it as null.
     */
    protected MgnContentBean(Parcel in) {
        pubMgnId = in.readInt();
        text = in.readString();
        imagePath = in.readString();
        imageId = in.readString();
    }

    public static final Creator<MgnContentBean> CREATOR = new Creator<MgnContentBean>() {
        @Override
        public MgnContentBean createFromParcel(Parcel in) {
            return new MgnContentBean(in);
        }

        @Override
        public MgnContentBean[] newArray(int size) {
            return new MgnContentBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pubMgnId);
        dest.writeString(text);
        dest.writeString(imagePath);
        dest.writeString(imageId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPubMgnId() {
        return pubMgnId;
    }

    public void setPubMgnId(int pubMgnId) {
        this.pubMgnId = pubMgnId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
