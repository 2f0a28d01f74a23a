/*
 * Routes permission results for UserActivity: request code 2 (its storage and camera request)
 * calls requestSdcardSuccess on grant and requestSdcardFailed on denial, and other codes are
 * ignored.
 */
package com.tellelix.newsapp.ui.user;

import com.zhy.m.permission.PermissionProxy;

public class UserActivity$$PermissionProxy implements PermissionProxy<UserActivity> {
    @Override
    public void grant(UserActivity source, int requestCode) {
        switch (requestCode) {
            case 2:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(UserActivity source, int requestCode) {
        switch (requestCode) {
            case 2:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(UserActivity source, int requestCode) {
    }

    /**
     * No request code asks for a rationale, which matches the empty rationale method above.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
