/*
 * Mutable record of one favourite, like or share action on a resource, filled through setters;
 * only userid, resid and doType can be read back.
 */
package com.tellelix.newsapp.common.loveAndZan;

/**
 * 一次收藏（doType 1）、点赞（2）或分享（3）操作
 */
public class LoveZanShare {
	private int id;
	private String userid;
	/**
	 * restype and resid together identify the target resource; restype can only be written.
	 */
	private int restype;
	private int resid;
	private String resName;
	private String resUrl;
	private int doType;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setRestype(int restype) {
		this.restype = restype;
	}

	public int getResid() {
		return resid;
	}

	public void setResid(int resid) {
		this.resid = resid;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public int getDoType() {
		return doType;
	}

	public void setDoType(int doType) {
		this.doType = doType;
	}
}
