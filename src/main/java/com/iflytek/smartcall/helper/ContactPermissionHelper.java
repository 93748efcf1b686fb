/*
 * Reports whether READ_CONTACTS is currently granted to this app, through
 * ContextCompat.checkSelfPermission.
 */
package com.iflytek.smartcall.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 通讯录权限检查
 */
public final class ContactPermissionHelper {

    private ContactPermissionHelper() {
    }

    public static boolean isGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }
}
