/*
 * Wraps GET requests whose results reach the caller as Handler messages. Most methods append "?"
 * and BaseUtil's suffix to the given URL and send it through the shared ConnHTTPUtils client. The
 * body is parsed with Gson or JSONObject inside the callback. A parsed result travels in
 * Message.obj under a success code in what; a network failure or any parsing exception sends an
 * empty NETWORKERRORNUM message instead. m_wlist and lists keep the last result and are replaced
 * per request, so overlapping requests on one instance share them.
 */
package com.tellelix.newsapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.newsapp.common.form.Json;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.common.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JsonToDataUtils {

	private List<Json> m_wlist;
	private List<List<Json>> lists;
	private HttpUtils m_whttpUtil;
	private Context context;

	public JsonToDataUtils(Context context) {
		this.context = context;
		// Fetching the shared client with no argument resets its timeout to the 10000 default, and
		// any later caller can change it for everyone.
		m_whttpUtil = ConnHTTPUtils.getInstance();
	}

	public void getJsonList(String url, final Handler handler) {
		// getJsonList reports only the outcome: the body is not read, and success is an empty
		// GETDATASUCCESS message.
		String httpUrl = url + "?" + BaseUtil.getUrlSuffix(context);
		m_wlist = new ArrayList<Json>();
		m_whttpUtil.send(HttpRequest.HttpMethod.GET, httpUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						handler.sendEmptyMessage(Constants.GETDATASUCCESS);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
					}
				});
	}
	
	
	/**
	 * Parses the body as List<Json> and sends it with what GETADVSUCCESS. Gson returns null for an
	 * empty body, so obj can be null without an error message.
	 */
	public void getAdvList(String url, final Handler handler) {
		String httpUrl = url + "?" + BaseUtil.getUrlSuffix(context);
		m_wlist = new ArrayList<Json>();
		m_whttpUtil.send(HttpRequest.HttpMethod.GET, httpUrl,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							m_wlist = gson.fromJson(responseInfo.result,
									new TypeToken<List<Json>>() {
									}.getType());
							Message msg = new Message();
							msg.what = Constants.GETADVSUCCESS;
							msg.obj = m_wlist;
							handler.sendMessage(msg);
						} catch (Exception e) {
							handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
					}
				});
	}

	/**
	 * 获取多频道的JSON数据列表
	 * 
	 * @param url
	 * @param handler
	 */
	public void getOtherJsonList(String url, final Handler handler) {
		String httpUrl = url + "?" + BaseUtil.getUrlSuffix(context);
		lists = new ArrayList<List<Json>>();
		m_whttpUtil.send(HttpRequest.HttpMethod.GET, httpUrl,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							// Expects a JSON array of arrays; e.g. [[a,b],[c]] yields two inner
							// lists of sizes 2 and 1.
							lists = gson.fromJson(responseInfo.result,
									new TypeToken<List<List<Json>>>() {
									}.getType());
							Message msg = new Message();
							msg.what = Constants.GETDATASUCCESS;
							msg.obj = lists;
							handler.sendMessage(msg);
						} catch (Exception e) {
							handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
					}
				});
	}

	public void getCartoonVolumn(String url, final Handler handler) {
		String httpUrl = url + "?" + BaseUtil.getUrlSuffix(context);
		m_wlist = new ArrayList<Json>();
		m_whttpUtil.send(HttpRequest.HttpMethod.GET, httpUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							m_wlist = gson.fromJson(responseInfo.result,
									new TypeToken<List<Json>>() {
									}.getType());
							Message msg = new Message();
							msg.what = Constants.GETDATASUCCESS;
							// arg1 = 2 lets a handler tell this reply from getOtherJsonList and
							// getMemberInfo replies, which share what GETDATASUCCESS but leave
							// arg1 at 0.
							msg.arg1 = 2;
							msg.obj = m_wlist;
							handler.sendMessage(msg);
						} catch (Exception e) {
							handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
					}

				});
	}

	/**
	 * 用户的注册登录
	 * 
	 * @param url
	 *            访问接口的链接
	 */
	public void userOper(String url, final Handler handler, final int ... loginType) {
		// The URL is sent unchanged, without BaseUtil's suffix, and the body becomes a UserInfo in
		// obj.
		m_whttpUtil.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							UserInfo userInfo = gson.fromJson(responseInfo.result,
									UserInfo.class);
							Message msg = new Message();
							msg.what = Constants.GETDATASUCCESS;
							msg.obj = userInfo;
							// Only the first loginType is copied into arg1; extra values are
							// ignored, and none leaves arg1 at 0.
							if(loginType.length > 0){
								msg.arg1 = loginType[0];
							}
							handler.sendMessage(msg);
						} catch (Exception e) {
							handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
					}
				});
	}

	/**
	 * 获取用户信息
	 * 
	 * @param url
	 *            访问接口的链接
	 * @param handler
	 */
	public void getMemberInfo(String url, final Handler handler) {
		// Joined with "&", so url must already carry a query string.
		String httpUrl = url + "&" + BaseUtil.getUrlSuffix(context);
		m_whttpUtil.send(HttpRequest.HttpMethod.GET, httpUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							// The value under "json" is parsed again as its own object, e.g.
							// {"json":"{\"a\":1}"} sends a JSONObject holding a = 1. A missing key
							// or a non-object value ends in the error message.
							JSONObject jsonStr = new JSONObject(jo
									.getString("json"));

							Message msg = new Message();
							msg.what = Constants.GETDATASUCCESS;
							msg.obj = jsonStr;
							handler.sendMessage(msg);
						} catch (Exception e) {
							handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
					}

				});
	}

	/**
	 * 调用url
	 * 
	 * @param url
	 */
	public void callUrl(String url) {
		// The result or failure text only goes to standard output; no caller is notified.
		String httpUrl = url + "?" + BaseUtil.getUrlSuffix(context);
		m_whttpUtil.send(HttpRequest.HttpMethod.GET, httpUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println(msg);
					}

				});
	}

	public void findStatus(String url, final Handler handler) {
		String httpUrl = url + "?" + BaseUtil.getUrlSuffix(context);
		m_whttpUtil.send(HttpRequest.HttpMethod.GET, httpUrl,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							System.out.println(result);
							Gson gson = new Gson();
							// The body must be a JSON array of booleans, e.g. [true,false], which
							// goes in obj under GETFINDSTATUS.
							boolean[] status = gson.fromJson(
									responseInfo.result,
									new TypeToken<boolean[]>() {
									}.getType());
							Message msg = new Message();
							msg.what = Constants.GETFINDSTATUS;
							msg.obj = status;
							handler.sendMessage(msg);
						} catch (Exception e) {
							handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
					}
				});
	}
}
