/*
 * Signs a user in through a third-party platform with ShareSDK and reports the outcome to a
 * Handler. callOtherLogin records the platform name and asks for the user's profile with SSO
 * enabled. On success, the callbacks send a message carrying an OtherPlaformUserInfo built from
 * the platform's stored account. Cancel and error send messages whose arg1 is 1 for QQ and 2 for
 * any other platform. unAuth removes the stored account. Callbacks read the platform field, so
 * callOtherLogin must run before them.
 */
package com.tellelix.newsapp.common.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.tellelix.newsapp.common.form.OtherPlaformUserInfo;
import com.tellelix.newsapp.common.Constants;

import java.util.HashMap;

/**
 * 其他平台登录
 * 
 */
public class OtherPlatformUtils implements PlatformActionListener {
	Activity activity;
	Handler handler;
	/**
	 * Name of the platform last requested. The callbacks use it rather than their Platform
	 * argument.
	 */
	String platform;

	public OtherPlatformUtils(Activity inactivity,
			Handler inhandler) {
		this.activity = inactivity;
		this.handler = inhandler;
		// 初始化ShareSDK
		ShareSDK.initSDK(activity); // 注意：调用ShareSDK的任何功能前请执行初始化
	}

	/**
	 * 调用其他平台登录
	 * 
	 * @param plat
	 */
	public void callOtherLogin(String plat) {
		this.platform = plat;
		Platform pf = ShareSDK.getPlatform(activity,
				plat);
		pf.SSOSetting(true); // SSO登录
		pf.setPlatformActionListener(this);
		// showUser(null) asks for the signed-in account's own profile, and the result returns
		// through this listener.
		pf.showUser(null);
	}

	/**
	 * 取消用户验证
	 * 
	 * @param plat
	 */
	public void unAuth(String plat) {
		this.platform = plat;
		Platform pf = ShareSDK.getPlatform(activity,
				plat);
		pf.removeAccount();
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// 取消了
		Message msg = new Message();
		if (this.platform.equals(QQ.NAME)) {
			msg.arg1 = 1;
		} else {
			msg.arg1 = 2;
		}
		msg.what = Constants.OTHERPLATFORMLOGINCANCLE;
		handler.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		// 成功
		Platform pf = ShareSDK.getPlatform(activity,
				this.platform);
		// Id, name and icon come from the platform's local account store, which the completed
		// login has filled.
		String userid = pf.getDb().getUserId();
		String username = pf.getDb().getUserName();
		String usericon = pf.getDb().getUserIcon();
		OtherPlaformUserInfo opUser = new OtherPlaformUserInfo(this.platform,
				userid, username, usericon);
		Message msg = new Message();
		msg.what = Constants.OTHERPLATFORMLOGINSUCCESS;
		msg.obj = opUser;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Message msg = new Message();
		if (this.platform.equals(QQ.NAME)) {
			msg.arg1 = 1;
		} else {
			msg.arg1 = 2;
		}
		msg.what = Constants.OTHERPLATFORMLOGINFAILD;
		handler.sendMessage(msg);
	}
}
