/*
 * Builds request URLs for the app's servers from numeric request codes. getUrlPathByUrlNum first
 * maps a code to a path segment, then picks a base host, then appends a suffix from doURLParam.
 * The suffix is the app key followed by each non-null Param field, joined with "_" in a fixed
 * order and ending in ".htm". A static initializer chooses the help and privacy page addresses
 * once, by the value of Constants.APPKEY at class load. The other login-related addresses are
 * plain constants that callers use directly.
 */
package com.tellelix.newsapp.utils;

import android.net.Uri;

import com.tellelix.newsapp.common.form.Param;
import com.tellelix.newsapp.common.Constants;

public class URLUtil {
	/**
	 * Base host used only for the five recommendation codes, 901 to 905, chosen by the second
	 * switch in getUrlPathByUrlNum.
	 */
	private static final String APPSERVERPATH = "http://v4.app.portal.example/";
	private static final String SSOSERVERPATH = "http://203.0.113.10:4402/sso/";
	/**
	 * Base host for every other code, including any code with no case in the first switch. It is
	 * not final, so code that assigns it would change all such URLs.
	 */
	private static String SERVERPATH = "http://app.tt.portal.example/";
	public static final String SHARE_SHAREURL = "http://portal.example/";//----分享
	public static final String SHARE_LOCALURL = "http://tt.portal.example/";//----获取本地图片
	public static final String SHARE_APPLOGOURL = SHARE_LOCALURL+"images/index/mewap4_logo.png";
	/**
	 * Request codes passed to getUrlPathByUrlNum. Each one is a case label, so every value must
	 * stay distinct, and each needs a matching segment in the first switch.
	 */
	public final static int DOZAN_NUM = 1001;//点赞赞踩列表
	public final static int DOLOVE_NUM = 1002;//今日最新
	public final static int DOSHARE_NUM = 1003;//分享
	public static final int NEWS_SEARCH_NUM = 1004;//搜索新闻
	public static final int OPERLOVE_NUM = 1005;//赞
	public static final int OPERZAN_NUM = 1006;//踩
	public static final int FINDSTATUS_NUM = 1011;//查询点赞状态
	public static final int BANBENTWOCODEIMG_NUM = 1012;//版本二维码
	public final static int APPRECOMMENDADV_NUM = 901;//首页广告列表
	public static final int APPRECOMMENDLIST_NUM = 902;//首页推荐列表
	public static final int APPRECOMMENDADVLIST_NUM = 903;//广告列表
	public static final int APPRECOMMENDFINDBYID_NUM = 904;//获取详细信息
	public static final int APPRECOMMENDLIST2_NUM = 905;//首页推荐列表
	public static final int NEWS_ALLTYPE_NUM = 2101;//全部分类
	public static final int NEWS_ADV_NUM =  2102;//新闻焦点图
	public static final int NEWS_HOTRECOMMEND_NUM = 2103;//热点推荐
	public static final int NEWS_HOTMORELIST_NUM = 2104;//新闻列表
	public static final int NEWS_DINGYUE_NUM = 2105;//新闻详细分类列表
	public static final int NEWS_TYPELIST_NUM = 2106;//新闻热门分类列表
	public static final int NEWS_LISTOFADV_NUM = 2107;//新闻焦点图对应的新闻列表
	public static final int NEWS_OPERDINGYUE_NUM = 2108;//新闻详细分类订阅与取消订阅
	public static final int NEWS_LOVEZANSTATU_NUM = 2110;//新闻点赞赞踩状态
	private static final String NEWS_ALLTYPE_URL = "donews_class";//新闻全部分类
	private static final String NEWS_ADV_URL =  "donews_adv";//新闻焦点图
	private static final String NEWS_HOTRECOMMEND_URL = "donews_hot";//热点推荐
	private static final String NEWS_HOTMORELIST_URL = "donews_hotmorelist";//新闻列表
	private static final String NEWS_DINGYUE_URL = "donews_getsubclass";//新闻订阅
	private static final String NEWS_TYPELIST_URL = "donews_typelist2";//新闻热门分类
	private static final String NEWS_LISTOFADV_URL = "donews_listofadv";//新闻焦点图对应的新闻列表
	private static final String NEWS_OPERDINGYUE_URL = "donews_dingyue";//新闻详细分类订阅与取消订阅
	public static final String NEWS_SEARCH_URL = "donews_search2";//搜索新闻
	private static final String NEWS_LOVEZANSTATU_URL = "donews_lovezanstatu";//新闻点赞赞踩状态
	private static final String DOZAN_URL = "donews_zanlist";//点赞列表
	private static final String DOLOVE_URL = "donews_lovelist";//今日最新--赞踩
	private static final String DOSHARE_URL = "dolovezanshare_share";//分享
	private static final String OPERLOVE_URL = "donews_operlove";//赞
	private static final String OPERZAN_URL = "donews_operzan";//踩
	/**
	 * This segment is a file path, not an action name. With a null Param the suffix is empty, so
	 * the result is SERVERPATH followed by this path exactly.
	 */
	private static final String BANBENTWOCODEIMG_URL = "twoCode/code_82000.png";//版本二维码
	private static final String APPRECOMMENDADV_URL = "doapprecommend_advlist";//首页广告列表
	private static final String APPRECOMMENDLIST_URL = "doapprecommend_applist";//首页推荐列表
	private static final String APPRECOMMENDLIST2_URL = "doapprecommend_applist2";//首页推荐列表
	private static final String APPRECOMMENDADVLIST_URL = "doapprecommend_applistbyadvid";//广告列表
	private static final String APPRECOMMENDFINDBYID_URL = "doapprecommend_findappbyid";//获取详细信息
	public static final String REGISTE_WEBVIEW_URL = "http://tt.portal.example/sso_register.action";//注册
	public static final String LOGIN_URL = SSOSERVERPATH+"dosso!userLogin.htm";//登录
	public static final String GETVALCODE_URL =  SSOSERVERPATH+"dosso!obtainValCodeOther.htm";//获取验证码
	public static final String FORGETPASSWORD_URL = SSOSERVERPATH+"dosso!resetPassword.htm";//找回密码
	public static final String UPDATEPASSWORD_URL = SSOSERVERPATH+"dosso!changePassword.htm";//修改密码
	public static final String MEMBERINFO_URL = "http://tt.portal.example/sso_memberInfo.action";//会员信息
	public static final String CHECK_TIMEOUT_URL = SSOSERVERPATH+"dosso!timeoutCheck.htm";
	public static final String UPDATEVIP_URL = "http://tt.portal.example/sso_up_register.action";//升级VIP成为会员
	public static final String SUBMITADVICE_URL = "http://tt.portal.example/submitAdvice.action";//意见反馈
	public static final String UPDATEIMAGE_URL = SSOSERVERPATH+"user_uploadAvatar.action";//修改头像
	/**
	 * Set only in the static block below. It stays null when Constants.APPKEY matches none of the
	 * four keys tested there.
	 */
	public static String HELPWEBVIEW_URL;//帮助
	public static String PRIVACYWEBVIEW_URL;//隐私

