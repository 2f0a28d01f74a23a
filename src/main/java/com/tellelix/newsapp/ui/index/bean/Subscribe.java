/*
 * Subscribed app entry for the home grid that also travels as a Parcelable and converts to a Fav.
 * Each entry spans one column with item type 2. An entry built with isAdd true stands for the
 * add-subscription tile.
 */
package com.tellelix.newsapp.ui.index.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellelix.newsapp.base.BaseRecyclerSpanItem;

/**
 * DESC : 订阅的应用（首页订阅栏，每行五个）；isAdd 为“添加订阅”入口
 */
public class Subscribe implements INews, BaseRecyclerSpanItem {
    private String appid;
    private String name;
    private String icon;
    private String url;
    private String status;//9 已订阅，2 未订阅
    /**
     * Entries made through the public constructor carry only isAdd and a name; appid, icon, url
     * and status stay null.
     */
    private boolean isAdd;

    public Subscribe(boolean isAdd, String name) {
        this.isAdd = isAdd;
        this.name = name;
    }

    protected Subscribe(Parcel in) {
        // Field order must mirror writeToParcel: appid, name, icon, url, status, isAdd.
        appid = in.readString();
        name = in.readString();
        icon = in.readString();
        url = in.readString();
        status = in.readString();
        isAdd = in.readByte() != 0;
    }

    public static final Creator<Subscribe> CREATOR = new Creator<Subscribe>() {
        @Override
        public Subscribe createFromParcel(Parcel in) {
            return new Subscribe(in);
        }

        @Override
        public Subscribe[] newArray(int size) {
            return new Subscribe[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appid);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(url);
        dest.writeString(status);
        dest.writeByte((byte) (isAdd ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Fav convertFav() {
        // name fills both title and orgin; the new Fav has no id, so saving it inserts a new row.
        return new Fav(name, url, icon, name);
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    public String getAppid() {
        return appid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isAdd() {
        return isAdd;
    }
}
