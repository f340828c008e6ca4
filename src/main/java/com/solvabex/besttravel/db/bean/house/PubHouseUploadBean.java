/*
 * Holds one draft image row as a mutable bean that can be passed between screens as a Parcelable
 * and sorted by path. PubHouseUploadImpl fills it from a cursor through the setters and reads it
 * back through the getters when inserting. The parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.solvabex.besttravel.db.bean.house;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a draft (table pub_house_upload): the server's file id, the path (local file or url), whether it
 * is the cover (isTitle 1) and whether it was picked (selected 1). Ordered by path, so two lists of the same images
 * sort alike.
 */
public class PubHouseUploadBean implements Parcelable, Comparable<PubHouseUploadBean> {
    /**
     * The table's row id. PubHouseUploadImpl never writes it on insert, so only a bean read back
     * from the table carries a real id.
     */
    private int id;
    private int pubHouseId;
    private int imgId;
    private String imgPath;
    private int isTitle;
    private int selected;

    public PubHouseUploadBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: three ints, the path, then two ints. A new
     * field has to be added on both sides at the same position.
     */
    protected PubHouseUploadBean(Parcel in) {
        id = in.readInt();
        pubHouseId = in.readInt();
        imgId = in.readInt();
        imgPath = in.readString();
        isTitle = in.readInt();
        selected = in.readInt();
    }

    public static final Creator<PubHouseUploadBean> CREATOR = new Creator<PubHouseUploadBean>() {
        @Override
        public PubHouseUploadBean createFromParcel(Parcel in) {
            return new PubHouseUploadBean(in);
        }

        @Override
        public PubHouseUploadBean[] newArray(int size) {
            return new PubHouseUploadBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(pubHouseId);
        dest.writeInt(imgId);
        dest.writeString(imgPath);
        dest.writeInt(isTitle);
        dest.writeInt(selected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(PubHouseUploadBean other) {
        // A null path counts as the empty string. So a bean without a path sorts before every bean
        // with one, and two null paths compare equal instead of throwing.
        String a = imgPath == null ? "" : imgPath;
        String b = other.imgPath == null ? "" : other.imgPath;
        return a.compareTo(b);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPubHouseId() {
        return pubHouseId;
    }

    public void setPubHouseId(int pubHouseId) {
        this.pubHouseId = pubHouseId;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(int isTitle) {
        this.isTitle = isTitle;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
