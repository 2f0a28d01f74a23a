/*
 * Builds a sliding menu on a host activity and links its profile header and entries to the login,
 * profile, favourites, likes, subscription, settings and app recommendation screens. The
 * constructor sets up avatar loading and registers a receiver for Constants.UPDATEUSERINFO on the
 * host activity. initSlidingMenu must run before any view field is used, because it inflates the
 * menu and fills the @ViewInject fields. The header is reloaded from shared preferences each time
 * the menu opens or the broadcast arrives. Photo capture and picking start on the host activity
 * with request codes 1 and 2, and a message on myhandler carrying the uploaded image path updates
 * the avatar.
 */
package com.tellelix.newsapp.view.slidingmenu.bridge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.ui.apprecommend.AppRecommendActivity;
import com.tellelix.newsapp.ui.func.DingyueActivity;
import com.tellelix.newsapp.ui.func.FuncListActivity;
import com.tellelix.newsapp.ui.func.SettingActivity;
import com.tellelix.newsapp.ui.user.LoginActivity;
import com.tellelix.newsapp.ui.user.UserInfoActivity;
import com.tellelix.newsapp.utils.AuthUtils;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.SPUtils;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.utils.UserUtils;
import com.tellelix.newsapp.view.circleimageview.CircularImage;
import com.tellelix.newsapp.view.slidingmenu.SlidingMenu;

import java.io.File;

/**
 * 本类是实现SlideMenu和主页面功能的桥梁类
 */
public class SlidingMenuBridge extends Activity{
	/**
	 * True while the change-photo panel is shown; the avatar click toggles it, and both cancel and
	 * upload completion reset it to false.
	 */
	boolean iseditimg = false;
	private Activity activity;
	/**
	 * Null when preferences hold no login info; refreshed by checkUserAuth in initSlidingMenu and
	 * update.
	 */
	UserInfo userInfo = null;
	SlidingMenu mySlidingMenu;
	BitmapUtils bitmapUtils;
	SharedPreferences spfs;
	@ViewInject(R.id.chang_photo_lay)
	LinearLayout chang_photo_lay;
	@ViewInject(R.id.shoucang_lay)
	LinearLayout shoucang_lay;
	@ViewInject(R.id.dianzan_lay)
	LinearLayout dianzan_lay;
	@ViewInject(R.id.dingyue_lay)
	LinearLayout dingyue_lay;
	@ViewInject(R.id.setting_lay)
	LinearLayout setting_lay;
	@ViewInject(R.id.app_lay)
	LinearLayout app_lay;
	@ViewInject(R.id.user_img)
	CircularImage user_img;
	@ViewInject(R.id.userNameTv)
	TextView userNameTv;
	@ViewInject(R.id.takephotoBtn)
	Button takephotoBtn;
	@ViewInject(R.id.choosepicBtn)
	Button choosepicBtn;
	@ViewInject(R.id.cancleBtn)
	Button cancleBtn;
	@ViewInject(R.id.exitLoginBtn)
	Button exitLoginBtn;

	private UpdateBroadcastReceiver receiver = null;

