/*
 * Runs the main tabbed news screen and the avatar change flow. onCreate sets up the tabs and the
 * sliding menu, checks for updates once per process and starts AuthService. initViewList supplies
 * one fixed tab plus one tab per news type. Results for requests 1 and 2 go to the system crop as
 * request 200. Its output is recompressed into a timestamped file and uploaded by POST, and
 * dataCallBack passes the new image value to bridge's handler.
 */
package com.tellelix.newsapp.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.AuthService;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.common.SysApplication;
import com.tellelix.newsapp.common.form.Json;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.ui.base.BaseTabViewActivity;
import com.tellelix.newsapp.ui.base.TabViewBeans;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.CheckUpdateUtils;
import com.tellelix.newsapp.utils.HttpDataUtils;
import com.tellelix.newsapp.utils.HttpDataUtilsCallback;
import com.tellelix.newsapp.utils.SPUtils;
import com.tellelix.newsapp.utils.UserUtils;
import com.tellelix.newsapp.view.CustomDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsActivity extends BaseTabViewActivity {
	SharedPreferences spfs;
	/**
	 * Path of the last recompressed avatar file, set just before it is uploaded.
	 */
	String choosePicPath = "";
	/**
	 * Crop output target; startPhotoZoom points the crop intent here and the request 200 result
	 * reads it back.
	 */
	String returnpicpath = Constants.IMAGECACHEPATH + "/takephoto.jpg";
	/**
	 * Source image for a request 1 result, handed to the crop step.
	 */
	String temppic = Constants.IMAGECACHEPATH + "/takephoto_temp.jpg";
	Bitmap photo;
	UserInfo userInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// create(21) is called before super.onCreate, and the same 21 is passed to setTop below.
		super.create(21);
		super.onCreate(savedInstanceState);
		super.setSlidingMenu(true);
		super.setTop(R.drawable.sidebtn_selector, false, null,
				R.string.app_name, 21);
		// 添加Activity到容器中
		SysApplication.getInstance().addActivity(this);
		// The static flag outlives this activity, so recreating the activity does not run the
		// update check again.
		if (!NewsApplication.hasCheckUpdate) {
			CheckUpdateUtils.checkUpdate(this, "MainActivity");
			NewsApplication.hasCheckUpdate=true;
		}
		spfs = SPUtils.getInstance(NewsActivity.this, Constants.SPNAME, Context.MODE_PRIVATE);
		
		Intent as= new Intent(this, AuthService.class);
		startService(as);
	}

	@Override
	public ArrayList<TabViewBeans> initViewList(List<Json> typelist) {
		ArrayList<TabViewBeans> mviews = new ArrayList<TabViewBeans>();
		// The 推荐 tab is always first; a null typelist gives only that tab, and two types give
		// three tabs.
		mviews.add(new TabViewBeans("推荐", new NewsFragment()));

		if (typelist != null)
			for (Json j : typelist) {
				mviews.add(new TabViewBeans(j.getVcname(),
						new NewsTypeListFragment(j.getNid(), j.getVcname())));
			}

		return mviews;
	}

	/**
	 * Asks the system crop activity for a square 150x150 JPEG written to returnpicpath; with
	 * return-data false the image comes back as that file, and the result arrives as request 200.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("output", Uri.fromFile(new File(returnpicpath)));
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		intent.putExtra("return-data", false);
		startActivityForResult(intent, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request 1 crops the image at temppic; request 2 crops the content URI carried in the
			// result intent.
			case 1:
				File temp = new File(temppic);
				startPhotoZoom(Uri.fromFile(temp));
				break;
			case 2:
				startPhotoZoom(data.getData());
				break;
			case 200:

				// 拿到剪切数据
				// The crop is written to returnpicpath (return-data is false), so the result
				// intent may be null or carry no extras; the file is what counts.
				if (new File(returnpicpath).exists()) {
					// decodeFile yields null for a file it cannot decode, and that skips the save
					// and the upload.
					Bitmap image = BitmapFactory
							.decodeFile(returnpicpath);
					photo = image;

					// 如果返回剪切后的图片，进行保存
					if (image != null) {
						try {
							File dir = new File(Constants.IMAGECACHEPATH);
							// The millisecond timestamp keeps each saved avatar from overwriting
							// an earlier one.
							File myCaptureFile = new File(dir, "photo"
									+ System.currentTimeMillis() + ".jpg");
							BufferedOutputStream bos = new BufferedOutputStream(
									new FileOutputStream(myCaptureFile));
							image.compress(Bitmap.CompressFormat.JPEG, 80, bos);
							bos.flush();
							bos.close();
							choosePicPath = myCaptureFile.getPath();
							// The upload reads the new timestamped file, so both temp files can be
							// deleted right after.
							uploadImage(choosePicPath);
							//删掉temp图片
							delTempPic(temppic);
							delTempPic(returnpicpath);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				break;
			}
		}
	}

	/**
	 * Deletes only regular files; a missing path or a directory is left alone.
	 */
	private void delTempPic(String path) {
		File temp = new File(path);
		if (temp.isFile() && temp.exists())
			temp.delete();
	}

	private void uploadImage(String choosePicPath) {
		// The user's vcid from saved preferences goes into the upload URL.
		userInfo = UserUtils.checkUserAuth(spfs);
		
		RequestParams params = new RequestParams();

		// Sent as a multipart file part named image.
		params.addBodyParameter("image", new File(choosePicPath));

		String url = "http://203.0.113.10:4402/sso/user_uploadAvatar.action?vcid="+userInfo.getVcid()+"&appkey=APP_KEY&"+BaseUtil.getUrlSuffix(this);
		
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.POST, url, params,
				dataCallBack);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 如果返回键按下
			// Back closes an open sliding menu first and otherwise asks for confirmation; both
			// branches return true, so Back never reaches the default handling.
			if (menuIsShow()) {
				closeMenu();
			} else {
				final View viewcontent = LayoutInflater.from(this).inflate(
						R.layout.custom_dialog_layout, null);

				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						this);
				customBuilder.setMessage(R.string.out_confirm);
				customBuilder.setContentView(viewcontent)
						.setNegativeButton(getString(R.string.out_no),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();

									}
								})
						.setPositiveButton(getString(R.string.out_yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Exit goes through SysApplication, where onCreate
										// registered this activity.
										SysApplication.getInstance().exit();
										dialog.dismiss();
									}
								});
				CustomDialog dialog = customBuilder.create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Handles the upload reply; server success, a server-reported failure and a connection failure
	 * each go to one of the three methods.
	 */
	HttpDataUtilsCallback< String> dataCallBack =new HttpDataUtilsCallback<String>() {
		
		@Override
		public void onGetTrueDataSuccess(String result) {
			
			BaseUtil.doURLLog("-----result------------------", result);
			try {
				UserInfo baseBean = new UserInfo();
				final Gson gson = new Gson();
				// The reply is parsed twice: Gson reads vcret into a UserInfo, and a JSONObject
				// below reads para.
				baseBean = gson.fromJson(result, UserInfo.class);
					
				 if (baseBean!=null) {
					
						// A vcret of 1 counts as success, and para is sent as the Message obj to
						// bridge's handler; any other vcret shows the network error alert.
						if (baseBean.getVcret().equals("1")) {
							//修改头像
							JSONObject json = new JSONObject(result);
							String img = (String) json.getString("para");
							
							Message msg = new Message();
							msg.obj = img;
							bridge.getMyhandler().sendMessage(msg);
							
						}else{
							UserUtils.alertNetError(NewsActivity.this, getResources().getString( R.string.net_error ) );
						}
					
				}
			} catch (Exception e) {
				// Any parse failure, such as a missing para key, ends in the same network error
				// alert.
				UserUtils.alertNetError(NewsActivity.this, getResources().getString( R.string.net_error ) );
				
			}
		}
		
		@Override
		public void onGetFaildDataSuccess(String result) {
			// Here the failure text from the reply is shown as it is.
			UserUtils.alertNetError(NewsActivity.this, result );
		}
		
		@Override
		public void onConnectFaild(String result) {
			UserUtils.alertNetError(NewsActivity.this, getResources().getString( R.string.net_error ) );
		}
	};
}
