/*
 * Drives an app upgrade prompt from two sources: a server version check that arrives in
 * onRequestResponse and goes on to showUpdateResult, and an AIUpdateSDK check that arrives in
 * onCheckResult. Both paths keep a CheckVersionResult in versionResult, send a statistics event
 * and show an UpgradeDialog. On the server path, confirm leads to startDownload; on the SDK path,
 * it leads to AIUpdateSDK.updateDownload. Cancel, failure and close go to the UpgradeHandler from
 * getHandler: for needUpdate "1" that handler ends the process, otherwise it does nothing unless
 * handler was set. The loading dialog, request and firstPrompt are state shared across these
 * calls.
 */
package com.iflytek.upgrade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.widget.Toast;

import com.baidu.aiupdatesdk.AIUpdateSDK;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.LoadingDialog;
import com.iflytek.control.dialog.TipDialog;
import com.iflytek.control.dialog.UpgradeDialog;
import com.iflytek.framework.http.BaseResult;
import com.iflytek.framework.http.OnHttpResponseListener;
import com.iflytek.http.appdownload.AppDownloader;
import com.iflytek.http.protocol.update.CheckVersionResult;
import com.iflytek.phoneshow.model.KuyinGetRequest;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.DownloadPathHelper;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.update.UpdateCallback;
import com.iflytek.utility.DateUtil;
import com.iflytek.utility.Logger;
import com.iflytek.utility.NumberUtil;
import com.iflytek.utility.StringUtil;
import com.iflytek.utility.TextUtil;