	public static final String ICONSPATH = SSOSERVERPATH+"icons/";
	public static final String INDEXPATH = "http://portal.example/images/adv/welcome_img_tt.png";
	/**
	 * Separator and terminator for the suffix built by doURLParam. The server side can only tell
	 * values apart by their position between these separators.
	 */
	private static final String URLENDWITH = ".htm";  
	private static final String DOTAG = "_";  
	static{
		// Runs once when the class loads, so a later change to Constants.APPKEY does not change
		// either page address.
		if(Constants.APPKEY.equals("82000")){
			HELPWEBVIEW_URL = SSOSERVERPATH+"user_help_news.html";//帮助
		}else if(Constants.APPKEY.equals("80001")){
			HELPWEBVIEW_URL = SSOSERVERPATH+"user_help_wo.html";//帮助
		}else if(Constants.APPKEY.equals("80002")){
			HELPWEBVIEW_URL = SSOSERVERPATH+"user_help_sdl.html";//帮助
		}else if(Constants.APPKEY.equals("80003")){
			HELPWEBVIEW_URL = SSOSERVERPATH+"user_help_hnl.html";//帮助
		}
		
		if(Constants.APPKEY.equals("82000")){
			PRIVACYWEBVIEW_URL = SSOSERVERPATH+"user_privacy_news.html";//隐私
		}else if(Constants.APPKEY.equals("80001")){
			PRIVACYWEBVIEW_URL = SSOSERVERPATH+"user_privacy_wo.html";//隐私
		}else if(Constants.APPKEY.equals("80002")){
			PRIVACYWEBVIEW_URL = SSOSERVERPATH+"user_privacy_sdl.html";//隐私
		}else if(Constants.APPKEY.equals("80003")){
			PRIVACYWEBVIEW_URL = SSOSERVERPATH+"user_privacy_hnl.html";//隐私
		}
	}
	
