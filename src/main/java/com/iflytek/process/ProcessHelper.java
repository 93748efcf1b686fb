/*
 * Tells whether a service with a given fully qualified class name is among the running services
 * reported by ActivityManager.
 */
package com.iflytek.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 进程与服务状态查询
 */
public final class ProcessHelper {

    private ProcessHelper() {
    }

    /**
     * 指定类名的服务是否正在运行
     */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every entry; on newer Android versions the list may only hold
        // this app's own services.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // Matching is by class name only, so the same class name from another package also
                // counts.
                if (info.service != null && serviceClassName.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