	/**
	 * Expects msg.obj to be the String path of the uploaded avatar. It shows the image, closes the
	 * photo panel and saves the path, so later update calls load the same image.
	 */
	Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String img = (String) msg.obj;
			BaseUtil.doURLLog("上传返回的头像路径", img);
			bitmapUtils.display(user_img, img);
			iseditimg = false;
			chang_photo_lay.setVisibility(View.INVISIBLE);
			UserUtils.updateUserImagePath(spfs, img);
		}

	};

	public SlidingMenuBridge(Activity activity) {
		this.activity = activity;
		// The avatar shows login_icon while a URL is loading and after a load fails.
		bitmapUtils = new BitmapUtils(activity, Constants.IMAGECACHEPATH);
		bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.login_icon);
		bitmapUtils.configDefaultLoadingImage(R.drawable.login_icon);
		if (receiver == null) {
			receiver = new UpdateBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Constants.UPDATEUSERINFO);
			this.activity.registerReceiver(receiver, filter);
		}
	}

	/**
	 * Activity对象使用本方法初始化后，会获得一个可动的slideMenu
	 */
	public SlidingMenu initSlidingMenu() {
		mySlidingMenu = new SlidingMenu(activity);

		mySlidingMenu.setMode(0);
		mySlidingMenu.setTouchModeAbove(0);
		mySlidingMenu
				.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mySlidingMenu.attachToActivity(activity, 1);
		mySlidingMenu.setMenu(R.layout.sliding_menu_layout);
		// Must follow setMenu: the annotated fields are found inside the inflated menu layout and
		// stay null before this call.
		ViewUtils.inject(this, mySlidingMenu);
		// spfs must be set here, before update or any click handler reads user data.
		spfs = SPUtils.getInstance(activity, Constants.SPNAME, Context.MODE_PRIVATE);
		userInfo = UserUtils.checkUserAuth(spfs);

		// Reloading on every open makes login or profile changes made in other screens appear.
		mySlidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				update();
			}
		});

		// Runs after injection because it calls methods on the injected views.
		setClickListener();
		return mySlidingMenu;
	}

	/**
	 * A null result shows the login prompt and hides the photo panel and logout button; otherwise
	 * it loads the avatar URL and user name and shows logout.
	 */
	private void update() {
		userInfo = UserUtils.checkUserAuth(spfs);
		if (userInfo == null) {
			// 无登陆信息
			user_img.setImageResource(R.drawable.login_icon);
			userNameTv.setText(R.string.login_register);
			chang_photo_lay.setVisibility(View.INVISIBLE);
			exitLoginBtn.setVisibility(View.INVISIBLE);
		} else {
			String url = userInfo.getImgPath();
			BaseUtil.doURLLog("头像地址", url);
			bitmapUtils.display(user_img, url);
			String username = userInfo.getUsername();
			userNameTv.setText(username);
			exitLoginBtn.setVisibility(View.VISIBLE);
		}
	}

	private void setClickListener() {
		ViewClickListener vc = new ViewClickListener();
		user_img.setOnClickListener(vc);
		userNameTv.setOnClickListener(vc);
		takephotoBtn.setOnClickListener(vc);
		choosepicBtn.setOnClickListener(vc);
		cancleBtn.setOnClickListener(vc);
		shoucang_lay.setOnClickListener(vc);
		dianzan_lay.setOnClickListener(vc);
		dingyue_lay.setOnClickListener(vc);
		setting_lay.setOnClickListener(vc);
		exitLoginBtn.setOnClickListener(vc);
		app_lay.setOnClickListener(vc);
	}

	class ViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// For each status check, -1 and any unlisted value leave the menu unchanged.
			int status = 0;
			switch (v.getId()) {
			case R.id.user_img:
				// 查询登陆图片权限等级
				status = AuthUtils.getRankStatu(activity, userInfo, Constants.FUNCTION_UPDATEIMG);
				switch (status) {
				case -1:
					break;
				case AuthUtils.HAVEPOWER:
					if (!iseditimg) {
						//  显示修改头像
						chang_photo_lay.setVisibility(View.VISIBLE);
					} else {
						// 隐藏修改头像
						chang_photo_lay.setVisibility(View.INVISIBLE);
					}
					// Flipped after the visibility is set: the first click (false) shows the panel
					// and sets true, the second hides it and sets false.
					iseditimg = !iseditimg;
					break;
				case AuthUtils.NEEDUPVIP:
					// The menu closes first so the upgrade prompt or login screen appears over the
					// content.
					mySlidingMenu.showContent();
					UserUtils.alertToUpVip(activity);
					break;
				case AuthUtils.NEEDRELOGIN:
					mySlidingMenu.showContent();
					activity.startActivity(new Intent(activity, LoginActivity.class));
					break;

				default:
					break;
				}
				break;
			// Opens login when logged out or UserInfoActivity with the UserInfo extra; the menu
			// closes in both cases.
			case R.id.userNameTv:
				if (userInfo == null) {
					activity.startActivity(new Intent(activity, LoginActivity.class));
				} else {
					Intent uii = new Intent(activity, UserInfoActivity.class);
					uii.putExtra("userInfo", userInfo);
					activity.startActivity(uii);
				}
				mySlidingMenu.showContent();
				break;
			case R.id.takephotoBtn:
				// 照相获取
				takePhoto();
				break;
			case R.id.choosepicBtn:
				// 照片选择获取
				pickPhoto();
				break;
			case R.id.cancleBtn:
				chang_photo_lay.setVisibility(View.INVISIBLE);
				iseditimg = false;
				break;
			case R.id.shoucang_lay:
				// 收藏查询等级
				status = AuthUtils.getRankStatu(activity, userInfo, Constants.FUNCTION_LOVE);
				switch (status) {
				case -1:
					break;
				case AuthUtils.HAVEPOWER:
					Intent shoucang = new Intent(activity,
							FuncListActivity.class);
					// functype 1 selects favourites, and 2 in the likes branch selects likes, in
					// the same FuncListActivity. Integer.parseInt throws NumberFormatException if
					// vcid is not numeric.
					shoucang.putExtra("functype", 1);
					shoucang.putExtra("userid", Integer.parseInt(userInfo.getVcid()));
					activity.startActivity(shoucang);
					break;
				case AuthUtils.NEEDUPVIP:
					mySlidingMenu.showContent();
					UserUtils.alertToUpVip(activity);
					break;
				case AuthUtils.NEEDRELOGIN:
					mySlidingMenu.showContent();
					// Unlike the avatar branch, an expired login here shows an alert rather than
					// opening LoginActivity directly.
					UserUtils.alertToLogin(activity);
					break;

				default:
					break;
				}
				break;
			case R.id.dianzan_lay:
				// 点赞查询等级
				status = AuthUtils.getRankStatu(activity, userInfo, Constants.FUNCTION_ZAN);
				switch (status) {
				case -1:
					break;
				case AuthUtils.HAVEPOWER:
					Intent dianzan = new Intent(activity,
							FuncListActivity.class);
					dianzan.putExtra("functype", 2);
					dianzan.putExtra("userid", Integer.parseInt(userInfo.getVcid()));
					activity.startActivity(dianzan);
					break;
				case AuthUtils.NEEDUPVIP:
					mySlidingMenu.showContent();
					UserUtils.alertToUpVip(activity);
					break;
				case AuthUtils.NEEDRELOGIN:
					mySlidingMenu.showContent();
					UserUtils.alertToLogin(activity);
					break;

				default:
					break;
				}
				break;
			case R.id.dingyue_lay:
				// 订阅查询等级
				status = AuthUtils.getRankStatu(activity, userInfo, Constants.FUNCTION_DINGYUE);
				switch (status) {
				case -1:
					break;
				case AuthUtils.HAVEPOWER:
					Intent dingyue = new Intent(activity, DingyueActivity.class);
					dingyue.putExtra("userid", Integer.parseInt(userInfo.getVcid()));
					activity.startActivity(dingyue);
					break;
				case AuthUtils.NEEDUPVIP:
					mySlidingMenu.showContent();
					UserUtils.alertToUpVip(activity);
					break;
				case AuthUtils.NEEDRELOGIN:
					mySlidingMenu.showContent();
					UserUtils.alertToLogin(activity);
					break;

				default:
					break;
				}

				break;
			case R.id.setting_lay:
				// Compares the exact runtime class, so a host that is already SettingActivity only
				// closes the menu instead of stacking another instance.
				if (activity.getClass().equals(SettingActivity.class)) {
					mySlidingMenu.showContent();
					break;
				} else {
					activity.startActivity(new Intent(activity,
							SettingActivity.class));
				}
				break;
			case R.id.app_lay:
				activity.startActivity(new Intent(activity,
						AppRecommendActivity.class));
				break;

			case R.id.exitLoginBtn:
				// Only the photo panel and logout button are hidden here; the avatar and name keep
				// their old values until update runs on the next open.
				NewsApplication.getInstance().logout();
				chang_photo_lay.setVisibility(View.INVISIBLE);
				exitLoginBtn.setVisibility(View.INVISIBLE);
				mySlidingMenu.showContent();
				break;
			default:
				break;
			}
		}

	}

	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定调用相机拍照后照片的储存路径
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to takephoto_temp.jpg under IMAGECACHEPATH; request code 1 lets the
		// host's onActivityResult tell this result apart from a pick (2).
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Constants.IMAGECACHEPATH + "/takephoto_temp.jpg")));
		activity.startActivityForResult(intent, 1);
	}

	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		activity.startActivityForResult(intent, 2);
	}

	public Handler getMyhandler() {
		return myhandler;
	}

	/**
	 * A replacement handler takes over every later avatar message, so the display and save steps
	 * above no longer run.
	 */
	public void setMyhandler(Handler myhandler) {
		this.myhandler = myhandler;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// IllegalArgumentException, thrown when the receiver is not registered on this
			// context, is caught and printed.
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	class UpdateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Any exception, for example a null action, is caught and printed so the broadcast
			// cannot crash the app; update then runs on the main thread, where onReceive runs for
			// receivers registered without a handler.
			try {
				String action = intent.getAction();
				if (action.equals(Constants.UPDATEUSERINFO)) {
					BaseUtil.doURLLog("收到更新广播消息回复", "");
					update();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
