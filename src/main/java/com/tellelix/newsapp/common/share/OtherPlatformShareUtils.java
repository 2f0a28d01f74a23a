/*
 * Shares a content item through ShareSDK to Weibo, QQ Zone, WeChat friends, QQ friends or WeChat
 * Moments, or through an SMS intent. Each ShareSDK method stores the content, builds that
 * platform's ShareParams around a link from getResShareUrl, and registers this object as the
 * listener. The callbacks post a cancel, success or failure message to the handler. On success,
 * onComplete also reports the share to the server through OpearUtils.doNetData, using the
 * logged-in user's id or else the device id. onComplete reads the content field, which each later
 * share call overwrites.
 */
package com.tellelix.newsapp.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.common.loveAndZan.LoveZanShare;
import com.tellelix.newsapp.common.loveAndZan.OpearUtils;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.SPUtils;
import com.tellelix.newsapp.utils.UserUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 其他平台的分享
 */
public class OtherPlatformShareUtils implements PlatformActionListener {
	private Handler handler;
	private Activity activity;
	private ShareContent content;
	private String shareUrl = "http://portal.example/"; // 分享url需要
	/**
	 * Placed after homeSrc= in every share link built by getResShareUrl.
	 */
	private String localUrl ="http://news.portal.example/"; 
	private String applogoUrl ="http://news.portal.example/images/index/logo.png";  
	/**
	 * Preferences that onComplete checks to find the logged-in user.
	 */
	SharedPreferences spfs ;

	public OtherPlatformShareUtils(Handler inhandler, Activity inactivity) {
		super();
		this.handler = inhandler;
		this.activity = inactivity;
		spfs = SPUtils.getInstance(activity,
				Constants.SPNAME, Context.MODE_PRIVATE);
	}

	/**
	 * 分享到微博
	 */
	public void shareToSinaWeibo(ShareContent content) {
		this.content = content;
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		// Weibo takes a single text, so the title, the link and the mentions are joined with
		// spaces.
		sp.text = content.getTitle() + "  "
				+ getResShareUrl(content.getResid(), content.getResType(),
						content.getVcresurl()) + "  @示例账号_demo @示例频道_sample";
		sp.imageUrl = content.getImgpath();
		Platform pf = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
		pf.setPlatformActionListener(this);
		pf.share(sp);
	}

	/**
	 * 分享到QQ空间
	 */
	public void shareToQQZone(ShareContent content) {
		this.content = content;
		// 填写分享内容--QQ空间
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(content.getTitle());
		String url = getResShareUrl(content.getResid(), content.getResType(),
				content.getVcresurl());
		sp.setTitleUrl(url); // 标题的超链接
		sp.setText(content.getText());
		sp.setImageUrl(content.getImgpath());
		sp.setSite("掌中头条");
		sp.setSiteUrl("http://portal.example");

		Platform qzone = ShareSDK.getPlatform(activity, QZone.NAME);
		qzone.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		qzone.share(sp);
	}

	/**
	 * 分享给微信好友
	 */
	public void shareToWeixinChat(ShareContent content) {
		this.content = content;
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.title = content.getTitle();
		sp.text = content.getText();
		sp.imageUrl = content.getImgpath();
		// Set as a web-page share, so url is the page the shared card opens.
		sp.shareType = WechatMoments.SHARE_WEBPAGE;
		sp.url = getResShareUrl(content.getResid(), content.getResType(),
				content.getVcresurl());
		Platform plat = ShareSDK.getPlatform(activity, Wechat.NAME);
		plat.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		plat.share(sp);
	}

	/**
	 * 分享给QQ好友
	 */
	public void shareToQQFriend(ShareContent content) {
		this.content = content;
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle(content.getTitle());
		String url = getResShareUrl(content.getResid(), content.getResType(),
				content.getVcresurl());
		sp.setTitleUrl(url); // 标题的超链接
		sp.setText(content.getText());
		sp.setImageUrl(content.getImgpath());
		Platform qq = ShareSDK.getPlatform(activity, QQ.NAME);
		qq.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		qq.share(sp);
	}

