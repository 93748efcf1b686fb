package cm.pass.sdk.a;

import android.content.Context;
import android.os.HandlerThread;

/**
 * Stand-in for the carrier sign-in SDK's per-process helper (the SDK is not available): one instance
 * per process, holding the SDK's worker thread in {@code b}. Only the members the app calls.
 */
public final class a_2 {
    private static a_2 instance;
    /** the SDK's worker thread; quit by utils.j.a when the home screen is destroyed */
    public final HandlerThread b;

    private a_2(Context context) {
        b = new HandlerThread("cmpass-" + context.getPackageName());
        b.start();
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null || !instance.b.isAlive()) {
            instance = new a_2(context.getApplicationContext());
        }
        return instance;
    }
}
