/*
 * Serializable list item for a topic entry that holds server fields as given plus two local flags,
 * isSelected and reader. As a BaseRecyclerSpanItem it always spans 5 columns with item type 1.
 * convertFav copies four fields into a Fav, and parcelling writes the whole object as one
 * Serializable value that CREATOR reads back.
 */
package com.tellelix.newsapp.common.form;

import android.os.Parcel;

import com.tellelix.newsapp.base.BaseRecyclerSpanItem;
import com.tellelix.newsapp.ui.index.bean.Fav;
import com.tellelix.newsapp.ui.index.bean.INews;

import java.io.Serializable;

/**
 * 专题Json实体类
 */
public class HotMoreJson implements Serializable, INews, BaseRecyclerSpanItem {

    private int clicknum;//点击数
    private int collectnum;//被收藏数
    private String content;
    private int id;
    private String introduction;//正文
    private String isshow;//是否显示列表图片
    private String listimgurl;//缩略图
    private int nicenum;//赞美数
    private String nuseflag;
    private String recommendimgurl;//推荐图片
    private String s001;
    private String s002;
    private String s003;
    private String sactiontime;
    private String sactionuser;
    private String sdate;//发布时间
    private String sourcetext;//来源
    private String sourceurl;//来源链接
    private int spid;//父节点
    private String stick;//是否置顶
    private String title;
    /**
     * Local flag starting false; as a non-transient field it travels with the object through
     * Serializable and Parcel writes.
     */
    private boolean isSelected = false;//获取选择，默认不选中
    /**
     * Has a getter but no setter, so nothing in this class assigns it; it becomes non-null only
     * when filled by field-level reflection, such as JSON parsing that writes fields directly.
     */
    private String pubdate;//发布时间（新版列表）
    private boolean reader;//是否已读（本地状态）

    public void setClicknum(int clicknum) {
        this.clicknum = clicknum;
    }

    public int getClicknum() {
        return clicknum;
    }

    public void setCollectnum(int collectnum) {
        this.collectnum = collectnum;
    }

    public int getCollectnum() {
        return collectnum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setListimgurl(String listimgurl) {
        this.listimgurl = listimgurl;
    }

    public String getListimgurl() {
        return listimgurl;
    }

    public void setNicenum(int nicenum) {
        this.nicenum = nicenum;
    }

    public int getNicenum() {
        return nicenum;
    }

    public void setNuseflag(String nuseflag) {
        this.nuseflag = nuseflag;
    }

    public String getNuseflag() {
        return nuseflag;
    }

    public void setRecommendimgurl(String recommendimgurl) {
        this.recommendimgurl = recommendimgurl;
    }

    public String getRecommendimgurl() {
        return recommendimgurl;
    }

    public void setS001(String s001) {
        this.s001 = s001;
    }

    public String getS001() {
        return s001;
    }

    public void setS002(String s002) {
        this.s002 = s002;
    }

    public String getS002() {
        return s002;
    }

    public void setS003(String s003) {
        this.s003 = s003;
    }

    public String getS003() {
        return s003;
    }

    public void setSactiontime(String sactiontime) {
        this.sactiontime = sactiontime;
    }

    public String getSactiontime() {
        return sactiontime;
    }

    public void setSactionuser(String sactionuser) {
        this.sactionuser = sactionuser;
    }

    public String getSactionuser() {
        return sactionuser;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSourcetext(String sourcetext) {
        this.sourcetext = sourcetext;
    }

    public String getSourcetext() {
        return sourcetext;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSpid(int spid) {
        this.spid = spid;
    }

    public int getSpid() {
        return spid;
    }

    public void setStick(String stick) {
        this.stick = stick;
    }

    public String getStick() {
        return stick;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Takes a boxed Boolean; passing null throws NullPointerException when it unboxes into the
     * primitive field.
     */
    public void setIsSelected(Boolean isSelected){
        this.isSelected = isSelected;
    }
    public boolean getIsSelected(){
        return isSelected;
    }

    public String getPubdate() {
        return pubdate;
    }

    public boolean isReader() {
        return reader;
    }

    public void setReader(boolean reader) {
        this.reader = reader;
    }

    //新版列表中占满一行（共五列），类型为新闻
    @Override
    public int getSpanSize() {
        return 5;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    //正文页面地址在 content 中
    @Override
    public Fav convertFav() {
        // Fav receives title, content, listimgurl and sourcetext in that order, nulls included; no
        // other field is carried over.
        return new Fav(title, content, listimgurl, sourcetext);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes in as one Serializable value, so new fields need no change here
        // but must themselves be serializable, and createFromParcel must keep reading exactly one
        // value.
        dest.writeSerializable(this);
    }

    public static final Creator<HotMoreJson> CREATOR = new Creator<HotMoreJson>() {
        @Override
        public HotMoreJson createFromParcel(Parcel in) {
            // The cast relies on writeToParcel having written a HotMoreJson; the result is a fresh
            // deserialized copy, not the original instance.
            return (HotMoreJson) in.readSerializable();
        }

        @Override
        public HotMoreJson[] newArray(int size) {
            // Returns an array of nulls of the requested length.
            return new HotMoreJson[size];
        }
    };
}
