/*
 * Runs the settings screen, where each row either opens another screen or acts at once. Member
 * info opens the login screen when UserUtils.checkUserAuth finds no stored login in sp; otherwise
 * it opens a web view whose URL carries the user's details. Other rows clear the shared image
 * cache, check for updates, open the help and privacy pages, the version screen or password
 * change, or send feedback. sp must be set in onCreate before any click that reads it.
 */
package com.tellelix.newsapp.ui.func;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.ui.user.LoginActivity;
import com.tellelix.newsapp.ui.user.UpdatePasswordActivity;
import com.tellelix.newsapp.ui.user.WebViewForSSO;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.CheckUpdateUtils;
import com.tellelix.newsapp.utils.JsonToDataUtils;
import com.tellelix.newsapp.utils.SPUtils;
import com.tellelix.newsapp.utils.URLUtil;
import com.tellelix.newsapp.utils.UserUtils;
import com.tellelix.newsapp.view.CustomDialog;
import com.tellelix.newsapp.view.slidingfinish.SwipeBackActivity;

@ContentView(R.layout.setting_layout)
public class SettingActivity extends SwipeBackActivity
{
    @ViewInject(R.id.sidebtn)
    ImageView sidebtn;

    @ViewInject(R.id.toptitleText)
    TextView toptitleText;
    
    @ViewInject(R.id.searchbtn)
    ImageView searchbtn;
    
