/*
 * Opens screens of the com.meizu.safe app for four permission areas and reports whether a launch
 * succeeded. Each open method first tries a component when RomUtil.isMeiZu6OrHigher returns true,
 * and falls back to AppSecActivity if that is skipped or throws. A candidate is launched only when
 * both AppTools checks pass. Three methods return false from the fallback at once without logging,
 * while the white-list method logs and returns false at its end.
 */
package com.iflytek.phoneshow.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.RomUtil;

public class MeiZuPermissionOpen implements IPermissionOpen {
    @Override
    public boolean openContactPermissonActivity(Context context) {
        // A failed launch here is printed and control falls through to the generic screen below.
        if (RomUtil.isMeiZu6OrHigher(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.meizu.safe/.permission.AppPermissionActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // Generic screen: a custom action aimed at AppSecActivity, with the packageName extra
        // naming the calling app.
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe",
                "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                // On success control leaves the if and reaches return true at the end; a throw
                // returns false at once, without printing.
                context.startActivity(intent);
            } catch (Throwable e) {
                return false;
            }
        } else {
            // Returns false when either AppTools check fails for the fallback.
            return false;
        }
        return true;
    }

    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
        if (RomUtil.isMeiZu6OrHigher(context)) {
            Intent intent = new Intent();
            // The version-6 branch opens PermissionMainActivity; the fallback is the same
            // AppSecActivity screen used for contacts.
            intent.setComponent(ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe",
                "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
            } catch (Throwable e) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        if (RomUtil.isMeiZu6OrHigher(context)) {
            Intent intent = new Intent();
            // SmartBGActivity serves auto start here and is also the first target of
            // openWhiteNameListPermissionActivity.
            intent.setComponent(ComponentName.unflattenFromString("com.meizu.safe/.permission.SmartBGActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe",
                "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
            } catch (Throwable e) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean openWhiteNameListPermissionActivity(Context context) {
        if (RomUtil.isMeiZu6OrHigher(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.meizu.safe/.permission.SmartBGActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        Intent intent = new Intent();
        // This fallback to AppSecActivity carries no action and no packageName extra, unlike the
        // fallbacks of the other three methods.
        intent.setComponent(ComponentName.unflattenFromString("com.meizu.safe/.security.AppSecActivity"));
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean hasContactPermisson() {
        return true;
    }

    @Override
    public boolean hasFloatWindowPermission() {
        return true;
    }

    @Override
    public boolean hasAutoStartPermission() {
        return true;
    }

    @Override
    public boolean hasWhiteNameList() {
        // The only has method in this class that returns false, even though
        // openWhiteNameListPermissionActivity can still launch a screen.
        return false;
    }


}
