/*
 * Version check reply with bean-style accessors over private fields. Unlike the protocol results,
 * it extends the framework's BaseResult, and it adds a per-run flag recording whether the update
 * prompt has been shown.
 */
package com.iflytek.http.protocol.update;

import com.iflytek.framework.http.BaseResult;

/**
 * 版本检查结果。needUpdate："0"无需更新，"1"强制更新，"2"建议更新
 */
public class CheckVersionResult extends BaseResult {
    private String needUpdate;
    private String updateVersion;
    private String updateInfo;
    private String descInfo;
    private String downloadUrl;
    /** 本次运行是否已提示过 */
    private transient boolean hasShow;

    public String getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(String needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setDescInfo(String descInfo) {
        this.descInfo = descInfo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * hasShow is transient, so a copy made through Java serialization reports that it has not been
     * shown.
     */
    public boolean hasShow() {
        return hasShow;
    }

    /**
     * Set after the prompt is shown, so the same result object does not prompt twice in this run.
     */
    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }
}
