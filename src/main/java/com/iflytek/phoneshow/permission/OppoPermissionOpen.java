/*
 * Opens permission screens of the com.coloros, com.oppo.safe and com.color.safecenter packages for
 * four areas and reports whether any launch succeeded. When RomUtil.isOppo3OrHigher returns true,
 * each method first tries a com.coloros component. It then tries an older package and finally the
 * com.coloros component again. That last try reuses the same Intent, so the action and extras set
 * earlier carry over. A launch is tried only when both AppTools checks pass, and the first one
 * that does not throw returns true.
 */
package com.iflytek.phoneshow.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.RomUtil;

public class OppoPermissionOpen implements IPermissionOpen {

    @Override
    public boolean openContactPermissonActivity(Context context) {
        // A failed launch here is printed, while the contact fallbacks below swallow their
        // throwables without output.
        if (RomUtil.isOppo3OrHigher(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.coloros.safecenter/.permission.singlepage.PermissionSinglePageActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // Older com.oppo.safe screen, reached with the MAIN action and an explicit class.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.PermissionTopActivity");
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
            }
        }

        // Same intent with a new component: setComponent replaces the class set above while the
        // MAIN action stays, so the com.coloros screen gets a second try even when the version
        // check did not match.
        intent.setComponent(ComponentName.unflattenFromString("com.coloros.safecenter/.permission.singlepage.PermissionSinglePageActivity"));
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
            }
        }


        return false;
    }

    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
        if (RomUtil.isOppo3OrHigher(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.coloros.safecenter/.sysfloatwindow.FloatWindowListActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // The action string names an activity rather than a standard action; the explicit class
        // set next picks the target.
        Intent intent = new Intent(
                "com.oppo.safe.permission.PermissionTopActivity");
        intent.setClassName("com.color.safecenter",
                "com.color.safecenter.permission.PermissionManagerActivity");
        // The uid extra is added only when the package lookup succeeds; the pkgname extra is added
        // regardless.
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if ((info != null)
                && (info.applicationInfo != null)) {
            intent.putExtra("extra_package_uid", info.applicationInfo.uid);
        }
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
            }
        }

        // Retries the com.coloros floating-window list, now carrying the custom action and both
        // extras from the previous attempt.
        intent.setComponent(ComponentName.unflattenFromString("com.coloros.safecenter/.sysfloatwindow.FloatWindowListActivity"));
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
            }
        }

        return false;
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        if (RomUtil.isOppo3OrHigher(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.coloros.safecenter/.startupapp.StartupAppListActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        Intent intent = new Intent(
                "com.oppo.safe.permission.PermissionTopActivity");
        // Targets PermissionTopActivity in com.color.safecenter, while the floating-window method
        // uses PermissionManagerActivity there.
        intent.setClassName("com.color.safecenter",
                "com.color.safecenter.permission.PermissionTopActivity");
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if ((info != null)
                && (info.applicationInfo != null)) {
            intent.putExtra("extra_package_uid", info.applicationInfo.uid);
        }
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // The com.coloros startup list is retried with the action and extras carried over.
        intent.setComponent(ComponentName.unflattenFromString("com.coloros.safecenter/.startupapp.StartupAppListActivity"));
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
    public boolean openWhiteNameListPermissionActivity(Context context) {
        // Without the version match no screen is tried and the method returns false straight away.
        if (RomUtil.isOppo3OrHigher(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.coloros.oppoguardelf/com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Second candidate, reusing the intent, tried only after the usage-model screen was
            // skipped or threw.
            intent.setComponent(ComponentName.unflattenFromString("com.coloros.oppoguardelf/com.coloros.powermanager.fuelgaue.PowerConsumptionActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // False either when the version check failed or when both power screens were skipped or
        // threw.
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
        // Returns false even though openWhiteNameListPermissionActivity can launch a screen when
        // the version check matches.
        return false;
    }


}
