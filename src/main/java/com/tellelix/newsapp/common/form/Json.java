/*
 * Holds one resource record as a mutable bean: seventeen fields of its own, plus the type ID and
 * type name it inherits from ResClass. Each field is read and written only through a plain getter
 * and setter, with no checks. Callers either fill it field by field after the no-argument
 * constructor, or pass most values at once to the fourteen-argument constructor and then set the
 * rest.
 */
package com.tellelix.newsapp.common.form;

import java.io.Serializable;

/**
 * 
 * 资源实体
 * 
 */
public class Json extends ResClass implements Serializable {

	private int nid;
	private String vcname;
	private String vcmemo;
	private String vcauthor;
	private String vcannouncer;
	/**
	 * Stored as an int, while vcduration beside it is kept as a String; no format is enforced on
	 * either.
	 */
	private int nvolume;
	private String vcduration;
	private String vcimgurl;
	private String vcresurl;
	private String vcmessage;
	/**
	 * The four vcstandby fields are plain strings with no logic attached; the long constructor
	 * assigns all four, so passing null there leaves a field null.
	 */
	private String vcstandby001;
	private String vcstandby002;
	private String vcstandby003;
	private String vcstandby004;
	private String vcrating;
	private int columnid;
	private int ndefaultflag;

	/**
	 * Leaves every int field at 0 and every String at null, including the inherited ntypeid and
	 * vctypename.
	 */
	public Json() {
	}

	/**
	 * Copies its fourteen arguments straight into the matching fields without validation, so nulls
	 * pass through unchanged. vcrating, columnid and ndefaultflag are not parameters, so after
	 * this constructor they stay null, 0 and 0 until their setters run. The inherited type fields
	 * likewise stay 0 and null.
	 */
	public Json(int nid, String vcname, String vcmemo, String vcauthor,
			String vcannouncer, int nvolume, String vcduration,
			String vcimgurl, String vcresurl, String vcmessage,
			String vcstandby001, String vcstandby002, String vcstandby003,
			String vcstandby004) {
		// Calls ResClass's implicit no-argument constructor, which assigns nothing.
		super();
		this.nid = nid;
		this.vcname = vcname;
		this.vcmemo = vcmemo;
		this.vcauthor = vcauthor;
		this.vcannouncer = vcannouncer;
		this.nvolume = nvolume;
		this.vcduration = vcduration;
		this.vcimgurl = vcimgurl;
		this.vcresurl = vcresurl;
		this.vcmessage = vcmessage;
		this.vcstandby001 = vcstandby001;
		this.vcstandby002 = vcstandby002;
		this.vcstandby003 = vcstandby003;
		this.vcstandby004 = vcstandby004;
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

	public String getVcmemo() {
		return vcmemo;
	}

	public void setVcmemo(String vcmemo) {
		this.vcmemo = vcmemo;
	}

	public String getVcauthor() {
		return vcauthor;
	}

	public void setVcauthor(String vcauthor) {
		this.vcauthor = vcauthor;
	}

	public String getVcannouncer() {
		return vcannouncer;
	}

	public void setVcannouncer(String vcannouncer) {
		this.vcannouncer = vcannouncer;
	}

	public int getNvolume() {
		return nvolume;
	}

	public void setNvolume(int nvolume) {
		this.nvolume = nvolume;
	}

	public String getVcduration() {
		return vcduration;
	}

	public void setVcduration(String vcduration) {
		this.vcduration = vcduration;
	}

	public String getVcimgurl() {
		return vcimgurl;
	}

	public void setVcimgurl(String vcimgurl) {
		this.vcimgurl = vcimgurl;
	}

	public String getVcresurl() {
		return vcresurl;
	}

	public void setVcresurl(String vcresurl) {
		this.vcresurl = vcresurl;
	}

	public String getVcmessage() {
		return vcmessage;
	}

	public void setVcmessage(String vcmessage) {
		this.vcmessage = vcmessage;
	}

	public String getVcstandby001() {
		return vcstandby001;
	}

	public void setVcstandby001(String vcstandby001) {
		this.vcstandby001 = vcstandby001;
	}

	public String getVcstandby002() {
		return vcstandby002;
	}

	public void setVcstandby002(String vcstandby002) {
		this.vcstandby002 = vcstandby002;
	}

	public String getVcstandby003() {
		return vcstandby003;
	}

	public void setVcstandby003(String vcstandby003) {
		this.vcstandby003 = vcstandby003;
	}

	public String getVcstandby004() {
		return vcstandby004;
	}

	public void setVcstandby004(String vcstandby004) {
		this.vcstandby004 = vcstandby004;
	}

	/**
	 * vcrating is written only through this setter, never by either constructor.
	 */
	public String getVcrating() {
		return vcrating;
	}

	public void setVcrating(String vcrating) {
		this.vcrating = vcrating;
	}

	/**
	 * columnid and ndefaultflag, like vcrating, are left out of the long constructor, so an object
	 * built with it reports 0 here until the setter is called.
	 */
	public int getColumnid() {
		return columnid;
	}

	public void setColumnid(int columnid) {
		this.columnid = columnid;
	}

	public int getNdefaultflag() {
		return ndefaultflag;
	}

	public void setNdefaultflag(int ndefaultflag) {
		this.ndefaultflag = ndefaultflag;
	}

}
