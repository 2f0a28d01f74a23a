/*
 * Changes the password of the logged-in user. onCreate loads the stored user from shared
 * preferences to supply the userId. The click handler checks the old and new passwords with
 * UserUtils.checkPassWord, then update sends a GET through JsonToDataUtils.userOper. Its result
 * comes back to the handler as GETDATASUCCESS or NETWORKERRORNUM. When vcret is "1", the user is
 * logged out, an UPDATEUSERINFO broadcast goes out, and the login screen opens once the dialog
 * closes.
 */
package com.tellelix.newsapp.ui.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.SysApplication;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.ui.base.DetailActivityHelper;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.JsonToDataUtils;
import com.tellelix.newsapp.utils.SPUtils;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.utils.UserUtils;
import com.tellelix.newsapp.view.CustomDialog;
import com.tellelix.newsapp.view.slidingfinish.SwipeBackActivity;

public class UpdatePasswordActivity extends SwipeBackActivity {
	@ViewInject(R.id.update_username)
	EditText update_username;
	
	@ViewInject(R.id.old_password)
	EditText old_password;
	
	@ViewInject(R.id.new_password)
	EditText new_password;
	
	@ViewInject(R.id.again_password)
	EditText again_password;
	
	/**
	 * Set false when a submit starts. It is set back to true by the error branches and by any
	 * reply whose vcret is not "1". After "1" it stays false because the screen is about to close.
	 */
	private boolean isClick = true;
	
	// 保存用户信息
	SharedPreferences sp;
	// 用户信息对象封装
	UserInfo userInfo; 
	/**
	 * Runs the request in update and posts the parsed result to handler.
	 */
	JsonToDataUtils jsonToDataUtils;
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		DetailActivityHelper activityHelper = new DetailActivityHelper(
				UpdatePasswordActivity.this, R.layout.updatepassword_layout,
				R.drawable.backbtn_selector, true, null, getString(R.string.updatepassword), -1);
		View view = activityHelper.creatView();
		setContentView(view);
		ViewUtils.inject(this, view);
		
		jsonToDataUtils = new JsonToDataUtils(this);
		// 用户信息
		sp = SPUtils.getInstance(this, Constants.SPNAME, Context.MODE_PRIVATE);
		// update accepts a null result here and then sends an empty userId.
		userInfo = UserUtils.checkUserAuth(sp);
	}
	
	/**
	 * 处理修改密码返回的信息和异常信息
	 */
	private Handler handler = new Handler() {
		// EDITCHECKERROR carries a String from click; GETDATASUCCESS (with a UserInfo) and
		// NETWORKERRORNUM come from jsonToDataUtils.userOper, the only other code given this
		// handler.
		public void handleMessage(Message msg) {
			
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(UpdatePasswordActivity.this);

			switch (msg.what) {

			case Constants.NETWORKERRORNUM:
				// A network failure shows a fixed "change failed" message and allows a retry.
				customBuilder.setMessage("修改失败").setAutoHidden(2);
				CustomDialog dialog0=customBuilder.create();
				dialog0.setCanceledOnTouchOutside(true);
				dialog0.show();
				isClick = true;
				break;
			case Constants.GETDATASUCCESS:
				 UserInfo userInfo2 = (UserInfo) msg.obj;
				 customBuilder.setMessage(userInfo2.getVcmsg()).setAutoHidden(2);
				 CustomDialog dialog=customBuilder.create();
				 dialog.setCanceledOnTouchOutside(true);
				 dialog.show();
				 if(userInfo2!=null){
					 // vcret "1" is the branch that clears the stored user and tells receivers of
					 // UPDATEUSERINFO that user data changed.
					 if(userInfo2.getVcret().equals("1")){
						//清除用户信息
						NewsApplication.getInstance().logout();
						//广播
						Intent update_userinfo = new Intent(Constants.UPDATEUSERINFO);
						sendBroadcast(update_userinfo);
					 }
				 }
				 if (userInfo2.getVcret().equals("1")) {
						// Login opens only when the dialog goes away, by auto-hide or an outside
						// touch, so the server message can be read first; finish keeps back from
						// returning here.
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								Intent intent = new Intent(UpdatePasswordActivity.this,LoginActivity.class);								
								startActivity(intent);
								finish();											
							}
						});
				 } else {
					// Any other vcret leaves the user logged in and allows another try.
					isClick = true;
				 }
				 break;
			case Constants.EDITCHECKERROR:{
				String error = (String) msg.obj;
				customBuilder.setMessage(error).setAutoHidden(2);
				CustomDialog dialog6=customBuilder.create();
				dialog6.setCanceledOnTouchOutside(true);
				dialog6.show();
				isClick = true;
				break;
			}

			default:
				break;
			}

		}
	};

	@OnClick( { R.id.updatepassword_submit })
	public void click(final View view){
		
		switch (view.getId()) {
		case R.id.updatepassword_submit:
			// Checks run as old password rule, new password rule, new password rule again, then
			// confirm match; the first failure is sent as EDITCHECKERROR and its break leaves the
			// switch.
			if(isClick){
				 isClick = false;
				 String phoneNumber = update_username.getText().toString();
				 String passWord_old =old_password.getText().toString();
				 // checkPassWord returns the literal "SUCCESS" when the value passes and otherwise
				 // the text to show; the comparisons below depend on that exact string.
				 String backStr2=UserUtils.checkPassWord(passWord_old);
				 String passWord_new =new_password.getText().toString();
			     String backStr3=UserUtils.checkPassWord(passWord_new);
				

					if(!backStr2.equals("SUCCESS")){
						Message msg=new Message();
						msg.what=Constants.EDITCHECKERROR;
						msg.obj=backStr2;
						handler.sendMessage(msg);
						break;
					}
					if(!backStr3.equals("SUCCESS")){
						Message msg=new Message();
						msg.what=Constants.EDITCHECKERROR;
						msg.obj=backStr3;
						handler.sendMessage(msg);
						break;
					}
			     
				
				String passWord_again =again_password.getText().toString();
				
				String backStr4=UserUtils.checkPassWord(passWord_new);
				if(!backStr4.equals("SUCCESS")){
					Message msg=new Message();
					msg.what=Constants.EDITCHECKERROR;
					msg.obj=backStr4;
					handler.sendMessage(msg);
					break;
				}
				 

				
				// Exact match, checked only after both rule checks passed.
				if(!passWord_again.equals(passWord_new)){
					Message msg=new Message();
					msg.what=Constants.EDITCHECKERROR;
					msg.obj="两次输入的密码不一致";
					handler.sendMessage(msg);
					break;
				}
				
				
				
				update(phoneNumber,passWord_old,passWord_new);
			}
			break;
		}
	}
	private void update(String phoneNumber, String passWord_old, String passWord_new) {
		// The old password travels as valCode and the new one as password. userId comes from the
		// stored user, or is empty when none was found.
		String url = "http://203.0.113.10:4402/" 
				+"sso/dosso!changePassword.htm?"
				+"valCode=" +passWord_old + "&password="+passWord_new
				+"&userId=" + ((userInfo != null)? userInfo.getVcid() : "")
				+"&userName=" + phoneNumber
				+"&appkey=" + "YOUR_APP_KEY"
				;
		// 日志中不记录带密码的参数
		BaseUtil.doURLLog("修改密码", url.substring(0, url.indexOf("?")));
		jsonToDataUtils.userOper(url,handler);
	}
}
