/*
 * Keeps its own lazily created HttpUtils, separate from ConnHTTPUtils' instance, and resets its
 * timeout and cache size on each call.
 */
package com.tellelix.newsapp.utils;

import com.lidroid.xutils.HttpUtils;

public class SingletonFactory {

	public static final int LONGTIMEOUT = 15000;

	public static final int SHORTTIMEOUT = 5000;

	public static final int DEFAULTTIMEOUT = 10000;

	private static HttpUtils http = null;

	public static HttpUtils getInstance(int ... timeout) {
		if (http == null) {
			http = new HttpUtils();
		}

		// One argument of 15000 or 5000 picks that timeout; anything else sets 10000.
		if (timeout.length == 1 && timeout[0] == LONGTIMEOUT) {
			http.configTimeout(LONGTIMEOUT);
			
		}else if (timeout.length == 1 && timeout[0] == SHORTTIMEOUT) {
			http.configTimeout(SHORTTIMEOUT);
			
		}else{
			http.configTimeout(DEFAULTTIMEOUT);
		}
		
		http.configHttpCacheSize(0);
		return http;
	}
}
