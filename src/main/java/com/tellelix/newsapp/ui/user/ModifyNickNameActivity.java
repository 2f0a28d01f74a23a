/*
 * Lets the signed-in user change their nickname. onCreate binds the text field and sets the title;
 * onClick validates the entered name and sends a GET request with the app key, the stored user
 * name and uid from NewsApplication, and the new nickname. On a success code the shared UserInfo
 * gets the new nickname, is written to the database, a ModifyNickNameEvent is posted on EventBus,
 * and the activity finishes.
 */
package com.tellelix.newsapp.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseActivity;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.db.DBHelper;
import com.tellelix.newsapp.http.JsonCallback;
import com.tellelix.newsapp.ui.index.bean.IEvent;
import com.tellelix.newsapp.ui.index.bean.BaseResultBean;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述：修改昵称
 */

public class ModifyNickNameActivity extends BaseActivity {

    private EditText mModifyNickEt;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ModifyNickNameActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick_name);
        mModifyNickEt = (EditText) findViewById(R.id.et_nick_name);
        setTitleName(getString(R.string.modify_nickname));

    }

    /**
     * Rejects an empty name, then any name over 10 characters; e.g. an 11-character name shows
     * hint_new_nickname, so only names of 1 to 10 characters reach the network.
     */
    public void onClick(View view) {
        // Declared final so the anonymous callback can still read it when the response arrives.
        final String nickName = mModifyNickEt.getText().toString();
        if (nickName.length() == 0) {
            Toast.makeText(this, getString(R.string.nickname_empty_tip), Toast.LENGTH_SHORT).show();
        } else {
            if (nickName.length() > 10) {
                Toast.makeText(this, getString(R.string.hint_new_nickname), Toast.LENGTH_SHORT).show();
            } else {
                String uid = NewsApplication.getInstance().getUid();
                // The request is tagged with this activity, so it can be found or cancelled by
                // that tag.
                OkHttpUtils.get().tag(this)
                        .url("http://sso.service.example/sso/dosso!updateNickName.htm")
                        .addParams("appkey", "YOUR_APP_KEY")
                        .addParams("userName", NewsApplication.getInstance().getUserInfo().getUserName())
                        .addParams("vcid", uid)
                        .addParams("nickname", nickName)
                        .build()
                        .execute(new JsonCallback<BaseResultBean>() {
                            @Override
                            public void onGetDataSuccess(BaseResultBean data) {
                                // Only the result code "000000" counts as success; any other code
                                // shows the server's description and leaves the screen open for
                                // another try.
                                if ("000000".equals(data.getResultCode())) {
                                    // The shared UserInfo is changed first so that the database
                                    // update and any event listeners see the new nickname.
                                    NewsApplication.getInstance().getUserInfo().setNickname(nickName);
                                    DBHelper.getInstance().getUserInfoDao().update(NewsApplication.getInstance().getUserInfo());
                                    EventBus.getDefault().post(new IEvent.ModifyNickNameEvent());
                                    Toast.makeText(ModifyNickNameActivity.this, getString(R.string.modify_nick_name_success_tip), Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(ModifyNickNameActivity.this, data.getResultDesc(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }

    }
}