	/**
	 * 根据连接编号生成连接
	 */
	public static String getUrlPathByUrlNum(int num,Param pm){
		// Starts empty, so a code with no case below yields the chosen base host followed directly
		// by the suffix.
		String url = "";
		switch (num) {
		//新闻填加URL -------------------------------------start 
		case NEWS_ALLTYPE_NUM:
			url = NEWS_ALLTYPE_URL;
			break;
		case NEWS_ADV_NUM:
			url = NEWS_ADV_URL;
			break;
		case NEWS_HOTRECOMMEND_NUM:
			url = NEWS_HOTRECOMMEND_URL;
			break;
		case NEWS_HOTMORELIST_NUM:
			url = NEWS_HOTMORELIST_URL;
			break;
		case NEWS_DINGYUE_NUM:
			url = NEWS_DINGYUE_URL;
			break;
		case NEWS_TYPELIST_NUM://新闻热门分类列表
			url = NEWS_TYPELIST_URL;
			break;
		case NEWS_LISTOFADV_NUM://新闻焦点图列表
			url = NEWS_LISTOFADV_URL;
			break;
		case NEWS_OPERDINGYUE_NUM://新闻订阅与取消订阅
			url = NEWS_OPERDINGYUE_URL;
			break;
		case NEWS_SEARCH_NUM://新闻搜索
			url = NEWS_SEARCH_URL;
			break;
		case NEWS_LOVEZANSTATU_NUM://新闻点赞赞踩状态
			url = NEWS_LOVEZANSTATU_URL;
			break;
		//新闻填加URL -------------------------------------end 
		case APPRECOMMENDADV_NUM://首页广告列表
			url = APPRECOMMENDADV_URL;
			break;
		case APPRECOMMENDLIST_NUM://首页推荐列表
			url = APPRECOMMENDLIST_URL;
			break;
		case APPRECOMMENDLIST2_NUM://首页推荐列表
			url = APPRECOMMENDLIST2_URL;
			break;
		case APPRECOMMENDADVLIST_NUM://广告列表
			url = APPRECOMMENDADVLIST_URL;
			break;
		case APPRECOMMENDFINDBYID_NUM://获取详细信息
			url = APPRECOMMENDFINDBYID_URL;
			break;
		
		
		case DOZAN_NUM://点赞赞踩列表
			url = DOZAN_URL;
			break;
			
		case DOLOVE_NUM://今日最新-赞踩
			url = DOLOVE_URL;
		break;

		case DOSHARE_NUM://分享
			url = DOSHARE_URL;
		break;
		
		case OPERLOVE_NUM://赞
			url = OPERLOVE_URL;
		break;
		
		case OPERZAN_NUM://踩
			url = OPERZAN_URL;
		break;
		
		// Maps to an empty segment on purpose, so the URL is the server root plus the parameter
		// suffix.
		case FINDSTATUS_NUM://获取状态
			url = "";
		break;
		
		case BANBENTWOCODEIMG_NUM://版本二维码
			url = BANBENTWOCODEIMG_URL;
		break;
		}
		
		// The host is chosen separately from the segment. A new app-server code must be added to
		// both switches, or it will get a segment but the default host.
		switch (num) {//判断是否是appserver的url
		case APPRECOMMENDADV_NUM://首页广告列表
		case APPRECOMMENDLIST_NUM://首页推荐列表
		case APPRECOMMENDLIST2_NUM://首页推荐列表
		case APPRECOMMENDADVLIST_NUM://广告列表
		case APPRECOMMENDFINDBYID_NUM://获取详细信息
			// Example: code 902, APPKEY "82000" and a Param whose only set field is id "7" give
			// APPSERVERPATH + "doapprecommend_applist" + "_82000_7.htm".
			return APPSERVERPATH + url + doURLParam(pm,Constants.APPKEY);
		default:
			return SERVERPATH + url + doURLParam(pm,Constants.APPKEY);
		}
	}
	
