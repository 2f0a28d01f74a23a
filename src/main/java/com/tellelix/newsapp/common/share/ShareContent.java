/*
 * Mutable bag of share data: title, text, image path, resource id and type, plus an extra resource
 * URL.
 */
package com.tellelix.newsapp.common.share;

/**
 * 分享的内容
 */
public class ShareContent {
	private String title;
	private String text;
	private String imgpath;
	private String resid;
	/**
	 * There is no setter here, so a new instance reports 0.
	 */
	private int resType;
	/**
	 * Starts as an empty string rather than null, so getVcresurl returns non-null until it is set
	 * to null.
	 */
	private String vcresurl = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getResid() {
		return resid;
	}

	public void setResid(String resid) {
		this.resid = resid;
	}

	public int getResType() {
		return resType;
	}

	public String getVcresurl() {
		return vcresurl;
	}

	public void setVcresurl(String vcresurl) {
		this.vcresurl = vcresurl;
	}
}
