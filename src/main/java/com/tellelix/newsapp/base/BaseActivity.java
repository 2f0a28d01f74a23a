/*
 * Base activity that fills a shared title bar and plays a fade transition whenever the screen
 * finishes.
 */
package com.tellelix.newsapp.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.tellelix.newsapp.R;

/**
 * 界面基类：标题栏（tv_bar_title，返回键 onClick="back"）和关闭动画
 */
public class BaseActivity extends AppCompatActivity {

    public void setTitleName(String title) {
        TextView titleView = (TextView) findViewById(R.id.tv_bar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Layouts call this through onClick, so it has to stay public and take a single View.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the fade replaces the default exit animation;
        // superFinish ends the screen without it.
        overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
    }

    public void superFinish() {
        super.finish();
    }
}
