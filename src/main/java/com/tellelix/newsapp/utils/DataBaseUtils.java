/*
 * Lazily opens one xUtils database from Constants' path and name; later calls return it and ignore
 * their context.
 */
package com.tellelix.newsapp.utils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.tellelix.newsapp.common.Constants;

public class DataBaseUtils {

	private static DbUtils dbUtils;

	public static DbUtils getInstance(Context context) {
		if (dbUtils == null) {
			dbUtils = DbUtils.create(context, Constants.DBSAVEPATH,
					Constants.DBSAVENAME);
		}

		return dbUtils;
	}
}
