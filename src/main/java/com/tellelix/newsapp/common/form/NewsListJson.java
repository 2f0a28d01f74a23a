/*
 * Holds a single item of the list that NewsJson carries, as a mutable bean with plain getters and
 * setters and no logic. No constructor is declared, so a new instance starts with every int at 0
 * and every String at null.
 */
package com.tellelix.newsapp.common.form;

import java.io.Serializable;

public class NewsListJson implements Serializable {

	private int nproctype;
	private int nposno;
	private int ndelflag;
	private int nstate;
	/**
	 * The int nresid sits alongside the String vcid; they are separate fields, and nothing here
	 * ties one to the other.
	 */
	private int nresid;
	private int nuseflag;
	private String vcid;
	private String vccol01;
	private String vccol02;
	private String vccol03;
	private String vccol04;
	private String vccol15;
	private String vcurl;
	private String vcupdateuser;
	/**
	 * Kept as text, like dupdatetime in NewsJson, so any format is stored and returned as given.
	 */
	private String dupdatetime;
	private String vcimage;
	private String vcmemo;
	/**
	 * A String, not a collection, though its accessors are named getList and setList. Under
	 * JavaBeans naming it therefore appears as the list property. Code that reads list from this
	 * class gets text, while the same name on NewsJson yields a List of these items.
	 */
	private String zzwxWap001;
	
	public void setDupdatetime(String dupdatetime) {
		this.dupdatetime = dupdatetime;
	}
	public String getDupdatetime() {
		return dupdatetime;
	}
	public int getNdelflag() {
		return ndelflag;
	}
	public void setNdelflag(int ndelflag) {
		this.ndelflag = ndelflag;
	}
	public int getNproctype() {
		return nproctype;
	}
	public void setNproctype(int nproctype) {
		this.nproctype = nproctype;
	}
	public int getNstate() {
		return nstate;
	}
	public void setNstate(int nstate) {
		this.nstate = nstate;
	}

	public int getNresid() {
		return nresid;
	}
	public void setNresid(int nresid) {
		this.nresid = nresid;
	}
	public int getNuseflag() {
		return nuseflag;
	}
	public void setNuseflag(int nuseflag) {
		this.nuseflag = nuseflag;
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
	public String getVcid() {
		return vcid;
	}
	public void setVcid(String vcid) {
		this.vcid = vcid;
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
	public String getVcupdateuser() {
		return vcupdateuser;
	}
	public void setVcupdateuser(String vcupdateuser) {
		this.vcupdateuser = vcupdateuser;
	}
	public String getVcurl() {
		return vcurl;
	}
	public void setVcurl(String vcurl) {
		this.vcurl = vcurl;
	}
	public String getList() {
		return zzwxWap001;
	}
	public void setList(String zzwxWap001) {
		this.zzwxWap001 = zzwxWap001;
	}
	
}
