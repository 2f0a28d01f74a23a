package com.tellelix.newsapp.common.form;

import java.io.Serializable;

/**
 * 专题Json实体类
 */
public class HotMoreJson implements Serializable{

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
    private boolean isSelected = false;//获取选择，默认不选中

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

    public void setIsSelected(Boolean isSelected){
        this.isSelected = isSelected;
    }
    public boolean getIsSelected(){
        return isSelected;
    }
}
