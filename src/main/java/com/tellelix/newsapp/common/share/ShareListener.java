/*
 * Shows a share dialog when its view is clicked and sends the chosen target to
 * OtherPlatformShareUtils with the content given at construction. Each click inflates a fresh
 * layout, wires all six target views to one inner listener, and shows a CustomDialog that closes
 * on an outside touch. The inner listener closes the dialog first, then dispatches by view id.
 * Share results reach the handler passed in, through OtherPlatformShareUtils.
 */
package com.tellelix.newsapp.common.share;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.view.CustomDialog;

/**
 * 分享公共事件类
 */
public class ShareListener implements View.OnClickListener {
	private ShareContent scontent;
	private Activity activity;
	OtherPlatformShareUtils opsu; // 工具类
	/**
	 * Holds the most recently shown dialog so that the inner listener can dismiss it.
	 */
	CustomDialog dialog;// 弹窗

	public ShareListener(Activity inactivity, Handler handler,
			ShareContent shareContent) {
		super();
		this.activity = inactivity;
		this.scontent = shareContent;
		opsu = new OtherPlatformShareUtils(handler,
				inactivity);
		// Runs at construction, before any share method can be reached through a click.
		ShareSDK.initSDK(activity); // 初始化ShareSDK
	}

	@Override
	public void onClick(View v) {

		View viewcontent = LayoutInflater.from(activity).inflate(
				R.layout.share_platform_layout, null);
		ShareItemClickListener sicl = new ShareItemClickListener();
		viewcontent.findViewById(R.id.share_qq).setOnClickListener(sicl);
		viewcontent.findViewById(R.id.share_qzone).setOnClickListener(sicl);
		viewcontent.findViewById(R.id.share_weibo).setOnClickListener(sicl);
		viewcontent.findViewById(R.id.share_weixin).setOnClickListener(sicl);
		viewcontent.findViewById(R.id.share_weixinline).setOnClickListener(sicl);
		viewcontent.findViewById(R.id.share_sms).setOnClickListener(sicl);
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);

		customBuilder.setContentView(viewcontent);
		dialog = customBuilder.create();
		dialog.setCanceledOnTouchOutside(true); // 设置空白处可以取消
		dialog.show();
	}

	/*
	 * 点击不同的分享图标时的事件
	 */
	private class ShareItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Closed before dispatching, so the dialog is gone even when the id matches no case.
			dialog.dismiss();
			switch (v.getId()) {
			case R.id.share_qq:
				// 分享给QQ好友
				opsu.shareToQQFriend(scontent);
				break;
			case R.id.share_qzone:
				// 分享给QQ空间
				opsu.shareToQQZone(scontent);
				break;
			case R.id.share_weibo:
				// 分享给新浪微博
				opsu.shareToSinaWeibo(scontent);
				break;
			case R.id.share_weixin:
				// 分享给微信好友
				opsu.shareToWeixinChat(scontent);
				break;
			case R.id.share_weixinline:
				// 分享给微信朋友圈
				opsu.shareToWeixinQuan(scontent);
				break;
			case R.id.share_sms:
				// 分享给短信
				opsu.shareToSms(scontent);
				break;
			}
		}
	}
}
