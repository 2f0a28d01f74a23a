/*
 * Shows the user-center screen and keeps it in step with the account state. fillUserData reads the
 * login state from NewsApplication and chooses one of three layouts: logged-in member, trial user
 * or visitor. It runs at creation and again on each login or logout event delivered through
 * EventBus. Clicks are routed by view id to other screens, to logout or to the avatar flow. In the
 * avatar flow, a permission request and a reusable pick dialog lead to presenter calls whose
 * progress and result come back through the modifyPhoto callbacks.
 */
package com.tellelix.newsapp.ui.user;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseActivity;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.ui.index.FavActivity;
import com.tellelix.newsapp.ui.index.bean.IEvent;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.ui.user.persenter.UserPresenter;
import com.tellelix.newsapp.ui.user.persenter.contract.UserContract;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserActivity extends BaseActivity implements View.OnClickListener, UserContract.View<UserContract.Presenter> {

	private Button mUserLoginBtn;
	private TextView mUserNameTv;
	private TextView mUserVipTv;
	private ImageView mUserIcon;
	private ImageView mUserVipIcon;
	private View mUserModifyView;
	private View mLogoutView;

	/**
	 * Must stay 2, because the permission annotations below and the switch in the permission proxy
	 * both key on this value.
	 */
	private static final int REQUECT_STORAGE_CODE = 2;

	private AlertDialog mPickDialog;
	/**
	 * Assigned only in setPresenter, yet onClick, onActivityResult and onDestroy use it, so it
	 * must be set before any of them runs.
	 */
	private UserContract.Presenter mPresenter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		setTitleName(getString(R.string.user_center));

		mUserNameTv = (TextView) findViewById(R.id.tv_user_name);
		mUserVipTv = (TextView) findViewById(R.id.tv_user_vip_ing);
		mUserLoginBtn = (Button) findViewById(R.id.btn_user_login);
		mUserIcon = (ImageView) findViewById(R.id.img_user_icon);
		mUserVipIcon = (ImageView) findViewById(R.id.img_user_vip_ing);
		mUserModifyView = findViewById(R.id.ll_user_modify);
		mLogoutView = findViewById(R.id.ll_user_logout);

		// The presenter created here is not stored; mPresenter is filled only through
		// setPresenter.
		new UserPresenter(this, this).subscribe();
		// Registered before the first fillUserData and removed in onDestroy, so login, logout and
		// nickname events update this screen only while it exists.
		EventBus.getDefault().register(this);
		fillUserData();
	}

	public void fillUserData() {
		// The three states are exclusive and checked in priority order: a real login wins over
		// trial (experience) mode, and anything else is shown as a visitor.
		if (NewsApplication.getInstance().isLogin()) {
			UserInfo userInfo = NewsApplication.getInstance().getUserInfo();
			// INVISIBLE keeps the button's space in the layout, unlike the GONE used for the
			// modify view in the other two states.
			mUserLoginBtn.setVisibility(View.INVISIBLE);
			mUserModifyView.setVisibility(View.VISIBLE);
			mLogoutView.setVisibility(View.VISIBLE);

			String nickName = userInfo.getNickname();
			// A null, empty or literal "0" nickname falls back to the user name; for example,
			// nickname "0" with user name "reader1" shows "reader1".
			if (TextUtils.isEmpty(nickName) || "0".equals(nickName)) {
				mUserNameTv.setText(userInfo.getUserName());
			} else {
				mUserNameTv.setText(userInfo.getNickname());
			}
			// A null or "0" image path shows the bundled icon; any other value is loaded by Glide,
			// with that icon as the placeholder.
			if (userInfo.getImgPath() == null || "0".equals(userInfo.getImgPath())) {
				mUserIcon.setImageResource(R.mipmap.my_user);
			} else {
				Glide.with(this).load(userInfo.getImgPath()).placeholder(R.mipmap.my_user).into(mUserIcon);
			}
			// Only the exact string "0" means no membership, so null or any other value takes the
			// VIP branch.
			if ("0".equals(userInfo.getVcmemberinfo())) {
				mUserVipIcon.setVisibility(View.INVISIBLE);
				mUserVipTv.setText(getString(R.string.user_no_vip));
			} else {
				mUserVipIcon.setVisibility(View.VISIBLE);
				mUserVipTv.setText(getString(R.string.user_vip));
			}
		} else if (NewsApplication.getInstance().isExperience()) {
			mUserNameTv.setText(getString(R.string.temp_user));
			// The trial day count is formatted into the temp_user_day string, so that resource
			// needs a matching format placeholder.
			mUserVipTv.setText(String.format(getString(R.string.temp_user_day), NewsApplication.getInstance().getTempUser().getDay()));
			mUserIcon.setImageResource(R.mipmap.my_user);
			mUserLoginBtn.setVisibility(View.VISIBLE);
			mUserModifyView.setVisibility(View.GONE);
			mUserVipIcon.setVisibility(View.INVISIBLE);
			mLogoutView.setVisibility(View.INVISIBLE);
		} else {
			mUserNameTv.setText(getString(R.string.visitor));
			mUserVipTv.setText(getString(R.string.login_vip));
			mUserIcon.setImageResource(R.mipmap.my_user);
			mUserLoginBtn.setVisibility(View.VISIBLE);
			mUserModifyView.setVisibility(View.GONE);
			mUserVipIcon.setVisibility(View.INVISIBLE);
			mLogoutView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; an id without a case does nothing.
		switch (v.getId()) {
			case R.id.btn_user_login:
				LoginActivity.start(this, true);
				break;
			case R.id.tv_modify_nickName:
				ModifyNickNameActivity.start(this);
				break;
			case R.id.tv_modify_avatar:
				showModifyAvatarDialog();
				break;
			case R.id.tv_modify_pwd:
				ModifyPwdActivity.start(this);
				break;
			case R.id.tv_user_fav:
				FavActivity.start(this);
				break;
			case R.id.tv_user_vip:
				WebViewActivity.goVipPager(this);
				break;
			case R.id.tv_user_helper:
				WebViewActivity.start(this, "http://sso.portal.example/sso/user_help_news.html", getString(R.string.help_title));
				break;
			case R.id.tv_user_private:
				WebViewActivity.start(this, "http://sso.portal.example/sso/user_privacy_news.html", getString(R.string.private_title));
				break;
			case R.id.tv_user_about:
				AboutActivity.start(this);
				break;
			case R.id.ll_user_logout:
				// No view is updated here; this screen changes only if a LogoutEvent reaches
				// onLogoutEvent.
				NewsApplication.getInstance().logout();
				break;
			case R.id.tv_take_photo:
				// These two ids rely on showModifyAvatarDialog having created mPickDialog; the
				// dialog is closed before the presenter's takePhoto or pickPhoto call.
				mPickDialog.dismiss();
				mPresenter.takePhoto();
				break;
			case R.id.tv_select_pic:
				mPickDialog.dismiss();
				mPresenter.pickPhoto();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The presenter sees the result first, before the base class handles it.
		mPresenter.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reached through the permission proxy when request code 2 is granted.
	 */
	@PermissionGrant(REQUECT_STORAGE_CODE)
	public void requestSdcardSuccess() {
	}

	@PermissionDenied(REQUECT_STORAGE_CODE)
	public void requestSdcardFailed() {
	}

	/**
	 * MAIN thread mode lets these handlers touch views even when the event is posted from another
	 * thread; login and logout both redraw the whole screen.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoginEvent(IEvent.LoginEvent loginEvent) {
		fillUserData();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLogoutEvent(IEvent.LogoutEvent logoutEvent) {
		fillUserData();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onModifyNickNameEvent(IEvent.ModifyNickNameEvent modifyNickNameEvent) {
		// Only the name text is refreshed here, taken straight from the stored nickname.
		UserInfo userInfo = NewsApplication.getInstance().getUserInfo();
		mUserNameTv.setText(userInfo.getNickname());
	}

	private void showModifyAvatarDialog() {
		// Permissions are requested under code 2 every time this runs, and the dialog is shown
		// right after the request.
		MPermissions.requestPermissions(this, REQUECT_STORAGE_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		// Built once and reused, so later calls only show it again.
		if (mPickDialog == null) {
			mPickDialog = new AlertDialog.Builder(this)
					.setView(R.layout.dialog_pic)
					.setCancelable(true)
					.setTitle(getString(R.string.select_pic))
					.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mPickDialog.dismiss();
						}
					}).create();
		}
		mPickDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Unregistering first keeps events away from the views of a finishing activity; the
		// presenter is then released before the base class tears down.
		EventBus.getDefault().unregister(this);
		mPresenter.unsubscribe();
		super.onDestroy();
	}

	@Override
	public void setPresenter(UserContract.Presenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public void modifyPhotoSuccess(String avatar) {
		// The new avatar is loaded with the default icon as the placeholder.
		Glide.with(this).load(avatar).placeholder(R.mipmap.my_user).into(mUserIcon);
		// The progress bar shown by modifyPhotoIng is hidden again on both success and failure.
		findViewById(R.id.pb_perasonal_progress).setVisibility(View.INVISIBLE);
	}

	@Override
	public void modifyPhotoFailure(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		findViewById(R.id.pb_perasonal_progress).setVisibility(View.INVISIBLE);
	}

	@Override
	public void modifyPhotoIng() {
		findViewById(R.id.pb_perasonal_progress).setVisibility(View.VISIBLE);
	}
}