public final class UpgradeManager implements DialogInterface.OnCancelListener,
		LoadingDialog.OnTimeoutListener, OnHttpResponseListener, UpdateCallback {
	public Activity activity = null;

	/** 版本检查结果 */
	public CheckVersionResult versionResult = null;

	/** 升级回调处理 */
	public UpgradeHandler handler = null;

	/**
	 * Set by showLoading and cleared by dismissLoading, so a second dismissLoading does nothing.
	 */
	private LoadingDialog loadingDialog = null;

	/** 是否是第一次提示 */
	public boolean firstPrompt = true;
	/** 是否启用升级 */
	protected boolean enabled = true;
	/**
	 * When true, the first prompt appears only if no last update time is cached or more than
	 * intervalThreshold days have passed.
	 */
	private boolean checkByTime;
	/**
	 * A count of days compared with a strict >, so with 5 the prompt comes back on day 6 after the
	 * saved time.
	 */
	private int intervalThreshold = 5;
	private String statPrefix;
	private String apkPath;
	
	/** 请求 */
	public KuyinGetRequest request;
	/**
	 * Copied in showUpdateResult, where onRequestResponse always passes false; it decides between
	 * a TipDialog and a toast on failure.
	 */
	private boolean showErrorTip;

	/**
	 * The pieces are joined with no separators, so a storage root "/sdcard", folder "/app/" and
	 * name "ring" give "/sdcard/app/ring.apk".
	 */
	public UpgradeManager(Activity activitySrc, String apkSaveFolder, String apkSaveName, String prefix) {
		activity = activitySrc;
		statPrefix = prefix;
		// 设置下载文件保存路径
		apkPath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ apkSaveFolder + apkSaveName + ".apk";
	}

	/**
	 * 设置禁用升级
	 */
	public final void disablePrompt() {
		this.enabled = false;
	}

	/**
	 * Registers this object as cancel and timeout listener, so a user cancel or a timeout reaches
	 * onCancel or onTimeout, which abort the request.
	 */
	public final void showLoading() {
		loadingDialog = new LoadingDialog(activity);
		loadingDialog.setOnCancelListener(this);
		loadingDialog.timeoutListener = this;
		loadingDialog.show();
	}

	private void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * 保存最后更新时间
	 */
	public static void saveLastUpdateTime() {
		String time = DateUtil.getCurrentDate();
		// Writes the date only when it is not empty, so a failed date lookup leaves the previous
		// value in place.
		if (StringUtil.isNotEmpty(time)) {
			CacheForEverHelper.putString("key_last_update_time", time, -1, false);
		}
	}

	/**
	 * 更新结果显示
	 * 
	 * @param result
	 */
	public final void showUpdateResult(
			CheckVersionResult result, boolean showErrorTip) {
		String message;
		if (result != null) {
			// needUpdate "0" means no update: the server text is toasted, or the built-in "already
			// newest" string if that text is empty.
			if ("0".equalsIgnoreCase(result.getNeedUpdate())) {
				message = getUpdateMessage(result);
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				return;
			}
			// An update without a download URL is reported only by a toast and never reaches the
			// dialog.
			if (StringUtil.isEmpty(result.getDownloadUrl())) {
				message = getUpdateMessage(result);
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				return;
			}
			// Stored here because the dialog callbacks and startDownload read them later.
			versionResult = result;
			this.showErrorTip = showErrorTip;
			// With version "2.1" the title becomes "发现新版本2.1".
			message = !StringUtil.isEmpty(result.getUpdateVersion()) ? 
					(new StringBuilder("发现新版本")).append(result.getUpdateVersion()).toString() : 
						"发现新版本";
			String label;
			// Parsed with default 0, so only the value 1 counts as forced, and any non-numeric
			// value gets the suggested label.
			if (NumberUtil.parseInt(versionResult.getNeedUpdate(), 0) == 1) {
				label = "|强制升级";
			} else {
				label = "|建议升级";
			}
			// With prefix "P" and a forced update the event name is "P|强制升级询问框".
			StatHelper.getInstance().sendEvent(statPrefix, "", "", "", (new StringBuilder()).append(statPrefix).append(label).append("询问框").toString(), "", "33", 0, null);
			String info = result.getUpdateInfo();
			UpgradeDialog dialog = new UpgradeDialog(activity, message, info, NumberUtil.parseInt(versionResult.getNeedUpdate(), 0), new UpgradeDialog.OnUpgradeClickListener(){
				public final void onConfirmClick() {
					startDownload();
					StatHelper.getInstance().sendEvent(statPrefix, "", "", "", (new StringBuilder()).append(statPrefix).append(label).append("询问框_确定升级").toString(), "", "501", 0, null);
				}

				public final void onCancelClick() {
					// The handler is looked up when the click happens, so it follows the current
					// versionResult.
					UpgradeHandler handler = getHandler();
					StatHelper.getInstance().sendEvent(statPrefix, "", "", "", (new StringBuilder()).append(statPrefix).append(label).append("询问框_取消升级").toString(), "", "501", 0, null);
					if (handler != null) {
						handler.onCancelUpgrade();
					}
				}
				
			});
			// Dismissing with back or a tap outside counts as a cancel and sends the same event
			// and handler call as the cancel button.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public final void onCancel(DialogInterface dialoginterface) {
					StatHelper.getInstance().sendEvent(statPrefix, "", "", "", (new StringBuilder()).append(statPrefix).append(label).append("询问框_取消升级").toString(), "", "501", 0, null);
					UpgradeHandler handler = getHandler();
					if (handler != null) {
						handler.onCancelUpgrade();
					}
				}
			});
			if (firstPrompt) {
				// 默认弹出提示窗
				if (checkByTime) {
					String lastDate = CacheForEverHelper.getLastUpdateTime()==null?"":CacheForEverHelper.getLastUpdateTime();
					String currDate = DateUtil.getCurrentDate();
					int days = DateUtil.getDaysBetween(lastDate, currDate);
					
					// 指定时间段内提示过，不再提示
					if (StringUtil.isEmpty(lastDate) || days > intervalThreshold) {
						// With intervalThreshold 5, a gap of 6 days shows the dialog, but a gap of
						// 5 does not, and firstPrompt then stays true for the next result.
						dialog.show();
						firstPrompt = false;
					}
				} else {
					dialog.show();
					firstPrompt = false;
				}
			} else {
				// After the first prompt, a new result starts the download without asking.
				startDownload();// 直接下载
			}
		}
	}

	/**
	 * A null result gives an empty message.
	 */
	private String getUpdateMessage(CheckVersionResult result) {
		if (result == null) {
			return "";
		}

		if (StringUtil.isEmpty(result.getUpdateInfo())) {
			return activity.getString(R.string.update_already_new_version);
		} else {
			return result.getUpdateInfo();
		}
	}

	/**
	 * 开始下载
	 */
	private void startDownload() {
		// The background download toast appears for every needUpdate value except "1".
		if (!"1".equalsIgnoreCase(versionResult.getNeedUpdate())) {
			Toast.makeText(activity, "正在后台下载新版本，请稍候", Toast.LENGTH_LONG).show();
		}

		UpgradeHandler upgradeHandler = getHandler();
		// Without mounted external storage the failure event fires at once, which for a forced
		// update ends the process.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(activity, "SD卡不存在", Toast.LENGTH_LONG).show();
			if (upgradeHandler != null) {
				upgradeHandler.onDownloadFailEvent();
			}
		} else if (TextUtil.isValidUrl(versionResult.getDownloadUrl())){
			// 升级时用新的方式下载
			DownloadDlg dlg = new DownloadDlg(activity, showErrorTip);
			String url = versionResult.getDownloadUrl();
			String updateType = versionResult.getNeedUpdate();
			if (dlg.showDialog) {
				dlg.progressDialog.show();
			}
			if (url == null) {
				Logger.error("updater", "软件更新的下载地址为空");
			} else {
				Logger.info("kuyin", "更新软件下载地址：" + url);
				// The save path comes from DownloadPathHelper for this URL, and the service gets
				// it together with the needUpdate value.
				String savePath = DownloadPathHelper.getApkSavePath(dlg.context, url);
				// 下载
				KuRingManagerService.startUpgradeDownload(dlg.context, savePath, updateType);
			}
			// The listener is attached after the download has started, and each callback is passed
			// on to the handler from getHandler.
			dlg.listener = new DownloadDlg.DownloadListener(){
				public final void onFail(String s) {
					// A null or empty failure text is replaced by the default "upgrade failed"
					// message.
					if (s == null || "".equalsIgnoreCase(s)) {
						s = "升级失败，请稍后再试！";
					}
					if (showErrorTip) {
						TipDialog tipDialog = new TipDialog(activity, null, s, false);
						// With showErrorTip the failure event waits until the tip is dismissed, so
						// a forced exit comes only after the user closes it.
						tipDialog.dismissListener = new TipDialog.OnTipDismissListener() {
							public final void onTipDismiss() {
								getHandler().onDownloadFailEvent();
							}

						};
						tipDialog.show();
					} else {
						getHandler().onDownloadFailEvent();
						Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
					}
				}

				public final void onClose() {
					getHandler().onCloseDownload();
				}

				public final void onCancel() {
					getHandler().onCancelUpgrade();
				}
			};
		} else {
			// A download URL that fails isValidUrl is handled like a failed download.
			if (showErrorTip) {
				TipDialog tipDialog = new TipDialog(activity, null, "升级失败，请稍后再试！", false);
				tipDialog.dismissListener = new TipDialog.OnTipDismissListener() {
					public final void onTipDismiss() {
						getHandler().onDownloadFailEvent();
					}
				};
				tipDialog.show();
			} else {
				getHandler().onDownloadFailEvent();
				Toast.makeText(activity, "升级失败，请稍后再试！", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Every method is empty, so a subclass overrides only the events it cares about.
	 */
	public static class UpgradeHandler {
		/** 升级下载失败 */
		public void onDownloadFailEvent() {
			
		}

		/** 取消升级 */
		public void onCancelUpgrade() {}
		
		/** 下载框关闭 */
		public void onCloseDownload() {}
	}

	/**
	 * An inner class, so it can use activity; each override stops KuRingManagerService, marks the
	 * app as not running and kills its own process.
	 */
	public final class ForcedUpgradeHandler extends UpgradeHandler {

		/** 强制升级，升级失败直接退出应用程序 */
		@Override
		public final void onDownloadFailEvent() {
			Intent uIntent = new Intent(activity, KuRingManagerService.class);
			activity.stopService(uIntent);
			MyApplication.getInstance().setAppRunning(false);
			Process.killProcess(Process.myPid());

		}

		/** 取消升级 */
		@Override
		public final void onCancelUpgrade() {
			// Before exiting on cancel, it starts an AppDownloader download with the URL and names
			// from MyApplication.AppInfo.
			new AppDownloader(activity).download(MyApplication.AppInfo.downloadUrl, MyApplication.AppInfo.apkName, MyApplication.AppInfo.appName, true, false);
			Intent uIntent = new Intent(activity, KuRingManagerService.class);
			activity.stopService(uIntent);
			MyApplication.getInstance().setAppRunning(false);
			Process.killProcess(Process.myPid());
		}

		/** 强制升级的情况也是可以取消的，则直接退出程序 */
		@Override
		public final void onCloseDownload() {
			Intent uIntent = new Intent(activity, KuRingManagerService.class);
			activity.stopService(uIntent);
			MyApplication.getInstance().setAppRunning(false);
			Process.killProcess(Process.myPid());
		}
	}

	/**
	 * It inherits the empty methods, so an optional upgrade keeps running after cancel, close or
	 * failure.
	 */
	public final class OptionalUpgradeHandler extends UpgradeHandler {
		// 可以使用同样的两个方法覆盖，也可以不再覆盖
	}

	/**
	 * An explicitly set handler wins. Otherwise a new one is built from needUpdate on each call: 1
	 * gives forced, 2 and any other value optional. versionResult must already be set.
	 */
	private UpgradeHandler getHandler() {
		// Each call builds a new instance, so a derived handler keeps no state between calls.
		if (handler != null) return handler;
		UpgradeHandler uHandler = null;
		switch (NumberUtil.parseInt(versionResult.getNeedUpdate(), 0)) {
		case 1:// 强制升级
			uHandler = new ForcedUpgradeHandler();
			break;
		case 2:// 可选升级
		default:
			uHandler = new OptionalUpgradeHandler();
			break;
		}
		return uHandler;	
	}

	/**
	 * Only the response to the current request is handled, so a reply that arrives after onCancel
	 * or onTimeout has set request to null is ignored.
	 */
	@Override
	public final void onRequestResponse(BaseResult requestResponse, int requestTask) {
		if (requestResponse != null
				&& requestResponse.getHttpRequest() == request) {
			dismissLoading();
			// requestTask 0 is a completed call, 1 a failed fetch and 2 a timeout.
			if (requestTask == 0) {
				CheckVersionResult result = (CheckVersionResult) requestResponse;
				if (result.requestSuc()) {
					showUpdateResult(result, false);
				} else {
					String message = result.retdesc;
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				}
			} else if (1 == requestTask) {// 数据获取失败
				Toast.makeText(activity, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
			} else if (2 == requestTask) {
				Toast.makeText(activity, R.string.network_timeout, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Cancelling the loading dialog aborts the pending request and sets it to null, so a late
	 * response is ignored.
	 */
	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		if (request != null) {
			request.cancelReq();
			request = null;
		}
	}

	/**
	 * Same abort as onCancel, followed by a timeout toast.
	 */
	@Override
	public final void onTimeout(LoadingDialog dialog, int requestType) {
		if (request != null) {
			request.cancelReq();
			request = null;
		}
		Toast.makeText(activity, activity.getString(R.string.network_timeout), Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onCheckResult(boolean bSuc, boolean isForce, String version, String updateInfo) {
		dismissLoading();
		try {
			if (bSuc) {
				if (StringUtil.isNotEmpty(updateInfo)) {
					// The SDK text uses "<br>" for line breaks, which becomes "\n" for the dialog.
					updateInfo = updateInfo.replace("<br>", "\n");
				}
				String title = !StringUtil.isEmpty(version) ? 
						("发现新版本" + version) : "发现新版本";
				// isForce maps to 1 and otherwise to 2, so getHandler picks the forced or the
				// optional handler.
				int needUpdate = -1;
				if (isForce) {
					needUpdate = 1;
				} else {
					needUpdate = 2;
				}
				// A fresh result without a download URL: this path downloads through the SDK and
				// never calls startDownload.
				versionResult = new CheckVersionResult();
				versionResult.setDescInfo(updateInfo);
				versionResult.setNeedUpdate(String.valueOf(needUpdate));
				versionResult.setUpdateInfo(updateInfo);
				versionResult.setUpdateVersion(version);
				String label;
				if (NumberUtil.parseInt(versionResult.getNeedUpdate(), 0) == 1) {
					label = "|强制升级";
				} else {
					label = "|建议升级";
				}
				StatHelper.getInstance().sendEvent(statPrefix, "", "", "", (new StringBuilder()).append(statPrefix).append(label).append("询问框").toString(), "", "33", 0, null);
				UpgradeDialog dialog = new UpgradeDialog(activity, title, updateInfo, needUpdate, new UpgradeDialog.OnUpgradeClickListener(){
					public final void onConfirmClick() {
						AIUpdateSDK.updateDownload(activity);
						StatHelper.getInstance().sendEvent(statPrefix, "", "", "", (new StringBuilder()).append(statPrefix).append(label).append("询问框_确定升级").toString(), "", "501", 0, null);
					}

					public final void onCancelClick() {
						UpgradeHandler handler = getHandler();
						StatHelper.getInstance().sendEvent(statPrefix, "", "", "", (new StringBuilder()).append(statPrefix).append(label).append("询问框_取消升级").toString(), "", "501", 0, null);
						if (handler != null) {
							handler.onCancelUpgrade();
						}
					}
					
				});
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public final void onCancel(DialogInterface dialoginterface) {
						StatHelper.getInstance().sendEvent(statPrefix, "", "", "", (new StringBuilder()).append(statPrefix).append(label).append("询问框_取消升级").toString(), "", "501", 0, null);
						UpgradeHandler handler = getHandler();
						if (handler != null) {
							handler.onCancelUpgrade();
						}
					}
				});
				if (firstPrompt) {
					// 默认弹出提示窗
					if (checkByTime) {
						String lastDate = CacheForEverHelper.getLastUpdateTime()==null?"":CacheForEverHelper.getLastUpdateTime();
						String currDate = DateUtil.getCurrentDate();
						int days = DateUtil.getDaysBetween(lastDate, currDate);
						
						// 指定时间段内提示过，不再提示
						if (StringUtil.isEmpty(lastDate) || days > intervalThreshold) {
							dialog.show();
							firstPrompt = false;
						}
					} else {
						dialog.show();
						firstPrompt = false;
					}
				} else {
					AIUpdateSDK.updateDownload(activity);// 直接下载
				}
			} else {
				// With no new version only a toast is shown, and only while activity is not null.
				String message = "当前版本无需更新";
				if (activity != null) {
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {

		}
	}
}