	/**
	 * Returns "" for a null Param, so no ".htm" is appended either. Otherwise it starts with "_"
	 * and the appkey, then appends "_" and each non-null field in the order below. Only null is
	 * skipped, so an empty string still adds a bare "_". Example: typeid "3" and count "20" give
	 * "_82000_3_20.htm". Reordering these checks changes which value lands in which position of
	 * every URL.
	 */
	private static String doURLParam(Param pm,String appkey){
		String param = "";
		if(pm!=null){
			param = param + DOTAG;
			param = param + appkey;
			if(pm.getId()!=null){
				param = param + DOTAG;
				param = param + pm.getId();
			}
			if(pm.getTypeid()!=null){
				param = param + DOTAG;
				param = param + pm.getTypeid();
			}
			if(pm.getUserid()!=null){
				param = param + DOTAG;
				param = param + pm.getUserid();
			}
			if(pm.getKeyword()!=null){
				param = param + DOTAG;
				// Only the keyword is passed through Uri.encode, because free text may contain
				// characters that cannot appear in a path. The other fields are appended as they
				// are.
				param = param + Uri.encode(pm.getKeyword());
			}
			if(pm.getCount()!=null){
				param = param + DOTAG;
				param = param + pm.getCount();
			}
			if(pm.getNtype()!=null){
				param = param + DOTAG;
				param = param + pm.getNtype();
			}
			if(pm.getResid()!=null){
				param = param + DOTAG;
				param = param + pm.getResid();
			}
			if(pm.getResids()!=null){
				param = param + DOTAG;
				param = param + pm.getResids();
			}
			if(pm.getCollectway()!=null){
				param = param + DOTAG;
				param = param + pm.getCollectway();
			}
			if(pm.getVcporcid()!=null){
				param = param + DOTAG;
				param = param + pm.getVcporcid();
			}
			if(pm.getAdvinfoid()!=null){
				param = param + DOTAG;
				param = param + pm.getAdvinfoid();
			}
			if(pm.getVccol02()!=null){
				param = param + DOTAG;
				param = param + pm.getVccol02();
			}
			if(pm.getSongerName()!=null){
				param = param + DOTAG;
				param = param + pm.getSongerName();
			}
			if(pm.getFilterFlag()!=null){
				param = param + DOTAG;
				param = param + pm.getFilterFlag();
			}
			if(pm.getFilterYearFlag()!=null){
				param = param + DOTAG;
				param = param + pm.getFilterYearFlag();
			}
			if(pm.getFilterAreaFlag()!=null){
				param = param + DOTAG;
				param = param + pm.getFilterAreaFlag();
			}
			if(pm.getPhoneNum()!=null){
				param = param + DOTAG;
				param = param + pm.getPhoneNum();
			}
			if(pm.getPageSize()!=null){
				param = param + DOTAG;
				param = param + pm.getPageSize();
			}
			// The terminator is added only inside the non-null branch.
			param = param + URLENDWITH;
		}
		return param;
	}
}
