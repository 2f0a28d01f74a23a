/*
 * Keeps the logged-in user's state in a SharedPreferences file through SPUtils, writing entries as
 * "key&&value" strings. doUserInfo stores or clears those entries and mirrors the phone number and
 * device id into static fields of Constants. checkUserAuth treats a stored vcid as the sign of a
 * login and rebuilds a UserInfo from the stored keys. The small update methods rewrite single
 * entries after a change. The alert methods show auto-hiding dialogs; the first two open the login
 * screen or the VIP upgrade page when the dialog is dismissed.
 */
package com.tellelix.newsapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.ui.user.LoginActivity;
import com.tellelix.newsapp.ui.user.WebViewForSSO;
import com.tellelix.newsapp.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class UserUtils {
	private static final String GENERALUSER_STR = "0";//微网站普通用户标记
	private static final String VIPUSER_STR = "1";//微网站VIP用户标记
	public static final int GENERALUSER_STRNUM = 0;//普通用户
	public static final int VIPUSER_NUM = 1;//VIP用户
	
	/**
	 * Returns "SUCCESS" or a user-facing message. The caller must pass a non-null string. Example:
	 * "" gives the empty-password message, "abc" (length 3) gives the six-character message, and
	 * six spaces pass because nothing is trimmed.
	 */
	public static String checkPassWord(String password){
		String message = "SUCCESS";
		if(!password.equals("")){
			if(password.length()<6){
				message = "密码至少6位!";
			}
		}else{
			message = "密码不得为空!";
		}
		return message;
	}
	
	/**
	 * 存用户信息到shared
	 * @param type 1 存  2 删
	 */
	public static void doUserInfo(SharedPreferences spfs,UserInfo userInfo,int type){
		if(type==1){
			// Each entry uses the same "key&&value" form as the update methods below, and the
			// whole list is written in one SPUtils call.
			List<String> listToSp = new ArrayList<String>();
			// Null and empty values are skipped, so an empty field is never written as a stored
			// value.
			if(userInfo.getArea()!=null&&!userInfo.getArea().equals("")){
				listToSp.add(Constants.SPKEY_AREA+"&&"+userInfo.getArea());
			}
			if(userInfo.getOperator()!=null&&!userInfo.getOperator().equals("")){
				listToSp.add(Constants.SPKEY_OPERATOR+"&&"+userInfo.getOperator());
			}
			if(userInfo.getUsername()!=null&&!userInfo.getUsername().equals("")){//用户名为手机号码
				listToSp.add(Constants.SPKEY_USERNAME+"&&"+userInfo.getUsername());
			}
			// Both username getters write under SPKEY_USERNAME. When both are set, the list holds
			// two entries for the same key, the name one after the phone one.
			if(userInfo.getUserName()!=null&&!userInfo.getUserName().equals("")){//用户名为名字
				listToSp.add(Constants.SPKEY_USERNAME+"&&"+userInfo.getUserName());
			}
			if(userInfo.getPassword()!=null&&!userInfo.getPassword().equals("")){
				listToSp.add(Constants.SPKEY_PASSWORD+"&&"+userInfo.getPassword());
			}
			if(userInfo.getTicket()!=null&&!userInfo.getTicket().equals("")){
				listToSp.add(Constants.SPKEY_TICKET+"&&"+userInfo.getTicket());
			}
			if(userInfo.getVcid()!=null&&!userInfo.getVcid().equals("")){
				listToSp.add(Constants.SPKEY_VCID+"&&"+userInfo.getVcid());
			}
			if(userInfo.getVcmemberinfo()!=null&&!userInfo.getVcmemberinfo().equals("")){
				listToSp.add(Constants.SPKEY_VCMEMBERINFO+"&&"+userInfo.getVcmemberinfo());
			}
			if(userInfo.getTimeout()!=null&&!userInfo.getTimeout().equals("")){
				listToSp.add(Constants.SPKEY_TIMEOUT+"&&"+userInfo.getTimeout());
			}
			// The login time is split at spaces. The first token goes under the YEAR key and the
			// second under the OTHER key, and checkUserAuth joins them again with one space.
			// Example: "A B" is stored as "A" and "B".
			if(userInfo.getPreLoginTime()!=null&&!userInfo.getPreLoginTime().equals("")){
				listToSp.add(Constants.SPKEY_PRELOGINTIME_YEAR+"&&"+userInfo.getPreLoginTime().split(" ")[0]);
			}
			if(userInfo.getPreLoginTime()!=null&&!userInfo.getPreLoginTime().equals("")){
				listToSp.add(Constants.SPKEY_PRELOGINTIME_OTHER+"&&"+userInfo.getPreLoginTime().split(" ")[1]);
			}
			if(userInfo.getImgPath()!=null&&!userInfo.getImgPath().equals("")){
				// A path that does not contain "http:" is treated as relative and gets ICONSPATH
				// in front. Example: "a.png" is stored as ICONSPATH + "a.png", while a full http
				// address is kept as it is.
				listToSp.add(Constants.SPKEY_IMAGEPATH+"&&"+(!userInfo.getImgPath().contains("http:")?URLUtil.ICONSPATH+userInfo.getImgPath():userInfo.getImgPath()));
			}
			SPUtils.setSharedPreferences(spfs, listToSp);
			// The static phone number comes from getUsername only, not from getUserName.
			Constants.USERPHONENUMBER = userInfo.getUsername();//存电话号码
			Constants.PHONEDID = userInfo.getVcdid();
		}
		if(type==2){
			List<String> listToSpKeys = new ArrayList<String>();
			// Removes the same eleven keys that type 1 can write, then resets the two static
			// fields to "0" and "".
			listToSpKeys.add(Constants.SPKEY_AREA);
			listToSpKeys.add(Constants.SPKEY_OPERATOR);
			listToSpKeys.add(Constants.SPKEY_USERNAME);
			listToSpKeys.add(Constants.SPKEY_PASSWORD);
			listToSpKeys.add(Constants.SPKEY_TICKET);
			listToSpKeys.add(Constants.SPKEY_VCID);
			listToSpKeys.add(Constants.SPKEY_VCMEMBERINFO);
			listToSpKeys.add(Constants.SPKEY_TIMEOUT);
			listToSpKeys.add(Constants.SPKEY_PRELOGINTIME_YEAR);
			listToSpKeys.add(Constants.SPKEY_PRELOGINTIME_OTHER);
			listToSpKeys.add(Constants.SPKEY_IMAGEPATH);
			SPUtils.removeSharedPreferences(spfs, listToSpKeys);
			Constants.USERPHONENUMBER = "0";//清空
			Constants.PHONEDID = "";//清空
		}
	}
	
	/**
	 * 检查用户是否登录,已登录则获取用户信息
	 */
	public static UserInfo checkUserAuth(SharedPreferences spfs){
		UserInfo userInfo = null;
		// The vcid alone decides whether a user counts as logged in. When it is absent, the
		// default "-1" comes back and the method returns null, so callers must handle null.
		String vcid = SPUtils.getSharedPreferences(spfs,Constants.SPKEY_VCID,"-1");
		if(!vcid.equals("-1")){
			String username = SPUtils.getSharedPreferences(spfs,Constants.SPKEY_USERNAME,"-1");//用户名的key
			String password = SPUtils.getSharedPreferences(spfs,Constants.SPKEY_PASSWORD,"-1");//用户密码
			String ticket = SPUtils.getSharedPreferences(spfs,Constants.SPKEY_TICKET,"-1");
			String vcmemberinfo = SPUtils.getSharedPreferences(spfs,Constants.SPKEY_VCMEMBERINFO,"-1");
			String timeout = SPUtils.getSharedPreferences(spfs,Constants.SPKEY_TIMEOUT,"-1");
			String prelogintime_year = SPUtils.getSharedPreferences(spfs,Constants.SPKEY_PRELOGINTIME_YEAR,"-1");
			String prelogintime_other = SPUtils.getSharedPreferences(spfs,Constants.SPKEY_PRELOGINTIME_OTHER,"-1");
			String imagePath = SPUtils.getSharedPreferences(spfs,Constants.SPKEY_IMAGEPATH,"-1");
			// Any other key that is missing comes back as "-1". For example, with no stored login
			// time the joined value is "-1 -1". Area and operator are stored but not read back
			// here.
			userInfo = new UserInfo(username, password, ticket, vcid, vcmemberinfo, timeout, prelogintime_year+" "+prelogintime_other, imagePath);
			userInfo.setImgPath(imagePath);
			// A rank is set only for "1" or "0". Any other stored value leaves the rank at
			// whatever UserInfo holds by default.
			if(vcmemberinfo.equals(UserUtils.VIPUSER_STR)){
				userInfo.setUserRank(UserUtils.VIPUSER_NUM);
			}else if(vcmemberinfo.equals(UserUtils.GENERALUSER_STR)){
				userInfo.setUserRank(UserUtils.GENERALUSER_STRNUM);
			}
		}
		return userInfo;
	}
	
	/**
	 * 更改sp里面的vcmemberinfo,当vcmemberinfo改变时更新sp
	 */
	public static void updateUserMemberInfo(SharedPreferences spfs,String vcmemberinfo){
		// Writes one "key&&value" string through the single-entry form of setSharedPreferences,
		// and leaves the other stored keys as they are.
		String userMemberInfo = Constants.SPKEY_VCMEMBERINFO+"&&"+vcmemberinfo;
		SPUtils.setSharedPreferences(spfs,userMemberInfo);
	}
	
	/**
	 * 更改sp里面的timeout,当账号过期时更新过期时间
	 */
	public static void updateUserTimeout(SharedPreferences spfs,String timeout){
		String timeoutInfo = Constants.SPKEY_TIMEOUT+"&&"+timeout;
		SPUtils.setSharedPreferences(spfs,timeoutInfo);
	}
	/**
	 * 更改sp里面的头像路径
	 */
	public static void updateUserImagePath(SharedPreferences spfs,String imgPath){
		// Uses the same relative-path rule as doUserInfo, so both ways of storing the image path
		// give the same form.
		String userImagePathInfo = Constants.SPKEY_IMAGEPATH+"&&"+(!imgPath.contains("http:")?URLUtil.ICONSPATH+imgPath:imgPath);
		SPUtils.setSharedPreferences(spfs,userImagePathInfo);
	}
	
	/**
	 * 提示登录的消息框
	 */
	public static void alertToLogin(final Activity activity){
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				activity);
		customBuilder
		.setMessage("请先登录")
		.setAutoHidden(2);
		final CustomDialog dialog = customBuilder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The listener fires however the dialog closes, whether by touch outside or by auto-hide,
		// and each time it opens LoginActivity.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				activity.startActivity(new Intent(activity,LoginActivity.class));
			}
		});
	}
	
	/**
	 * 升级VIP用户
	 */
	public static void alertToUpVip(final Activity activity){
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				activity);
		customBuilder
		.setMessage("请先升级成为VIP会员")
		.setAutoHidden(2);
		final CustomDialog dialog = customBuilder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		SharedPreferences spfs = SPUtils.getInstance(activity, Constants.SPNAME, Context.MODE_PRIVATE);
		// The user info is read when the dialog is shown, and the URL below is built from that
		// snapshot when the dialog is dismissed.
		final UserInfo userInfo = UserUtils.checkUserAuth(spfs);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				// The query carries the literal appkey 82000 whatever Constants.APPKEY holds. The
				// username and vcid come from the snapshot above.
				String url = URLUtil.UPDATEVIP_URL+"?"+BaseUtil.getUrlSuffix(activity)
						+"&appkey=82000&userName="+userInfo.getUsername()+"&userId="+userInfo.getVcid();
				Intent upvip = new Intent(activity,WebViewForSSO.class);
				upvip.putExtra("title", "会员升级");
				upvip.putExtra("urlPath",url);
				activity.startActivity(upvip);
			}
		});
	}
	
	/**
	 * 连接失败时弹出框
	 */
	public static void alertNetError(Activity activity,String str){
		// Has no dismiss listener, so closing this dialog starts nothing.
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				activity);
		customBuilder
		.setMessage(str)
		.setAutoHidden(2);
		final CustomDialog dialog = customBuilder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
