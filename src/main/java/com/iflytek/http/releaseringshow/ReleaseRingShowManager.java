/*
 * Process-wide singleton exposing whether a ring show release is running; the flag is volatile, so
 * reads from any thread see the latest write.
 */
package com.iflytek.http.releaseringshow;

/**
 * 秀场作品发布的管理者；发布中时退出不清理临时文件
 */
public final class ReleaseRingShowManager {
    private static final ReleaseRingShowManager INSTANCE = new ReleaseRingShowManager();
    private volatile boolean mReleasing;

    public static ReleaseRingShowManager getInstance() {
        return INSTANCE;
    }

    public boolean isReleasing() {
        return mReleasing;
    }
}
