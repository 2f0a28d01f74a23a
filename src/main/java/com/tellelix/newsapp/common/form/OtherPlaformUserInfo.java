/*
 * Serializable holder for a third-party login result: platform, user id, name and icon, all set
 * once in the constructor, with no getters here.
 */
package com.tellelix.newsapp.common.form;

import java.io.Serializable;

/**
 * 第三方平台登录得到的用户信息
 */
public class OtherPlaformUserInfo implements Serializable {
	private String platform;
	private String userid;
	private String username;
	private String usericon;

	public OtherPlaformUserInfo(String platform, String userid, String username, String usericon) {
		this.platform = platform;
		this.userid = userid;
		this.username = username;
		this.usericon = usericon;
	}
}
