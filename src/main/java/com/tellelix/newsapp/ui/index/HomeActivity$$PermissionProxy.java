/*
 * Routes permission results for HomeActivity by request code. Code 2, the phone-state request,
 * goes to requestPhoneStateSuccess on grant and to requestPhoneStateFailed on denial. No code has a
 * rationale step, so needShowRationale always returns false.
 */
package com.tellelix.newsapp.ui.index;

import com.zhy.m.permission.PermissionProxy;

public class HomeActivity$$PermissionProxy implements PermissionProxy<HomeActivity> {

  @Override
  public void grant(HomeActivity source, int requestCode) {
    switch(requestCode) {
      case 2:
        source.requestPhoneStateSuccess();
        break;
    }
  }

  @Override
  public void denied(HomeActivity source, int requestCode) {
    switch(requestCode) {
      case 2:
        source.requestPhoneStateFailed();
        break;
    }
  }

  @Override
  public void rationale(HomeActivity source, int requestCode) {
    switch(requestCode) {
      default:
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch(requestCode) {
      default:
        break;
    }
    return false;
  }
}
