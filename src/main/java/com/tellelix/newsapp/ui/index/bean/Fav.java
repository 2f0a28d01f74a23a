/*
 * Favourite article entity that FavDao stores and that travels between components as a Parcelable.
 * The constructors cover empty, id-less and nids-carrying creation. convertFav returns the same
 * object, so callers that edit the result edit this favourite.
 */
package com.tellelix.newsapp.ui.index.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DESC : 收藏的文章（未登录时保存在本地数据库）
 */
public class Fav implements INews {
    /**
     * Null until FavDao stores or loads the row.
     */
    private Long id;
    private int nids;
    private String title;
    private String url;
    private String icon;
    private String orgin;
    /**
     * A selection flag that is kept in parcels but not in the database.
     */
    private boolean isSelect;

    public Fav() {
    }

    public Fav(String title, String url, String icon, String orgin) {
        this.title = title;
        this.url = url;
        this.icon = icon;
        this.orgin = orgin;
    }

    public Fav(int nids, String title, String url, String icon, String orgin) {
        this(title, url, icon, orgin);
        this.nids = nids;
    }

    protected Fav(Parcel in) {
        // Read order must match writeToParcel exactly: id, nids, title, url, icon, orgin,
        // isSelect.
        id = (Long) in.readValue(Long.class.getClassLoader());
        nids = in.readInt();
        title = in.readString();
        url = in.readString();
        icon = in.readString();
        orgin = in.readString();
        isSelect = in.readByte() != 0;
    }

    public static final Creator<Fav> CREATOR = new Creator<Fav>() {
        @Override
        public Fav createFromParcel(Parcel in) {
            return new Fav(in);
        }

        @Override
        public Fav[] newArray(int size) {
            return new Fav[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue handles a null id, which a plain writeLong could not.
        dest.writeValue(id);
        dest.writeInt(nids);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(icon);
        dest.writeString(orgin);
        // The boolean is stored as one byte, 1 for true, and read back as non-zero.
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Fav convertFav() {
        // Returns this instance, not a copy.
        return this;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getNids() {
        return nids;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getOrgin() {
        return orgin;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
