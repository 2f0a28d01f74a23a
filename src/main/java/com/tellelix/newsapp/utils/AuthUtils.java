/*
 * Grants or refuses access to a page or a feature, answering HAVEPOWER, NEEDUPVIP or NEEDRELOGIN.
 * A null user is checked against TOURIST_COLUMN_FIRSTPAGE. A user of rank 0 is checked against
 * GENERALUSER_COLUMN or GENERALUSER_FUNCTION. Any other rank is always allowed. The two maps are
 * filled once in the static block.
 */
package com.tellelix.newsapp.utils;

import android.app.Activity;

import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.common.Constants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthUtils {

	// 权限状态
	public static final int HAVEPOWER = 1;
	public static final int NEEDUPVIP = 2;
	public static final int NEEDRELOGIN = 3;

	private static Map<String, Integer> TOURIST_COLUMN_FIRSTPAGE = new HashMap<String, Integer>();

	private static Map<Integer, String> GENERALUSER_COLUMN;

	private static final Integer[] GENERALUSER_FUNCTION = { Constants.FUNCTION_ZAN, Constants.FUNCTION_LOVE, Constants.FUNCTION_UPDATEIMG };

	static {

		TOURIST_COLUMN_FIRSTPAGE
				.put("NewsFragment", Constants.TYPENEWS);

		GENERALUSER_COLUMN = new HashMap<Integer, String>();
		GENERALUSER_COLUMN.put(Constants.TYPENEWS, "NewsFragment");
	}

	private static Activity activity_;

	/**
	 * Example: a null user on page "NewsFragment" with column Constants.TYPENEWS gets HAVEPOWER;
	 * any other pair gets NEEDRELOGIN.
	 */
	public static int getRankStatu(Activity activity, UserInfo user,
			int comeColumn, String comePage) {
		activity_ = activity;
		int power = 0;
		if (user == null) {
			if (authTouristRank_page(comeColumn, comePage)) {
				power = HAVEPOWER;
			} else {
				power = NEEDRELOGIN;
			}
		} else {
			if (user.getUserRank() == 0) {
				if (authGeneraluserRank_page(comeColumn, comePage)) {
					power = HAVEPOWER;
				} else {
					power = NEEDUPVIP;
				}
			} else {
				power = HAVEPOWER;
			}
		}
		return power;
	}

	/**
	 * A null user always needs to log in here; a rank 0 user passes only for function codes listed
	 * in GENERALUSER_FUNCTION.
	 */
	public static int getRankStatu(Activity activity, UserInfo user,
			int doFunction) {
		activity_ = activity;
		int power = 0;
		if (user == null) {
			power = NEEDRELOGIN;
		} else {
			if (user.getUserRank() == 0) {
				if (authTouristRank_function(doFunction)) {
					power = HAVEPOWER;
				} else {
					power = NEEDUPVIP;
				}
			} else {
				power = HAVEPOWER;
			}

		}

		return power;
	}

	private static boolean authTouristRank_page(int comeColumn, String comePage) {
		boolean rank = false;
		try {
			// An unlisted page yields null, and unboxing it throws into the catch, so the answer
			// is false.
			int value = TOURIST_COLUMN_FIRSTPAGE.get(comePage);
			if (value != 0 && value == comeColumn) {
				rank = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			rank = false;
		}

		return rank;
	}

	private static boolean authGeneraluserRank_page(int comeColumn,
			String comePage) {
		boolean rank = false;
		String value = GENERALUSER_COLUMN.get(comeColumn);
		if (value != null && !value.equals("")) {
			// A stored "all" opens every page of the column; otherwise the page name must match
			// exactly.
			if (value.equals("all") || value.equals(comePage)) {
				rank = true;
			}
		}
		return rank;
	}

	private static boolean authTouristRank_function(int doFunction) {
		boolean rank = false;
		List<Integer> list = Arrays.asList(GENERALUSER_FUNCTION);
		if (list.contains(doFunction)) {
			rank = true;
		}
		return rank;
	}

}
