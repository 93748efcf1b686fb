package cm.pass.sdk.utils;

import android.os.HandlerThread;

/**
 * Stand-in for the carrier sign-in SDK's thread utility (the SDK is not available): releases a worker
 * thread. Only the member the app calls.
 */
public final class j {
    private j() {
    }

    public static void a(HandlerThread thread) {
        if (thread != null) {
            thread.quit();
        }
    }
}
