/*
 * Describes the profile-photo flow: the presenter picks or takes a photo and handles the activity
 * result, and the view shows progress, success with the new URL, or failure.
 */
package com.tellelix.newsapp.ui.user.persenter.contract;

import android.content.Intent;

import com.tellelix.newsapp.base.BasePresenter;
import com.tellelix.newsapp.base.BaseView;

public interface UserContract {
    interface View<T> extends BaseView<T> {
        void modifyPhotoSuccess(String url);

        void modifyPhotoFailure(String error);

        void modifyPhotoIng();
    }

    interface Presenter extends BasePresenter {
        void pickPhoto();

        void takePhoto();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
