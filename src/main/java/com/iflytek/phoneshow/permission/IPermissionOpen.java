package com.iflytek.phoneshow.permission;

import android.content.Context;

/**
 * Opens a vendor ROM's permission screens (open*: true when a screen was started) and tells which
 * of them the ROM has (has*).
 */
public interface IPermissionOpen {

    boolean openContactPermissonActivity(Context context);

    boolean openFloatWindowPermissionActivity(Context context);

    boolean openAutoStartPermissionActivity(Context context);

    boolean openWhiteNameListPermissionActivity(Context context);

    boolean hasContactPermisson();

    boolean hasFloatWindowPermission();

    boolean hasAutoStartPermission();

    boolean hasWhiteNameList();
}
