/*
 * Drives the avatar change from source to server. takePhoto or pickPhoto opens the camera or
 * gallery, and onActivityResult sends either image to the system crop screen. It then saves the
 * cropped file as a new JPEG and calls uploadImage, which posts it and stores the returned image
 * path. The hosting activity must forward its results to onActivityResult, and the steps that use
 * activity must run before unsubscribe clears it.
 */
package com.tellelix.newsapp.ui.user.persenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.db.DBHelper;
import com.tellelix.newsapp.http.JsonCallback;
import com.tellelix.newsapp.ui.user.bean.UploadMsg;
import com.tellelix.newsapp.ui.user.persenter.contract.UserContract;
import com.tellelix.newsapp.util.UrlBuilder;
import com.tellelix.newsapp.utils.URLUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 修改头像：拍照（请求码 1）或从相册选择（2），裁剪为 150x150（200），压缩后上传
 */
public class UserPresenter implements UserContract.Presenter {
    /**
     * The request codes must stay distinct so onActivityResult can tell which screen returned.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;
    private static final int REQUEST_CROP = 200;

    private Activity activity;
    private UserContract.View userView;
    /**
     * These paths are fixed, so each new capture or crop overwrites the previous temporary file.
     */
    private final String tempPic = Constants.IMAGECACHEPATH + "/takephoto_temp.jpg";
    private final String cropPic = Constants.IMAGECACHEPATH + "/crop_temp.jpg";

    public UserPresenter(Activity activity, UserContract.View userView) {
        this.activity = activity;
        this.userView = userView;
        userView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
        // With both cleared, pending upload callbacks find userView null and skip UI updates.
        activity = null;
        userView = null;
    }

    @Override
    public void takePhoto() {
        // The camera app writes to tempPic, so its directory has to exist first.
        new File(Constants.IMAGECACHEPATH).mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPic)));
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("output", Uri.fromFile(new File(cropPic)));
        intent.putExtra("outputFormat", "JPEG");
        // The cropped image goes only to the cropPic file given as output; the result intent
        // carries no bitmap.
        intent.putExtra("return-data", false);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed screens return here and leave any temporary files in place.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                startPhotoZoom(Uri.fromFile(new File(tempPic)));
                break;
            case REQUEST_PICK_PHOTO:
                // The gallery returns the chosen image as the intent's data URI, so data must be
                // non-null here.
                startPhotoZoom(data.getData());
                break;
            case REQUEST_CROP:
                // This is null when the crop file is missing or unreadable; nothing is then saved
                // or uploaded.
                Bitmap image = BitmapFactory.decodeFile(cropPic);
                if (image != null) {
                    // The millisecond timestamp gives each saved avatar a distinct file name.
                    File avatar = new File(Constants.IMAGECACHEPATH, "photo" + System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream fos = new FileOutputStream(avatar)) {
                        image.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    } catch (IOException e) {
                        // On a write error the temporary files are kept and nothing is uploaded.
                        userView.modifyPhotoFailure(activity.getString(R.string.upload_failure));
                        return;
                    }
                    new File(tempPic).delete();
                    new File(cropPic).delete();
                    uploadImage(avatar);
                }
                break;
            default:
                break;
        }
    }

    private void uploadImage(File avatar) {
        // Read once before the request, so the callback later updates this same user object.
        final UserInfo userInfo = NewsApplication.getInstance().getUserInfo();
        String url = URLUtil.UPDATEIMAGE_URL + "?vcid=" + NewsApplication.getInstance().getUid()
                + "&appkey=APP_KEY&suffix=" + UrlBuilder.getSuffix();
        // A single multipart form part named image carries the file with content type image/jpeg.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", avatar.getName(), RequestBody.create(MediaType.parse("image/jpeg"), avatar))
                .build();
        userView.modifyPhotoIng();
        // Tagging with the activity lets requests be cancelled by that tag.
        new RequestCall(new Request.Builder().url(url).post(body).tag(activity).build())
                .execute(new JsonCallback<UploadMsg>() {
                    @Override
                    public void onGetDataSuccess(UploadMsg data) {
                        // The view may have been released by unsubscribe while the upload was in
                        // flight.
                        if (userView == null) {
                            return;
                        }
                        if (UploadMsg.SUC_CODE.equals(data.getVcret())) {
                            // Without a stored user the database write is skipped, but the view
                            // still gets the new path.
                            if (userInfo != null) {
                                userInfo.setImgPath(data.getPara());
                                // update finds the row by the entity's id, so the user must
                                // already be stored.
                                DBHelper.getInstance().getUserInfoDao().update(userInfo);
                            }
                            userView.modifyPhotoSuccess(data.getPara());
                        } else {
                            userView.modifyPhotoFailure(data.getVcmsg());
                        }
                    }

                    @Override
                    public void onFailure(String response) {
                        if (userView != null) {
                            // Takes the string from the application because activity may already
                            // be null after unsubscribe.
                            userView.modifyPhotoFailure(NewsApplication.getInstance().getString(R.string.upload_failure));
                        }
                    }
                });
    }
}
