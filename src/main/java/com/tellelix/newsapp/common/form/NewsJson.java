/*
 * Carries one navigation or column entry together with the items under it, as a mutable bean whose
 * fields are reached only through unchecked getters and setters. The nested entries are
 * NewsListJson objects held in zzwxWap002s and exposed as the list property. A caller builds the
 * item list separately and attaches it with setList. No constructor is declared, so the default
 * one leaves ints at 0 and Strings and the list at null.
 */
package com.tellelix.newsapp.common.form;

import java.io.Serializable;
import java.util.List;

public class NewsJson implements Serializable{
	
	/**
	 * Numeric flags such as nnavgtype, nstate, ndelflag, nuseflag and ntype read 0 when never set;
	 * the class gives no meaning to any value.
	 */
	private int nnavgtype;
	private String vcpid;
	private String vcid;
	private String vcname;
	private String vcmemo;
	private String vccol01;
	private String vccol02;
	private String vccol03;
	private String vccol04;
	private String vccol15;
	private String vcimagelogo;
	private String vcbackimage;
	private String vcurl;
	private int nstate;
	private int ndelflag;
	private int nuseflag;
	private String vcupdateuser;
	/**
	 * Held as a String, so no date parsing or formatting happens here; whatever text is set is
	 * returned unchanged.
	 */
	private String dupdatetime;
	private int ntype;
	/**
	 * Declared int, unlike the String fields that share its vc prefix, so it defaults to 0 rather
	 * than null.
	 */
	private int vcno;
	private String vcstname;
	/**
	 * Item list for this entry; it stays null until setList is called, so readers should expect
	 * null rather than an empty list.
	 */
	private List<NewsListJson> zzwxWap002s;
	
	
	public void setDupdatetime(String dupdatetime) {
		this.dupdatetime = dupdatetime;
	}
	public String getDupdatetime() {
		return dupdatetime;
	}
	public int getNnavgtype() {
		return nnavgtype;
	}
	public void setNnavgtype(int nnavgtype) {
		this.nnavgtype = nnavgtype;
	}
	public int getNdelflag() {
		return ndelflag;
	}
	public void setNdelflag(int ndelflag) {
		this.ndelflag = ndelflag;
	}
	public int getNstate() {
		return nstate;
	}
	public void setNstate(int nstate) {
		this.nstate = nstate;
	}
	public int getNtype() {
		return ntype;
	}
	public void setNtype(int ntype) {
		this.ntype = ntype;
	}
	public int getNuseflag() {
		return nuseflag;
	}
	public void setNuseflag(int nuseflag) {
		this.nuseflag = nuseflag;
	}
	public void setVcbackimage(String vcbackimage) {
		this.vcbackimage = vcbackimage;
	}
	public String getVcbackimage() {
		return vcbackimage;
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
	public String getVcimagelogo() {
		return vcimagelogo;
	}
	public void setVcimagelogo(String vcimagelogo) {
		this.vcimagelogo = vcimagelogo;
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
	public void setVcname(String vcname) {
		this.vcname = vcname;
	}
	public int getVcno() {
		return vcno;
	}
	public void setVcno(int vcno) {
		this.vcno = vcno;
	}
	public String getVcpid() {
		return vcpid;
	}
	public void setVcpid(String vcpid) {
		this.vcpid = vcpid;
	}
	public String getVcstname() {
		return vcstname;
	}
	public void setVcstname(String vcstname) {
		this.vcstname = vcstname;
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
	/**
	 * Named getList and setList rather than after the field, so under JavaBeans naming the
	 * property is list. The same reference passed in is stored and returned without copying, so
	 * later changes to the caller's list show through here.
	 */
	public List<NewsListJson> getList() {
		return zzwxWap002s;
	}
	public void setList(List<NewsListJson> zzwxWap002s) {
		this.zzwxWap002s = zzwxWap002s;
	}
	
}
