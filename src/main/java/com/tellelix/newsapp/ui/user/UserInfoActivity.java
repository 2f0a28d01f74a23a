/*
 * Shows the logged-in user's name and previous login time from a UserInfo passed in the intent.
 * Its logout button clears the session and returns to the login screen.
 */
package com.tellelix.newsapp.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.ui.base.DetailActivityHelper;
import com.tellelix.newsapp.utils.SPUtils;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.utils.UserUtils;
import com.tellelix.newsapp.view.slidingfinish.SwipeBackActivity;

public class UserInfoActivity extends SwipeBackActivity {
    
    @ViewInject(R.id.member_info_username)
    TextView member_info_username;
    @ViewInject(R.id.member_info_logintime)
    TextView member_info_logintime;
    
    UserInfo userInfo;
    SharedPreferences spfs; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DetailActivityHelper detailActivityHelper = new DetailActivityHelper(
                UserInfoActivity.this, R.layout.user_member_info_layout,
                R.drawable.backbtn_selector, true, null, "登录信息", -1);
        View view = detailActivityHelper.creatView();
        setContentView(view);
        ViewUtils.inject(this, view);
        
        init();
        
    }
    
    private void init(){
        // The caller must pass a serializable UserInfo under the "userInfo" extra; without it the
        // next line throws a NullPointerException.
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        String u = userInfo.getUsername();
        // Only the part before the first underscore is shown, e.g. "abc_123" becomes "abc"; names
        // without "_" are shown whole.
        if(u.contains("_")){
            u = u.split("_")[0];
        }
        member_info_username.setText(u);
        // Shown exactly as received, with no date formatting.
        member_info_logintime.setText(userInfo.getPreLoginTime());
        spfs = SPUtils.getInstance(UserInfoActivity.this, Constants.SPNAME, Context.MODE_PRIVATE);
    }
    
    @OnClick( { R.id.member_info_logoutbtn })
    public void click(final View view) {
        switch (view.getId()) {
        case R.id.member_info_logoutbtn: {
            // 清除用户信息并回到登录页
            NewsApplication.getInstance().logout();
            // finish closes this page after logout, so back cannot return to the signed-out user's
            // details.
            startActivity(new Intent(UserInfoActivity.this,LoginActivity.class));
            finish();
        }
            break;

        default:
            break;
        }

    }
}
