/*
 * Checks a server for a newer build of the installed app and, when one exists, offers it. If the
 * user accepts, it downloads the APK with a progress bar, checks the file's signing and opens the
 * system installer. checkUpdate stores the fetched update record in the static field ai, and every
 * later dialog, button and download step reads it, so they depend on a successful check having run
 * first. When no update is found or the check fails, a "latest version" notice appears only if
 * comeFromPage is "SettingActivity"; other callers get no feedback.
 */
package com.tellelix.newsapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.SysApplication;
import com.tellelix.newsapp.view.CustomDialog;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

/**
 * 检查程序是否有升级版本
 */
public class CheckUpdateUtils {

	/**
	 * Last update record parsed by checkUpdate, shared by both dialogs and the download and
	 * replaced by each successful check.
	 */
	public static AppUpdateinfo ai;

	/**
	 * comeFromPage must not be null, since every fallback path compares it with equals.
	 */
	public static void checkUpdate(final Activity activity,
			final String comeFromPage) {

		try {
			PackageManager manager = activity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(activity.getPackageName(),
					0);
			final int nowVersion = info.versionCode; // 当前应用的版本号

			// The app's display name from resources goes into the path, and BaseUtil's suffix
			// forms the whole query string.
			String url = "http://v4.app.example/docheckUpdate_checkupdate2_82000_"
					+ activity.getResources().getString(R.string.app_name)
					+ ".htm?" + BaseUtil.getUrlSuffix(activity);
			BaseUtil.doURLLog("检查更新", url);
			HttpUtils httpUtils = ConnHTTPUtils.getInstance();
			httpUtils.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							try {
								String result = responseInfo.result; // 接收服务器发回的结果
								// A literal "null" body means there is no record, and nothing is
								// shown, not even on the settings page. A null body or invalid
								// JSON throws into the catch below and is treated as up to date.
								if (!result.equals("null")) {
									Gson gson = new Gson();
									ai = gson.fromJson(result,
											AppUpdateinfo.class);

									// Only a strictly higher server version triggers the offer,
									// e.g. server 12 against installed 11 offers, 11 against 11
									// does not.
									if (ai.getNversion() > nowVersion) {
										alertUpdateVersion(activity); // 检查到需要升级的版本
									} else {
										if (comeFromPage
												.equals("SettingActivity")) {
											alertNewestVersion(activity); // 已是最新版本
										}
									}
								}
							} catch (Exception e) {
								if (comeFromPage.equals("SettingActivity")) {
									alertNewestVersion(activity); // 已是最新版本
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (comeFromPage.equals("SettingActivity")) {
								alertNewestVersion(activity); // 已是最新版本
							}
						}

					});

		} catch (Exception e) {
			// Reached when the package lookup or request setup throws before any callback can run.
			if (comeFromPage.equals("SettingActivity")) { // 从设置页触发的检查更新
				alertNewestVersion(activity);
			}
			e.printStackTrace();
		}
	}

	/**
	 * Shows the "already latest" notice through CustomDialog with auto-hide set; a touch outside
	 * also closes it.
	 */
	private static void alertNewestVersion(Activity activity) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
		customBuilder.setMessage("当前已是最新版本").setAutoHidden(1);
		CustomDialog alertDialog = customBuilder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	/**
	 * The positive button declines the update. The negative button closes this dialog and starts
	 * the download.
	 */
	private static void alertUpdateVersion(final Activity activity) {

		View viewcontent = LayoutInflater.from(activity).inflate(
				R.layout.update_info_dialog_layout, null);

		final Dialog dialog = new Dialog(activity, R.style.MyDialogStyle);
		dialog.setContentView(viewcontent);

		TextView content = (TextView) viewcontent.findViewById(R.id.content);
		Button positiveButton = (Button) viewcontent
				.findViewById(R.id.positiveButton);
		Button negativeButton = (Button) viewcontent
				.findViewById(R.id.negativeButton);

		content.setText(ai.getVcdescription());
		// a forced update can only be taken or the app left, so back does not close the offer
		dialog.setCancelable(!"1".equals(ai.getForceflag()));

		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 暂时不更新，根据强制更新标识
				if (ai.getForceflag().equals("1")) { // 强制更新
					// Declining a forced update (forceflag "1") closes the dialog and then exits
					// the whole application through SysApplication.
					dialog.dismiss();
					SysApplication.getInstance().exit();
				} else { // 非强制更新
					dialog.dismiss();
				}
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				showUpdateDialog(activity);
			}
		});

		dialog.show();

	}

	/**
	 * The progress dialog cannot be closed by touching outside it or by the back key, so only the
	 * download callbacks dismiss it.
	 */
	private static void showUpdateDialog(final Activity activity) {

		View viewcontent = LayoutInflater.from(activity).inflate(
				R.layout.update_dialog_layout, null);
		final Dialog dialog = new Dialog(activity, R.style.MyDialogStyle);
		dialog.setContentView(viewcontent);
		dialog.setCanceledOnTouchOutside(false);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					return true;

				default:
					return false;
				}
			}
		});

		dialog.show();

		final TextView progress_text = (TextView) viewcontent
				.findViewById(R.id.progress_text);
		final SeekBar seekBar = (SeekBar) viewcontent
				.findViewById(R.id.seekBar);
		// Disabled so the bar only displays progress and cannot be dragged.
		seekBar.setEnabled(false);

		HttpUtils httpUtils = ConnHTTPUtils.getInstance();
		// The file is saved under Constants.UPDATEAPKDOWNLOADPATH with a name joining the app
		// name, the new version and the current time, e.g. News_12_<millis>.apk; the time part
		// keeps repeated downloads from sharing a name.
		httpUtils.download(ai.getVcapkdownpath(), Constants.UPDATEAPKDOWNLOADPATH
				+ ai.getVcappname() + "_" + ai.getNversion() + "_"
				+ System.currentTimeMillis() + ".apk",
				new RequestCallBack<File>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						// Skipping the notice on a finishing activity avoids attaching a dialog to
						// a window that is going away.
						if (!activity.isFinishing()) {
							CustomDialog.Builder customBuilder = new CustomDialog.Builder(
									activity);
							customBuilder.setMessage("下载出错,请稍后重试！")
									.setAutoHidden(1);
							CustomDialog alertDialog = customBuilder.create();
							alertDialog.setCanceledOnTouchOutside(true);
							alertDialog.show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						dialog.dismiss();
						File file = responseInfo.result;
						// A missing file, or one failing the signature check, is deleted and
						// reported as a download error, so the installer never receives it.
						if (file == null || !isSignedLikeInstalledApp(activity, file)) {
							if (file != null) {
								file.delete();
							}
							if (!activity.isFinishing()) {
								CustomDialog.Builder customBuilder = new CustomDialog.Builder(
										activity);
								customBuilder.setMessage("下载出错,请稍后重试！")
										.setAutoHidden(1);
								CustomDialog alertDialog = customBuilder.create();
								alertDialog.setCanceledOnTouchOutside(true);
								alertDialog.show();
							}
							return;
						}
						// Hands the verified APK to the system installer through a file Uri with
						// the package-archive MIME type.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file),
								"application/vnd.android.package-archive");
						activity.startActivity(intent);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						seekBar.setMax((int) total);
						seekBar.setProgress((int) current);
						// Guarding total > 0 keeps the ratio at 0 when the size is unknown or zero
						// instead of dividing by it.
						float temp = total > 0 ? (float) current / total : 0;
						// A US symbol set makes the text always use '.', which Float.parseFloat
						// needs. Example: 1234 of 5000 gives 0.2468, formatted ".25", times 100 is
						// 25, shown as "25%".
						DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
						String percent = ""
								+ (int) (Float.parseFloat(decimalFormat
										.format(temp)) * 100);
						progress_text.setText(percent + "%");
					}
				});
	}

	/**
	 * True only when the APK declares this app's package name and its signature array equals the
	 * installed app's element by element, in order. A missing archive, no signatures or any
	 * exception gives false.
	 */
	private static boolean isSignedLikeInstalledApp(Activity activity, File file) {
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !activity.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Gson fills this record from the server JSON by these field names. nversion is compared with
	 * versionCode and vcdescription is the offer text. forceflag "1" marks a forced update.
	 * vcapkdownpath is the download URL, and vcappname with nversion name the saved file.
	 */
	class AppUpdateinfo implements Serializable {

		public AppUpdateinfo() {
			super();
		}

		public AppUpdateinfo(int nid, int nversion, String vcdescription,
				String vcappname, String vcapkdownpath, String forceflag) {
			super();
			this.nid = nid;
			this.nversion = nversion;
			this.vcdescription = vcdescription;
			this.vcappname = vcappname;
			this.vcapkdownpath = vcapkdownpath;
			this.forceflag = forceflag;
		}

		private int nid;
		private int nversion;
		private String vcdescription;
		private String vcappname;
		private String vcapkdownpath;
		private String forceflag;

		public int getNid() {
			return nid;
		}

		public void setNid(int nid) {
			this.nid = nid;
		}

		public int getNversion() {
			return nversion;
		}

		public void setNversion(int nversion) {
			this.nversion = nversion;
		}

		public String getVcdescription() {
			return vcdescription;
		}

		public void setVcdescription(String vcdescription) {
			this.vcdescription = vcdescription;
		}

		public String getVcappname() {
			return vcappname;
		}

		public void setVcappname(String vcappname) {
			this.vcappname = vcappname;
		}

		public String getVcapkdownpath() {
			return vcapkdownpath;
		}

		public void setVcapkdownpath(String vcapkdownpath) {
			this.vcapkdownpath = vcapkdownpath;
		}

		public String getForceflag() {
			return forceflag;
		}

		public void setForceflag(String forceflag) {
			this.forceflag = forceflag;
		}
	}
}
