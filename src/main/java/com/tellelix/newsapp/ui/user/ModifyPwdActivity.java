/*
 * Lets the signed-in user change the password. onCreate binds the old and new password fields and
 * their visibility toggles, and onClick handles toggle taps and the confirm button. modifyPwd
 * validates both fields, then sends a GET request with the stored user name and uid, the old
 * password as valCode and the new one as password. When the response's vcret equals
 * UploadMsg.SUC_CODE the app logs out, opens the login screen and closes this activity; otherwise
 * the server's vcmsg is shown and the screen stays.
 */
package com.tellelix.newsapp.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseActivity;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.http.JsonCallback;
import com.tellelix.newsapp.ui.user.bean.UploadMsg;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * @描述：修改密码
 */

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText mOldPwdEt;
    private EditText mNewPwdEt;
    /**
     * Each toggle controls only its own field, so the old and new passwords can be shown or masked
     * independently.
     */
    private ImageView mOldShoworhideImg;
    private ImageView mNewShoworhideImg;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ModifyPwdActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        mOldPwdEt = (EditText) findViewById(R.id.et_old_pwd);
        mNewPwdEt = (EditText) findViewById(R.id.et_new_pwd);
        mOldShoworhideImg = (ImageView) findViewById(R.id.pwd_old_showorhide);
        mNewShoworhideImg = (ImageView) findViewById(R.id.pwd_new_showorhide);
        mOldShoworhideImg.setOnClickListener(this);
        mNewShoworhideImg.setOnClickListener(this);
        setTitleName(getString(R.string.modify_pwd));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_old_showorhide:
                // Selected means the field shows plain text and unselected means it is masked;
                // each tap flips the view state and the transformation together.
                if (v.isSelected()) {
                    v.setSelected(false);
                    mOldPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    v.setSelected(true);
                    mOldPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.pwd_new_showorhide:
                // Same flip as above, applied to the new-password field.
                if (v.isSelected()) {
                    v.setSelected(false);
                    mNewPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    v.setSelected(true);
                    mNewPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.btn_pwd_confirm:
                modifyPwd();
                break;
            default:
                break;
        }
    }

    /**
     * 修改密码功能。
     */
    private void modifyPwd() {
        // Both values are read as typed, with no trimming, so spaces count toward the length
        // limits.
        String oldPwd = mOldPwdEt.getText().toString();
        String newPwd = mNewPwdEt.getText().toString();
        // Checks stop at the first failure: empty old password, empty new password, then either
        // one under 6 characters; e.g. old "123456" with new "12345" shows pwd_max_len_tip and
        // sends nothing.
        if (oldPwd.length() == 0) {
            Toast.makeText(this, getString(R.string.hint_old_pwd), Toast.LENGTH_SHORT).show();
        } else if (newPwd.length() == 0) {
            Toast.makeText(this, getString(R.string.hint_new_pwd), Toast.LENGTH_SHORT).show();
        } else if (oldPwd.length() < 6 || newPwd.length() < 6) {
            Toast.makeText(this, getString(R.string.pwd_max_len_tip), Toast.LENGTH_SHORT).show();
        } else {
            // The uid and user name are read at submit time from the application-wide session.
            String uid = NewsApplication.getInstance().getUid();
            OkHttpUtils.get().tag(this)
                    .url("http://sso.service.example/sso/dosso!changePassword.htm")
                    .addParams("appkey", "YOUR_APP_KEY")
                    .addParams("userName", NewsApplication.getInstance().getUserInfo().getUserName())
                    .addParams("vcid", uid)
                    .addParams("valCode", oldPwd)
                    .addParams("password", newPwd)
                    .build()
                    .execute(new JsonCallback<UploadMsg>() {
                        @Override
                        public void onGetDataSuccess(UploadMsg data) {
                            // On success the session is ended before LoginActivity is started with
                            // true, so the new screen opens without the old login.
                            if (UploadMsg.SUC_CODE.equals(data.getVcret())) {
                                NewsApplication.getInstance().logout();
                                Toast.makeText(ModifyPwdActivity.this, "修改密码成功！", Toast.LENGTH_SHORT).show();
                                LoginActivity.start(ModifyPwdActivity.this, true);
                                // Finishing removes this screen, so going back from the login
                                // screen does not return here.
                                finish();
                            } else {
                                Toast.makeText(ModifyPwdActivity.this, data.getVcmsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
