package com.iflytek.update;

/**
 * UpgradeManager implements this and maps isForce to needUpdate "1", otherwise "2".
 */
public interface UpdateCallback
{
	 /**
     * 检测版本结果回调
     * @param bResult - 是否有新版本
     *  true:有 false:无
     * @param isForce - 是否强制更新
     *  true:强制更新 false:建议更新
     * @param version - 更新版本号
     * @param updateInfo - 更新内容描述
     */
    public void onCheckResult( boolean bResult,boolean isForce, String version,String updateInfo);
}
