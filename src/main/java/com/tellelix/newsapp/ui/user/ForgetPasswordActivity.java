/*
 * Lets a user reset a forgotten password in two server calls: first request a verification code
 * for a user name or phone number, then submit that code with a new password. The click handler
 * checks the input and builds a GET URL for each step. Both URLs go to userOper, which shows the
 * server's vcmsg in an auto-hiding dialog. Input errors are sent to the handler as EDITCHECKERROR
 * messages and shown the same way. The isClick flag stops repeat submits until a dialog appears or
 * the request fails.
 */
package com.tellelix.newsapp.ui.user;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.ui.base.DetailActivityHelper;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.HttpDataUtils;
import com.tellelix.newsapp.utils.HttpDataUtilsCallback;
import com.tellelix.newsapp.view.CustomDialog;
import com.tellelix.newsapp.view.slidingfinish.SwipeBackActivity;

public class ForgetPasswordActivity extends SwipeBackActivity {
	
	
	@ViewInject(R.id.forget_username)
	EditText forget_username;
	
	@ViewInject(R.id.inputverification)
	EditText inputverification;
	
	@ViewInject(R.id.new_password)
	EditText new_password;
	
	@ViewInject(R.id.again_password)
	EditText again_password;
	
	/**
	 * Cleared when a submit starts and set back to true by the error dialog and by every outcome
	 * of userOper's callback, so a second tap is ignored while one submit is in flight.
	 */
	private boolean isClick = true;

	
	/**
	 * 显示输入校验的错误提示
	 */
	private Handler handler = new Handler() {
		// Runs on the main thread, so click can post errors here and let the dialog be built
		// safely; msg.obj must be a String for EDITCHECKERROR.
		public void handleMessage(Message msg) {
			
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(ForgetPasswordActivity.this);

			switch (msg.what) {
			
			case Constants.EDITCHECKERROR:{
				String error = (String) msg.obj;
				customBuilder.setMessage(error).setAutoHidden(2);
				CustomDialog dialog = customBuilder.create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				// Re-enables submit after a failed check; without this the button would stay
				// inactive after the first error.
				isClick = true;
				break;
			}
			default:
				break;
			}

		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// The title is the forgetpassword string with its last character dropped; an empty
		// resource would make substring throw.
		DetailActivityHelper activityHelper = new DetailActivityHelper(
				ForgetPasswordActivity.this, R.layout.forgetpassword_activity_layout,
				R.drawable.backbtn_selector, true, null, getString(R.string.forgetpassword).substring(0, getString(R.string.forgetpassword).length() - 1), -1);
		View view = activityHelper.creatView();
		setContentView(view);
		// Injection must come after setContentView on the created view, or the @ViewInject fields
		// stay null and click fails on its first getText.
		ViewUtils.inject(this, view);
	}
	@OnClick( { R.id.getverification, R.id.button_submit })
	public void click(final View view){
		 String userName = forget_username.getText().toString();
		 String verification =inputverification.getText().toString();
		 String newPassword =new_password.getText().toString();
		 String againPassword =again_password.getText().toString();
		 
		
		switch (view.getId()) {
		
		case R.id.getverification:

			// Requesting a code needs only a non-empty user name and does not touch the isClick
			// guard, so it can be repeated.
			if(userName.equals("")){
				Message msg=new Message();
				msg.what=Constants.EDITCHECKERROR;
				msg.obj="用户名或手机号不得为空";
				handler.sendMessage(msg);
				break;
			}
			
			getverification(userName);
			
			break;

		case R.id.button_submit:{
			// One Message is reused and only its obj changes; checks run as name, code, new
			// password, match, and the first failure is shown and its break leaves the switch.
			// Whitespace-only input counts as not empty.
			if(isClick){
				isClick=false;
				Message msg=new Message();
				msg.what=Constants.EDITCHECKERROR;
				if(userName.equals("")){
					msg.obj="用户名或手机号不得为空";
					handler.sendMessage(msg);
					break;
				}
				if(verification.equals("")){
					msg.obj="验证码不得为空";
					handler.sendMessage(msg);
					break;
				}
				if(newPassword.equals("")){
					msg.obj="新密码不得为空";
					handler.sendMessage(msg);
					break;
				}
				// Exact comparison, so an empty confirm field fails here because newPassword is
				// already known to be non-empty.
				if(!newPassword.equals(againPassword)){
					msg.obj="两次密码不一致";
					handler.sendMessage(msg);
					break;
				}
				commit(userName,verification,newPassword);
				
			}
			
			}
			break;


		default:
			break;
		}
		
	}
	/*获取验证码*/
	public void getverification(String userName){
		// The user name is URL-encoded so characters such as & or + cannot break the query;
		// valCodeType is fixed at 3 for this flow.
		String url = "http://203.0.113.10:4402/"
				+ "sso/dosso!obtainValCodeOther.htm?" 
				+ "appkey="+ "YOUR_APP_KEY"
				+ "&valCodeType="+ "3" 
				+ "&userName="+ Uri.encode(userName);
		
		BaseUtil.doURLLog("忘记密码获取验证码", url);
		userOper(url);
	}
	/*客户端提交*/
	public void commit(String userName,String valCode,String password){
		// Each user value is encoded on its own before joining.
		String url = "http://203.0.113.10:4402/"
				+ "sso/dosso!resetPassword.htm?" 
				+ "appkey=" + "YOUR_APP_KEY" 
				+ "&userName="+ Uri.encode(userName)
				+ "&valCode="+ Uri.encode(valCode)
				+ "&password="+ Uri.encode(password);
		// 日志中不记录验证码和密码
		BaseUtil.doURLLog("忘记密码", url.substring(0, url.indexOf("&valCode=")));
		userOper(url);
	}
	
	/**
	 * http请求并显示服务端返回的提示信息
	 */
	private void userOper(String url) {
		// GET with no extra params. Whatever vcmsg the server returns is shown, so the same path
		// serves both the code request and the reset.
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null,
				new HttpDataUtilsCallback<String>() {

					@Override
					public void onGetTrueDataSuccess(String result) {

						try {
							// A body that Gson cannot map, or a null result, ends in the catch,
							// which only prints the trace and re-enables submit, so no dialog
							// appears.
							UserInfo userInfo = new Gson().fromJson(result, UserInfo.class);
							
							String vcmsg = userInfo.getVcmsg();

							CustomDialog.Builder customBuilder = new CustomDialog.Builder(ForgetPasswordActivity.this);
							customBuilder.setMessage(vcmsg).setAutoHidden(2);
							CustomDialog dialog=customBuilder.create();
							dialog.setCanceledOnTouchOutside(true);
							dialog.show();
							isClick = true;
							
						} catch (Exception e) {
							e.printStackTrace();
							isClick = true;
						}

					}

					@Override
					public void onGetFaildDataSuccess(String result) {
						// Server-side and connection failures show nothing to the user and only
						// re-enable submit.
						isClick = true;
					}

					@Override
					public void onConnectFaild(String result) {
						isClick = true;
					}
				});

	}
}
