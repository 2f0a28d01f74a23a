/*
 * Describes one article channel with a boxed Long id, a channel number, a name and an int
 * selection flag. It is Parcelable so it can be passed between components. It is also a grid item
 * for a span-aware recycler adapter, where it always takes one span and reports item type 3.
 */
package com.tellelix.newsapp.ui.index.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellelix.newsapp.base.BaseRecyclerSpanItem;

/**
 * DESC : 文章频道分类信息
 */
public class Category implements Parcelable, BaseRecyclerSpanItem {
    private Long id;
    private int nid;
    private String vcname;
    /**
     * Kept as an int rather than a boolean. isSelected() returns the raw value, so callers must do
     * the comparison themselves.
     */
    private int isSelected;

    public int isSelected() {
        return isSelected;
    }

    public void setSelected(int selected) {
        isSelected = selected;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getVcname() {
        return vcname;
    }

    public void setVcname(String vcname) {
        this.vcname = vcname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed id so that a null id survives the round trip. The
        // Parcel constructor below reads the same four values in the same order.
        dest.writeValue(this.id);
        dest.writeInt(this.nid);
        dest.writeString(this.vcname);
        dest.writeInt(this.isSelected);
    }

    protected Category(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.nid = in.readInt();
        this.vcname = in.readString();
        this.isSelected = in.readInt();
    }

    public Category(int nid, String vcname) {
        this.nid = nid;
        this.vcname = vcname;
    }

    public Category(Long id, int nid, String vcname) {
        this.id = id;
        this.nid = nid;
        this.vcname = vcname;
    }

    public Category() {
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public int getSpanSize() {
        return 1;
    }


    public static final int CATEGORY_TYPE = 3;
    @Override
    public int getItemType() {
        return CATEGORY_TYPE;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
