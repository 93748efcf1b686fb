/*
 * Each open method builds an intent for one explicit component. It starts the intent only when
 * AppTools reports it both available and jumpable. Any Throwable from startActivity becomes a
 * false result.
 */
package com.iflytek.phoneshow.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.iflytek.phoneshow.utils.AppTools;

/**
 * Opens screens in the com.yulong.android.security package. A method returns true once it started
 * its screen, else false, and every has* check reports false.
 */
public class CoolpadPermissionOpen implements IPermissionOpen {

    @Override
    public boolean openContactPermissonActivity(Context context) {
        Intent intent = new Intent();
        // unflattenFromString expands the leading dot in "package/.Class" to the package name.
        intent.setComponent(ComponentName
                .unflattenFromString("com.yulong.android.security/.ui.activity.dataprotection.ContactReadAppListActivity"));
        // Both checks must pass. The second check runs only when the first one succeeds.
        if(AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent))
        {
            try{
                context.startActivity(intent);
                return true;
            }catch (Throwable throwable){
                // The failure is logged and falls through to return false, with no second target
                // tried.
                throwable.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {

        // No screen is offered for the float window, so this always reports false.
        return false;
    }

    @Override
    public boolean openAutoStartPermissionActivity(Context context) {
        // Auto-start has no dedicated screen here and goes to the security package's main
        // activity.
        Intent intent = new Intent();
        intent.setComponent(ComponentName
                .unflattenFromString("com.yulong.android.security/.ui.activity.MainActivity"));
        if(AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent))
        {
            try{
                context.startActivity(intent);
                return true;
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public boolean openWhiteNameListPermissionActivity(Context context) {

        // Same component as the auto-start method, so both open the same screen.
        Intent localIntent = new Intent();
        localIntent.setComponent(ComponentName
                .unflattenFromString("com.yulong.android.security/.ui.activity.MainActivity"));
        if(AppTools.isIntentAvailable(context, localIntent) && AppTools.isActivityCanJump(context, localIntent))
        {
            try{
                context.startActivity(localIntent);
                return true;
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean hasContactPermisson() {

        // Hard-coded result, independent of any device state.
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