    /**
     * Both this field and SPUtils read from Constants.SPNAME; checkUserAuth returns null when no
     * login is stored.
     */
    SharedPreferences sp; // 用于获取用户认证信息
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 注入views
        ViewUtils.inject(this);
        sidebtn.setImageResource(R.drawable.backbtn_selector);
        toptitleText.setText(R.string.shezhi);
        searchbtn.setVisibility(View.INVISIBLE);
        sp = SPUtils.getInstance(this, Constants.SPNAME, Context.MODE_PRIVATE);
    }

    @OnClick(
    { R.id.sidebtnlay })
    public void onClick(View v)
    {
        // sidebtnlay is also listed in click below; each of its cases calls finish.
        switch (v.getId())
        {
        case R.id.sidebtnlay:
            finish();
            break;
        default:
            break;
        }
    }

    @OnClick(
    {
            R.id.sidebtnlay, R.id.huiyuanxinxi_lay, R.id.clear_cache_lay, R.id.update_lay,R.id.help_lay,R.id.yinsi_lay,
            R.id.version_lay,R.id.chang_pwd_lay,R.id.fankui_lay
    })
    public void click(View v)
    {
        switch (v.getId())
        {
        case R.id.sidebtnlay:
            finish();
            break;

        // 会员信息
        case R.id.huiyuanxinxi_lay:
            UserInfo ui = UserUtils.checkUserAuth(sp); // 检查用户认证状态
            if (ui == null)
            {
                Intent login = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(login);
            }
            else
            {
                Intent member = new Intent(this, WebViewForSSO.class);
                member.putExtra("title", "会员信息");
                String url="";
                try {
                    // Area, operator, login time and user name are passed through Uri.encode,
                    // while the vcid is appended as it is. If building the URL throws, url stays
                    // empty and the web view is still opened with it.
                    url = "http://sso.example/sso_memberInfo.action?" + BaseUtil.getUrlSuffix(this) + "&appkey=YOUR_SSO_APPKEY&area="
                          + Uri.encode(ui.getArea()) + "&operator=" + Uri.encode(ui.getOperator()) + "&logintime=" + Uri.encode(ui.getPreLoginTime()) + "&userId="
                          + ui.getVcid() + "&userName=" + Uri.encode(ui.getUsername());
				} catch (Exception e) {
					e.printStackTrace();
				}
                member.putExtra("urlPath", url);
                startActivity(member);
            }
            break;

        // 清理缓存
        case R.id.clear_cache_lay:
            // Uses the same Constants.IMAGECACHEPATH as the list and version screens, so their
            // cached images are cleared too. The message is shown without checking whether
            // clearing succeeded.
            BitmapUtils bitmapUtils = new BitmapUtils(this, Constants.IMAGECACHEPATH);
            // 清理缓存
            bitmapUtils.clearCache();
            // 清除磁盘缓存
            bitmapUtils.clearDiskCache();
            // 清理内存缓存
            bitmapUtils.clearMemoryCache();
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
            customBuilder.setMessage("清理完毕").setAutoHidden(1);
            CustomDialog dialog1 = customBuilder.create();
            dialog1.setCanceledOnTouchOutside(true);
            dialog1.show();
            break;

        // 检查更新
        case R.id.update_lay:
            CheckUpdateUtils.checkUpdate(this, "SettingActivity"); // 更新提示
            break;
            
        // 帮助
        case R.id.help_lay:
            Intent bangzhu = new Intent(this, WebViewForSSO.class);
            bangzhu.putExtra("title", "帮助");
            bangzhu.putExtra("urlPath", URLUtil.HELPWEBVIEW_URL);
            startActivity(bangzhu);
            break;
            
        // 隐私权政策
        case R.id.yinsi_lay:
            Intent yinsi = new Intent(this, WebViewForSSO.class);
            yinsi.putExtra("title", "隐私权政策");
            yinsi.putExtra("urlPath", URLUtil.PRIVACYWEBVIEW_URL);
            startActivity(yinsi);
            break;
            
        // 用户反馈
        case R.id.fankui_lay:
            
            // Feedback is typed in a plain Dialog; sdc and dialog are final so the send listener
            // can read and dismiss them.
            final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.send_advice_dialog_layout, null);
            dialog.setContentView(dialogView);
            final EditText sdc = (EditText)dialogView.findViewById(R.id.send_advice_content);
            TextView sdb = (TextView)dialogView.findViewById(R.id.send_advice_btn);
            sdb.setOnClickListener(new View.OnClickListener()
            {  
                @Override  
                public void onClick(View v) {  
                    String content = sdc.getText().toString();
                    // Only exactly empty text is rejected; text made only of spaces is sent.
                    if(content.equals("")){
                        CustomDialog.Builder customBuilder = new CustomDialog.Builder(SettingActivity.this);
                        customBuilder.setMessage(R.string.send_advice_content_ifnull).setAutoHidden(2);
                        final CustomDialog errorDialog = customBuilder.create();
                        errorDialog.setCanceledOnTouchOutside(true);
                        errorDialog.show();
                    }else{
                        // The text is passed through Uri.encode before being placed in the query,
                        // so "a b" is sent as "a%20b".
                        String url=URLUtil.SUBMITADVICE_URL+"?adviceWay=2&adviceContent="+Uri.encode(content)+"&"+BaseUtil.getUrlSuffix(SettingActivity.this);
                        BaseUtil.doURLLog("发送反馈", url);
                        JsonToDataUtils jtdu = new JsonToDataUtils(SettingActivity.this);
                        jtdu.callUrl(url);
                        // The success message is posted on a 2000 ms timer and does not depend on
                        // any reply from callUrl; the input dialog is dismissed at once.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                CustomDialog.Builder customBuilder = new CustomDialog.Builder(SettingActivity.this);
                                customBuilder.setMessage(R.string.send_advice_success).setAutoHidden(1);
                                final CustomDialog successDialog = customBuilder.create();
                                successDialog.setCanceledOnTouchOutside(true);
                                successDialog.show();
                            }
                        }, 2000);
                        dialog.dismiss();
                    }
                }  
            });
            dialog.show();
            break;
        case R.id.version_lay:
            startActivity(new Intent(this,VersionActivity.class));
            break;
        case R.id.chang_pwd_lay:
            startActivity(new Intent(this,UpdatePasswordActivity.class));
            break;
        default:
            break;
        }
    }
}
