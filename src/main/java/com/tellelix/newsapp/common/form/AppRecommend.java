/*
 * Serializable record for one recommended app, holding text fields and int counters, with two bulk
 * constructors and plain getters and setters; the class does no checking or conversion, so every
 * value is kept exactly as given.
 */
package com.tellelix.newsapp.common.form;

import java.io.Serializable;

/**
 * App推荐
 */
public class AppRecommend implements Serializable{

    /**
     * Neither bulk constructor takes nid, so it stays 0 until setNid is called.
     */
    private int nid;
    private String vcname;
    private String vcmemo;
    private String vcimagepath;
    private String vctdfilepath;
    private String vcauthor;
    private String vcorigin;
    /**
     * Int fields default to 0 and String fields to null for anything never assigned.
     */
    private int nbrowse;
    private int nsearchcount;
    private int ndownloadcount;
    private int nflower;
    private int nbrick;
    private int nuseflag;
    private String vctesturl;
    private String vcpburl;
    private String vccol01;
    private String vccol02;
    private String vccol03;
    private String vccol04;
    private String vccol15;
    /**
     * Kept as a raw String; no date parsing happens in this class.
     */
    private String dupdatetime;
    private String vcupdateuser;
    private int ndelflag;
    private String vcpackagename;
    private String vcversion;
    private String vctype;

    /**
     * Leaves every field at its default, for code that fills the object through setters or
     * reflection.
     */
    public AppRecommend(){
    }

    /**
     * Takes 22 values in field order but skips nid, dupdatetime, vcupdateuser and ndelflag, which
     * stay null or 0.
     */
    public AppRecommend(String vcname, String vcmemo, String vcimagepath, String vctdfilepath, String vcauthor, String vcorigin, int nbrowse, int nsearchcount, int ndownloadcount, int nflower, int nbrick, int nuseflag, String vctesturl, String vcpburl, String vccol01, String vccol02, String vccol03, String vccol04, String vccol15, String vcpackagename, String vcversion, String vctype) {
        this.vcname = vcname;
        this.vcmemo = vcmemo;
        this.vcimagepath = vcimagepath;
        this.vctdfilepath = vctdfilepath;
        this.vcauthor = vcauthor;
        this.vcorigin = vcorigin;
        this.nbrowse = nbrowse;
        this.nsearchcount = nsearchcount;
        this.ndownloadcount = ndownloadcount;
        this.nflower = nflower;
        this.nbrick = nbrick;
        this.nuseflag = nuseflag;
        this.vctesturl = vctesturl;
        this.vcpburl = vcpburl;
        this.vccol01 = vccol01;
        this.vccol02 = vccol02;
        this.vccol03 = vccol03;
        this.vccol04 = vccol04;
        this.vccol15 = vccol15;
        this.vcpackagename = vcpackagename;
        this.vcversion = vcversion;
        this.vctype = vctype;
    }

    /**
     * Takes 25 values: the same list with dupdatetime, vcupdateuser and ndelflag inserted after
     * vccol15. Java picks the constructor by argument count, and since most neighbouring
     * parameters share a type, swapping two Strings or two ints still compiles and silently stores
     * values in the wrong fields.
     */
    public AppRecommend(String vcname, String vcmemo, String vcimagepath, String vctdfilepath, String vcauthor, String vcorigin, int nbrowse, int nsearchcount, int ndownloadcount, int nflower, int nbrick, int nuseflag, String vctesturl, String vcpburl, String vccol01, String vccol02, String vccol03, String vccol04, String vccol15, String dupdatetime, String vcupdateuser, int ndelflag, String vcpackagename, String vcversion, String vctype) {
        this.vcname = vcname;
        this.vcmemo = vcmemo;
        this.vcimagepath = vcimagepath;
        this.vctdfilepath = vctdfilepath;
        this.vcauthor = vcauthor;
        this.vcorigin = vcorigin;
        this.nbrowse = nbrowse;
        this.nsearchcount = nsearchcount;
        this.ndownloadcount = ndownloadcount;
        this.nflower = nflower;
        this.nbrick = nbrick;
        this.nuseflag = nuseflag;
        this.vctesturl = vctesturl;
        this.vcpburl = vcpburl;
        this.vccol01 = vccol01;
        this.vccol02 = vccol02;
        this.vccol03 = vccol03;
        this.vccol04 = vccol04;
        this.vccol15 = vccol15;
        this.dupdatetime = dupdatetime;
        this.vcupdateuser = vcupdateuser;
        this.ndelflag = ndelflag;
        this.vcpackagename = vcpackagename;
        this.vcversion = vcversion;
        this.vctype = vctype;
    }

