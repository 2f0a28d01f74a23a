/*
 * Shows the app version and drives the update flow for an UpdateContract presenter. A click asks
 * the presenter to check for an update, and the presenter answers with isLastVersion, which shows
 * a toast, or with hasUpdateVersion, which builds a non-cancelable dialog once and reuses it.
 * Choosing update starts the download and turns that dialog into a progress view fed by
 * downloadApkProgress. downloadSuccess hands the file back to the presenter for installation,
 * while a failure or cancel closes the dialog.
 */
package com.tellelix.newsapp.ui.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseActivity;
import com.tellelix.newsapp.ui.index.bean.UpdateInfo;
import com.tellelix.newsapp.ui.index.presenter.UpdatePresenter;
import com.tellelix.newsapp.ui.index.presenter.contract.UpdateContract;
import com.tellelix.newsapp.util.UrlBuilder;

import java.io.File;

public class AboutActivity extends BaseActivity implements UpdateContract.View<UpdateContract.Presenter> {

    private TextView mVersionTv;

    /**
     * Assigned only in setPresenter; the dialog buttons and onClick all call it, so it must be set
     * before the user can act.
     */
    private UpdateContract.Presenter mPresenter;

    private AlertDialog mUpdateDialog;

    private View updateDownView;

    public static void start(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, AboutActivity.class);
        fromActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitleName(getString(R.string.about));
        mVersionTv = (TextView) findViewById(R.id.tv_about_version);
        mVersionTv.setText(getString(R.string.version)+UrlBuilder.getVersionName());

        // The created presenter is not stored here; this activity reaches a presenter only through
        // mPresenter.
        new UpdatePresenter(this,this).subscribe();
    }

    @Override
    public void isLastVersion() {
        Toast.makeText(this,getString(R.string.last_version_tip),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hasUpdateVersion(UpdateInfo info) {
        // The dialog is built once, and later calls only show it again, so its tip text keeps the
        // info from the first call.
        if(mUpdateDialog == null){
            updateDownView = getLayoutInflater().inflate(R.layout.dialog_update,null);
            ((TextView)updateDownView.findViewById(R.id.tv_dialog_tip))
                    .setText(getString(R.string.last_version)+info.getNversion()+"\n"+info.getVcdescription());
            // The progress area stays hidden until the user chooses to update.
            updateDownView.findViewById(R.id.ll_download_progress).setVisibility(View.GONE);

            mUpdateDialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(getString(R.string.check_update))
                    .setView(updateDownView)
                    .setPositiveButton(getString(R.string.update_btn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.downloadApk();

                            updateDownView.findViewById(R.id.tv_dialog_tip).setVisibility(View.VISIBLE);
                            updateDownView.findViewById(R.id.ll_download_progress).setVisibility(View.VISIBLE);
                            // which is the positive button's id, so the update button disappears
                            // once the download has begun.
                            mUpdateDialog.getButton(which).setVisibility(View.GONE);
                            mUpdateDialog.setTitle(getString(R.string.download_apk));
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.cancelDownloadApk();
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
        mUpdateDialog.show();
    }

    @Override
    public void downloadApkProgress(int pro) {
        // AlertDialog buttons dismiss the dialog after their listener runs, so each progress tick
        // shows it again. This needs hasUpdateVersion to have built the dialog first; a pro of 42
        // shows as 42%.
        mUpdateDialog.show();
        ((ProgressBar)updateDownView.findViewById(R.id.rpb_download_progress)).setProgress(pro);
        ((TextView)updateDownView.findViewById(R.id.tv_download_progress)).setText(pro+"%");
    }

    @Override
    public void downloadSuccess(File file) {
        mUpdateDialog.dismiss();
        mPresenter.installApk(file);
    }

    @Override
    public void downloadFailure() {
        mUpdateDialog.dismiss();
        Toast.makeText(this, getString(R.string.download_failure), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(UpdateContract.Presenter presenter) {
        this.mPresenter=presenter;
    }

    /**
     * It is not bound to a listener interface here, so a view must route its clicks to it; each
     * click starts a fresh update check.
     */
    public void onClick(View view){
        mPresenter.checkUpdate();
    }
}
