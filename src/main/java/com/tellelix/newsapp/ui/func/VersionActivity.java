/*
 * Shows the version-information page. DetailActivityHelper builds the content view in place of a
 * @ContentView annotation, and an image is then loaded into two_code from a URL with the shared
 * suffix appended.
 */
package com.tellelix.newsapp.ui.func;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.SysApplication;
import com.tellelix.newsapp.ui.base.DetailActivityHelper;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.URLUtil;
import com.tellelix.newsapp.view.slidingfinish.SwipeBackActivity;

public class VersionActivity extends SwipeBackActivity
{
    BitmapUtils bitmapUtils;
    @ViewInject(R.id.two_code)
    ImageView two_code;
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        SysApplication.getInstance().addActivity(VersionActivity.this); 
        
        DetailActivityHelper helper = new DetailActivityHelper(this,
                R.layout.set_version_info_layout,
                R.drawable.backbtn_selector, true, null, "版本信息", -1);

        View view = helper.creatView();
        setContentView(view);
        // Injects from the view built by the helper, so it must run after creatView and
        // setContentView; otherwise two_code stays null.
        ViewUtils.inject(this, view);
        bitmapUtils = new BitmapUtils(this, Constants.IMAGECACHEPATH);
        String url = URLUtil.getUrlPathByUrlNum(URLUtil.BANBENTWOCODEIMG_NUM, null);
        // The URL is built with a null param, and its query is made only of the suffix returned by
        // BaseUtil.getUrlSuffix.
        url =url+"?"+BaseUtil.getUrlSuffix(this);
        bitmapUtils.display(two_code, url);
    }
}
