/*
 * Runs a free-trial promotion for users who are not logged in. On first launch it shows a dialog
 * where the user enters a phone number, then a verification code, and on success a trial period is
 * recorded. On later launches it silently re-checks a saved phone with the server. initActivity is
 * the entry point; checkFree sends the phone and stores the reply in the shared dataBean field;
 * show, updateDetailText and showSuccess then switch dialog pages or persist the result. The phone
 * field ties the steps together, because the code check and showSuccess read it after checkFree.
 */
package com.tellelix.newsapp.ui.index.presenter;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.http.JsonCallback;
import com.tellelix.newsapp.ui.index.bean.BaseResultBean;
import com.tellelix.newsapp.ui.index.bean.DataBean;
import com.tellelix.newsapp.ui.user.LoginActivity;
import com.tellelix.newsapp.ui.user.WebViewActivity;
import com.tellelix.newsapp.ui.user.bean.TempUser;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.util.NetUtils;
import com.tellelix.newsapp.util.PreferenceUtil;
import com.tellelix.newsapp.views.dialog.BaseDialog;
import com.tellelix.newsapp.views.watcher.KeyboardWatcher;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * DESC :其他活动
 */
public class ActivityExperienceModel implements KeyboardWatcher.OnKeyboardToggleListener {
    private Activity activity;
    /**
     * Root of the dialog content. It stays null unless init ran, which show relies on.
     */
    private ScrollView layout;
    BaseDialog customDialog;
    EditText phone_et;
    EditText message_et;

    /**
     * Preference keys for the saved trial phone, for whether the dialog has never been shown
     * (defaults to true), and for the stored trial days.
     */
    public static final String SP_PHONE = "SP_PHONE";
    public static final String SP_activity_first = "SP_activity_first";
    public static final String SP_experience_day = "SP_experience_day";//免费体验天数

    public ActivityExperienceModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * 初始化
     */
    public boolean initActivity() {
        // Returns true only when the dialog was shown in this call. A logged-in user skips
        // everything and gets false.
        boolean showFlag = false;
        UserInfo userInfo = NewsApplication.getInstance().getUserInfo();
        if (userInfo == null) {
            boolean isFirst = PreferenceUtil.getBoolean(SP_activity_first, true);
            if (isFirst) {

                init();
                showFlag = true;
                // The first-run flag is cleared right after showing, so the dialog appears only
                // once, even if the user closes it without acting.
                PreferenceUtil.putBoolean(SP_activity_first, false);
            } else {
                phone = PreferenceUtil.getString(SP_PHONE);
                if (!TextUtils.isEmpty(phone)) {
                    // Silent re-check: isShowDialog 0 means results are saved but no success
                    // dialog appears.
                    checkFree(phone, 0);
                }
            }
        }
        return showFlag;
    }

    /**
     * 活动顶部的初始化
     */
    private void init() {
        layout = (ScrollView) activity.getLayoutInflater().inflate(R.layout.dialog_experience_activity, null);
        customDialog = new BaseDialog.Builder(activity).setGravity(Gravity.CENTER)
                .setContentView(layout).create();
        customDialog.show();
        // Keeps the keyboard hidden at first and lets the window resize when it opens, so the
        // scroll view can bring the fields into view.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ActivityListener activityListener = new ActivityListener();
        ImageView activity_close_btn = (ImageView) layout.findViewById(R.id.activity_close_btn);
        activity_close_btn.setOnClickListener(activityListener);

        Button phone_experience_btn = (Button) layout.findViewById(R.id.phone_experience_btn);
        phone_experience_btn.setOnClickListener(activityListener);
        TextView phone_detail_tv = (TextView) layout.findViewById(R.id.phone_detail_tv);
        phone_detail_tv.setOnClickListener(activityListener);
        Button message_finish_btn = (Button) layout.findViewById(R.id.message_finish_btn);
        message_finish_btn.setOnClickListener(activityListener);
        TextView message_goback_tv = (TextView) layout.findViewById(R.id.message_goback_tv);
        message_goback_tv.setOnClickListener(activityListener);

        // Kept as a field because updateDetailText changes its label later.
        msg_detail_tv = (TextView) layout.findViewById(R.id.msg_detail_tv);
        msg_detail_tv.setOnClickListener(activityListener);
        TextView msg_goback_tv = (TextView) layout.findViewById(R.id.msg_goback_tv);
        msg_goback_tv.setOnClickListener(activityListener);

        phone_et = (EditText) layout.findViewById(R.id.phone_et);
        message_et = (EditText) layout.findViewById(R.id.message_et);
    }