    /**
     * Returns 0 for objects built by either bulk constructor unless setNid ran.
     */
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

    public String getVcmemo() {
        return vcmemo;
    }

    public void setVcmemo(String vcmemo) {
        this.vcmemo = vcmemo;
    }

    public String getVcimagepath() {
        return vcimagepath;
    }

    public void setVcimagepath(String vcimagepath) {
        this.vcimagepath = vcimagepath;
    }

    public String getVctdfilepath() {
        return vctdfilepath;
    }

    public void setVctdfilepath(String vctdfilepath) {
        this.vctdfilepath = vctdfilepath;
    }

    public String getVcauthor() {
        return vcauthor;
    }

    public void setVcauthor(String vcauthor) {
        this.vcauthor = vcauthor;
    }

    public String getVcorigin() {
        return vcorigin;
    }

    public void setVcorigin(String vcorigin) {
        this.vcorigin = vcorigin;
    }

    public int getNbrowse() {
        return nbrowse;
    }

    public void setNbrowse(int nbrowse) {
        this.nbrowse = nbrowse;
    }

    public int getNsearchcount() {
        return nsearchcount;
    }

    public void setNsearchcount(int nsearchcount) {
        this.nsearchcount = nsearchcount;
    }

    public int getNdownloadcount() {
        return ndownloadcount;
    }

    public void setNdownloadcount(int ndownloadcount) {
        this.ndownloadcount = ndownloadcount;
    }

    public int getNflower() {
        return nflower;
    }

    public void setNflower(int nflower) {
        this.nflower = nflower;
    }

    public int getNbrick() {
        return nbrick;
    }

    public void setNbrick(int nbrick) {
        this.nbrick = nbrick;
    }

    public int getNuseflag() {
        return nuseflag;
    }

    public void setNuseflag(int nuseflag) {
        this.nuseflag = nuseflag;
    }

    public String getVctesturl() {
        return vctesturl;
    }

    public void setVctesturl(String vctesturl) {
        this.vctesturl = vctesturl;
    }

    public String getVcpburl() {
        return vcpburl;
    }

    public void setVcpburl(String vcpburl) {
        this.vcpburl = vcpburl;
    }

    public String getVccol01() {
        return vccol01;
    }

    public void setVccol01(String vccol01) {
        this.vccol01 = vccol01;
    }

    public String getVccol02() {
        return vccol02;
    }

    public void setVccol02(String vccol02) {
        this.vccol02 = vccol02;
    }

    public String getVccol03() {
        return vccol03;
    }

    public void setVccol03(String vccol03) {
        this.vccol03 = vccol03;
    }

    public String getVccol04() {
        return vccol04;
    }

    public void setVccol04(String vccol04) {
        this.vccol04 = vccol04;
    }

    public String getVccol15() {
        return vccol15;
    }

    public void setVccol15(String vccol15) {
        this.vccol15 = vccol15;
    }

    /**
     * Null for objects built with the 22-argument constructor unless setDupdatetime ran.
     */
    public String getDupdatetime() {
        return dupdatetime;
    }

    public void setDupdatetime(String dupdatetime) {
        this.dupdatetime = dupdatetime;
    }

    public String getVcupdateuser() {
        return vcupdateuser;
    }

    public void setVcupdateuser(String vcupdateuser) {
        this.vcupdateuser = vcupdateuser;
    }

    /**
     * Returns 0 for objects built with the 22-argument constructor unless setNdelflag ran.
     */
    public int getNdelflag() {
        return ndelflag;
    }

    public void setNdelflag(int ndelflag) {
        this.ndelflag = ndelflag;
    }

    public String getVcpackagename() {
        return vcpackagename;
    }

    public void setVcpackagename(String vcpackagename) {
        this.vcpackagename = vcpackagename;
    }

    public String getVcversion() {
        return vcversion;
    }

    public void setVcversion(String vcversion) {
        this.vcversion = vcversion;
    }

    public String getVctype() {
        return vctype;
    }

    public void setVctype(String vctype) {
        this.vctype = vctype;
    }
}
