/*
 * Opens MIUI security-center screens for contacts, floating-window and auto-start access by trying
 * explicit or action-based Intents in a fixed order, each gated by both AppTools checks. The
 * contact and floating-window methods share one chain. It runs a permission editor screen, then an
 * editor Intent shaped by RomUtil's MIUI version checks, then on MIUI 6 or higher the
 * security-center main screen. Auto-start tries a MIUI action first and, on MIUI 6 or higher, an
 * explicit management activity. The whitelist method starts nothing and returns false.
 */
package com.iflytek.phoneshow.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.RomUtil;

public class XiaoMiPermissionOpen implements IPermissionOpen{


    @Override
    public boolean openContactPermissonActivity(Context context) {
        //首先尝试进入MIUI的权限管理界面
        boolean isOpenedSuccessfully = true;
        Intent intent = new Intent();
        intent.setComponent(ComponentName.unflattenFromString("com.miui.securitycenter/com.miui.permcenter.permissions.PermissionAppsEditorActivity"));
        if (AppTools.isIntentAvailable(context,intent) && AppTools.isActivityCanJump(context,intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        //小米5的权限界面，判断是否能处理Intent
        Intent permEditorIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        // If neither the MIUI 5 check nor the MIUI 6 check returns true, permEditorIntent keeps
        // only its action, with no class or extras. It is then checked and started as an implicit
        // Intent.
        if (RomUtil.isMIUI5(context)) {
            try {
                // On MIUI 5 the uid extra is set only when this app's own package lookup succeeds.
                // A NameNotFoundException leaves the Intent without it, and the method carries on.
                permEditorIntent.putExtra("extra_package_uid",
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.uid);
            } catch (PackageManager.NameNotFoundException e1) {

            }
            permEditorIntent.setClassName("miui.intent.action.APP_PERM_EDITOR", "com.miui.securitycenter.permission.AppPermissionsEditor");
        } else if (RomUtil.isMIUI6OrHigher(context)) {
            permEditorIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            permEditorIntent.putExtra("extra_pkgname",context.getPackageName());
        }
        if (AppTools.isIntentAvailable(context,permEditorIntent) && AppTools.isActivityCanJump(context,permEditorIntent)) {
            try {
                // If the editor starts, isOpenedSuccessfully stays true and is returned. A thrown
                // error returns false at once, without trying the main-screen fallback.
                context.startActivity(permEditorIntent);
            } catch (Throwable ex) {
                return false;
            }
        } else {
            if (RomUtil.isMIUI6OrHigher(context)) {
                //MIUI 6及以上，系统不支持时退回安全中心的权限主界面
                intent = new Intent();
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.MainAcitivty"));
                if (AppTools.isIntentAvailable(context,intent) && AppTools.isActivityCanJump(context,intent)) {
                    context.startActivity(intent);
                    return true;
                }
            }
            // Reached when the editor is rejected and either the version check for 6 or higher
            // fails or the main screen is also rejected.
            isOpenedSuccessfully = false;
        }
        return isOpenedSuccessfully;
    }

    /**
     * Uses the same chain and outcomes as openContactPermissonActivity. No extra selects the
     * floating-window setting, so both methods land on the same screens.
     */
    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
        //首先尝试进入MIUI的权限管理界面
        boolean isOpenedSuccessfully = true;
        Intent intent = new Intent();
        intent.setComponent(ComponentName.unflattenFromString("com.miui.securitycenter/com.miui.permcenter.permissions.PermissionAppsEditorActivity"));
        if (AppTools.isIntentAvailable(context,intent) && AppTools.isActivityCanJump(context,intent)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        //小米5的权限界面，判断是否能处理Intent
        Intent permEditorIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        if (RomUtil.isMIUI5(context)) {
            try {
                permEditorIntent.putExtra("extra_package_uid",
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.uid);
            } catch (PackageManager.NameNotFoundException e1) {

            }
            permEditorIntent.setClassName("miui.intent.action.APP_PERM_EDITOR", "com.miui.securitycenter.permission.AppPermissionsEditor");
        } else if (RomUtil.isMIUI6OrHigher(context)) {
            permEditorIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            permEditorIntent.putExtra("extra_pkgname",context.getPackageName());
        }
        if (AppTools.isIntentAvailable(context,permEditorIntent) && AppTools.isActivityCanJump(context,permEditorIntent)) {
            try {
                context.startActivity(permEditorIntent);
            } catch (Throwable ex) {
                return false;
            }
        } else {
            if (RomUtil.isMIUI6OrHigher(context)) {
                //MIUI 6及以上，系统不支持时退回安全中心的权限主界面
                intent = new Intent();
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.MainAcitivty"));
                if (AppTools.isIntentAvailable(context,intent) && AppTools.isActivityCanJump(context,intent)) {
                    context.startActivity(intent);
                    return true;
                }
            }
            isOpenedSuccessfully = false;
        }
        return isOpenedSuccessfully;
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        boolean isOpenedSuccessfully = true;
        Intent intent = new Intent();
        // The action Intent has no explicit component, so any activity that matches the action and
        // the default category can handle it.
        intent.setAction("miui.intent.action.OP_AUTO_START");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
            try {
                context.startActivity(intent);
            } catch (Throwable ex) {
                return false;
            }
        } else {
            // The explicit management activity is tried only when the action Intent fails the
            // checks. If the action passes but starting it throws, the method returns false
            // without this fallback.
            if (RomUtil.isMIUI6OrHigher(context)) {
                intent = new Intent();
                intent.setComponent(ComponentName.unflattenFromString("com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity"));
                if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                    context.startActivity(intent);
                } else {
                    isOpenedSuccessfully = false;
                }
            } else {
                isOpenedSuccessfully = false;
            }
        }
        return isOpenedSuccessfully;
    }

    @Override
    public boolean openWhiteNameListPermissionActivity(Context context) {
        // Starts nothing on any MIUI version.
        return false;
    }

    /**
     * Contact, floating-window and auto-start report true and the whitelist query reports false,
     * as constants independent of the device.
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
