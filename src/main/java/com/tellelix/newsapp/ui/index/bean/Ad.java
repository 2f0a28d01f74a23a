/*
 * Holds one advertisement record that can appear among news items, with plain getters and setters
 * for its id, sequence number, title, thumbnail and content. It supports Parcelable so it can be
 * passed between Android components, and it converts itself into a favorite record through the
 * INews contract. Only the first five fields travel through a Parcel.
 */
package com.tellelix.newsapp.ui.index.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DESC : 广告
 */
public class Ad implements INews {
    private int nid;
    private int nseqno;
    private String vccol01;//标题
    private String vcimage;//缩略图
    private String vcmemo;//内容
    private String vcname;//应用区广告的标题
    private String vcimgurl;//应用区广告的图片

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getNseqno() {
        return nseqno;
    }

    public void setNseqno(int nseqno) {
        this.nseqno = nseqno;
    }

    public String getVccol01() {
        return vccol01;
    }

    public void setVccol01(String vccol01) {
        this.vccol01 = vccol01;
    }

    public String getVcimage() {
        return vcimage;
    }

    public void setVcimage(String vcimage) {
        this.vcimage = vcimage;
    }

    public String getVcmemo() {
        return vcmemo;
    }

    public void setVcmemo(String vcmemo) {
        this.vcmemo = vcmemo;
    }

    public String getVcname() {
        return vcname;
    }

    public String getVcimgurl() {
        return vcimgurl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly. vcname and vcimgurl are not
        // written, so an Ad rebuilt from a Parcel has both of them null.
        dest.writeInt(this.nid);
        dest.writeInt(this.nseqno);
        dest.writeString(this.vccol01);
        dest.writeString(this.vcimage);
        dest.writeString(this.vcmemo);
    }

    public Ad() {
    }

    protected Ad(Parcel in) {
        this.nid = in.readInt();
        this.nseqno = in.readInt();
        this.vccol01 = in.readString();
        this.vcimage = in.readString();
        this.vcmemo = in.readString();
    }

    public static final Creator<Ad> CREATOR = new Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel source) {
            return new Ad(source);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };

    @Override
    public Fav convertFav() {
        // vcmemo is passed as both the first and the fourth argument, with the title and thumbnail
        // in between.
        return new Fav(vcmemo, vccol01, vcimage, vcmemo);
    }
}
