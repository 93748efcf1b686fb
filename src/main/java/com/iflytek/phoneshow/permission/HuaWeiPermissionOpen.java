/*
 * Opens a screen in the com.huawei.systemmanager package (or a related package) for one of four
 * areas: contacts, floating windows, auto start and a protected-app list. Each open method reports
 * whether a screen was launched. It first tries a component chosen by the RomUtil version checks,
 * then walks a fixed list of fallback components. A candidate is launched only when both AppTools
 * checks pass, and the first startActivity that does not throw returns true. A throw is printed
 * and the next candidate is tried, so false means every candidate was skipped or failed.
 */
package com.iflytek.phoneshow.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.RomUtil;

/**
 * Holds no fields, so one instance can serve any number of calls and contexts.
 */
public class HuaWeiPermissionOpen implements IPermissionOpen {

    @Override
    public boolean openContactPermissonActivity(Context context) {
        // The three version checks are separate ifs, not an else chain, so a launch that fails in
        // one branch still lets the later checks and the generic fallbacks run; here all three
        // target the same MainActivity.
        if (RomUtil.isHuaWei5OrHigher(context)) {
            Intent intent = new Intent();
            // unflattenFromString splits "package/class" at the slash; the class is written out in
            // full, so no package is prefixed to it.
            intent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity"));
            // Both checks must return true; if either is false, startActivity is skipped without
            // any log and control moves on to the next candidate.
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        if (RomUtil.isHuaWeiBetween4And5(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        if (RomUtil.isHuaWei4Lower(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when no versioned branch launched anything, including when none of the RomUtil
        // checks matched.
        Intent intent = new Intent();
        intent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/com.huawei.permissionmanager.ui.PermissionSettingActivity"));
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // The action passed to the constructor is replaced by ACTION_MAIN on the next line, so the
        // launched intent carries ACTION_MAIN with the explicit class set below.
        intent = new Intent("huawei.intent.action.HSM_PERMISSION_MANA");
        intent.setAction(Intent.ACTION_MAIN);
        intent.setClassName("com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity");
        // Package info of the calling app is read only for its uid; if the lookup throws
        // NameNotFoundException, info stays null and the uid extra is left out.
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if ((info != null) && (info.applicationInfo != null))
            intent.putExtra("extra_package_uid", info.applicationInfo.uid);
        // The package-name extra is added in every case, with or without the uid.
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            }catch (Throwable e){
                e.printStackTrace();
            }
        }

        // Reuses the same Intent, so ACTION_MAIN and both extras carry over; only the target
        // changes, to the separate com.huawei.permissionmanager package.
        intent.setClassName("com.huawei.permissionmanager",
                "com.huawei.permissionmanager.ui.MainActivity");
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        // Reached only when all six attempts were skipped or threw.
        return false;
    }

    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
        // For the two newer ranges the target is AddViewMonitorActivity; the class begins with a
        // dot, which unflattenFromString expands to
        // com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity.
        if (RomUtil.isHuaWei5OrHigher(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/.addviewmonitor.AddViewMonitorActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        if (RomUtil.isHuaWeiBetween4And5(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/.addviewmonitor.AddViewMonitorActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // When RomUtil.isHuaWei4Lower returns true, the notification management screen is tried
        // instead of AddViewMonitorActivity.
        if (RomUtil.isHuaWei4Lower(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/com.huawei.notificationmanager.ui.NotificationManagmentActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // Explicit form of the same AddViewMonitorActivity used by the versioned branches, now
        // tried without any version check.
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager",
                "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The same Intent gets a new class; the extras are added only after this, so the
        // AddViewMonitorActivity attempt above went without them.
        intent.setClassName("com.huawei.systemmanager",
                "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if ((info != null) && (info.applicationInfo != null)) {
            intent.putExtra("extra_package_uid", info.applicationInfo.uid);
        }

        intent.putExtra("extra_pkgname", context.getPackageName());
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        // The two newer ranges use StartupNormalAppListActivity, while the isHuaWei4Lower branch
        // uses BootStartActivity.
        if (RomUtil.isHuaWei5OrHigher(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        if (RomUtil.isHuaWeiBetween4And5(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        if (RomUtil.isHuaWei4Lower(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/.optimize.bootstart.BootStartActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // Generic path: a custom action plus the explicit BootStartActivity class, with the uid
        // and package extras added below.
        Intent intent = new Intent(
                "huawei.intent.action.HSM_BOOTAPP_MANAGER");
        intent.setClassName("com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if ((info != null) && (info.applicationInfo != null))
            intent.putExtra("extra_package_uid", info.applicationInfo.uid);
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reuses the intent, keeping the custom action and both extras, and targets the
        // com.huawei.android.hwpowermanager package.
        intent.setClassName("com.huawei.android.hwpowermanager",
                "com.huawei.android.hwpowermanager.BootApplicationActivity");
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Last candidate: the startup list by explicit class, still carrying the custom action and
        // extras from the attempts above.
        intent.setClassName("com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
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
        // All three versioned branches and the fallback target the same ProtectActivity, so a
        // component that cannot launch is tried up to four times before false is returned.
        if (RomUtil.isHuaWei5OrHigher(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/.optimize.process.ProtectActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        if (RomUtil.isHuaWeiBetween4And5(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/.optimize.process.ProtectActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        if (RomUtil.isHuaWei4Lower(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/.optimize.process.ProtectActivity"));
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
        intent.setClassName("com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity");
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

    /**
     * Returns true without checking anything, so callers cannot learn the real permission state
     * from this class.
     */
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

    /**
     * Also a constant true, so this class claims a protected-app list screen in all cases.
     */
    @Override
    public boolean hasWhiteNameList() {
        return true;
    }
}