    TextView msg_detail_tv;

    /**
     * Dispatches on view id for all seven clickable views wired in init.
     */
    private class ActivityListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_close_btn://关闭
                    customDialog.dismiss();
                    break;
                case R.id.phone_experience_btn://立即体验
                    // Stores the typed number in the field before checking, because showSuccess
                    // and the code check read the field rather than the argument.
                    phone = phone_et.getText().toString();
                    checkFree(phone, 1);
                    break;
                case R.id.phone_detail_tv:
                    WebViewActivity.goVipPager(activity);
                    break;
                case R.id.msg_detail_tv:
                    // Acts on the last checkFree reply held in dataBean, opening registration,
                    // login or the VIP page depending on its result code.
                    updateDetailText(false);
                    break;
                case R.id.message_finish_btn://完成
                    String valCode = message_et.getText().toString();
                    // Only emptiness is checked here; any non-empty code is sent to the server.
                    if (TextUtils.isEmpty(valCode)) {
                        Toast.makeText(activity, "验证码格式不对", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    OkHttpUtils.get()
                            .url("http://sso.portal.example/sso/dosso!checkFreeCustomerValcode.action")
                            .addParams("callNum", phone)
                            .addParams("valCode", valCode)
                            .addParams("appkey", "YOUR_APP_KEY")
                            .addParams("platform", "android")
                            .addParams("netstate", NetUtils.getNetState(NewsApplication.getInstance()))
                            .build()
                            .execute(new JsonCallback<BaseResultBean>() {
                                @Override
                                public void onGetDataSuccess(BaseResultBean dataBean) {
                                    // Result code "1" means the code was accepted. showSuccess
                                    // then gets no data and grants the default 30 days.
                                    if ("1".equals(dataBean.getResultCode())) {
                                        showSuccess(null, 1);
                                    } else {
                                        Toast.makeText(activity, dataBean.getResultDesc(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    break;
                case R.id.message_goback_tv://手机号码回退
                    show(R.id.phone_ll);
                    break;
                case R.id.msg_goback_tv://消息回退
                    show(R.id.phone_ll);
                    break;
            }

        }
    }

    // 活动 4步，第一步初始化，第二步检测是否是免费用户，第三步，第四步显示成功或失败
    //展示成功
    private void showSuccess(final DataBean dataBean, int isShowDialog) {
        // Called either from checkFree with a reply that contains data, or after a verified code
        // with null. Only the first case carries a day count.
        if (customDialog != null) {
            customDialog.dismiss();//关闭手机页面
        }
        ViewGroup layout = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.dialog_experience_success, null);
        if (dataBean != null && dataBean.getData() != null) {
            int days = dataBean.getData().getDays();
            // A zero or negative count means the trial has ended. The saved phone is removed so
            // later launches stop re-checking, and days is clamped to 0 for display.
            if (days <= 0) {
                days = 0;
                PreferenceUtil.removeString(SP_PHONE);
                PreferenceUtil.putInt(SP_experience_day, 0);
            } else if (!TextUtils.isEmpty(phone)) {
                PreferenceUtil.putString(SP_PHONE, phone);
                PreferenceUtil.putInt(SP_experience_day, days);
                NewsApplication.getInstance().setTempUser(new TempUser(phone, days));
            }

            if (isShowDialog == 1) {
                TextView experience_day_tv = (TextView) layout.findViewById(R.id.experience_day_tv);
                // Builds colored text of the form 有效期N天, for example 有效期7天, with the number in a
                // different color.
                experience_day_tv.setText(Html.fromHtml("<font color='#ffffff'>有效期<font><font color='#EEB422'>" + days + "<font><font color='#ffffff'>天<font>"));
            }

        } else {
            // With no server data after a verified code, the trial is recorded as 30 days for the
            // current phone.
            PreferenceUtil.putString(SP_PHONE, phone);
            PreferenceUtil.putInt(SP_experience_day, 30);
            NewsApplication.getInstance().setTempUser(new TempUser(phone, 30));
        }

        // The dialog is shown again with the success layout and closes itself after 3000 ms. The
        // isShowing check covers a user who closed it first.
        if (isShowDialog == 1) {
            customDialog.show(layout);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (customDialog != null && customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                }
            }, 3000);
        }
    }

    // 展示第几步
    private void show(int id) {
        // 对话框未初始化时（非首次启动的后台检测）没有可切换的页面
        if (layout == null) {
            return;
        }

        LinearLayout phone_ll = (LinearLayout) layout.findViewById(R.id.phone_ll);
        LinearLayout message_ll = (LinearLayout) layout.findViewById(R.id.message_ll);
        LinearLayout msg_ll = (LinearLayout) layout.findViewById(R.id.msg_ll);
        TextView msg_tv = (TextView) layout.findViewById(R.id.msg_tv);
        // Exactly one of the three pages stays visible. The message page also updates the action
        // link and shows the server's description from dataBean, so dataBean must already be set.
        switch (id) {
            case R.id.phone_ll:
                phone_ll.setVisibility(View.VISIBLE);
                message_ll.setVisibility(View.GONE);
                msg_ll.setVisibility(View.GONE);
                break;
            case R.id.message_ll:
                message_ll.setVisibility(View.VISIBLE);
                phone_ll.setVisibility(View.GONE);
                msg_ll.setVisibility(View.GONE);
                break;
            case R.id.msg_ll:
                msg_ll.setVisibility(View.VISIBLE);
                phone_ll.setVisibility(View.GONE);
                message_ll.setVisibility(View.GONE);
                updateDetailText(true);
                msg_tv.setText(dataBean.getResultDesc());
                break;
        }
    }

    // 更新提示信息
    private void updateDetailText(boolean isUpdate) {
        // Code "11" leads to register text or a LoginActivity start with false, and "12" leads to
        // login text or a start with true. Any other code keeps the label, and a click opens the
        // VIP page. isUpdate true only changes the text; false performs the action.
        if ("11".equals(dataBean.getResultCode())) {
            if (isUpdate) {
                msg_detail_tv.setText("立即注册");
            } else {
                LoginActivity.start(activity, false);
            }
        } else if ("12".equals(dataBean.getResultCode())) {
            if (isUpdate) {
                msg_detail_tv.setText("立即登录");
            } else {
                LoginActivity.start(activity, true);
            }
        } else {
            if (!isUpdate) {
                WebViewActivity.goVipPager(activity);
            }
        }
    }

    /**
     * Phone number for the current trial flow, set from preferences or from the input field before
     * checkFree runs.
     */
    private String phone;
    DataBean dataBean;

    // 检测是否为免费用户
    private void checkFree(final String phone, final int isShowDialog) {
        // Tagged with the activity, so OkHttpUtils can cancel the request by that tag.
        OkHttpUtils.get()
                .tag(activity)
                .url("http://sso.portal.example/sso/dosso!checkFreeCustomer.action")
                .addParams("appkey", "YOUR_APP_KEY")
                .addParams("platform", "android")
                .addParams("callNum", phone)
                .addParams("netstate", NetUtils.getNetState(NewsApplication.getInstance()))
                .build()
                .execute(new JsonCallback<DataBean>() {
                    @Override
                    public void onGetDataSuccess(DataBean data) {
                        // A null reply is ignored. Otherwise the reply is kept in dataBean before
                        // any page switch reads it.
                        if (data != null) {
                            dataBean = data;
                            if (dataBean.getData() != null) {//不为null为免费用户
                                showSuccess(dataBean, isShowDialog);
                            } else {
                                // Without data, result code "0" moves on to the code-entry page,
                                // and any other code shows the message page with the server's
                                // text.
                                if ("0".equals(dataBean.getResultCode())) {
                                    show(R.id.message_ll);
                                } else {
                                    show(R.id.msg_ll);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String respone) {
                        super.onFailure(respone);
                    }
                });
    }

    /**
     * 键盘监听
     */
    @Override
    public void onKeyboardShown(int keyboardSize) {
        if (layout != null) {
        }
    }

    @Override
    public void onKeyboardClosed() {
        // Scrolls the dialog back to the top once the keyboard hides, undoing the shift caused by
        // the resized window.
        layout.smoothScrollTo(0, 0);
    }
}
