/*
 * Stand-in for MPermissions (com.zhy.m.permission), which no reachable registry serves. It finds the
 * checked-in <Activity>$$PermissionProxy by class name (no annotation processor) and calls grant at
 * once when every permission is held, else asks Android.
 */
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class MPermissions {

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Object> findPermissionProxy(Object activity) {
        try {
            Class<?> c = Class.forName(activity.getClass().getName() + "$$PermissionProxy");
            return (PermissionProxy<Object>) c.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("no PermissionProxy for " + activity.getClass().getName(), e);
        }
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            findPermissionProxy(activity).grant(activity, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }
}
