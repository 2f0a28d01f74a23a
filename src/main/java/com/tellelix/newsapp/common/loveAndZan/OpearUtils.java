/*
 * Keeps a local record of a user's favourite (love), like (zan) and share actions on resources,
 * and sends the same actions to the server. Records are LoveZanShare rows in the DbUtils database
 * from DataBaseUtils, matched by userid, restype, resid and doType, where doType is TYPE_LOVE,
 * TYPE_ZAN or TYPE_SHARE. findStatus and findAllByNtype read these rows, while deleteChoose and
 * doLocalData change them. doNetData picks a request URL by doType and passes it with a Handler to
 * JsonToDataUtils. Every database method prints and swallows its exceptions, so callers get
 * default values instead of errors.
 */
package com.tellelix.newsapp.common.loveAndZan;

import android.app.Activity;
import android.os.Handler;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.tellelix.newsapp.common.form.Json;
import com.tellelix.newsapp.common.form.Param;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.DataBaseUtils;
import com.tellelix.newsapp.utils.JsonToDataUtils;
import com.tellelix.newsapp.utils.URLUtil;

import java.util.ArrayList;
import java.util.List;

public class OpearUtils {
	public static final int TYPE_LOVE = 1;
	public static final int TYPE_ZAN = 2;
	public static final int TYPE_SHARE = 3;
	public static int operType=0;
	static int oldoperType = 0;
	static int oper = 0;

	/**
	 * 查找本地表，看是否有数据
	 * 
	 * @param activity
	 * @param userInfo
	 * @param json
	 * @param flag
	 * @return boolean[0]代表收藏 [1]代表点赞 [2]代表分享
	 */
	public static boolean[] findStatus(Activity activity, UserInfo userInfo,
			Json json, int flag) {
		// All three flags start false. If parsing the user id or any query throws, the flags not
		// yet reached stay false.
		boolean[] status = new boolean[3];
		DbUtils dbUtils = DataBaseUtils.getInstance(activity);
		try {
			// The three queries differ only in doType, and any matching row counts as the action
			// having been done.
			LoveZanShare lzs = dbUtils.findFirst(Selector
					.from(LoveZanShare.class)
					.where("userid", "=", Integer.parseInt(userInfo.getVcid()))
					.and("restype", "=", flag)
					.and("resid", "=", json.getNid())
					.and("doType", "=", TYPE_LOVE));
			if (lzs == null) {
				status[0] = false;
			} else {
				status[0] = true;
			}

			lzs = dbUtils.findFirst(Selector.from(LoveZanShare.class)
					.where("userid", "=", Integer.parseInt(userInfo.getVcid()))
					.and("restype", "=", flag).and("resid", "=", json.getNid())
					.and("doType", "=", TYPE_ZAN));
			if (lzs == null) {
				status[1] = false;
			} else {
				status[1] = true;
			}

			lzs = dbUtils.findFirst(Selector.from(LoveZanShare.class)
					.where("userid", "=", Integer.parseInt(userInfo.getVcid()))
					.and("restype", "=", flag).and("resid", "=", json.getNid())
					.and("doType", "=", TYPE_SHARE));
			if (lzs == null) {
				status[2] = false;
			} else {
				status[2] = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 获取本地数据
	 * 
	 * @param activity
	 * @param doType
	 *            操作类型
	 * @param restype
	 *            资源类型
	 * @param userid
	 *            用户id
	 * @return
	 */
	public static List<LoveZanShare> findAllByNtype(Activity activity,
			int doType, int restype, int userid) {
		DbUtils dbUtils = DataBaseUtils.getInstance(activity);
		// Starts as an empty list so that a failed query still returns a list; a successful
		// findAll replaces it.
		List<LoveZanShare> list = new ArrayList<LoveZanShare>();
		try {
			list = dbUtils.findAll(Selector.from(LoveZanShare.class)
					.where("restype", "=", restype)
					.and("doType", "=", doType).and("userid", "=", userid));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
	
	/**
	 * 根据选中的序号，进行删除
	 * 
	 * @param activity
	 * @param doType
	 * @param restype
	 * @param userid
	 * @param resids
	 */
	public static void deleteChoose(Activity activity, int doType,
			int restype, int userid, int[] resids) {
		DbUtils dbUtils = DataBaseUtils.getInstance(activity);
		try {
			// Removes every row for this user, resource type and action whose resid is in the
			// given array.
			dbUtils.delete(LoveZanShare.class,
					WhereBuilder.b("restype", "=", restype)
							.and("doType", "=", doType)
							.and("userid", "=", userid)
							.and("resid", "in", resids));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 进行本地操作
	 * 
	 * @param activity
	 * @param lzs
	 * @param operType
	 *            1-保存 其他-删除
	 */
	public static void doLocalData(Activity activity, LoveZanShare lzs,
			int operType) {
		
		DbUtils dbUtils = DataBaseUtils.getInstance(activity);
		try {
			// Only the value 1 saves; any other value deletes the row matching lzs.
			if (operType == 1) {
				dbUtils.save(lzs);
			} else {
				dbUtils.delete(lzs);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 进行网络操作
	 * 
	 * @param activity
	 * @param lzs
	 * @param operType
	 *            操作类型
	 * @param handler
	 *            主线程使用的
	 */
	public static void doNetData(Activity activity, LoveZanShare lzs,
			int operType, Handler handler) {
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(activity);
		Param param = new Param();
		// operType is sent as the type id, e.g. 1 when a completed share is reported.
		param.setTypeid("" + operType);
		param.setUserid("" + lzs.getUserid());
		param.setResid("" + lzs.getResid());
		String url = "";
		// doType chooses the endpoint. A doType outside the three constants leaves url empty.
		switch (lzs.getDoType()) {
		case TYPE_LOVE:
			url = URLUtil.getUrlPathByUrlNum(URLUtil.OPERLOVE_NUM, param);
			break;
		case TYPE_ZAN:
			url = URLUtil.getUrlPathByUrlNum(URLUtil.OPERZAN_NUM, param);
			break;
		case TYPE_SHARE:
			url = URLUtil.getUrlPathByUrlNum(URLUtil.DOSHARE_NUM,param);
			break;
		}
		BaseUtil.doURLLog("收藏/点赞", url);
		// The request and its result are left to JsonToDataUtils, which is given the handler.
		jsonToDataUtils.getJsonList(url, handler);
	}
}
