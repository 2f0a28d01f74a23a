/*
 * Holds one user's login and profile data as a mutable bean, with plain getters and setters and no
 * logic. It is filled either through the eight-argument constructor or through setters alone. The
 * remaining fields, including the Long id and nickname at the end, are set afterwards by the
 * caller.
 */
package com.tellelix.newsapp.common.form;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * 
	 * @param username  用户名称
	 * @param password  用户密码
	 * @param ticket 呼叫令牌 临时Session
	 * @param vcid  用户ID
	 * @param vcmemberinfo 用户详细信息  得到头像等信息
	 * @param timeout 有限期 返回时间   -0 是无限期   
	 */
	
	private String username,password,ticket,vcid,vcmemberinfo,timeout,vcmsg,vcret,preLoginTime;
	/**
	 * A primitive, so it reads 0 when never set, while the String fields read null.
	 */
	private int userRank;
	private String area;//区域
	private String operator;//运营商
	private String vcdid;
	/**
	 * Separate from username above: the two differ only in case, and each has its own getter,
	 * getUsername and getUserName. Neither is ever copied into the other, so setting one leaves
	 * the other unchanged.
	 */
	private String userName;
	private String imgPath;
	/**
	 * Leaves userRank at 0 and every object field null.
	 */
	public UserInfo() {
		super();
	}
	/**
	 * Fills eight fields in order; vcmsg, vcret, userRank, area, operator, vcdid, userName, id and
	 * nickname are not parameters and keep their defaults. All arguments are Strings, so a swapped
	 * pair compiles without warning.
	 */
	public UserInfo( String username, String password, String ticket,
			String vcid, String vcmemberinfo, String timeout,
			String preLoginTime, String imgPath) {
		super();
		this.username = username;
		this.password = password;
		this.ticket = ticket;
		this.vcid = vcid;
		this.vcmemberinfo = vcmemberinfo;
		this.timeout = timeout;
		this.preLoginTime = preLoginTime;
		this.imgPath = imgPath;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	public String getVcmsg() {
		return vcmsg;
	}
	public void setVcmsg(String vcmsg) {
		this.vcmsg = vcmsg;
	}
	public String getVcret() {
		return vcret;
	}
	public void setVcret(String vcret) {
		this.vcret = vcret;
	}
	public String getVcid() {
		return vcid;
	}
	public void setVcid(String vcid) {
		this.vcid = vcid;
	}
	public String getVcmemberinfo() {
		return vcmemberinfo;
	}
	public void setVcmemberinfo(String vcmemberinfo) {
		this.vcmemberinfo = vcmemberinfo;
	}
	public String getTimeout() {
		return timeout;
	}
	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}
	public int getUserRank() {
		return userRank;
	}
	public void setUserRank(int userRank) {
		this.userRank = userRank;
	}
	public String getPreLoginTime() {
		return preLoginTime;
	}
	public void setPreLoginTime(String preLoginTime) {
		this.preLoginTime = preLoginTime;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public String getVcdid() {
		return vcdid;
	}
	public void setVcdid(String vcdid) {
		this.vcdid = vcdid;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
		
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getImgPath() {
		return imgPath;
	}


	//greenDAO 主键（本地保存的登录用户）
	private Long id;
	/**
	 * Neither id nor nickname is set by a constructor; id is a Long object, so it reads null
	 * rather than 0 until setId runs.
	 */
	private String nickname;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
