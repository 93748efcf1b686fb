/*
 * Opens Samsung system screens for contacts, floating-window, auto-start and whitelist access by
 * trying fixed component targets in order and starting the first one that passes both AppTools
 * checks. Each open method returns true as soon as one startActivity call completes, and false
 * once every candidate has been rejected or has thrown. A thrown error is printed and the next
 * candidate is tried. Targets gated by RomUtil.isSamsung7OrHigher are tried first, and the has*
 * queries return constants.
 */
package com.iflytek.phoneshow.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.RomUtil;

public class SumsungPermissionOpen implements IPermissionOpen {


    @Override
    public boolean openContactPermissonActivity(Context context) {
        // When the version check passes, the smart manager dashboard is tried first. If it is
        // rejected or throws, control falls through to the package-installer and app-management
        // candidates that every version uses.
        if (RomUtil.isSamsung7OrHigher(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.samsung.android.sm_cn/com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        Intent intent = new Intent();
        intent.setComponent(ComponentName.unflattenFromString("com.samsung.android.packageinstaller/com.android.packageinstaller.CMApplicationListActivity"));
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        // Reuses the Intent from the previous attempt and replaces only its component. Nothing
        // else was set on it, so the app-management screen gets a bare explicit Intent.
        intent.setComponent(ComponentName.unflattenFromString("com.samsung.android.sm_cn/com.samsung.android.sm.ui.appmanagement.AppManagementActivity"));
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {

        //三星7.0及以上跳转到应用管理界面
        if (RomUtil.isSamsung7OrHigher(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.android.settings/.Settings$ManageApplicationsActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Reached when the version check fails, and also when the settings screen is rejected or
        // throws. This permission has no other candidate.
        return false;
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        if (RomUtil.isSamsung7OrHigher(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.samsung.android.sm_cn/com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        // After the optional dashboard attempt, setClassName gives the auto-run screen the same
        // explicit package-and-class target that the unflattenFromString form builds elsewhere.
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity");
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean openWhiteNameListPermissionActivity(Context context) {
        // Goes straight to the auto-run screen that openAutoStartPermissionActivity falls back to,
        // with no version check.
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity");
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * All four has* methods here return false, whatever the device and whether or not the matching
     * open method would succeed.
     */
    @Override
    public boolean hasContactPermisson() {
        return false;
    }

    @Override
    public boolean hasFloatWindowPermission() {
        return false;
    }

    @Override
    public boolean hasAutoStartPermission() {
        return false;
    }

    @Override
    public boolean hasWhiteNameList() {
        return false;
    }
}
