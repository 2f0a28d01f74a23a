/*
 * Shows login and registration as two pages of a ViewPager with matching tab views, inside a
 * ScrollView that shifts when the soft keyboard appears. The start methods pass the first page (0
 * for login, 1 for register) and an isFirst flag. setCurrentPager keeps the tabs, pager and scroll
 * position in step, whether a tab is clicked or the page is swiped. When isFirst is true, leaving
 * by finish or back opens HomeActivity first.
 */
package com.tellelix.newsapp.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseActivity;
import com.tellelix.newsapp.ui.index.HomeActivity;
import com.tellelix.newsapp.util.UiUtils;
import com.tellelix.newsapp.views.watcher.KeyboardWatcher;

public class LoginActivity extends BaseActivity implements View.OnClickListener, KeyboardWatcher.OnKeyboardToggleListener {
    private View mLoginBtn;
    private View mRegisterBtn;
    private ViewPager mViewPager;
    private KeyboardWatcher mKeyboardWatcher;
    private ScrollView mScrollView;
    private int mScreenHeight;
    /**
     * Read from the intent once in onCreate; it decides where finish and back lead and is passed
     * on to the login page.
     */
    private boolean isFirst;

    public static void start(Activity fromActivity, boolean isLogin, boolean isFirst) {
        Intent intent = new Intent(fromActivity, LoginActivity.class);
        intent.putExtra("pager", isLogin ? 0 : 1);
        intent.putExtra("isFirst", isFirst);
        fromActivity.startActivity(intent);
    }

    /**
     * This overload sends no isFirst extra, so onCreate reads the default false.
     */
    public static void start(Activity fromActivity, boolean isLogin) {
        Intent intent = new Intent(fromActivity, LoginActivity.class);
        intent.putExtra("pager", isLogin ? 0 : 1);
        fromActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mLoginBtn = findViewById(R.id.tv_login_btn);
        mRegisterBtn = findViewById(R.id.tv_register_btn);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mScreenHeight = UiUtils.getInstance(this)
                .getmScreenHeight();
        isFirst = getIntent().getBooleanExtra("isFirst", false);

        mViewPager.setAdapter(new LogRegPagerAdapter(getSupportFragmentManager(), isFirst));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes also go through setCurrentPager, so tab selection follows the visible
                // page.
                setCurrentPager(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        int pager = getIntent().getIntExtra("pager", 0);
        setCurrentPager(pager);
        mKeyboardWatcher = new KeyboardWatcher(this);
        mKeyboardWatcher.setListener(this);
    }

    public void setCurrentPager(int pager) {
        hideSoftware();
        // Only 0 means login; any other value selects the register tab.
        if (pager == 0) {
            mLoginBtn.setSelected(true);
            mRegisterBtn.setSelected(false);
        } else {
            mLoginBtn.setSelected(false);
            mRegisterBtn.setSelected(true);
        }
        mViewPager.setCurrentItem(pager);
        // The scroll is reset so the new page starts at the top.
        mScrollView.scrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_btn:
                setCurrentPager(0);
                break;
            case R.id.tv_register_btn:
                setCurrentPager(1);
                break;
        }
    }

    @Override
    public void onKeyboardShown(int keyboardSize) {
        // Scrolling by the banner height moves the banner out of view so more of the page shows
        // while the keyboard is up.
        mScrollView.smoothScrollTo(0, getResources().getDimensionPixelSize(R.dimen.loginBannerHeight));
    }

    @Override
    public void onKeyboardClosed() {
        mScrollView.smoothScrollTo(0, 0);
    }

    @Override
    protected void onDestroy() {
        mKeyboardWatcher.destroy();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            int top = getResources().getDimensionPixelSize(R.dimen.loginBannerHeight);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
            // The page height is the screen minus the banner and a 20 px margin, for example 1920
            // − 300 − 20 = 1600. The cast needs a LinearLayout parent.
            lp.height = mScreenHeight - top - 20;
            mViewPager.setLayoutParams(lp);
        }
    }

    /**
     * Runs on every page change, so the keyboard opened for one page's fields closes when the page
     * switches.
     */
    public void hideSoftware() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mViewPager.getWindowToken(), 0);
    }

    @Override
    public void finish() {
        // Opens HomeActivity before closing and uses superFinish rather than super.finish.
        if (isFirst) {
            Intent i = new Intent(this, HomeActivity.class);
            startActivity(i);
            superFinish();
        } else {
            super.finish();
        }
    }

    @Override
    public void back(View view) {
        // Back is routed through finish, so the isFirst case also opens HomeActivity.
        if (isFirst) {
            finish();
        } else {
            super.back(view);
        }
    }
    
    /**
     * The class is static, so it holds no reference to the activity; isFirst is copied in for the
     * login page.
     */
    public static class LogRegPagerAdapter extends FragmentPagerAdapter {

        /**
         * Caches the two pages: getItem builds each one on first request and returns the same
         * instance afterwards.
         */
        private Fragment[] fragments = new Fragment[2];
        private boolean isFirst;

        public LogRegPagerAdapter(FragmentManager fm, boolean isFirst) {
            super(fm);
            this.isFirst = isFirst;
        }

        @Override
        public Fragment getItem(int position) {
            // position is 0 or 1 because getCount returns 2: 0 gives a LoginFragment built with
            // isFirst, and 1 gives a RegisterFragment.
            if (fragments[position] == null) {
                if (position == 0) {
                    fragments[position] = LoginFragment.getInstance(isFirst);
                } else {
                    fragments[position] = new RegisterFragment();
                }
            }
            return fragments[position];
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
