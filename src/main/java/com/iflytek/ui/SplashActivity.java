/*
 * Runs the launch screen: it shows a cached or freshly downloaded splash image, may wait for a
 * splash ad, starts startup work, and then forwards to the home tabs, a push-message target or the
 * contacts ringtone screen before finishing. onCreate posts delayed messages to the
 * weak-referencing SplashHandler: engine setup at 500 ms, view preloading at 1000 ms, navigation
 * at 1500 ms and ad release at 5000 ms. SplashReceiver reacts to a finished splash download and to
 * a config-change broadcast. The flags adPending, adRequested and leaving are shared by goHome,
 * onResult, the handler and the receiver, and they decide whether navigation is postponed.
 */
package com.iflytek.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ads.AdCallback;
import com.iflytek.ads.AdItem;
import com.iflytek.ads.AdManager;
import com.iflytek.ads.BaseAdProvider;
import com.iflytek.ads.view.SplashAdController;
import com.iflytek.bli.SimInfoProvider;
import com.iflytek.cache.CacheManager;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.config.AppConfig;
import com.iflytek.control.ControlState;
import com.iflytek.http.MultiFileDownloader;
import com.iflytek.http.protocol.pushmsg.BaiduPushMessage;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.querysplashimages.QuerySplashImagesResult;
import com.iflytek.http.protocol.querysplashimages.SplashImageItem;
import com.iflytek.http.protocol.queryusermsg.Q_unread_msgtype_count_Result;
import com.iflytek.http.protocol.ringshow.request.RingShowAct;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ringdiyclient.common.utils.AsyncExecutor;
import com.iflytek.smartcall.detail.PhoneShowDetailActivity;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.act.SeekRingDetailActivity;
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.fragment.recommend.viewholder.AlbumGridItemHolder;
import com.iflytek.ui.fragment.recommend.viewholder.AlbumRowItemHolder;
import com.iflytek.ui.fragment.recommend.viewholder.KuRingSubjectItemHolder;
import com.iflytek.ui.fragment.recommend.viewholder.MusicianItemHolder;
import com.iflytek.ui.fragment.recommend.viewholder.MvGridItemHolder;
import com.iflytek.ui.fragment.recommend.viewholder.RecommendPreloader;
import com.iflytek.ui.fragment.recommend.viewholder.RingChildItemHolder;
import com.iflytek.ui.helper.SettingsManager;
import com.iflytek.ui.helper.SplashManager;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.leavewordboard.LeaveWordDetailActivity;
import com.iflytek.ui.ringshow.RingShowActDetailActivity;
import com.iflytek.ui.ringshow.RingshowDetailActivity;
import com.iflytek.ui.ringshow.RingshowDetailEntity;
import com.iflytek.ui.search.SearchResultActivity;
import com.iflytek.ui.search.TextSearchActivity;
import com.iflytek.ui.setring.SetRingForContactsActivity;
import com.iflytek.upgrade.UpgradeManager;
import com.iflytek.utility.AppStarter;
import com.iflytek.utility.ChannelUtils;
import com.iflytek.utility.FileUtils;
import com.iflytek.utility.KeyWordHistory;
import com.iflytek.utility.Logger;
import com.iflytek.utility.SettingsHelper;
import com.iflytek.utility.StringUtil;
import com.iflytek.utility.UrlOpener;
import com.iflytek.views.InterceptTouchFramLayout;
import com.iflytek.voringdiyclient.phonerings.guard.ProxyHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @ClassName: SplashActivity
 * @Description: 客户端启动界面
 */
