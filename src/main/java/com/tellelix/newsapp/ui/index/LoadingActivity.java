/*
 * Shows a splash image for 800 ms, then sends a first-time user to the login screen and everyone
 * else to HomeActivity, finishing itself either way. The first-run flag in preferences is cleared
 * on that first pass, so the login screen is chosen only once.
 */
package com.tellelix.newsapp.ui.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseActivity;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.ui.user.LoginActivity;
import com.tellelix.newsapp.util.NetUtils;
import com.tellelix.newsapp.util.PreferenceUtil;

/**
 *Desc      :加载界面
 */
public class LoadingActivity extends BaseActivity {
    private ImageView loadingImg;
    // the timed switch to the next screen; held while this screen is stopped
    private final Handler handler = new Handler();
    private Runnable next;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        loadingImg = (ImageView) findViewById(R.id.img_loading);
        // On Lollipop and later the layout extends under a transparent status bar, so the splash
        // image fills the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        NewsApplication.getInstance().initData();
        Glide.with(this).load("http://newsapp.example/images/adv/welcome_img_tt_2.png")
                .skipMemoryCache(NetUtils.isNetworkConnected(this))
                .into(loadingImg);
        handler.postDelayed(next = new Runnable() {
            @Override
            public void run() {
                // The flag defaults to true when it has never been stored, so a fresh install
                // takes the login branch.
                boolean isFrist = PreferenceUtil.getBoolean(Constants.isFrist, true);
                if(isFrist) {
                    LoginActivity.start(LoadingActivity.this, true, true);
                    PreferenceUtil.putBoolean(Constants.isFrist, false);
                    LoadingActivity.this.finish();
                } else {
                    Intent i = new Intent(LoadingActivity.this, HomeActivity.class);
                    startActivity(i);
                    LoadingActivity.this.finish();
                }
                // The same fade transition applies to whichever screen was started.
                LoadingActivity.this.overridePendingTransition(R.anim.fade_in_center,R.anim.fade_out_center);
            }
        }, 800);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(next);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handler.postDelayed(next, 800);
    }

    /**
     * Both branches above close this screen through this override, which calls BaseActivity's
     * superFinish.
     */
    @Override
    public void finish() {
        superFinish();
    }
}
