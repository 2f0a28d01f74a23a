/*
 * Shows a full-screen splash image loaded from the network, then opens NewsActivity and closes
 * itself after 2000 ms. The delayed switch is one Runnable kept in a field. readData posts it,
 * onStop cancels it and onRestart posts it again, so leaving the screen pauses the switch. Back is
 * consumed, so the splash ends only through that switch.
 */
package com.tellelix.newsapp.ui.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.ui.main.NewsActivity;
import com.tellelix.newsapp.utils.BaseUtil;

@ContentView(R.layout.index_layout)
public class IndexActvity extends Activity {
	@ViewInject(R.id.index)
	private ImageView index;
	// the timed switch to the news screen; held while this screen is stopped
	private final Handler handler = new Handler();
	private Runnable next;

	private DisplayImageOptions options;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 沉浸式全屏
		getWindow().getDecorView()
				.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

		// Injection comes before init, since readData hands the injected index view to the image
		// loader.
		ViewUtils.inject(this);
		init();

	}

	private void init() {
		// Stub, empty-URI and failure all show index_default, so the screen has an image even when
		// the download fails; RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.index_default)
				.showImageForEmptyUri(R.drawable.index_default)
				.showImageOnFail(R.drawable.index_default).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		readData();
	}

	private void readData() {
		// The timestamp makes each launch's URL differ, so an image cached under an earlier URL is
		// not reused.
		String indexpath = "http://splash.example/images/adv/welcome_img_tt.png?" + System.currentTimeMillis();
		ImageLoader.getInstance().displayImage(indexpath, index, options);
		BaseUtil.doURLLog("引导页图片", indexpath);

		handler.postDelayed(next = new Runnable() {
			public void run() {
				startActivity(new Intent(IndexActvity.this, NewsActivity.class));
				finish();
			}
		}, 2000);

	}

	@Override
	protected void onStop() {
		super.onStop();
		handler.removeCallbacks(next);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// This reposts the whole 2000 ms delay, not the time that was left when the screen
		// stopped.
		handler.postDelayed(next, 2000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 如果返回键按下
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
