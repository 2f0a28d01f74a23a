/*
 * Hands out one lazily created HttpUtils client, resetting its timeout and HTTP cache size on
 * every call.
 */
package com.tellelix.newsapp.utils;

import com.lidroid.xutils.HttpUtils;

public class ConnHTTPUtils {

	public static final int LONGTIMEOUT = 15000;

	public static final int SHORTTIMEOUT = 5000;

	public static final int DEFAULTTIMEOUT = 10000;

	private static HttpUtils m_whttp = null;

	public static HttpUtils getInstance(int ... timeout) {
		if (m_whttp == null) {
			m_whttp = new HttpUtils();
		}

		// Only one argument of 15000 or 5000 is honoured; anything else sets 10000, for every
		// holder.
		if (timeout.length == 1 && timeout[0] == LONGTIMEOUT) {
			m_whttp.configTimeout(LONGTIMEOUT);
			
		}else if (timeout.length == 1 && timeout[0] == SHORTTIMEOUT) {
			m_whttp.configTimeout(SHORTTIMEOUT);
			
		}else{
			m_whttp.configTimeout(DEFAULTTIMEOUT);
		}
		
		m_whttp.configHttpCacheSize(0);
		return m_whttp;
	}
}