public class SplashActivity extends AnimationActivity implements View.OnClickListener, AdCallback,
		InterceptTouchFramLayout.TouchListener {

	/**
	 * Message codes for SplashHandler. Navigation uses one of GO_MSG, GO_FRIEND or GO_HOME, and
	 * GO_HOME may be re-posted many times while an ad is pending or loading.
	 */
	private static final int MESSAGE_EMPTY = 0;
	private static final int MESSAGE_MSC_INIT = 1;
	private static final int MESSAGE_GO_MSG = 2; // 点击消息后直接进入消息界面
    private static final int MESSAGE_GO_FRIEND = 3;
    private static final int MESSAGE_PRELOAD_RING = 4;
    private static final int MESSAGE_GO_HOME = 5;
    private static final int MESSAGE_TIMER_RELEASE_AD = 6;

	/**
	 * Guards unregisterReceiver in onDestroy so it only runs after registerReceiver has succeeded.
	 */
	private boolean receiverRegistered = false;
	private BroadcastReceiver receiver = null;

	private SplashHandler handler = new SplashHandler(this);
	private BaiduPushMessage pushMessage = null;

	private SimpleDraweeView splashImageView;
	private View defaultView;
	/**
	 * Launch route chosen in onCreate: 3 means the friend/contacts extra was set, 1 means the
	 * "mine" launcher tab, 2 means a push message was attached, and 0 means a plain start.
	 */
	private int enterType = 0;
    /**
     * Set by goHome just before it starts the home screen; onResult then ignores any ad that
     * arrives late.
     */
    private boolean leaving;
	/**
	 * True while an ad load started by loadAdData has not yet reported back through onResult.
	 * goHome gives it one extra 500 ms wait and then clears it, so a missing callback cannot hold
	 * the splash forever.
	 */
	private boolean adRequested;
    /**
     * True from onCreate until the 5000 ms release timer or the config-change broadcast clears it.
     * While it is set, goHome keeps re-posting itself every 100 ms instead of leaving. It stays
     * false on the plain-layout channel, so no ad is requested there.
     */
    private boolean adPending;

	private SplashAdController adView;

	private SplashManager splashManager;
	/**
	 * The splash entry currently shown or being downloaded; onClick and reportSplashStat read its
	 * link and id.
	 */
	private SplashManager.SplashImageSet splashImage;

	/**
	 * Non-null only when a splash image had to be fetched; onDestroy stops it.
	 */
	private MultiFileDownloader downloader;

    /**
     * Created lazily by whichever of the timer or the receiver clears adPending first, and reused
     * if the other one runs later.
     */
    private BaseAdProvider adLoader;

	/**
	 * * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppConfig conf = AppConfig.getInstance();
		// When a ring config exists, the play_ring_index counter is reset to 0 and saved at every
		// launch.
		if (conf.hasNode("ring_config")) {
			conf.putInt("play_ring_index", 0);
			AppConfig.save();
		}

        boolean recommendImeRing = false;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            String launcherTab = extras != null ? extras.getString("launcherTab") : null;
            // A "mine" launcherTab extra later sets enterType to 1, which makes goHome open page
            // id "40".
            recommendImeRing = "mine".equals(launcherTab);
        }

        final MyApplication myapp = MyApplication.getInstance();
        final Context ctx = this;
		// Work done off the main thread: the service start, startup data loading, SIM type lookup
		// and local data check run in this order on the executor, while the UI continues to be
		// built.
		AsyncExecutor.execute(new Runnable() {
			@Override
			public void run() {
				SharedPreferences mPrefs = getSharedPreferences("start_client_log_file",
						Context.MODE_PRIVATE);
                if (mPrefs.getBoolean("key_ime_recommend_ring", false)) {
                    // A stored key_ime_recommend_ring flag clears the application's pending
                    // recommended ring.
                    myapp.imeRecommendRing = null;
                }

                KuRingManagerService.start(ctx);
                KuRingManagerService.loadStartupData(ctx);
                // The numeric SIM type is kept as a string on the application object.
                myapp.simType = "" + RingResItem.getSimType(SimInfoProvider.getInstance().getSimInfo());

                KuRingManagerService.checkLocalData(ctx);
			}
		});

		// Channels other than the plain-layout one get the ad layout and a 5000 ms timer; when the
		// timer fires, the ad request is made if the config broadcast has not already made it.
		if (!AdManager.isKylsChannel()) {
			setContentView(R.layout.splash_layout_ad);
			handler.sendEmptyMessageDelayed(MESSAGE_TIMER_RELEASE_AD, 5000L);
			adPending = true;
		} else {
			setContentView(R.layout.splash_layout);
		}

		final SharedPreferences prefs = getSharedPreferences("start_client_log_file",
				Context.MODE_PRIVATE);
		String lastVer = prefs.getString("start_client_version", null);
		// Compares the version stored at the last launch with the current version string. A
		// missing or different value counts as a version change and records a new last-update
		// time. The current value is written first, so only the first launch after a change takes
		// this path.
		boolean versionChanged = TextUtils.isEmpty(lastVer)
				|| !lastVer.equalsIgnoreCase("5.1.96");
		prefs.edit().putString("start_client_version", "5.1.96").apply();
		if (versionChanged) {
			UpgradeManager.saveLastUpdateTime();
		}

		splashImageView = (SimpleDraweeView) findViewById(R.id.splash_imageview);
		splashImageView.setOnClickListener(this);
		defaultView = findViewById(R.id.splash_default_view);

		splashManager = new SplashManager(this);
		// 取出有效且在展示时间内的闪屏
		SplashManager.SplashImageSet validImages = null;
		QuerySplashImagesResult result = splashManager.splashImages;
		if (result != null && !result.isEmpty()) {
			List<SplashImageItem> imageList = result.getImageList();
			List<SplashImageItem> validItems = new ArrayList<SplashImageItem>();
			int size = imageList.size();
			for (int i = 0; i < size; i++) {
				SplashImageItem item = imageList.get(i);
				if (item != null && item.isValid() && item.isInTime()) {
					validItems.add(item);
				}
			}
			if (!validItems.isEmpty()) {
				validImages = new SplashManager.SplashImageSet(validItems);
			}
		}
		splashImage = validImages;
		// With nothing showable, the manager may name a splash to fetch. Only its current item is
		// downloaded, and it is displayed later by SplashReceiver when the download-finished
		// broadcast arrives.
		if (splashImage == null) {
			splashImage = splashManager.getSplashToDownload();
			if (splashImage != null) {
				SplashImageItem imageItem = splashImage.getCurrentItem();
				if (imageItem != null) {
					downloader = new MultiFileDownloader(this);
					List<MultiFileDownloader.DownloadFileItem> items = new ArrayList<MultiFileDownloader.DownloadFileItem>();
					items.add(imageItem.toFileItem());
					downloader.setFileItems(items);
					downloader.start();
				}
			}
		} else {
			// A cached splash is shown only if its local file exists; otherwise the default view
			// stays visible.
			String fp = splashImage.getLocalPath();
			if (!TextUtils.isEmpty(fp)) {
				File f = new File(fp);
				if (f.exists()) {
					splashImageView.setImageURI(Uri.fromFile(f));
					if (defaultView != null)
						defaultView.setVisibility(View.GONE);
				}
			}
		}

		// Runs once so that break can skip the rest. A channel-specific badge on first_release
		// wins, and the slogan icon is set only when no such badge matched. Both paths need
		// showChannelBadge.
		do {
            if (AppConfig.showChannelBadge) {
                int iconResId = 0;
                switch (AppConfig.channelId) {
                    case "0100009988MSC":
                        iconResId = R.drawable.anzhishichang_shoufa;
                        break;
                    case "0100009978MSC":
                        iconResId = R.drawable.yingyongbao_shoufa;
                        break;
                    case "0100009990MSC":
                        iconResId = R.drawable.kupaishoufa;
                        break;
                    case "0100009989MSC":
                    case "0100009928MSC":
                    case "0100009962MSC":
                        iconResId = R.drawable.baidushoujizhushou_lianhe_shoufa;
                        break;
                    case "0500009998MSC":
                        iconResId = R.drawable.xiaomishoujizhushou_shoufa;
                        break;
                    case "0100009995MSC":
                        iconResId = R.drawable.huawei_shoufa;
                        break;
                    case "0100009997MSC":
                        iconResId = R.drawable.qihushoujizhushou_shoufa;
                        break;
                    case "0100009821MSC":
                        iconResId = R.drawable.taobaoshoujizhushou_shoufa;
                        break;
                    case "0100009869MSC":
                        iconResId = R.drawable.sougoushoujizhushou_shoufa;
                        break;
                    case "0100009992MSC":
                        iconResId = R.drawable.lianxiangshangdian_shoufa;
                        break;
                    case "0100009897MSC":
                        iconResId = R.drawable.ppzhushou_shoufa;
                        break;
                    case "0100009665MSC":
                        iconResId = R.drawable.leshishangdian_shoufa;
                        break;
                    case "0100009785MSC":
                        iconResId = R.drawable.yiyonghui_shoufa;
                        break;
                    default:
                        break;
                }

                // A resource id of 0 means the channel id matched no case, so the slogan icon path
                // is tried next.
                if (iconResId > 0) {
                    ImageView view = (ImageView) findViewById(R.id.first_release);
                    view.setImageResource(iconResId);
                    view.setVisibility(View.VISIBLE);
                    break;
                }
            }

			if (AppConfig.showChannelBadge) {
				int resId = ChannelUtils.getChannelIconRes();
				if (resId > 0) {
					ImageView icon = (ImageView) findViewById(R.id.splash_slogan);
					if (icon != null) {
						icon.setImageResource(resId);
					}
					break;
				}
			}
		} while (false);

		// Listens for the splash download finishing, a uid query broadcast, and the config change
		// that can release the ad early.
		IntentFilter ift = new IntentFilter();
		ift.addAction(MultiFileDownloader.ACTION_DOWNLOAD_FINISHED);
		ift.addAction("broadcast_query_uid");
        ift.addAction("kyls.cfg.changed");
		receiver = new SplashReceiver();
		// Android 13 and later accept an export flag; not exported keeps broadcasts from other
		// apps away from this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, ift, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, ift);
		}
		receiverRegistered = true;

		enterType = 0;
		// The friend extra takes precedence over the "mine" tab, and both are checked before the
		// push message is read; in those two cases pushMessage stays null.
		if (intent.getBooleanExtra("kyls.extra_enter_friend", false)) {
			enterType = 3;
		} else if (recommendImeRing) {
            enterType = 1;
		} else {
			pushMessage = (BaiduPushMessage) intent
					.getSerializableExtra("from_msg_start_msg");
			if (pushMessage != null) {
				enterType = 2;
			}
		}

		// The shared control state takes the settings helper's config before the startup calls
		// below run.
		ControlState.config = SettingsHelper.getInstance(this).config;

		AppStarter.getInstance().start(MyApplication.getInstance());
		KuRingManagerService.onSplashStarted(this);
		// Startup steps are staggered: speech engine and app setup at 500 ms, view preloading at
		// 1000 ms, then exactly one navigation message at 1500 ms. Only GO_HOME goes through
		// goHome's ad waiting; the push and friend routes start their screens and finish without
		// waiting.
		handler.sendEmptyMessageDelayed(MESSAGE_MSC_INIT, 500);
		handler.sendEmptyMessageDelayed(MESSAGE_PRELOAD_RING, 1000);
		if (pushMessage != null) {
			handler.sendEmptyMessageDelayed(MESSAGE_GO_MSG, 1500);
		} else if (enterType == 3) {
			handler.sendEmptyMessageDelayed(MESSAGE_GO_FRIEND, 1500);
		} else {
			handler.sendEmptyMessageDelayed(MESSAGE_GO_HOME, 1500);
		}

		StatHelper.getInstance();
		RingshowDetailEntity.needRefresh = false;

        // Configures the analytics collector with the channel id, a 60-second session continuation
        // window, crash capture and page mode, loads its online config with no callback, and turns
        // automatic location off.
        FlowerCollector.setChannel(AppConfig.channelId);
        FlowerCollector.setSessionContinueMillis(1000 * 60);
        FlowerCollector.setCaptureUncaughtException(true);
        FlowerCollector.openPageMode(true);
        FlowerCollector.updateOnlineConfig(this, null);
        FlowerCollector.setAutoLocation(false);
	}

	/**
	 * Empty on purpose for the splash, so whatever the parent class does here is skipped.
	 */
	@Override
	protected void addToStack() {
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Logs how long the launch took from the application's recorded start time until this
        // screen resumes.
        long time = System.currentTimeMillis() - MyApplication.startTime;
        Log.d("StartUp", "客户端启动耗时(onResume): " + time);
    }

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		// Unregisters before the cleanup below, so no download broadcast can reach the receiver
		// during teardown.
		if (receiverRegistered) {
			unregisterReceiver(receiver);
		}
		// 清理过期闪屏文件
		if (splashManager != null) {
			QuerySplashImagesResult splashs = splashManager.splashImages;
			if (splashs != null) {
				List<SplashImageItem> items = splashs.getImageList();
				if (items != null) { // 清理过期的闪屏
					int size = items.size();
					for (int i = 0; i < size; i++) {
						SplashImageItem item = items.get(i);
						// Any item whose display time has passed has its splash file deleted, so
						// expired images do not pile up on disk.
						if (item != null && item.isTimeout()) {
							String fp = item.getFilePath();
							if (fp != null) {
								FileUtils.deleteFile(fp);
							}
						}
					}
				}
			}
		}
		// Queued navigation and the splash-ad timer die with the screen.
		handler.removeCallbacksAndMessages(null);
		if (downloader != null) {
			downloader.stop();
		}
	}

	@Override
	public final void onResult(boolean succ, Object object, int adType) {
		// Any result ends the pending request, so goHome no longer waits for it.
		adRequested = false;
		if (succ) {
			// Only ad types 1 and 6 carrying an AdItem are rendered. A success of another type
			// changes nothing here, and the GO_HOME already queued still runs.
			if (adType == 1
                    || adType == 6
                    || adType == 6) {
				if (object != null && object instanceof AdItem) {
					// After goHome has started leaving, a late ad is dropped rather than drawn
					// over a finishing screen.
					if (!leaving) {
						AdItem adItem = (AdItem) object;
						if (adItem != null) {
							ViewStub viewStub = (ViewStub) findViewById(R.id.splash_ad_stub);
                            if (viewStub != null) {
								// A ViewStub can be inflated only once; after that findViewById no
								// longer returns the stub, so a second result finds null and is
								// skipped.
								final View view = viewStub.inflate();
								if (view != null) {
									// While the ad shows, the timed GO_HOME is removed and leaving
									// depends on the controller's callbacks: progress end, finish,
									// skip or click each call goHome.
									handler.removeMessages(MESSAGE_GO_HOME);
									adView = new SplashAdController(this, view, adItem,
											new SplashAdController.SplashAdListener() {
												@Override
												public void onProgressEnd() {
													goHome();
												}

												@Override
												public void onFinished() {
													goHome();
												}

												@Override
												public void onSkipped() {
													goHome();
												}

                                                @Override
                                                public void onAdClicked() {
                                                    // A click leaves first, then unbinds the ad view
                                                    // through a provider for the same slot id "001", if
                                                    // one can be created.
                                                    goHome();
                                                    if (null != AdManager.createAdProvider(SplashActivity.this,
                                                            "001")) {
                                                        AdManager.createAdProvider(SplashActivity.this,
                                                                "001").unbindAdView(view, "001");
                                                    }
                                                }
									});
								}
							}
						}
					}
				}
			}
		} else {
			// A failed load re-posts GO_HOME 500 ms later, replacing any longer wait set when the
			// request was made.
			handler.removeMessages(MESSAGE_GO_HOME);
			handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_GO_HOME), 500);
		}
	}

	final void goHome() {
		// A splash that has already left (a push or friend launch) opens no second home.
		if (isFinishing()) {
			return;
		}
		// Three outcomes. While the ad is still pending, navigation is re-posted every 100 ms
		// (1000 / 10). If a request is in flight, it waits one more 500 ms and clears adRequested,
		// so the next call leaves. Otherwise it sets leaving, starts the home tabs and finishes.
		// For example, if the request started at 5000 ms and gets no reply, GO_HOME fires at 10000
		// ms, waits until 10500 ms and then leaves.
		if (adPending) {
			handler.removeMessages(MESSAGE_GO_HOME);
			handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_GO_HOME), 1000L / 10);
		} else {
			if (adRequested) {
				handler.removeMessages(MESSAGE_GO_HOME);
				final int WAIT_TO_SHOW = 500;
				handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_GO_HOME), WAIT_TO_SHOW);
				adRequested = false;
			} else {
                leaving = true;
                Intent launchIntent = getIntent();
                // A local push page id from the launch intent is passed on, unless the "mine" tab
                // route replaces it with "40".
                String pageid = launchIntent != null ? launchIntent.getStringExtra("local_push_pageid") : null;
                if (enterType == 1) {
                    pageid = "40";
                }
                Intent intent = new Intent(this, HomeTabFragmentActivity.class);
                intent.putExtra("key_push_pageid", pageid);
				this.startActivity(intent, R.anim.push_left_in, -1);
				finish();
			}
		}
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Only the splash image view with a current splash set reacts; a splash without a link URL
		// does nothing and reports no stat.
		if (v == splashImageView && splashImage != null) {
			String url = splashImage.getLinkUrl();
			if (url != null) {
				UrlOpener.open(SplashActivity.this, url);
                reportSplashStat("61");
			}
		}
	}

	/**
	 * Reports a splash event with the current item's id and the given location type: "61" for a
	 * click and "33" when a downloaded image is shown. Nothing is sent without a current item.
	 */
	private void reportSplashStat(String loctype) {
		if (splashImage != null) {
			SplashImageItem item = splashImage.getCurrentItem();
			if (item != null) {
				StatHelper.getInstance().reportEvent("闪屏",
                        "",
                        "闪屏",
                        "",
                        item.mId,
                        "",
                        loctype,
                        0,
                        null);
			}
		}
	}

	/**
	 * Queued messages can outlive the activity, so it is held only weakly. A message that arrives
	 * after the activity has been collected is dropped.
	 */
	private static final class SplashHandler extends Handler {

		private WeakReference<SplashActivity> ref;

		public SplashHandler(SplashActivity act) {
			ref = new WeakReference<SplashActivity>(act);
		}

		/**
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			SplashActivity act = ref.get();
			if (act != null) {
				switch (msg.what) {
				// Starts the home tabs on page "40" and then the contacts ringtone screen on top
				// of them, so going back from it lands on home.
				case MESSAGE_GO_FRIEND: {
					Intent main = new Intent(act, HomeTabFragmentActivity.class);
					main.putExtra("key_push_pageid", "40");
					Intent viewRingIntent = new Intent(act, SetRingForContactsActivity.class);
					act.startActivity(main);
					act.startActivity(viewRingIntent);
					act.finish();
				}
					break;
				case MESSAGE_PRELOAD_RING:
					RecommendPreloader preloader = RecommendPreloader.getInstance();
					// Preloading happens once per process; later launches find the flag set and
					// skip it.
					if (preloader.preloaded) {
						Logger.log("preload", "init: not inited");
						break;
					}

					// Builds 10 holders of each of the six recommend-row kinds, 60 inflated views
					// in all, so the home list can reuse them. They are inflated with the
					// application context, so the cached views do not refer to this short-lived
					// activity.
					final int preloadNum = 10;
					long start = System.currentTimeMillis();
					for (int i = 0; i < preloadNum; i++) {
						View v = LayoutInflater
								.from(MyApplication.getInstance().getApplicationContext())
								.inflate(R.layout.recommend_item_layout, null);
						RingChildItemHolder holder = new RingChildItemHolder(v);
						preloader.ringHolders.add(holder);

						View v2 = LayoutInflater
								.from(MyApplication.getInstance().getApplicationContext())
								.inflate(R.layout.recommend_item_layout, null);
						AlbumRowItemHolder holder2 = new AlbumRowItemHolder(v2);
						preloader.albumRowHolders.add(holder2);

						View v3 = LayoutInflater
								.from(MyApplication.getInstance().getApplicationContext())
								.inflate(R.layout.recommend_item_layout, null);
						MusicianItemHolder holder3 = new MusicianItemHolder(v3);
						preloader.musicianHolders.add(holder3);

						View v4 = LayoutInflater
								.from(MyApplication.getInstance().getApplicationContext())
								.inflate(R.layout.recommend_item_layout, null);
						KuRingSubjectItemHolder holder4 = new KuRingSubjectItemHolder(v4);
						preloader.subjectHolders.add(holder4);

						View v5 = LayoutInflater
								.from(MyApplication.getInstance().getApplicationContext())
								.inflate(R.layout.recommend_item_layout, null);
						AlbumGridItemHolder holder5 = new AlbumGridItemHolder(v5);
						preloader.albumGridHolders.add(holder5);

						View v6 = LayoutInflater
								.from(MyApplication.getInstance().getApplicationContext())
								.inflate(R.layout.recommend_item_layout, null);
						MvGridItemHolder holder6 = new MvGridItemHolder(v6);
						preloader.mvGridHolders.add(holder6);
					}
					long end = System.currentTimeMillis();
					Logger.log("preload", "init: perload view total time:" + (end - start));
					// Set only after every holder has been added, so a later launch never sees a
					// partly filled preloader marked as done.
					preloader.preloaded = true;
					break;

				case MESSAGE_GO_MSG: {

					Intent[] intents = new Intent[2];

					// System user messages of subtype "27" or "32" open the home tabs on page
					// "20"; "27" also sets the mv-talent flag. Neither builds a detail screen.
					if (act.pushMessage != null && act.pushMessage.isSystemUserMessage()
							&& "27".equals(act.pushMessage.mMsgSubType)) {
						Intent mainIntent = new Intent(act, HomeTabFragmentActivity.class);
						mainIntent.putExtra("key_push_pageid", "20");
						mainIntent.putExtra("key_push_pageid_mvtalent", true);
						act.startActivity(mainIntent);
					} else if (act.pushMessage != null && act.pushMessage.isSystemUserMessage() &&
							"32".equals(act.pushMessage.mMsgSubType)) {
						Intent mainIntent = new Intent(act, HomeTabFragmentActivity.class);
						mainIntent.putExtra("key_push_pageid", "20");
						act.startActivity(mainIntent);
					} else {

						// The general route always has intents[0] for home on page "00".
						// intents[1] is filled only when the launch intent still carries a message
						// and the subtype maps to a screen.
						BaiduPushMessage fromMsg = (BaiduPushMessage) act.getIntent()
								.getSerializableExtra("from_msg_start_msg");

						intents[0] = new Intent(act, HomeTabFragmentActivity.class);
						intents[0].putExtra("key_push_pageid", "00");

						if (fromMsg != null) {
							BaiduPushMessage pm = act.pushMessage;
							Intent intent = null;
							if (pm != null && !StringUtil.isEmpty(pm.mID)) {
								String pushid = pm.mID;
								// locTag joins a fixed prefix with the message description and is
								// passed as tag_loc to most targets for statistics.
								String locTag = "消息|" + pm.getDescription();
								// Notification messages choose their target by subtype. For
								// subtypes "4", "5" to "9" and "10", a missing id or URL leaves
								// intent null and only home opens.
								if (pm.isNotification()) {
									String fromMsgSubType = pm.mMsgSubType;
									Logger.log("", "enter msgpage : " + pm.mTitle);
									if ("4".equals(fromMsgSubType)) {
										if (pm.mMetaData != null) {
											String url = pm.mMetaData.mUrl;
											if (!StringUtil.isEmpty(url)) {
												intent = new Intent(act,
														KuRingCordovaActivity.class);
												intent.putExtra("link_url",
														url);
												intent.putExtra("title",
														pm.mTitle);
												intent.putExtra(
														"sub_title",
														pm.mDescription);
												intent.putExtra("actid",
														pm.mMetaData.mID);
												intent.putExtra("tag_loc",
														locTag);
											}
										}
									}

									else if ("5".equals(fromMsgSubType)) {
										if (pm.mMetaData != null
												&& !StringUtil.isEmpty(pm.mMetaData.mID)) {
											intent = new Intent(act, SeekRingDetailActivity.class);
											Bundle data = new Bundle();
											data.putString("askring_id",
													pm.mMetaData.mID);
											data.putString("from_type",
													"from_type_msg");
											data.putString(
													"formsg_requesturl",
													pm.mBurl);
											data.putString("tag_loc",
													locTag);
											intent.putExtra(
													"come_from_seekringtab",
													data);
										}
									}

									else if ("6".equals(fromMsgSubType)
											|| "7".equals(fromMsgSubType)) {
										if (pm.mMetaData != null
												&& !StringUtil.isEmpty(pm.mMetaData.mID)) {
											intent = new Intent(act, KuRingDetailActivity.class);
											Bundle data = new Bundle();
											data.putString("kuring_res_id",
													pm.mMetaData.mID);
											data.putString("kuring_res_type",
													"3");
											data.putString(
													"kuring_request_url",
													pm.mBurl);
											data.putString("from_pid", "7");
											data.putString("from_pname", "消息");
											data.putString("tag_loc",
													locTag);
											intent.putExtra(
													"key_item",
													data);
										}
									}
									else if ("8".equals(fromMsgSubType)) {
										if (pm.mMetaData != null
												&& !StringUtil.isEmpty(pm.mMetaData.mID)) {
											intent = new Intent(act, KuRingDetailActivity.class);
											Bundle data = new Bundle();
											data.putString("kuring_res_id",
													pm.mMetaData.mID);
											data.putString("kuring_res_type",
													"2");
											data.putString(
													"kuring_request_url",
													pm.mBurl);
											data.putString("from_pid", "7");
											data.putString("from_pname", "消息");
											data.putString("tag_loc",
													locTag);
											intent.putExtra("key_item", data);
										}
									}
									else if ("9".equals(fromMsgSubType)) {
										if (pm.mMetaData != null
												&& !StringUtil.isEmpty(pm.mMetaData.mID)) {
											intent = new Intent(act, RingDetailActivity.class);
											intent.putExtra("workid",
													pm.mMetaData.mID);
											intent.putExtra("from_type", "msg");
											intent.putExtra("formsg_requesturl",
													pm.mBurl);
											StatInfo sourceInfo = new StatInfo(locTag, pushid,
													pm.getDescription(), NewStat.LOCTYPE_MSG,
													pushid, NewStat.OBJTYPE_RING, 0);

											intent.putExtra("statinfo",
													sourceInfo);
											intent.putExtra(
													"reqforcomment", false);
										}
									}
									else if ("10".equals(fromMsgSubType)) {
										if (pm.mMetaData != null
												&& !StringUtil.isEmpty(pm.mMetaData.mUrl)) {
											intent = new Intent(act, KuRingCordovaActivity.class);
											intent.putExtra("link_url",
													pm.mMetaData.mUrl);
											intent.putExtra("title",
													pm.mTitle);
											intent.putExtra("sub_title",
													pm.mDescription);
											intent.putExtra("actid",
													pm.mMetaData.mID);
											intent.putExtra("tag_loc",
													locTag);
										}
									} else if ("12".equalsIgnoreCase(fromMsgSubType)) { // 制作铃声
										intent = new Intent(act, CreateWorkActivity.class);
										Bundle data = new Bundle();
										data.putBoolean("key_enter_from_splash",
												true);
										data.putString("tag_loc",
												locTag);
										intent.putExtra("tts_bundle_param", data);
									} else if ("13".equalsIgnoreCase(fromMsgSubType)) { // 跳入搜索页
										intent = new Intent(act, TextSearchActivity.class);
									} else if ("14".equalsIgnoreCase(fromMsgSubType) && pm.mMetaData != null) { // 跳入搜索结果页
										intent = new Intent(act, SearchResultActivity.class);
										intent.putExtra("msg_key",
												pm.mMetaData.mTxt);
										intent.putExtra("request_url",
												pm.mBurl);
										intent.putExtra("key_psrc", "7");
										intent.putExtra("tag_loc",
												locTag);
									} else if ("15".equalsIgnoreCase(fromMsgSubType) && pm.mMetaData != null) {// 跳入秀场视频详情页
										intent = new Intent(act, RingshowDetailActivity.class);
										intent.putExtra("ringshow_id",
												pm.mMetaData.mID);
										intent.putExtra("from_msg", true);
										intent.putExtra("ringshow_msgurl", pm.mBurl);
										intent.putExtra("tag_loc",
												locTag);
									} else if ("16".equalsIgnoreCase(fromMsgSubType) && pm.mMetaData != null) {
										// mMetaData.mID为活动id
										// mTitle为活动名字
										intent = new Intent(act, RingShowActDetailActivity.class);
										RingShowAct act2 = new RingShowAct();
										act2.id = pm.mMetaData.mID;
										act2.name = pm.mTitle;
										intent.putExtra("tag_act", act2);
										intent.putExtra("from_msg",
												true);
										intent.putExtra("tag_msgurl",
												pm.mBurl);
										intent.putExtra("tag_loc",
												locTag);
									} else if ("18".equals(fromMsgSubType) && pm.mMetaData != null) {
										intent = new Intent(act, PhoneShowDetailActivity.class);
										intent.putExtra("id",
												pm.mMetaData.mID);
										intent.putExtra("from", 1);
										intent.putExtra("tag_loc",
												locTag);
									} else if ("17".equals(fromMsgSubType) && pm.mMetaData != null) {
										intent = new Intent(act, RingShowActDetailActivity.class);
										RingShowAct act2 = new RingShowAct();
										act2.id = pm.mMetaData.mID;
										act2.name = pm.mTitle;
										intent.putExtra("tag_act", act2);
										intent.putExtra("tag_loc",
												locTag);
										intent.putExtra("res_type",
												"pgc");
									}

								} else if (pm.isSystemUserMessage()) {
									String uid = pm.mUserID;
									if (!StringUtil.isEmpty(uid)) {
										if ("18".equals(pm.mMsgSubType)) {
											if (pm.mMetaData != null
													&& StringUtil
															.isNotEmpty(pm.mMetaData.mUrl)) {
												// Subtype "18" with a URL opens in the in-app web
												// activity when bt is "0", or is handed to UrlOpener
												// when bt is "1". In that second case intent stays
												// null, so only home is started from here.
												if ("0".equals(pm.mMetaData.bt)) {
													intent = new Intent(act,
															KuRingCordovaActivity.class);
													intent.putExtra(
															"link_url",
															pm.mMetaData.mUrl);
													intent.putExtra(
															"title",
															pm.mTitle);
													intent.putExtra(
															"sub_title",
															pm.mDescription);
													intent.putExtra(
															"actid",
															pm.mMetaData.mID);
													intent.putExtra(
															"tag_loc",
															locTag);
												} else if ("1".equals(pm.mMetaData.bt)) {
													UrlOpener.open(act, pm.mMetaData.mUrl);
												}
											}
										} else if ("23".equals(pm.mMsgSubType)
												|| "24".equals(pm.mMsgSubType)) {
											if (pm.mMetaData != null) {
												intent = new Intent(act, LeaveWordDetailActivity.class);
												intent.putExtra("wordid", pm.mMetaData.mID);
												intent.putExtra("tag_loc", locTag);
											}
										} else if ("25".equalsIgnoreCase(pm.mMsgSubType)) {// 跳入秀场视频详情页
											if (pm.mMetaData != null) {
												intent = new Intent(act, RingshowDetailActivity.class);
												intent.putExtra(
														"ringshow_id",
														pm.mMetaData.mID);
												intent.putExtra("tag_loc",
														locTag);
											}
										} else if ("28".equals(pm.mMsgSubType)) {
											// Subtype "28" with an activity id opens that
											// activity's detail; without one it falls back to the
											// message list for the "28" category.
											if (pm.mMetaData != null
													&& !StringUtil
															.isEmpty(pm.mMetaData.mID)) {
												intent = new Intent(act,
														RingShowActDetailActivity.class);
												RingShowAct act2 = new RingShowAct();
												act2.id = pm.mMetaData.mID;
												intent.putExtra(
														"tag_act", act2);
												intent.putExtra(
														"from_msg",
														true);
												intent.putExtra(
														"tag_loc",
														locTag);
											} else {
												intent = new Intent(act, MyMessageActivity.class);
												Q_unread_msgtype_count_Result.UserMessageCategory category = new Q_unread_msgtype_count_Result()
														.getCategoryByType(pm.mMsgSubType);
												intent.putExtra("msg_category", category);
												intent.putExtra("tag_loc", locTag);
												intent.putExtra("userid", uid);
											}
										}
										else if ("30".equals(pm.mMsgSubType)) {
											if (pm.mMetaData != null) {
												AccountInfo ai = new AccountInfo();
												ai.mId = pm.mMetaData.mFID;
												ai.mNickName = pm.mMetaData.mFN;
												intent = new Intent(act, UserMainPageActivity.class);
												intent.putExtra("bindinfo", ai);
												intent.putExtra("isme", false);
												intent.putExtra("key_fromtype",
														"fromtype_ringshow_talent");
											}
										} else if ("31".equals(pm.mMsgSubType)) {
											// The coupon route starts its own home intent with the
											// coupon flag and leaves intent null, so intents[0] is
											// started afterwards as well.
											Intent couponIntent = new Intent(act, HomeTabFragmentActivity.class);
											couponIntent.putExtra("key_push_mv_coupon", true);
											couponIntent.putExtra("key_push_pageid", "2");
											couponIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											act.startActivity(couponIntent);

										} else if ("33".equals(pm.mMsgSubType)) {
											// 进入mv会员中心页面
											intent = new Intent(act, MVMemberCenterActivity.class);

										} else {
											// Other subtypes open their category's message list
											// when a category is known, and the general message
											// screen when it is not.
											Q_unread_msgtype_count_Result.UserMessageCategory category = new Q_unread_msgtype_count_Result()
													.getCategoryByType(pm.mMsgSubType);
											if (category != null) {
												intent = new Intent(act, MyMessageActivity.class);
												intent.putExtra("msg_category", category);
											} else {
												intent = new Intent(act, MessageActivity.class);
											}
											intent.putExtra("tag_loc", locTag);
											intent.putExtra("userid", uid);
										}
									}
								}

							}

							if (intent != null) {
								intents[1] = intent;
							}

						}

						// Home is started before the detail screen so the detail sits on top and
						// going back lands on home.
						if (intents[1] != null) {
							act.startActivity(intents[0]);
							act.startActivity(intents[1]);
						} else {
							act.startActivity(intents[0]);
						}

					}

					// Finishing here also makes any later goHome return at once because the
					// activity is finishing.
					act.finish();
				}
					break;
				case MESSAGE_GO_HOME:
					act.goHome();
					break;
				case MESSAGE_MSC_INIT:
					Setting.setLocationEnable(false);
					// Creates the speech engine utility with its connection settings after
					// location use has been turned off for it.
					SpeechUtility.createUtility(act, "engine_mode=msc,"
							+ "appid=YOUR_MSC_APPID,server_url=http://speech.example:1028/src.htm,prot_ver=50");

					AsyncExecutor.execute(new Runnable() {
						@Override
						public void run() {
						}
					});
					KeyWordHistory.getInstance().postInit();

					if (CacheManager.instance == null) {
						CacheManager.instance = new CacheManager();
					}

					// The four startup stages run in this fixed order on the main thread, 500 ms
					// after launch.
					MyApplication.getInstance().postStartupWorkFirst();
					MyApplication.getInstance().postStartupWorkSecond();
					MyApplication.getInstance().postStartupWorkThird();
					MyApplication.getInstance().postStartupWorkFourth();

					// Creates the stats helper if needed and resets its event counter to 0 for
					// this launch.
					if (StatHelper.instance == null) { // StatHelper的初始化
						StatHelper.instance = new StatHelper();
					}

					if (StatHelper.instance.eventCount != 0) {
						StatHelper.instance.eventCount = 0;
					}

					NotificationManager notificationManager = (NotificationManager) act
							.getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.cancel(4);

					SettingsManager setManager = SettingsManager.getInstance();

					// Today's date as yyyy-MM-dd is compared with the stored "day_reg"; a match
					// means the app has already started today. An empty stored value never
					// matches, so it counts as a first start. The stored value is only read here.
					Date date = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
					String dayStr = sdf.format(date);
					String lastDayStr = setManager.getPrefs().getString("day_reg",
							"");
					if (lastDayStr.equalsIgnoreCase(dayStr)) {
						setManager.firstStartToday = false;
					} else {
						setManager.firstStartToday = true;
					}

					break;
				case MESSAGE_EMPTY:
					break;
                case MESSAGE_TIMER_RELEASE_AD:
                    // adPending is cleared before the request, so the timer and the config
                    // broadcast together start at most one request. If provider creation or the
                    // load throws IllegalArgumentException, both flags stay false and goHome
                    // leaves on its next run.
                    if (act.adPending) {
                        act.adPending = false;
                        try {
                            if (act.adLoader == null) {
                                act.adLoader = AdManager.createAdProvider(act, "001");
                            }
                            if (act.adLoader != null && !act.adRequested) {
                                // loadAdData returns whether a request was started. When it was,
                                // MESSAGE_GO_HOME moves to 5000 ms from now, which is the longest
                                // the splash waits for onResult.
                                act.adRequested = act.adLoader.loadAdData(act, act);
                                if (act.adRequested) {
                                    act.handler.removeMessages(MESSAGE_GO_HOME);
                                    act.handler.sendMessageDelayed(act.handler.obtainMessage(MESSAGE_GO_HOME),
                                            5000L);
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            //pass
                        }
                    }
                    break;

				}
			}
		}
	}

	private final class SplashReceiver extends BroadcastReceiver {
		/**
		 * @see BroadcastReceiver#onReceive(Context, Intent)
		 */
		@Override
		public final void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            if (!TextUtils.isEmpty(act)) {
                // A finished download replaces the default view only if the file exists and is not
                // empty, and the display is reported as stat "33".
                if (MultiFileDownloader.ACTION_DOWNLOAD_FINISHED.equals(act)) {
                    String fp = intent.getStringExtra("file_path");
                    if (!StringUtil.isEmpty(fp)) {
                        File file = new File(fp);
                        if (file.exists() && file.length() > 0) {
                            splashImageView.setImageURI(Uri.fromFile(file));
                            if (defaultView != null)
                                defaultView.setVisibility(View.GONE);
                            reportSplashStat("33");
                        }
                    }

                } else if ("kyls.cfg.changed".equals(act)) {
                    // The config change cancels the 5000 ms timer and makes the same single ad
                    // request at once if adPending is still set. With adPending already cleared,
                    // it only removes the timer.
                    handler.removeMessages(MESSAGE_TIMER_RELEASE_AD);
                    if (adPending) {
                        adPending = false;
                        try {
                            if (adLoader == null) {
                                adLoader = AdManager.createAdProvider(SplashActivity.this, "001");
                            }
                            if (adLoader != null && !adRequested) {
                                adRequested = adLoader.loadAdData(SplashActivity.this, SplashActivity.this);
                                if (adRequested) {
                                    handler.removeMessages(MESSAGE_GO_HOME);
                                    handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_GO_HOME), 5000L);
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            //pass
                        }
                    }
                }
            }
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// Passes the new base context to the proxy helper with code 0 once the base is attached.
		ProxyHelper.dispatch(newBase, null, 0);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event is passed to the proxy helper and false is returned without calling
		// super. Keys, including back, therefore never reach the activity's normal handling on
		// this screen.
		ProxyHelper.dispatch(SplashActivity.this, null, 6);
		return false;
	}

	@Override
	public final void onAdTouched() {
		// Touching the ad stops its progress countdown before leaving; goHome still honours a
		// pending or in-flight ad.
		if (adView != null) {
			adView.cancelProgress();
		}
		goHome();
	}
}
