/*
 * Logs the request address in debug mode, then sends the request through the connection helper's
 * instance with its default timeout. The adapter below maps the library's success and failure
 * results onto the app's callback.
 */
package com.tellelix.newsapp.utils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.newsapp.common.Constants;

/**
 * 网络数据请求：返回内容原样交给 onGetTrueDataSuccess；服务器返回错误状态交给 onGetFaildDataSuccess；
 * 连接失败交给 onConnectFaild。回调在主线程，可在任意线程调用。
 */
public class HttpDataUtils {

	public static void getJsonFromNet(HttpRequest.HttpMethod method, String url, RequestParams params,
			final HttpDataUtilsCallback<String> callback) {
		BaseUtil.doURLLog("请求地址", url);
		ConnHTTPUtils.getInstance(ConnHTTPUtils.DEFAULTTIMEOUT).send(method, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				callback.onGetTrueDataSuccess(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A positive exception code means the error carries a status code, so the server's
				// message goes to the failed-data callback. A code of zero or below sends the
				// fixed network-error constant to the connection-failure callback instead.
				if (error.getExceptionCode() > 0) {
					callback.onGetFaildDataSuccess(msg);
				} else {
					callback.onConnectFaild(Constants.NETWORKERROR);
				}
			}
		});
	}
}
