/*
 * Shows the details of one recommended app passed in the Intent extra "apprecommend": icon, name,
 * star rating, type, version, size, update time, description and a horizontal strip of
 * screenshots. onCreate reads that extra first, because the page title comes from its name. It
 * then builds the page with DetailActivityHelper, injects the annotated views from that page and
 * fills them in initView. Tapping the download view hands the app's file path to the system as a
 * view intent.
 */
package com.tellelix.newsapp.ui.apprecommend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.SysApplication;
import com.tellelix.newsapp.common.form.AppRecommend;
import com.tellelix.newsapp.ui.adapter.apprecommend.AppRecommendImageAdapter;
import com.tellelix.newsapp.ui.base.DetailActivityHelper;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.view.HorizontalListView;
import com.tellelix.newsapp.view.slidingfinish.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class AppDetailActivity extends SwipeBackActivity {
    /**
     * Screenshot strip. initView sets its height from the same Rect it gives the adapter, so the
     * strip and its images agree in size.
     */
    @ViewInject(R.id.horizontalListView)
    HorizontalListView horizontalListView;

    @ViewInject(R.id.appdetail_icon)
    ImageView m_wappdetail_icon;

    @ViewInject(R.id.app_cnname)
    TextView m_wapp_cnname;
    /**
     * Container of the screenshot strip. onCreate hands it to the SwipeBackActivity base through
     * setForbidView.
     */
    @ViewInject(R.id.hlv_lay)
    LinearLayout hlv_lay;

    @ViewInject(R.id.app_enname)
    TextView m_wapp_enname;

    @ViewInject(R.id.app_type)
    TextView m_wapp_type;

    @ViewInject(R.id.app_version)
    TextView m_wapp_version;

    @ViewInject(R.id.app_size)
    TextView m_wapp_size;

    @ViewInject(R.id.app_update)
    TextView m_wapp_update;

    @ViewInject(R.id.app_description)
    TextView m_wapp_description;

    /**
     * Download view. The OnClick annotation on click binds to this id, so the two ids must stay
     * the same.
     */
    @ViewInject(R.id.apprecommend_detail_download)
    TextView m_wapprecommend_detail_download;

    /**
     * Star bar. initView passes the record's getNflower value straight to setProgress.
     */
    @ViewInject(R.id.apprecommend_detail_starBar)
    RatingBar m_wapprecommend_detail_starBar;

    /**
     * ListView上图片数据
     */
    AppRecommendImageAdapter adapter;
    /**
     * 显示图片配置
     */
    DisplayImageOptions options;
    /**
     * App推荐对象
     */
    AppRecommend ar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Both list activities put the record here under "apprecommend". ar must be read before
        // the helper is built, because the title is taken from ar.getVcname().
        ar = (AppRecommend) this.getIntent().getSerializableExtra("apprecommend");
        DetailActivityHelper tt = new DetailActivityHelper(AppDetailActivity.this,
                R.layout.apprecommend_detail_layout, R.drawable.backbtn_selector,
                true, null, ar.getVcname(), -1);
        View top_view = tt.creatView();
        setContentView(top_view);
        // Injects from top_view rather than the activity, since the annotated views live in the
        // layout the helper built. This must come before initView, which uses every injected
        // field.
        ViewUtils.inject(AppDetailActivity.this, top_view);
        initView();
        setForbidView(hlv_lay);
    }

    @OnClick(R.id.apprecommend_detail_download)
    public void click(View v) {
        // The record's file path is parsed as a URI, and the system picks whatever app handles
        // ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ar.getVctdfilepath()));
        startActivity(intent);
    }

    /**
     * UI加载
     */
    private void initView() {
        // The icon is sized from the default_music2 drawable at a 0.27 factor, so the icon keeps
        // the same size whether or not the remote image loads.
        BaseUtil.Rect iconrect = BaseUtil.calculateLeftRect(this,
                R.drawable.default_music2, 0.27f);
        LinearLayout.LayoutParams iconparams = new LinearLayout.LayoutParams(
                iconrect.getWidth(), iconrect.getHeight());
        m_wappdetail_icon.setLayoutParams(iconparams);
        // The stub, empty-URI and failure images are all default_music2. RGB_565 uses 2 bytes per
        // pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_music2)
                .showImageForEmptyUri(R.drawable.default_music2)
                .showImageOnFail(R.drawable.default_music2).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // The URL suffix from BaseUtil is joined after "?". A path that already has a query string
        // would end up with a second "?".
        ImageLoader.getInstance().displayImage(
                ar.getVcimagepath() + "?" + BaseUtil.getUrlSuffix(this),
                m_wappdetail_icon, options);
        // A name without "-" is shown whole; otherwise only the first two pieces are shown. The
        // Html span is joined as plain text, so its styling is lost.
        String[] names = ar.getVcname().split("-");
        // For example, "Foo-Bar-Baz" shows as "Foo-Bar", and "Foo" shows as "Foo".
        m_wapp_cnname.setText(names[0] + (names.length > 1 ? "-"
                + Html.fromHtml("<span style='font-size:12px;'>"
                + names[1] + "</span>") : ""));
        m_wapprecommend_detail_starBar.setProgress(ar.getNflower());
        m_wapp_type.setText("类型：" + ar.getVctype());
        m_wapp_version.setText("版本：" + ar.getVcversion());
        // The size field is shown with an "M" appended, so vccol01 is expected to hold a bare
        // number.
        m_wapp_size.setText("大小：" + ar.getVccol01() + "M");
        m_wapp_update.setText("更新：" + ar.getDupdatetime());
        m_wapp_description.setText(ar.getVcmemo());

        // Screenshots come from vccol02, vccol03, vccol04 and vccol15, in that order, so the strip
        // holds zero to four images.
        List<String> imgs = new ArrayList<>();
        // Missing or empty screenshot paths are left out.
        if (ar.getVccol02() != null && !ar.getVccol02().equals(""))
            imgs.add(ar.getVccol02());
        if (ar.getVccol03() != null && !ar.getVccol03().equals(""))
            imgs.add(ar.getVccol03());
        if (ar.getVccol04() != null && !ar.getVccol04().equals(""))
            imgs.add(ar.getVccol04());
        if (ar.getVccol15() != null && !ar.getVccol15().equals(""))
            imgs.add(ar.getVccol15());
        BaseUtil.Rect rect = BaseUtil.calculateByBili(this, 2, 30, R.drawable.default_appimg);
        // Width fills the parent; only the height comes from the computed Rect.
        LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                rect.getHeight());
        horizontalListView.setLayoutParams(imgparams);
        adapter = new AppRecommendImageAdapter(this, imgs, rect);
        horizontalListView.setAdapter(adapter);
    }
}