	/**
	 * 分享到微信朋友圈
	 */
	public void shareToWeixinQuan(ShareContent content) {
		this.content = content;
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.title = content.getTitle();
		sp.text = content.getText();
		sp.imageUrl = content.getImgpath();
		sp.shareType = WechatMoments.SHARE_WEBPAGE;
		sp.url = getResShareUrl(content.getResid(), content.getResType(),
				content.getVcresurl());
		Platform plat = ShareSDK.getPlatform(activity, WechatMoments.NAME);
		plat.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		plat.share(sp);
	}

	/**
	 * 分享给短信
	 */
	public void shareToSms(ShareContent content) {
		String url = getResShareUrl(content.getResid(), content.getResType(),
				content.getVcresurl());
		// Opens the SMS app with an ACTION_VIEW intent and the SMS MIME type. No ShareSDK callback
		// fires here, so no success message or server report follows.
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.putExtra("sms_body", content.getTitle() + " " + content.getText()+" "+url);
		it.setType("vnd.android-dir/mms-sms");
		activity.startActivity(it);
	}

	public void shareToWeixinShou(ShareContent content) {
	}

	@Override
	public void onCancel(Platform platform, int arg1) {
		// 取消了
		handler.sendEmptyMessage(Constants.OTHERPLATFORMSHARECANCLE);
	}

	@Override
	public void onComplete(Platform platform, int arg1,
			HashMap<String, Object> arg2) {
		// 分享成功
		handler.sendEmptyMessage(Constants.OTHERPLATFORMSHARESUCCESS);

		UserInfo localuserInfo = UserUtils.checkUserAuth(spfs);
		String userId;
		// With no logged-in user, the share is recorded against Constants.PHONEDID.
		if (localuserInfo == null) {
			userId = Constants.PHONEDID;
		} else {
			userId = localuserInfo.getVcid();
		}
		LoveZanShare lzs = new LoveZanShare();
		lzs.setUserid(userId);
		lzs.setRestype(content.getResType());
		// The resid must be a numeric string, because parseInt throws on anything else.
		lzs.setResid(Integer.parseInt(content.getResid()));
		lzs.setResName(content.getTitle());
		lzs.setResUrl("");
		lzs.setDoType(OpearUtils.TYPE_SHARE);
		// operType 1 is sent, and the server response goes to the same handler that got the
		// success message.
		OpearUtils.doNetData(activity, lzs, 1, handler);
	}

	@Override
	public void onError(Platform platform, int errorCode, Throwable arg2) {
		handler.sendEmptyMessage(Constants.OTHERPLATFORMSHAREFAILD);
	}

	/**
	 * 得到分享内容的url
	 * 
	 * @param resid
	 * @param resType
	 * @return
	 */
	private String getResShareUrl(String resid, int resType, String vcresurl) {
		// The link is shareUrl + "share.htm?homeSrc=" + localUrl + "&resid=" + resid +
		// "&iframe_src=" + encoded resource url + "&flag=news". A resource url without "suffix="
		// first gets "?" and the app suffix appended; e.g. "a.htm" becomes "a.htm?" followed by
		// the suffix.
		String url = shareUrl + "share.htm?homeSrc=";
		if(!vcresurl.contains("suffix=")){
			vcresurl=vcresurl+"?"+BaseUtil.getUrlSuffix(activity);		
		}
		try {
			// The embedded url is percent-encoded so that its own ? and & do not split the outer
			// query. If encoding throws, url keeps only the prefix built above.
			url+=localUrl+"&resid=" + resid + "&iframe_src="+URLEncoder.encode(vcresurl, "utf-8")+"&flag=news";
      } catch (UnsupportedEncodingException e) {
	           e.printStackTrace();
      }   
		BaseUtil.doURLLog("------------------------------", url);
		return url;
	}
}
