package com.iflytek.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.iflytek.ads.AdListener;
import com.iflytek.ads.AdManager;
import com.iflytek.ads.BaseAdProvider;
import com.iflytek.bli.ProtocolParams;
import com.iflytek.bli.SimInfoProvider;
import com.iflytek.business.compat.JsPreloadManager;
import com.iflytek.business.model.MemberManager;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.cache.runtime.RuntimeCache;
import com.iflytek.common.util.CollectionUtil;
import com.iflytek.config.AppConfig;
import com.iflytek.download.DownloadHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.ProtocolRequester;
import com.iflytek.http.protocol.RequestHandle;
import com.iflytek.http.protocol.adduserchannel.AddUserChannelIDRequest;
import com.iflytek.http.protocol.askringaboutme.AskRingAboutMeRequest;
import com.iflytek.http.protocol.askringaboutme.MyAsk;
import com.iflytek.http.protocol.askringaboutme.SeekRingAboutMeResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.querykeywords.QueryKeywordsRequest;
import com.iflytek.http.protocol.querykeywords.QueryKeywordsResult;
import com.iflytek.http.protocol.querysearchtips.QuerySearchTipsRequest;
import com.iflytek.http.protocol.querysearchtips.SearchTipResult;
import com.iflytek.http.protocol.queryusermsg.Q_unread_msgtype_count_Request;
import com.iflytek.http.protocol.queryusermsg.Q_unread_msgtype_count_Result;
import com.iflytek.http.protocol.ringshow.request.RingShowColumn;
import com.iflytek.http.protocol.update.CheckVersionResult;
import com.iflytek.http.releaseringshow.ReleaseRingShowManager;
import com.iflytek.player.PlayerService;
import com.iflytek.player.autonextcompat.PlayerController2;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.playnotification.RingPlayNotificationReceiver;
import com.iflytek.process.ProcessHelper;
import com.iflytek.push.BaiduUserInfo;
import com.iflytek.push.MyPushMessageReceiver;
import com.iflytek.push.PushSettings;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ringdiyclient.common.utils.AsyncExecutor;
import com.iflytek.ringitemdownload.RingItemCacheTask;
import com.iflytek.smartcall.helper.ContactPermissionHelper;
import com.iflytek.stat.ClientEndStat;
import com.iflytek.stat.ServerInfo;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.adapter.HomeTabAdapter;
import com.iflytek.ui.editorrecommend.fragment.EditorRecommendFragment;
import com.iflytek.ui.fragment.AdsFragment;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.DiscoveryFragment;
import com.iflytek.ui.fragment.minetab.MineTabFragmentV3;
import com.iflytek.ui.fragment.recommend.HomePageTabFragment;
import com.iflytek.ui.helper.AnalyseEventManager;
import com.iflytek.ui.helper.AppPathHelper;
import com.iflytek.ui.helper.MessageSyncHelper;
import com.iflytek.ui.helper.SettingsManager;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.login.contract.LoginContract;
import com.iflytek.ui.login.impl.LoginPresenter;
import com.iflytek.ui.ringshow.CreateSquareFragment;
import com.iflytek.ui.sharehelper.ShareHelper;
import com.iflytek.ui.vipexpand.VipExpandDialog;
import com.iflytek.ui.vipexpand.VipExpandDialog2;
import com.iflytek.ui.vipexpand.ExpandCallbacks;
import com.iflytek.upgrade.UpgradeManager;
import com.iflytek.utility.BackgroundRequestPool;
import com.iflytek.utility.BroadcastUtil;
import com.iflytek.utility.ChannelUtils;
import com.iflytek.utility.DensityUtil;
import com.iflytek.utility.FileUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.Logger;
import com.iflytek.utility.NumberUtil;
import com.iflytek.utility.PageStatHelper;
import com.iflytek.utility.StringUtil;
import com.iflytek.utility.TextUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("NewApi")
public class HomeTabFragmentActivity extends AnimationActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, View.OnLongClickListener, AdListener, HttpRequestListener,
        BaseFragment.OnFragmentSwitchListener, ExpandCallbacks.OnExpandClickListener,
        BackgroundRequestPool.RequestListener, Runnable {

    public static boolean isTabsLoaded = false;
    // 是否活跃
    public static boolean isResumed = false;
    /**
     * 广播action
     */
    public static final String broadcastUpdateAction = "broadcast_update_" + SimInfoProvider.getInstance().name;
    private ViewPager viewPager;
    /**
     * 广告容器
     */
    private ViewGroup adLayout;
    /**
     * 广告对象
     */
    private BaseAdProvider adBanner;
    /**
     * 广告是否加载成功
     */
    private boolean adLoaded;

    private int tabIconSize = 0;
    private static final int[] tabIds = {R.id.tab_1_tx, R.id.tab_2_tx, R.id.tab_3_tx, R.id.tab_4_tx, R.id.tab_5_tx};
    private TextView[] tabViews = new TextView[5];
    // 当前选中TAB
    public int currentTab = 0;
    // 上一次使用的tab
    public int lastTab = -1;
    public List<Fragment> fragments = new ArrayList<Fragment>();
    private long lastBackPressTime = -1;
    private boolean hasTabFuli = false;
    private FragmentManager fragmentManager;
    private MainHandler handler = new MainHandler(this);
    private String userId = null;
    private MyAsk askAboutMe = null;
    private int adState = -1; // 1：广告请求中 2 ：广告加载完成 3. 广告加载失败 -1 :广告初始化
    private View newMsgDot, bottomLine;
    /**
     * 是否首次启动
     */
    private boolean firstLaunch = true;
    private ColorStateList tabTextColor = null;
    private int tabTextSelectedColor;
    private int unusedCounter = 0;
    private int unusedIndex = 0;
    /**
     * 默认图标
     */
    private Drawable[] normalTabIcons = new Drawable[5];
    /**
     * 选择后的图标
     */
    private Drawable[] selectedTabIcons = new Drawable[5];
    private boolean receiverRegistered = false;
    private ShareHelper shareHelper;
    private RequestHandle querySearchTipsRequest;
    private RequestHandle queryKeywordsRequest;
    private RelativeLayout rootLayout;
    private ImageView couponImage;
    private boolean couponShown;
    private VipExpandDialog vipExpandDialog;
    // 用户是否点击过“我的”
    private boolean userClickedMine;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabStyle(currentTab);
        lastTab = currentTab;
        refreshNewMsgDot();
        onTabShown(false);

        if (currentTab != 2) {
            ((CreateSquareFragment) fragments.get(2)).setFrom("");
        }

        HomePageTabFragment baseFragment = (HomePageTabFragment) fragments.get(0);
        if (baseFragment.isCurrent != (currentTab == 0)) {
            baseFragment.isCurrent = (currentTab == 0);
            baseFragment.onCurrentChanged();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onLongClick(View v) {
        onClick(v);
        return true;
    }

    @Override
    public final void onExpandClick(int btnClicked) {
        if (this.vipExpandDialog == null) {
            vipExpandDialog = new VipExpandDialog(this);
        }
        showVipExpand(btnClicked <= 1 && btnClicked != 0 ? "首页横幅" : "去广告栏目", btnClicked > 1 ? 1 : btnClicked);

        // 关闭统计
        StatHelper.getInstance().onEvent("首页横幅", "", "", "", "关闭广告", "", "501", 0, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent.getBooleanExtra("com.iflytek.extra.DESTROY_STACK", false)) {
            finish();
            return;
        }

        BaseAdProvider ad;
        ad = AdManager.createAdProvider(this, "008");
        if (ad != null && !MemberManager.getInstance().isAdFree()) {
            ad.isAdAvailable(this);
        }

        isResumed = true;

        setContentView(R.layout.home_tab_activity_layout);

        this.tabIconSize = DensityUtil.dip2px(26.0F, this);
        this.viewPager = (ViewPager) this.findViewById(R.id.home_tab_viewpager);
        adLayout = (ViewGroup) findViewById(com.iflytek.phoneshow.R.id.ad_layout);
        this.viewPager.addOnPageChangeListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

        for (int i = 0; i < tabIds.length; i++) {
            tabViews[i] = (TextView) this.findViewById(tabIds[i]);
            tabViews[i].setOnClickListener(this);
            tabViews[i].setOnLongClickListener(this);
        }
        newMsgDot = findViewById(R.id.tab_5_newmsg);
        bottomLine = findViewById(R.id.bottom_line);
        handler.sendEmptyMessageDelayed(11, 1000);
        fragmentManager = getSupportFragmentManager();

        String tabIndex = null;
        boolean scrolltoHot = false;
        boolean showMvSetting = false;
        if (null != intent) {
            if (StringUtil.isNotEmpty(intent.getStringExtra("tag_loc"))) {
                mLoc = intent.getStringExtra("tag_loc");

            }
            tabIndex = intent.getStringExtra("key_push_pageid");
            scrolltoHot = intent.getBooleanExtra("key_push_pageid_mvtalent", false);
            showMvSetting = intent.getBooleanExtra("key_push_mv_coupon", false);
            if (showMvSetting) {
                handler.sendEmptyMessageDelayed(12, 2000);
            }

            if (!StringUtil.isNotEmpty(tabIndex) || !QueryConfigsResult.isPageIdValid(tabIndex)) {
                tabIndex = "";
            }
        }

        shareHelper = new ShareHelper();

        // 首页
        HomePageTabFragment homePageFragment = new HomePageTabFragment();
        homePageFragment.setFragmentSwitchListener(this);
        homePageFragment.setAuthorizeManager(shareHelper);
        fragments.add(0, homePageFragment);
        QueryConfigsResult filterResult = MyApplication.getInstance().getQueryConfigsResult();
        if (AdManager.isAdEnabled() && null != filterResult && null != filterResult.mTabFuli
                && TextUtil.isValidLink(filterResult.mTabFuli.link)) {
            hasTabFuli = true;
            // 链接可用，显示福利
            String text = StringUtil.isEmpty(filterResult.mTabFuli.text) ? getString(R.string.home_tab_6_text) : filterResult.mTabFuli.text;
            tabViews[1].setText(text);
            fragments.add(1, new AdsFragment());
        } else {
            EditorRecommendFragment hotFragment = EditorRecommendFragment.newInstance();
            hotFragment.setAuthorizeManager(shareHelper);
            hotFragment.setFragmentSwitchListener(this);
            fragments.add(1, hotFragment);
        }

        // 秀吧
        CreateSquareFragment mvTalentFragment = CreateSquareFragment.newInstance(scrolltoHot, showMvSetting, mLoc);
        mvTalentFragment.setAuthorizeManager(shareHelper);
        mvTalentFragment.setFragmentSwitchListener(this);
        fragments.add(2, mvTalentFragment);

        // 发现
        DiscoveryFragment materialFragment = DiscoveryFragment.getInstance();
        materialFragment.setAuthorizeManager(shareHelper);
        materialFragment.setFragmentSwitchListener(this);
        fragments.add(3, materialFragment);
        // 我的
        MineTabFragmentV3 mineFragment = MineTabFragmentV3.newInstance();
        mineFragment.setAuthorizeManager(shareHelper);
        mineFragment.setFragmentSwitchListener(this);
        fragments.add(4, mineFragment);

        fragmentManager = getSupportFragmentManager();
        viewPager.setAdapter(new HomeTabAdapter(fragmentManager, fragments));
        viewPager.setOffscreenPageLimit(getFragmentCount() - 1);

        QueryConfigsResult configsResult = MyApplication.getInstance().getQueryConfigsResult();
        tabIndex = !StringUtil.isEmpty(tabIndex) ? tabIndex : configsResult != null ? configsResult.mFirstPageId : "";
        if (StringUtil.isEmpty(tabIndex)) {
            tabIndex = "";
        }
        if (tabIndex.startsWith("0")) {
            currentTab = 0;
        }
        if (tabIndex.startsWith("1")) {
            currentTab = 1;
        }
        if (tabIndex.startsWith("2")) {
            currentTab = 2;
        }
        if (tabIndex.startsWith("3")) {
            currentTab = 3;
        }
        if (tabIndex.startsWith("4")) {
            currentTab = 4;
            PageStatHelper.onEvent(this, "click_myring_shrotcut");
        }
        /**
         * 签到页面首页定位
         */
        if ("60".equals(tabIndex)) {
            Intent intentRegister = new Intent(this, DayRegisterActivity.class);
            intentRegister.putExtra("requestmainurl", true);
            intentRegister.putExtra("tag_loc", mLoc);
            startActivity(intentRegister, R.anim.alpha_in, R.anim.alpha_out);
        }

        updateTabStyle(currentTab);
        viewPager.setCurrentItem(currentTab);
        lastTab = currentTab;
        // 更新各页面消息
        handler.sendEmptyMessageDelayed(4, 500);

        handler.sendEmptyMessageDelayed(100, 500);

        AsyncExecutor.execute(this);

        if (ContactPermissionHelper.isGranted(HomeTabFragmentActivity.this)) {
            BroadcastUtil.send(this, "kyls.action.verify.contact.permission.success");
        }

        loadBannerAd();
        handler.sendEmptyMessageDelayed(9, 1000);
    }

    private void loadBannerAd() {
        try {
            if (adBanner == null) {
                adBanner = AdManager.createAdProvider(this, "004");
            }

            // 屏蔽广告检测
            if (adBanner != null && !MemberManager.getInstance().isAdFree()) {
                if (adState != 1) {
                    // 未加载成功时请求广告
                    if (!adLoaded) {
                        adBanner.showAd2(this, "004", adLayout, this);
                        adState = 1;
                    }
                }
            } else {
                if (adLoaded) {
                    removeBannerAd();
                }
            }
        } catch (IllegalArgumentException e) {
            removeBannerAd();
        }
    }

    @Override
    public void onADClose() {
        adLayout.setVisibility(View.GONE);
        adLoaded = false;
        adState = -1;
    }

    @Override
    public void onADLoadFailed(int retcode, String message) {
        adState = 3;
    }

    @Override
    public void onADLoadSuccess(View adView) {

        // 屏蔽广告检测
        if (MemberManager.getInstance().isAdFree()) {
            removeBannerAd();
        } else {
            adLayout.setVisibility(View.VISIBLE);
            adLoaded = true;
            adState = 2;
        }
    }

    private void removeBannerAd() {
        if (adBanner != null && adLoaded && MemberManager.getInstance().isAdFree()) {
            adBanner.destroyAd2("004");
            adLayout.setVisibility(View.GONE);
            adLoaded = false;
            adState = -1;
        }
    }

    private int getFragmentCount() {
        return fragments == null || fragments.isEmpty() ? 0 : fragments.size();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if (RingPlayAtNotificationManager.getInstance().playItem != null) {
                RingPlayAtNotificationManager.getInstance().fromNotification = true;
            }
            String tabIndex = intent.getStringExtra("local_push_pageid");
            if (StringUtil.isNotEmpty(tabIndex)) {
                int currentTabIndex = -1;
                if (tabIndex.startsWith("0")) {
                    currentTabIndex = 0;
                }
                if (tabIndex.startsWith("1")) {
                    currentTabIndex = 1;

                }
                if (tabIndex.startsWith("2")) {
                    currentTabIndex = 2;

                }
                if (tabIndex.startsWith("3")) {
                    currentTabIndex = 3;

                }
                if (tabIndex.startsWith("4")) {
                    currentTabIndex = 4;
                }
                if (currentTabIndex != -1) {
                    switchTab(currentTabIndex);
                }
            } else if (intent.getBooleanExtra("key_push_pageid_mvtalent", false)) {
                if (StringUtil.isNotEmpty(intent.getStringExtra("tag_loc"))) {
                    mLoc = intent.getStringExtra("tag_loc");
                }
                switchTab(2);
                CreateSquareFragment mvTalentFragment = (CreateSquareFragment) fragments.get(2);
                mvTalentFragment.scrollToHot(mLoc);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        refreshNewMsgDot();
        if (ChannelUtils.isNotPrimaryChannel()) {
            handler.removeMessages(8);
            handler.sendEmptyMessageDelayed(8, 1000);
        }

        handler.sendEmptyMessageDelayed(10, 1500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        if (this.currentTab >= 0 && this.currentTab < fragments.size() && fragments.get(this.currentTab) != null) {
            fragments.get(this.currentTab).onPause();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);

        UiCache.getInstance().clear();

        // 其它退出时的逻辑
        stopService(new Intent(HomeTabFragmentActivity.this, KuRingManagerService.class));
        if (receiverRegistered) {
            unregisterReceiver(tabBroadcastReceiver);
        }
        // 取消未完成的请求
        if (queryKeywordsRequest != null) {
            queryKeywordsRequest.cancel();
            queryKeywordsRequest = null;
        }
        if (querySearchTipsRequest != null) {
            querySearchTipsRequest.cancel();
            querySearchTipsRequest = null;
        }

        if (adBanner != null) {
            removeBannerAd();
        }
        // 清理缓存文件
        if (!ReleaseRingShowManager.getInstance().isReleasing()) {
            AppPathHelper.getInstance();
            FileUtils.deleteFile(AppPathHelper.getTempDir());
            Context appContext = MyApplication.getInstance().getApplicationContext();
            AppPathHelper.getInstance();
            String path = AppPathHelper.getTempDir();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaIntent.setData(Uri.fromFile(new File(path)));
                    appContext.sendBroadcast(mediaIntent);
                } else {
                    Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                    mediaIntent.setData(Uri.fromFile(new File(path)));
                    appContext.sendBroadcast(mediaIntent);
                }

            } catch (Exception e) {

            }
        }
        AppPathHelper.getInstance();
        FileUtils.deleteFile(AppPathHelper.getCacheDir());
        ImageLoader.release();
        DownloadHelper.stopAll();
        CacheForEverHelper.execute(new RingItemCacheTask());

        // 释放player controller,注销相关广播
        if (PlayerController2.instance != null) {
            PlayerController2 controller = PlayerController2.instance;
            if (controller.receiver != null) {
                LocalBroadcastManager.getInstance(MyApplication.getInstance().getApplicationContext())
                        .unregisterReceiver(controller.receiver);
                controller.receiver = null;
            }
            PlayerController2.instance = null;
        }

        MyApplication app = MyApplication.getInstance();
        if (!getIntent().getBooleanExtra("key_short_cut_mine", false)) {
            app.onHomeExit(true);
        } else {
            MyApplication.getInstance().onHomeExit(false);
        }
        // 销毁jsPreloadManager
        JsPreloadManager.getInstance().destroy();

        cm.pass.sdk.utils.j.a(cm.pass.sdk.a.a_2.a(this).b);
        MemberManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == tabViews[0]) {
            switchTab(0);
        } else if (v == tabViews[1]) {
            switchTab(1);
        } else if (v == tabViews[2] || v == couponImage) {
            markMvSettingTipClicked();
            if (couponShown && couponImage != null) {
                couponImage.clearAnimation();
                rootLayout.removeView(couponImage);
            }
            switchTab(2);
        } else if (v == tabViews[3]) {
            switchTab(3);
        } else if (v == tabViews[4]) {
            switchTab(4);
            // 用户点击了“我的”，记录该行为
            userClickedMine = true;
        }
    }

    /**
     * 切换到秀吧并定位到type为"2"的栏目
     */
    public final void gotoCreateSquare(String from) {
        switchTab(2);
        final CreateSquareFragment fragment = (CreateSquareFragment) fragments.get(2);
        fragment.setFrom(from);
        if (fragment.viewPager != null) {
            if (fragment.columnsResult != null && !CollectionUtil.isEmpty(fragment.columnsResult.mList)) {
                boolean istopic_square = false;
                for (RingShowColumn item : fragment.columnsResult.mList) {
                    if (null != item) {
                        if ("2".equals(item.type)) {
                            fragment.selectedIndex = fragment.columnsResult.mList.indexOf(item);
                            istopic_square = true;
                            break;
                        }

                    }
                }
                if (!istopic_square) {
                    fragment.selectedIndex = 1;
                }
            } else {
                fragment.selectedIndex = 1;
            }
            if (fragment.childFragments != null && fragment.childFragments.size() > fragment.selectedIndex) {
                BaseFragment baseFragment = fragment.childFragments.get(fragment.selectedIndex);
                if (baseFragment != null) {
                    baseFragment.reLoadData();
                    if (fragment.selectedIndex == 1 && fragment.pendingItem != null && fragment.pendingPlay) {
                        if (fragment.player != null) {
                            fragment.pendingPlay = false;
                            fragment.player.play(fragment.pendingItem, null);
                        }
                    }
                }
            }
            fragment.viewPager.setCurrentItem(fragment.selectedIndex);
            fragment.refreshTabs(fragment.tabState);
        }
    }

    public final boolean switchTab(int index) {

        if (currentTab != index) {
            currentTab = index;
            if (viewPager != null) {
                viewPager.setCurrentItem(currentTab, false);
                if (index == 4) {
                    // 进入时隐藏新消息
                    showNewMsgDot(false);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int requestType, final ServerInfo serviceInfo) {
        if (result == null) {
            onHttpRequestError(-1, requestType, null, null);
            return;
        }

        switch (requestType) {
            case 159:
                if (result.requestSuccess()) {
                    // 设置搜索推荐关键字
                    QueryKeywordsResult keysResult = (QueryKeywordsResult) result;
                    CacheForEverHelper.saveKeywords(keysResult);
                }
                break;
            case 228:
                if (result.requestSuccess()) {
                    // 设置搜索热词
                    SearchTipResult tipsResult = (SearchTipResult) result;
                    CacheForEverHelper.saveSearchTips(tipsResult);
                }
                break;
            case 292:
                if (isLogin()) {
                    String uid = getUserID();
                    if (userId != null && userId.equals(uid) && result.requestSuccess()) {
                        // 检查各个消息状态
                        Q_unread_msgtype_count_Result msgCountResult = (Q_unread_msgtype_count_Result) result;
                        if (msgCountResult.getAllTypeUnReadCount() > 0) {
                            this.handler.obtainMessage(0, msgCountResult.getAllTypeUnReadCount(), 0).sendToTarget();
                        }

                        CacheForEverHelper.saveUnreadMsgCount(msgCountResult, userId);
                    }
                }
                break;
            case 179:
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (ConfigManager.getInstance().getConfigInfo().isLogin() && result.requestSuccess()) {
                            SeekRingAboutMeResult askResult = (SeekRingAboutMeResult) result;
                            CacheForEverHelper.saveAskRingAboutMe(getUserID(), askResult);
                            // 判断有没有变化
                            List<MyAsk> askList = askResult.myAsks;
                            if (askList != null && askList.size() > 0) {
                                MyAsk oldItem = askAboutMe;
                                MyAsk newItem = askList.get(0);
                                if (oldItem == null && newItem != null) {
                                    SettingsManager.getInstance().hasNewAnswer = true;
                                } else if (oldItem != null && newItem != null) {
                                    boolean isEqual = (oldItem.mAskRingItem != null && newItem.mAskRingItem != null && oldItem.mAskRingItem.mId != null && oldItem.mAskRingItem.mId.equals(newItem.mAskRingItem.mId)
                                            && ((oldItem.mAnswerInfo != null && newItem.mAnswerInfo != null && oldItem.mAnswerInfo.mId != null && oldItem.mAnswerInfo.mId.equals(newItem.mAnswerInfo.mId)) ||
                                            (oldItem.mAnswerInfo == null && newItem.mAnswerInfo == null)));
                                    if (!isEqual) {
                                        SettingsManager.getInstance().hasNewAnswer = true;
                                    } else {
                                        SettingsManager.getInstance().hasNewAnswer = false;
                                    }
                                } else {
                                    SettingsManager.getInstance().hasNewAnswer = false;
                                }

                            } else {
                                SettingsManager.getInstance().hasNewAnswer = false;
                            }
                        }
                    }
                });
                break;
            //绑定百度推送
            case 172:
                // 推送接口调用成功，更新推送的userid
                if (result.requestSuccess()) {
                    ConfigInfo configInfo = ConfigManager.getInstance().getConfigInfo();
                    if (configInfo != null && configInfo.isLogin()) {
                        PushSettings.saveBoundUserId(this, configInfo.getUserId());
                    }

                    PushSettings.saveBoundPhone(this, ConfigManager.getInstance().phoneNumber);
                }

                break;
            case 111:
                if (result.requestSuccess()) {
                    ConfigInfo configInfo = ConfigManager.getInstance().getConfigInfo();
                    if (configInfo != null && configInfo.isLogin()) {
                        PushSettings.saveBoundUserId(this, configInfo.getUserId());
                    }

                    PushSettings.saveBoundPhone(this, ConfigManager.getInstance().phoneNumber);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onHttpRequestError(final int errorType, final int requestType, final String errorMessage, final ServerInfo info) {
        switch (requestType) {

            case 172:
                //当推送信息绑定失败时，尝试重试
                KuRingManagerService.bindPushUser(this);
                break;
            case 111:
                //当推送信息绑定失败时，尝试重试
                KuRingManagerService.bindPushUser(this);
                break;
            default:
                break;
        }
    }

    /**
     * 更改tab的图片及文字颜色
     */
    private void updateTabStyle(int index) {
        if (index >= 0 && index <= getFragmentCount()) {
            switch (index) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                default:
                    return;
            }

            if (tabTextSelectedColor == 0) {
                tabTextSelectedColor = getResources().getColor(R.color.tab_text_color_sel);
            }

            int[] tabDrawablesNormal = {R.drawable.tab_1, R.drawable.tab_2, R.drawable.tab_3, R.drawable.tab_4, R.drawable.tab_5};

            if (hasTabFuli) {
                tabDrawablesNormal[1] = R.drawable.tab_6;
            }

            int[] tabDrawablesSelected = {R.drawable.tab_1_select, R.drawable.tab_2_select, R.drawable.tab_3_select,
                    R.drawable.tab_4_select, R.drawable.tab_5_select};

            if (hasTabFuli) {
                tabDrawablesSelected[1] = R.drawable.tab_6_select;
            }

            if (tabTextColor == null) {
                tabTextColor = getResources().getColorStateList(R.color.tab_text_color);
            }

            for (int i = 0; i < 5; i++) {

                if (index == i) {
                    if (selectedTabIcons[i] == null) {
                        selectedTabIcons[i] = getResources().getDrawable(tabDrawablesSelected[i]);
                    }

                    if (selectedTabIcons[i] != null) {
                        selectedTabIcons[i].setBounds(0, 0, tabIconSize, tabIconSize);
                        tabViews[i].setCompoundDrawables(null, selectedTabIcons[i], null, null);
                    }

                    tabViews[i].setTextColor(tabTextSelectedColor);
                } else {

                    if (normalTabIcons[i] == null) {
                        normalTabIcons[i] = getResources().getDrawable(tabDrawablesNormal[i]);
                    }

                    if (normalTabIcons[i] != null) {
                        normalTabIcons[i].setBounds(0, 0, tabIconSize, tabIconSize);
                        tabViews[i].setCompoundDrawables(null, normalTabIcons[i], null, null);
                    }

                    tabViews[i].setTextColor(tabTextColor);
                }
            }
        }
        if (2 == index) {

            markMvSettingTipClicked();
        }
    }

    /**
     * 记录秀吧tab的设置提示已被点击
     */
    private static void markMvSettingTipClicked() {
        AppConfig appConfig = AppConfig.getInstance();
        appConfig.open("ring_config");
        boolean isShow = appConfig.getBoolean("click_maintab_mvsetphoneshow_tip", false);
        AppConfig.release();
        if (!isShow) {
            AppConfig appConfig2 = AppConfig.getInstance();
            appConfig2.open("ring_config");
            appConfig2.putBoolean("click_maintab_mvsetphoneshow_tip", true);
            AppConfig.release();
        }
    }

    public static int getDiscoveryTabIndex() {
        return 3;
    }

    public static int getMineTabIndex() {
        return 4;
    }

    public static int getCreateSquareTabIndex() {
        return 2;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            BaseAdProvider ad = AdManager.createAdProvider(this, "008");
            if (ad == null || !ad.isAdSupported(this)) {
                // 没有退出广告时，连按两次返回退出
                long currentTime = System.currentTimeMillis();

                if (currentTime - lastBackPressTime > 3000) {
                    lastBackPressTime = currentTime;

                    toast(R.string.press_back_exit);
                } else {
                    exitApp();
                }
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitApp() {
        KuRingManagerService.stopServices(this);
        PlayerService player = MyApplication.getPlayerService();

        if (player != null) {
            player.stopPlay();
        }

        StatHelper.getInstance();
        ClientEndStat clientEndStat = new ClientEndStat();
        ArrayList<AnalyseEventManager.BaseEvtData> saveArrayList = CacheForEverHelper.getEventDataList();
        if (saveArrayList == null) {
            saveArrayList = new ArrayList<AnalyseEventManager.BaseEvtData>();
        }

        saveArrayList.add(clientEndStat);
        CacheForEverHelper.saveObject("key_event_data", new CacheForEverHelper.EvtDataListHelper(saveArrayList), -1);

        RingPlayAtNotificationManager.cancelNotification();
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        finish();
    }

    @Override
    public void run() {
        final AppConfig appConfig = AppConfig.getInstance();
        appConfig.open("ring_config");
        long yaoyiyaoCancelTimes = appConfig.getLong("yaoyiyao_cancel_tiems");
        AppConfig.release();
        // 摇一摇取消次数少于3次时启动
        if (yaoyiyaoCancelTimes < 3) {
            KuRingManagerService.startShakeService(this);
        }
        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(SettingsActivity.ACTION_LOGIN);
        filter.addAction(SettingsActivity.ACTION_LOGOUT);
        filter.addAction(RingPlayNotificationReceiver.ACTION_EXIT);
        filter.addAction(broadcastUpdateAction);
        filter.addAction(MyPushMessageReceiver.ACTION_NEW_MESSAGE);
        filter.addAction(MyPushMessageReceiver.ACTION_MESSAGE_READ);
        filter.addAction(KuRingManagerService.ACTION_MEMBER_STATE_CHANGED);
        filter.addAction("mv_member_state_changed");
        registerReceiver(tabBroadcastReceiver, filter);
        receiverRegistered = true;
        // 初始化RingPlayAtNotificationManager
        RingPlayAtNotificationManager.instance = new RingPlayAtNotificationManager(this);

        requestUnreadMsgCount();
        // 获取搜索推荐关键字
        QueryKeywordsRequest queryKeywordsRequest = new QueryKeywordsRequest();
        queryKeywordsRequest.setModule("100");
        BackgroundRequestPool requestPool = MyApplication.getInstance().getRequestPool();
        if (requestPool != null) {
            requestPool.submit(queryKeywordsRequest, null, null, this);
        } else {
            queryKeywordsRequest.setModule("100");
            this.queryKeywordsRequest = ProtocolRequester.request(queryKeywordsRequest, this, queryKeywordsRequest.getRequestTag());
        }
        // 获取搜索推荐热词
        QuerySearchTipsRequest querySearchTipsRequest = new QuerySearchTipsRequest();
        querySearchTipsRequest.setModule("100");
        BackgroundRequestPool requestPool2 = MyApplication.getInstance().getRequestPool();
        if (requestPool2 != null) {
            requestPool2.submit(querySearchTipsRequest, null, null, this);
        } else {
            querySearchTipsRequest.setModule("100");
            this.querySearchTipsRequest = ProtocolRequester.request(querySearchTipsRequest, this, querySearchTipsRequest.getRequestTag());
        }

        ConfigInfo configInfo = ConfigManager.getInstance().getConfigInfo();
        if (configInfo != null && configInfo.isLogin()) {
            if (configInfo.hasCaller()) {
                KuRingManagerService.uploadCallerShow(this);
                KuRingManagerService.uploadCallerShowSwitch(this);
            }

            KuRingManagerService.syncUserInfo(this);
            KuRingManagerService.syncSaleList(this);
        }

        KuRingManagerService.syncPageConfig(this);
        requestAskRingAboutMe();

        ConfigInfo _configInfo = ConfigManager.getInstance().getConfigInfo();
        // 检测是否已经注册推送
        if (PushSettings.isRegistered(getApplicationContext()) && ProcessHelper.isServiceRunning(this, "com.baidu.android.pushservice.PushService")) {
            // 登录的情况下，检测绑定信息是否已经更新成功
            if (_configInfo != null && _configInfo.isLogin()) {
                String latestUserId = ConfigManager.getInstance().getUserId();
                String boundUserId = PushSettings.getBoundUserId(this);
                String phoneNumber = ConfigManager.getInstance().phoneNumber;
                String boundPhone = PushSettings.getBoundPhone(this);

                boolean hasAddChannel = false;
                if (StringUtil.isNotEmpty(boundPhone) && boundPhone.equalsIgnoreCase(phoneNumber) && latestUserId.equals(boundUserId)) {
                    hasAddChannel = true;
                }

                if (!hasAddChannel) {

                    BaiduUserInfo info = CacheForEverHelper.getBaiduUserInfo();
                    if (info != null && StringUtil.isNotEmpty(info.mBaiduChannelID) && StringUtil.isNotEmpty(info.mBaiduUserID)) {
                        PageStatHelper.onEvent(MyApplication.getInstance(), "add_userchannel");
                        PushSettings.saveBindStep(this, 2);
                        AddUserChannelIDRequest addUserIdRequest = new AddUserChannelIDRequest(info.mBaiduUserID, info.mBaiduChannelID);
                        PushSettings.saveBindTime(this, System.currentTimeMillis());
                        ProtocolRequester.request(addUserIdRequest, this, addUserIdRequest.getRequestTag());
                    }

                }
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            Logger.info("YYY", "before start work at " + calendar.getTimeInMillis());
            PushManager.startWork(getApplicationContext(), 0, PushSettings.getMetaValue(this, "api_key"));
            calendar = Calendar.getInstance();
            Logger.info("YYY", "after start work at " + calendar.getTimeInMillis());
            PushManager.enableLbs(getApplicationContext());

            calendar = Calendar.getInstance();
            Logger.info("YYY", "after enableLbs at " + calendar.getTimeInMillis());
        }

        handler.sendEmptyMessageDelayed(3, 10 * 1000);
        KuRingManagerService.startToastService(this);
        // 预加载前端页面的webview
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                JsPreloadManager
                        .getInstance()
                        .init(HomeTabFragmentActivity.this);
                ConfigInfo configInfo = ConfigManager.getInstance().getConfigInfo();
                if (configInfo.isLogin() && configInfo.hasCaller()) {
                    JsPreloadManager
                            .getInstance().preload(configInfo.getCaller());
                }
            }
        });

    }

    /**
     * 请求我的回答，更新小红点可见性
     */
    private void requestAskRingAboutMe() {
        if (!isLogin()) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    SettingsManager.getInstance().hasNewAnswer = false;
                }
            });
        } else {
            // 拉取用户结果
            this.userId = getUserID();
            askAboutMe = null;
            SeekRingAboutMeResult lastSeekRingResult = CacheForEverHelper.getAskRingAboutMe(userId);
            if (lastSeekRingResult != null) {
                List<MyAsk> askList = lastSeekRingResult.myAsks;
                if (askList != null && askList.size() > 0) {
                    askAboutMe = askList.get(0);
                }
            }

            String userid = this.userId;
            AskRingAboutMeRequest request = new AskRingAboutMeRequest();
            ProtocolParams params = new ProtocolParams();
            params.addStringParam("userid", userid);
            request.params = params;
            BackgroundRequestPool requestPool = MyApplication.getInstance().getRequestPool();
            if (requestPool != null) {
                requestPool.submit(request, null, null, this);
            }
        }
    }

    /**
     * 获取未读消息数
     */
    private void requestUnreadMsgCount() {
        if (isLogin()) {

            this.userId = this.getUserID();
            Q_unread_msgtype_count_Request request = new Q_unread_msgtype_count_Request(userId, new Q_unread_msgtype_count_Result().getAllTypeList());
            MyApplication.getInstance().getRequestPool().submit(request, null, null, this);
        } else {
            SettingsManager.getInstance().unreadMsgCount = 0;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (requestCode == 3)) {
            Log.d("fgtian", "申请权限成功");
            BroadcastUtil.send(this, "kyls.action.verify.contact.permission.success");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        // 将返回结果传给分享管理器和相关的子页面
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultcode, data);
        }

        if (currentTab == 2 && fragments.get(2) != null) {
            fragments.get(2).onActivityResult(requestCode, resultcode, data);
        }

        switch (requestCode) {
            case 2001:
                VipExpandDialog dialog = this.vipExpandDialog;
                if (dialog != null && dialog.resultHandler != null) {
                    dialog.resultHandler.onActivityResult(requestCode, data);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 显示或隐藏“我的”tab上的新消息标记
     */
    public final void showNewMsgDot(boolean show) {
        if (fragments.size() > 4) {
            int visibility = currentTab != 4 && show ? View.VISIBLE : View.GONE;
            MineTabFragmentV3 mineFragment = (MineTabFragmentV3) fragments.get(4);
            if (show) {
                mineFragment.showNewMsg();
            }
            newMsgDot.setVisibility(visibility);
        }
    }

    /**
     * 根据消息状态刷新新消息标记
     */
    public final void refreshNewMsgDot() {
        SettingsManager settings = SettingsManager.getInstance();
        ConfigInfo configInfo = ConfigManager.getInstance().getConfigInfo();
        boolean hasLoginMsg = configInfo != null && configInfo.isLogin()
                && (settings.hasNewComment || settings.hasNewFans || settings.hasNewLike || settings.hasNewNotice
                || settings.hasNewReply || settings.unreadMsgCount > 0);
        boolean hasNewMsg = hasLoginMsg || settings.hasNewSystemMsg;
        if (!hasNewMsg && settings.unreadMsgCount <= 0) {
            if (settings.showMineTip && !userClickedMine) {
                showNewMsgDot(true);
            } else {
                showNewMsgDot(false);
            }
        } else {
            showNewMsgDot(true);
        }
    }

    private BroadcastReceiver tabBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (SettingsActivity.ACTION_LOGIN.equals(action)) {
                KuRingManagerService.uploadCallerShow(HomeTabFragmentActivity.this);
                KuRingManagerService.syncUserInfo(HomeTabFragmentActivity.this);
                // 更新消息
                requestUnreadMsgCount();
                requestAskRingAboutMe();
                boolean needStartUpload = false;
                //绑定百度推送
                BaiduUserInfo baiduUserinfo = CacheForEverHelper.getBaiduUserInfo();
                if (baiduUserinfo != null && !StringUtil.isEmpty(baiduUserinfo.mBaiduUserID)
                        && !StringUtil.isEmpty(baiduUserinfo.mBaiduChannelID)) {
                    needStartUpload = false;
                } else {
                    needStartUpload = true;
                }

                if (needStartUpload) {
                    PushManager.startWork(getApplicationContext(), 0, PushSettings.getMetaValue(HomeTabFragmentActivity.this, "api_key"));
                    PushManager.enableLbs(getApplicationContext());
                    // 一分钟后检查推送绑定，未完成则重试
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 1000 * 60);
                } else {
                    PushSettings.saveBindStep(HomeTabFragmentActivity.this, 3);
                    PageStatHelper.onEvent(MyApplication.getInstance(), "add_userchannel");

                    boolean needAddChannel = true;
                    ConfigInfo tempConfigInfo = ConfigManager.getInstance().getConfigInfo();
                    if (tempConfigInfo != null && tempConfigInfo.isLogin()) {
                        String userid = ConfigManager.getInstance().getUserId();
                        String boundUserId = PushSettings.getBoundUserId(HomeTabFragmentActivity.this);

                        String phoneNumber = ConfigManager.getInstance().phoneNumber;
                        String boundPhone = PushSettings.getBoundPhone(HomeTabFragmentActivity.this);
                        if (StringUtil.isNotEmpty(boundPhone) && boundPhone.equalsIgnoreCase(phoneNumber) && userid.equals(boundUserId)) {
                            needAddChannel = false;
                        }

                    }

                    if (needAddChannel) {
                        AddUserChannelIDRequest addPushChannelRequest = new AddUserChannelIDRequest(baiduUserinfo.mBaiduUserID, baiduUserinfo.mBaiduChannelID);
                        PushSettings.saveBindTime(HomeTabFragmentActivity.this, System.currentTimeMillis());
                        addPushChannelRequest.setRequestType(111);
                        ProtocolRequester.request(addPushChannelRequest, HomeTabFragmentActivity.this, addPushChannelRequest.getRequestTag());
                    }

                }

                ConfigInfo configInfo = ConfigManager.getInstance().getConfigInfo();
                if (configInfo != null && configInfo.hasCaller()) {

                    KuRingManagerService.uploadCallerShowSwitch(HomeTabFragmentActivity.this);
                    if (!MemberManager.getInstance().isMember()) {
                        if (RuntimeCache.getInstance().needCheckRingBuy) {
                            KuRingManagerService.checkRingBuy(HomeTabFragmentActivity.this);
                        }
                    }
                }
            } else if (SettingsActivity.ACTION_LOGOUT.equals(action)) {
                // 重置消息状态
                SettingsManager.getInstance().unreadMsgCount = 0;
                SettingsManager.getInstance().hasNewAnswer = false;
                loadBannerAd();

            } else if (MyPushMessageReceiver.ACTION_NEW_MESSAGE.equals(action) || MyPushMessageReceiver.ACTION_MESSAGE_READ.equals(action)) {

                refreshNewMsgDot();
            } else if (RingPlayNotificationReceiver.ACTION_EXIT.equals(action)) {
                exitApp();
            } else if (broadcastUpdateAction.equals(action)) {
                handler.removeMessages(8);
                handler.sendEmptyMessageDelayed(8, 1000);
            } else if (KuRingManagerService.ACTION_MEMBER_STATE_CHANGED.equals(action) || "mv_member_state_changed".equals(action)) {
                showVipExpand("首次启动", 0);
                loadBannerAd();
            }
        }
    };


    private void showVipExpand(final String loc, final int trigger) {
        if (AdManager.isAdEnabled()) {
            if (vipExpandDialog == null) {
                vipExpandDialog = new VipExpandDialog(this);
            }
            if (trigger == 0) {
                AppConfig appConfig2 = AppConfig.getInstance();
                appConfig2.open("ring_config");
                final boolean isfirest = appConfig2.getBoolean("isfirst_start_app", true);
                AppConfig.release();
                if (!isfirest) {
                    return;
                }
            }
            final VipExpandDialog dialog = vipExpandDialog;
            dialog.loc = loc;
            int loginEntrance;
            final boolean isLogin;
            if (trigger == 0) {
                AppConfig appConfig2 = AppConfig.getInstance();
                appConfig2.open("ring_config");
                appConfig2.putBoolean("isfirst_start_app", false);
                AppConfig.release();
                //已判断会员不展示
                if (MemberManager.getInstance().isVip()) {
                    return;
                }
                final ConfigInfo configInfo = ConfigManager.getInstance().getConfigInfo();
                if (configInfo != null && configInfo.isLogin()) {
                    // 已登录
                    if (!configInfo.hasCaller()) {
                        loginEntrance = 2;
                        isLogin = false;
                    } else {
                        isLogin = true;
                        loginEntrance = 0;
                    }
                } else {
                    loginEntrance = 1;
                    isLogin = false;
                }
            } else {
                final ConfigInfo configInfoReawrd = ConfigManager.getInstance().getConfigInfo();
                if (!configInfoReawrd.isLogin()) {
                    loginEntrance = 1;
                    isLogin = false;
                } else {
                    if (configInfoReawrd.hasCaller()) {
                        //已判断会员不展示
                        if (MemberManager.getInstance().isVip()) {
                            return;
                        }
                        isLogin = true;
                        loginEntrance = 0;
                    } else {
                        loginEntrance = 2;
                        isLogin = false;
                    }
                }
            }
            final VipExpandDialog2 expandView = new VipExpandDialog2(dialog.context, trigger, isLogin);
            expandView.mRewardListener = dialog;
            final LoginContract.Presenter loginPresenter = new LoginPresenter(dialog.context, expandView, dialog.loginCallback);
            loginPresenter.setStatInfo(new StatInfo(loc, "", "", "", "", "", 0));
            loginPresenter.setLoginType(loginEntrance);
            loginPresenter.start();
        }

    }

    @Override
    public void onBackgroundPoolRequestCompleted(BaseResult r, int requestType, String requestTag, Object extra) {
        onHttpRequestCompleted(r, requestType, null);
    }

    @Override
    public void onBackgroundPoolRequestError(int errorType, int requestType, String netErrorMessage, Object extra) {
        onHttpRequestError(errorType, requestType, netErrorMessage, null);
    }

    @Override
    public void onSwitchEnd(BaseFragment fragment) {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                lastTab = currentTab;
            }
        }, 200);
    }

    @Override
    public void onSwitchStart(BaseFragment old) {

    }

    public final void onTabShown(boolean firstEnter) {
        String doubleClick = "0";
        if (!firstEnter) {
            doubleClick = "1";
        }
        switch (currentTab) {
            case 0:
                HomePageTabFragment homePageFragment = (HomePageTabFragment) fragments.get(0);
                homePageFragment.onTabShown(firstEnter);
                break;
            case 1:
                PageStatHelper.onEvent(this, "enter_hot_tab");
                String hotStr = "每日热门";
                if (hasTabFuli) {
                    hotStr = getString(R.string.home_tab_6_text);
                }
                StatHelper.getInstance().onEvent(hotStr, "", hotStr, doubleClick, hotStr, "", "1", 0, null);
                break;
            case 2:
                StatHelper.getInstance().onEvent("秀吧", "", "秀吧", doubleClick, "秀吧", "", "1", 0, null);
                if (fragments.get(2) instanceof CreateSquareFragment) {
                    CreateSquareFragment tFragment = (CreateSquareFragment) fragments.get(2);
                    tFragment.onTabShown();

                }
                break;
            case 3:
                PageStatHelper.onEvent(this, "enter_discover_tab");
                StatHelper.getInstance().onEvent("发现", "", "发现", doubleClick, "发现", "", "1", 0, null);
                break;
            case 4:
                PageStatHelper.onEvent(this, "enter_mypage_tab");
                StatHelper.getInstance().onEvent("我的", "", "我的", doubleClick, "我的", "", "1", 0, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // 首启弹屏
            showVipExpand("首次启动", 0);
        }
    }

    private static final class MainHandler extends Handler {

        WeakReference<HomeTabFragmentActivity> activityRef;

        public MainHandler(HomeTabFragmentActivity activity) {
            activityRef = new WeakReference<HomeTabFragmentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeTabFragmentActivity activity = activityRef.get();
            if (activity != null) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        int allCount = msg.arg1;
                        SettingsManager.getInstance().unreadMsgCount = allCount;
                        activity.refreshNewMsgDot();
                        break;
                    case 1:
                        if (!(PushSettings.isRegistered(activity))) {
                            KuRingManagerService.bindPushUser(activity);
                        }
                        break;
                    case 3:
                        MessageSyncHelper messageSyncHelper = new MessageSyncHelper();
                        messageSyncHelper.context = activity;
                        CacheForEverHelper.execute(messageSyncHelper.task);
                        break;
                    case 4:
                        activity.onTabShown(true);
                        break;
                    case 8:
                        // 检测更新
                        CheckVersionResult checkResult = MyApplication.getInstance().checkVersionResult;
                        if (checkResult != null) {
                            if (!checkResult.hasShow()) {
                                int needUpdate = NumberUtil.parseInt(checkResult.getNeedUpdate(), 0);
                                if (needUpdate == 2 || needUpdate == 1) {
                                    final UpgradeManager upgradeManager = new UpgradeManager(activity, activity.getString(R.string.apk_name), checkResult.getUpdateVersion(), "启动检测");
                                    final boolean isForce = needUpdate == 1;
                                    upgradeManager.showUpdateResult(checkResult, isForce);
                                }
                                checkResult.setHasShow(true);
                            }
                        }
                        break;
                    case 9:
                        BroadcastUtil.send(activity, "kyls.client.start.up");
                        break;
                    case 10:
                        if (!activity.firstLaunch) {
                            ConfigInfo configInfo = ConfigManager.getInstance().getConfigInfo();
                            if (configInfo.isLogin() && configInfo.hasCaller()) {
                                JsPreloadManager strategy = JsPreloadManager.getInstance();
                                boolean isWebViewInit = false;
                                //销毁状态
                                if (strategy.webViewState.status == -4) {
                                    Logger.debug("JSPreloadManager", "当前为销毁状态,重新初始化webview");
                                    strategy.init(activity);
                                    isWebViewInit = true;
                                }

                                if (isWebViewInit) {
                                    //前期为销毁状态，则需要重新实例化
                                    JsPreloadManager
                                            .getInstance()
                                            .preload(configInfo.getCaller());

                                }
                            }
                        } else {
                            activity.firstLaunch = false;
                        }
                        break;
                    case 11:
                        AppConfig appConfig2 = AppConfig.getInstance();
                        appConfig2.open("ring_config");
                        boolean firstShow = appConfig2.getBoolean("key_is_first_show_coupon", true);
                        AppConfig.release();
                        if (firstShow) {
                            if (activity.rootLayout != null) {
                                activity.couponShown = true;
                                AppConfig appConfig = AppConfig.getInstance();
                                appConfig.open("ring_config");
                                appConfig.putBoolean("key_is_first_show_coupon", false);
                                AppConfig.release();
                                activity.couponImage = new ImageView(activity);
                                activity.couponImage.setImageResource(R.drawable.hongbao_image);
                                activity.couponImage.setOnClickListener(activity);
                                RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(43.0F, activity), DensityUtil.dip2px(39.0F, activity));
                                relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                relLayoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(55.0F, activity));


                                activity.rootLayout.addView(activity.couponImage, relLayoutParams);
                                Animation translate = AnimationUtils.loadAnimation(activity, R.anim.translate_down_up);
                                activity.couponImage.startAnimation(translate);
                            }
                        }
                        break;
                    case 12:
                        activity.gotoCreateSquare("通知|首页|红包专区");
                        break;
                    case 100:
                        if (activity.bottomLine != null) {
                            int[] location = new int[2];
                            activity.bottomLine.getLocationInWindow(location);

                            if (location[1] <= 0) {
                                this.sendEmptyMessageDelayed(100, 500);
                            } else {
                                MyApplication.getInstance().bottomLineY = location[1];
                            }
                        }
                        break;
                }
            }
        }
    }
}
