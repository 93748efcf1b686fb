/*
 * Opens Vivo security-center screens for contacts, floating-window, auto-start and whitelist
 * access by trying a chain of explicit component targets and starting the first one that passes
 * both AppTools checks. RomUtil version checks decide which candidates are tried first. When those
 * checks return false or their candidate fails, control falls through to candidates that do not
 * depend on the version. A rejected candidate is skipped silently, while a thrown error is printed
 * before moving on. The contact and auto-start chains end in a launcher-style Intent that names
 * this app, and their result reflects only that last attempt.
 */
package com.iflytek.phoneshow.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.RomUtil;

public class VivoPermissionOpen implements IPermissionOpen{


    @Override
    public boolean openContactPermissonActivity(Context context) {
        // Both version branches target the security-center MainActivity. A rejection or thrown
        // error in either one leaves the method going on to the next branch and then to the fixed
        // chain.
        if(RomUtil.isFuntouchBetween2And3(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.MainActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        if(RomUtil.isFuntouch3OrHigher(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.MainActivity"));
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
        intent.setComponent(ComponentName.unflattenFromString(
                "com.iqoo.secure/.safeguard.PurviewTabActivity"));
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        // success starts true and is cleared only when the final Intent fails the checks or its
        // start throws. The method's return value therefore depends on this last attempt alone.
        boolean success = true;
        Intent i = new Intent();
        // Unlike the earlier candidates, this Intent pairs the explicit class with ACTION_MAIN and
        // CATEGORY_LAUNCHER, and it carries extras that identify this app.
        i.setClassName("com.iqoo.secure","com.iqoo.secure.MainActivity");
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageInfo packageInfo = null;
        // If the lookup of this app's own package fails, packageInfo stays null and no uid extra is
        // added. The package name extra is still added below.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        ApplicationInfo applicationInfo = (packageInfo != null)? packageInfo.applicationInfo : null;
        // The uid extra is written only when the lookup produced ApplicationInfo. Otherwise the
        // initial 0 is never sent, so the receiver sees no uid key at all rather than uid 0.
        int extra_package_uid = 0;
        if (applicationInfo!=null) {
            extra_package_uid = applicationInfo.uid;
            i.putExtra("extra_package_uid", extra_package_uid);
        }
        // The package name comes from the Context and needs no lookup, so this extra is present on
        // every path that reaches this line.
        i.putExtra("extra_pkgname", context.getPackageName());
        if (AppTools.isIntentAvailable(context, i) && AppTools.isActivityCanJump(context, i)) {
            try {
               // A thrown error here is swallowed without printing and only turns the result to
               // false.
               context.startActivity(i);
            } catch (Throwable e) {
                success = false;
            }
        } else {
            success = false;
        }
        return success;
    }

    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
        if(RomUtil.isFuntouchBetween2And3(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.MainActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        if(RomUtil.isFuntouch3OrHigher(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.MainActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        // When the version branches start nothing, the remaining order is PurviewActivity, then
        // MainActivity, then PurviewTabActivity. All three use one reused Intent.
        Intent intent = new Intent();
        intent.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewActivity"));
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        // setComponent replaces the previous target on the shared Intent. Nothing else is set on
        // it, so each retry differs only in its component.
        intent.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.MainActivity"));
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        intent.setComponent(ComponentName.unflattenFromString(
                "com.iqoo.secure/.safeguard.PurviewTabActivity"));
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
    public boolean openAutoStartPermissionActivity(Context context) {
        if(RomUtil.isFuntouchBetween2And3(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.MainActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        if(RomUtil.isFuntouch3OrHigher(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.MainActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        // The fixed chain runs MainActivity, then MainActivity again on the same Intent, then
        // SoftPermissionDetailActivity, and finally the launcher-style Intent with this app's
        // extras. Each attempt reruns both AppTools checks.
        Intent intent = new Intent();
        intent.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.MainActivity"));
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        intent.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.MainActivity"));
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        intent.setComponent(ComponentName.unflattenFromString(
                "com.iqoo.secure/.safeguard.SoftPermissionDetailActivity"));
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        // This final step matches openContactPermissonActivity. The result is true only if this
        // Intent passes both checks and starts without throwing.
        boolean success = true;
        Intent i = new Intent();
        i.setClassName("com.iqoo.secure","com.iqoo.secure.MainActivity");
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageInfo packageInfo = null;
        // If this app's own package lookup fails, packageInfo stays null and no uid extra is
        // added, but extra_pkgname is still set.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        ApplicationInfo applicationInfo = (packageInfo != null)? packageInfo.applicationInfo : null;
        int extra_package_uid = 0;
        if (applicationInfo!=null) {
            extra_package_uid = applicationInfo.uid;
            i.putExtra("extra_package_uid", extra_package_uid);
        }
        i.putExtra("extra_pkgname", context.getPackageName());
        if (AppTools.isIntentAvailable(context, i) && AppTools.isActivityCanJump(context, i)) {
            try {
                context.startActivity(i);
            } catch (Throwable e) {
                success = false;
            }
        } else {
            success = false;
        }
        return success;
    }

    @Override
    public boolean openWhiteNameListPermissionActivity(Context context) {
        // Every version branch and the first fixed attempt target the same AddWhiteListActivity.
        // PurviewTabActivity is the only other candidate and is tried last.
        if(RomUtil.isFuntouch2Lower(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.ui.phoneoptimize.AddWhiteListActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        if(RomUtil.isFuntouchBetween2And3(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.ui.phoneoptimize.AddWhiteListActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        if(RomUtil.isFuntouch3OrHigher(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.ui.phoneoptimize.AddWhiteListActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Reached when no version branch started the screen, including devices where all three
        // version checks return false.
        Intent intent = new Intent();
        intent.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.ui.phoneoptimize.AddWhiteListActivity"));
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        intent.setComponent(ComponentName.unflattenFromString(
                "com.iqoo.secure/.safeguard.PurviewTabActivity"));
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
     * Contact, floating-window and auto-start report true and the whitelist query reports false.
     * These are fixed constants that do not depend on the device or on what the open methods
     * manage to start.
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

    @Override
    public boolean hasWhiteNameList() {
        return false;
    }
}
