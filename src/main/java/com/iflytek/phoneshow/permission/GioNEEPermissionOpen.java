/*
 * Opens permission screens by trying a chain of explicit activity targets, returning true on the
 * first one that starts and false when none does. RomUtil version checks pick the first
 * candidates. Targets in the com.gionee.softmanager package follow as fallbacks. Before each
 * start, AppTools must report the intent both available and jumpable. Throwables from
 * startActivity are caught and lead to the next target or to false. The has* methods return fixed
 * values: true for contacts, float window and auto-start, false for the white list.
 */
package com.iflytek.phoneshow.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.RomUtil;

public class GioNEEPermissionOpen implements IPermissionOpen {

    @Override
    public boolean openContactPermissonActivity(Context context) {
        // The version branches are tried in order. If this one fails, the 4-or-higher check still
        // runs, and a device matching neither check goes straight to the softmanager fallbacks.
        if (RomUtil.isAmigoBetween3And4(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName
                    .unflattenFromString("com.android.settings/.GnSettingsTabActivity"));
            if(AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent))
            {
                try{
                    context.startActivity(intent);
                    return true;
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            }
        }

        if (RomUtil.isAmigo4OrHigher(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName
                    .unflattenFromString("com.gionee.security/.mainscreen.SecurityActivity"));
            if(AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent))
            {
                // Failures here are swallowed without logging and fall through to the softmanager
                // targets.
                try{
                    context.startActivity(intent);
                    return true;
                }catch (Throwable throwable){
                }
            }
        }

        Intent intent = new Intent();
        intent.setClassName("com.gionee.softmanager", "com.gionee.softmanager.PermissionDetailActivity");
        // MainActivity is tried only when this target fails the availability checks. If
        // startActivity throws here, the method returns false without trying it.
        if(AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent))
        {
            try{
                context.startActivity(intent);
                return true;
            }catch (Throwable throwable){
            }
        }else{
            // setClassName replaces the component on the same intent object.
            intent.setClassName("com.gionee.softmanager", "com.gionee.softmanager.MainActivity");
            if(AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent))
            {
                try{
                    context.startActivity(intent);
                    return true;
                }catch (Throwable throwable){
                }
            }
        }


        return false;
    }

    @Override
    public boolean openFloatWindowPermissionActivity(Context context) {
            if (RomUtil.isAmigo4OrHigher(context)) {

            }
        // The float-window request always goes straight to the softmanager main activity.
        Intent intent = new Intent();
        intent.setClassName("com.gionee.softmanager", "com.gionee.softmanager.MainActivity");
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
    public boolean openAutoStartPermissionActivity(Context context) {
        // Both version branches use the same MainActivity target as the final fallback.
        if (RomUtil.isAmigoBetween3And4(context)) {
            // Both version branches open this same target, so a device that matches both checks
            // tries it twice.
            Intent intent = new Intent();
            intent.setComponent(ComponentName
                    .unflattenFromString("com.gionee.softmanager/.MainActivity"));
            if(AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent))
            {
                try{
                    context.startActivity(intent);
                    return true;
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            }
        }

        if (RomUtil.isAmigo4OrHigher(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName
                    .unflattenFromString("com.gionee.softmanager/.MainActivity"));
            if(AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent))
            {
                try{
                    context.startActivity(intent);
                    return true;
                }catch (Throwable throwable){
                }
            }
        }

        // Dedicated auto-start screen, reached only after the version-based attempts did not
        // return.
        Intent intent = new Intent();
        intent.setComponent(ComponentName
                .unflattenFromString("com.gionee.softmanager/.softmanager.AutoStartMrgActivity"));
        if(AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent))
        {
            try{
                context.startActivity(intent);
                return true;
            }catch (Throwable throwable){
            }
        }

        // Unlike the contact method, this fallback also runs when the previous startActivity
        // threw. setClassName overwrites the component set above.
        intent.setClassName("com.gionee.softmanager", "com.gionee.softmanager.MainActivity");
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
        if (RomUtil.isAmigoBetween3And4(context)) {
            Intent intent = new Intent();
            // The same WhiteListMrgActivity target is used for both version ranges.
            intent.setComponent(ComponentName.unflattenFromString("com.gionee.softmanager/.oneclean.WhiteListMrgActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        if (RomUtil.isAmigo4OrHigher(context)) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.gionee.softmanager/.oneclean.WhiteListMrgActivity"));
            if (AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Throwable throwable) {
                }
            }
        }

        Intent intent = new Intent();
        // The add screen is tried next, and then the main activity at the end of the chain.
        intent.setComponent(ComponentName.unflattenFromString("com.gionee.softmanager/.oneclean.WhiteListAddActivity"));
        if(AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent))
        {
            try{
                context.startActivity(intent);
                return true;
            }catch (Throwable throwable){
            }
        }

        // setComponent overwrites the add-screen component on the reused intent.
        intent.setComponent(ComponentName.unflattenFromString("com.gionee.softmanager/.MainActivity"));
        if(AppTools.isIntentAvailable(context, intent) && AppTools.isActivityCanJump(context, intent))
        {
            try{
                context.startActivity(intent);
                return true;
            }catch (Throwable throwable){
            }
        }

        return false;
    }

    @Override
    public boolean hasContactPermisson() {
            // Fixed true, with no query of the device.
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

        // The white list is the only check reported as false here, unlike the other three.
        return false;
    }
}
