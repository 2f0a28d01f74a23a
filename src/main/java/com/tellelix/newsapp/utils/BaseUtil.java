/*
 * Collects small helpers for request suffixes, debug logging of requests and screen measurements.
 * Both area calculators set the width from the screen width and take the height from a drawable
 * resource's aspect ratio. To get that ratio they read only the bitmap's bounds, without loading
 * the image itself.
 */
package com.tellelix.newsapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Display;

import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.util.UrlBuilder;

/**
 * 常用工具：请求后缀、调试日志、屏幕尺寸和按图片比例计算的显示区域
 */
public class BaseUtil {

	/**
	 * 请求参数后缀 suffix=设备号，接在 ? 或 & 之后
	 */
	public static String getUrlSuffix(Context context) {
		return "suffix=" + UrlBuilder.getSuffix();
	}

	/**
	 * 调试模式下输出请求地址或返回内容
	 */
	public static void doURLLog(String tag, String msg) {
		if (NewsApplication.debugMode) {
			// String.valueOf logs a null message as the text null instead of passing null to the
			// log call.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static Display getScreen(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay();
	}

	public static int getWindowsWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static float dip2px(Context context, float dp) {
		// Density is the scale factor from dp to pixels; for example, 8 dp on a density-2 screen
		// is 16 px. The result is not rounded.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 左侧图片区域：宽为屏幕宽度乘以 factor，高按图片资源的宽高比
	 */
	public static Rect calculateLeftRect(Context context, int drawableRes, float factor) {
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * factor);
		return new Rect(width, heightFor(context, drawableRes, width));
	}

	/**
	 * 一行放 count 张图片、图片间隔 spacing dp 时每张图片的区域，高按图片资源的宽高比
	 */
	public static Rect calculateByBili(Context context, int count, int spacing, int drawableRes) {
		int screen = context.getResources().getDisplayMetrics().widthPixels;
		// Subtracts count + 1 gaps: one at each edge and one between each pair of images. Example:
		// a 1080 px screen with 3 images and 10 dp spacing at density 3 gives (1080 - 30 * 4) / 3
		// = 320 px each.
		int width = (int) ((screen - dip2px(context, spacing) * (count + 1)) / count);
		return new Rect(width, heightFor(context, drawableRes, width));
	}

	private static int heightFor(Context context, int drawableRes, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), drawableRes, options);
		// With inJustDecodeBounds set, only outWidth and outHeight are filled in. If the resource
		// does not decode as a bitmap, the width is not positive and the area falls back to a
		// square. Example: a 600 x 400 image at width 320 gives 320 * 400 / 600 = 213 in integer
		// math.
		return options.outWidth > 0 ? width * options.outHeight / options.outWidth : width;
	}

	/**
	 * Holds a width and height in pixels; this is not the platform's graphics Rect.
	 */
	public static class Rect {
		private final int width;
		private final int height;

		public Rect(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}
}
