/*
 * Shows a ranked list of entries in a pull-to-refresh recycler view, filling it from an in-memory
 * or persisted cache first and then from the network. requestOrLoadData loads cached data,
 * possibly on a background task, and posts MSG_LOAD_DATA. Its handler builds the adapter and calls
 * autoRefresh, which reaches onRefreshBegin and requestExcList; onVolleyResponse then replaces the
 * list through requestCompleted or shows an error or empty view. Scrolling to the end calls
 * onLoadMore, which fetches the next page and merges it into mResult. For non-members one ad view
 * is inserted into the adapter, and member, service or settings broadcasts re-run the ad logic
 * through the receiver registered in createView.
 */
package com.iflytek.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ads.AdListener;
import com.iflytek.ads.AdManager;
import com.iflytek.ads.BaseAdProvider;
import com.iflytek.business.model.MemberManager;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.common.util.CollectionUtil;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.ProtocolCallbacks;
import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.http.protocol.rank.RankTop;
import com.iflytek.http.protocol.rank.RankTopRequest;
import com.iflytek.http.protocol.rank.RankTopResult;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.BaseFragmentActivity;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.SettingsActivity;
import com.iflytek.ui.fragment.adapter.RankTopRVAdapter;
import com.iflytek.ui.fragment.recommend.listeners.ScrollHook;
import com.iflytek.utility.DensityUtil;
import com.iflytek.utility.PageStatHelper;
import com.iflytek.utility.StringUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 排行榜列表
 */
public class RankTopFragment extends BaseFragment implements View.OnClickListener, ProtocolCallbacks.ResponseListener,
        RankTopRVAdapter.RankTopClickListener, XRecyclerView.LoadingListener, PtrHandler{
    /**
     * Request id given only to next-page requests, so onVolleyResponse can route those responses
     * apart from full-list ones.
     */
    private static final int REQUEST_MORE = 99999;
    /**
     * Preferred adapter position for the ad; a list shorter than this puts the ad right after its
     * last entry.
     */
    private static final int AD_POS_DEF = 3;
    private static final int ONREFRESH_COMPLETE = 100002;
    private static final int MSG_LOAD_DATA = 100003;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Held so cancelAllRequest can cancel a pending full-list request; queryMoreHelper plays the
     * same role for next-page requests.
     */
    private ProtocolRequest queryHelper;
    private ProtocolRequest queryMoreHelper;
    private XRecyclerView mRankTopRV;
    private LinearLayoutManager mRankTopLM;
    private RankTopRVAdapter mAdapter;
    private ViewStub mEmptyStub;
    private View mEmptyLayout;
    private TextView mEmptyTipTv;
    private BaseAdProvider adManager;
    /**
     * Current list. A full-list success replaces it, a next-page success extends it, and a discard
     * path or return code 8701 sets it to null.
     */
    private RankTopResult mResult;
    /**
     * Every action it listens for leads to loadAd. A user who becomes a member therefore has the
     * shown ad closed, and a non-member gets it requested or re-inserted.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (KuRingManagerService.ACTION_STATE_CHANGED.equals(action)
                    || "mv_member_state_changed".equals(action)) {
                loadAd();
            } else if (SettingsActivity.ACTION_SETTINGS_CHANGED.equals(action)) {
                loadAd();
            }
        }
    };
    /**
     * True while the adapter holds the ad view; showAd will not insert again unless called with
     * resetShow true.
     */
    private boolean isShowAD;
    /**
     * Set while a next-page request is in flight so repeated load-more callbacks don't start
     * parallel requests; cleared when any REQUEST_MORE response arrives.
     */
    private boolean mRequestingMore = false;
    /**
     * Stops loadFromCacData from starting a second cache load before handleMessage has processed
     * MSG_LOAD_DATA.
     */
    private boolean mIsLoadingData = false;
    /**
     * Marks a refresh started because the existing list needed updating, so an error keeps that
     * list on screen instead of showing the network error tip.
     */
    private boolean mIsUpdatingList = false;
    /**
     * Ad request state: -1 idle or closed, 1 requesting, 2 loaded (even when no view came back), 3
     * failed. loadAd issues a new request only when this isn't 1.
     */
    private int loadADStatus = -1;
    private int adPosition = -1;
    private ScrollHook mScrollHook;
    private View adView = null;
    /**
     * Wraps a loaded ad in a vertical container with a 0.4dp grey divider on top. If showAd's
     * conditions aren't met yet, the wrapped view waits in adView for a later showAd call.
     */
    private AdListener adListener = new AdListener() {

        @Override
        public void onADLoadSuccess(View adView) {
            if (adView != null) {
                LinearLayout item = new LinearLayout(mActivity);
                item.setOrientation(LinearLayout.VERTICAL);
                View splitLineView = new View(mActivity);
                LinearLayout.LayoutParams splitLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtil.dpToPx(
                        0.4f, mActivity));
                splitLineView.setBackgroundColor(Color.parseColor("#e0e0e0"));
                item.addView(splitLineView, splitLineParams);
                item.addView(adView);
                // Stored on the fragment so a later showAd(true) can put the same view into a new
                // adapter without another request.
                RankTopFragment.this.adView = item;
                showAd(false);
            }
            loadADStatus = 2;
        }

        @Override
        public void onADLoadFailed(int code, String msg) {
            loadADStatus = 3;
        }

        @Override
        public void onADClose() {

        }
    };
    /**
     * Reads the persisted list; all UI work is deferred to MSG_LOAD_DATA through mHandler, because
     * this may run on a background thread.
     */
    private Runnable mLoadingDataTask = new Runnable() {

        @Override
        public void run() {
            mResult = CacheForEverHelper.loadRankTop();
            // The return value of updateList is ignored here because handleMessage starts
            // autoRefresh regardless.
            if (mResult != null)
                mResult.updateList(true);
            mHandler.obtainMessage(MSG_LOAD_DATA).sendToTarget();
        }
    };
    /**
     * Running total of vertical scroll deltas; scrolling up subtracts, so it tracks net offset
     * since the listener was attached.
     */
    private int mScrolledDY = 0;

    private void setOnScrollHook(ScrollHook hook) {
        this.mScrollHook = hook;
    }

    /**
     * The hook can only be set through this factory, before the fragment is used.
     */
    public static RankTopFragment getInstance(ScrollHook hook) {
        RankTopFragment fragment = new RankTopFragment();
        fragment.setOnScrollHook(hook);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.tab_rank_top_layout, null, false);
        mEmptyStub = (ViewStub) ret.findViewById(R.id.view_stub);
        mPtrFrame = (PtrClassicFrameLayout) ret.findViewById(R.id.rotate_header_web_view_frame);
        // Horizontal drags on the frame do not start a pull-to-refresh.
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Keeps the header visible while a refresh runs, until refreshComplete is called.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setPtrHandler(this);
        mRankTopRV = (XRecyclerView) ret.findViewById(R.id.rank_top_rv);
        mRankTopLM = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRankTopRV.setHasFixedSize(true);
        mRankTopRV.setLayoutManager(mRankTopLM);
        mRankTopRV.addOnScrollListener(new MyOnScrollListener());
        mRankTopRV.setLoadingListener(this);
        // mLoc is passed as the location in server stats and to the detail page as tag_loc.
        mLoc = "首页|排行";
        mLocName = "排行";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(KuRingManagerService.ACTION_STATE_CHANGED);
        intentFilter.addAction("mv_member_state_changed");
        intentFilter.addAction(SettingsActivity.ACTION_SETTINGS_CHANGED);
        // Unregistered in onDestroy, which also nulls the field.
        mActivity.registerReceiver(broadcastReceiver, intentFilter);
        return ret;
    }

    @Override
    protected void handleMessage(Message msg) {
        // ONREFRESH_COMPLETE releases both the pull header and the load-more footer;
        // onVolleyResponse and onLoadMore post it.
        switch (msg.what) {
            case ONREFRESH_COMPLETE: {
                mPtrFrame.refreshComplete();
                mRankTopRV.loadMoreComplete();
            }
            break;
            // After a cache load, shows any cached entries, enables the footer only if more pages
            // exist, then always starts a network refresh.
            case MSG_LOAD_DATA: {
                mIsLoadingData = false;
                if (mResult != null) {
                    setAdapter();
                    mRankTopRV.setLoadingMoreEnabled(mResult.hasMore());
                }
                mPtrFrame.autoRefresh();
            }
            default: {
                break;
            }
        }
    }

    /**
     * Always builds a new adapter, which starts without the ad. loadAd re-inserts a shown ad
     * through showAd(true).
     */
    private void setAdapter() {
        if (mResult != null && mResult.tops != null) {
            mAdapter = new RankTopRVAdapter(mActivity, mResult.tops, this);
            mRankTopRV.setAdapter(mAdapter);
        } else {
            mAdapter = new RankTopRVAdapter(mActivity, null, this);
            mRankTopRV.setAdapter(mAdapter);
        }
    }

    /**
     * Requests the list with a page size of 100 and hides any error tip before the response
     * arrives.
     */
    private void requestExcList() {
        RankTopRequest req = new RankTopRequest();
        req.setPageSize("100");
        queryHelper = new ProtocolRequest(req, this).start(null);
        setNetWorkErrorTip(false);
    }

    /**
     * Returns false only when there is nothing to fetch, no result yet or hasMore false, and
     * onLoadMore then shows a no-more toast. Returns true both when it starts a request and when
     * one is already running.
     */
    private boolean requestMoreExclusive() {
        if (!mRequestingMore) {
            if (mResult == null) {
                return false;
            } else if (!mResult.hasMore()) {
                // 没有更多数据。
                return false;
            }
            mRequestingMore = true;
            RankTopRequest req = new RankTopRequest();
            // Asks for the page after the current one under the same page id, so the server
            // continues the same listing.
            req.setPageIndex(mResult.getPageIndex() + 1);
            req.setPageId(mResult.getPageId());
            req.setRequestId(REQUEST_MORE);
            queryMoreHelper = new ProtocolRequest(req, this).start(null);
            return true;
        }
        // 正在加载更多
        return true;
    }

    /**
     * Handles a successful full-list response. With no entries, needShowCacheData decides between
     * keeping the current list and discarding it, adapter and persisted copy included. Non-empty
     * entries replace mResult and are persisted. A null info changes nothing when a list already
     * exists.
     */
    private void requestCompleted(RankTopResult info) {
        if (info != null) {
            if (info.tops == null || info.tops.isEmpty()) {
                if (info.needShowCacheData()) {
                    if (mResult == null || mResult.tops.isEmpty()) {
                        setEmptyViewVisibility(true, mActivity.getString(R.string.no_resource_try_click_again));
                    } else {
                        toast(R.string.no_resource_try_refresh_again);
                    }
                } else {
                    mResult = null;
                    setAdapter();
                    // 强制清除问题数据
                    CacheForEverHelper.remove("key_ranktop");
                    setEmptyViewVisibility(true, mActivity.getString(R.string.no_resource_try_click_again));
                }
            } else {
                mResult = info;
                // Persisted so the next cache load through mLoadingDataTask can show this list.
                CacheForEverHelper.saveRankTop(mResult);
                if (mResult.tops != null) {
                    setNetWorkErrorTip(false);
                    setAdapter();
                    mPtrFrame.refreshComplete();
                    mRankTopRV.setLoadingMoreEnabled(mResult.hasMore());
                } else {
                    setNetWorkErrorTip(true);
                }
            }
        } else {
            // 请求出错
            if (mResult == null) {
                setNetWorkErrorTip(true);
            } else {
                // 原来就有列表数据
            }
        }
    }

    /**
     * Tries the copy held on MyApplication first, then the persisted cache. Both paths end in
     * MSG_LOAD_DATA, where mIsLoadingData is cleared again.
     */
    private void loadFromCacData() {
        if (!mIsLoadingData) {
            mIsLoadingData = true;
            mResult = MyApplication.getInstance().rankTopResult;
            if (mResult != null) {
                mResult.updateList(true);
                mHandler.obtainMessage(MSG_LOAD_DATA).sendToTarget();
            } else {
                if (!CacheForEverHelper.runInBackground(mLoadingDataTask)) {
                    // When runInBackground returns false, the task runs synchronously on the
                    // calling thread.
                    mLoadingDataTask.run();
                }
            }
        }
    }

    @Override
    protected void requestOrLoadData() {
        // 检查资源列表数据是否已经过期
        checkAndRefreshDataIfNecessary();
        loadAd();
    }

    /**
     * Each change to visible starts page tracking, and through onPageStart also re-runs loadAd.
     */
    @Override
    protected void onViewVisibleChanged(boolean isVisible) {
        super.onViewVisibleChanged(isVisible);
        if (isVisible) {
            onPageStart();
        } else {
            onPageEnd();
        }
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        loadAd();
    }

    @Override
    public void onPageEnd() {
        super.onPageEnd();
    }

    /**
     * With no data, and only once the list view exists, shows the list and loads from cache. With
     * data, a true result from updateList(true) starts a refresh flagged by mIsUpdatingList.
     */
    private void checkAndRefreshDataIfNecessary() {
        if (mResult == null || mResult.isEmpty()) {
            if (mRankTopRV != null) {
                setEmptyViewVisibility(false, null);
                loadFromCacData();
            }
        } else {
            // 检查资源列表数据是否已经过期。
            if (mResult.updateList(true)) {
                mIsUpdatingList = true;
                mPtrFrame.autoRefresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Creates the provider lazily for slot "010". For non-members it requests a new ad when none
     * is pending or shown, and otherwise re-inserts the stored view with showAd(true). For members
     * it closes a shown ad. IllegalArgumentException from these calls is printed and swallowed.
     */
    private void loadAd() {
        try {
            if (adManager == null)
                adManager = AdManager.createAdProvider(mActivity, "010");
            if (adManager != null && !MemberManager.getInstance().isMember()) {
                // 广告未在加载且未展示时重新请求，否则直接展示
                if (loadADStatus != 1 && !isShowAD) {
                    adManager.requestAd(mActivity, "010", "010", 12, adListener);
                    loadADStatus = 1;
                } else {
                    showAd(true);
                }
            } else {
                if (isShowAD)
                    closeAd();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys the slot's ad, removes it from the adapter with position -1, and resets the status
     * to idle so the next loadAd requests again.
     */
    private void closeAd() {
        if (adManager != null)
            adManager.destroyAd2("010");
        isShowAD = false;
        if (mAdapter != null) {
            mAdapter.adView = null;
            mAdapter.adPosition = -1;
            mAdapter.notifyDataSetChanged();
        }
        loadADStatus = -1;
    }

    /**
     * Inserts only when a view, a non-empty list and an adapter all exist. Example: 10 entries
     * gives position 3; 2 entries gives position 2, after the last entry.
     */
    private void showAd(boolean resetShow) {
        if (resetShow)
            isShowAD = false;
        if (adView != null && !isShowAD && mResult != null && !mResult.isEmpty() && mAdapter != null) {
            if (mResult.tops.size() >= AD_POS_DEF)
                adPosition = AD_POS_DEF;
            else if (CollectionUtil.isEmpty(mResult.tops))
                adPosition = -1;
            else
                adPosition = mResult.tops.size();
            mAdapter.adView = adView;
            mAdapter.adPosition = adPosition;
            mAdapter.notifyDataSetChanged();
            isShowAD = true;
        }
    }

    @Override
    protected void cancelAllRequest() {
        if (queryHelper != null) {
            queryHelper.cancel();
            queryHelper = null;
        }
        if (queryMoreHelper != null) {
            queryMoreHelper.cancel();
            queryMoreHelper = null;
        }
    }

    /**
     * The network error tip reuses the empty view, and hiding it shows the list again.
     */
    private void setNetWorkErrorTip(boolean show) {
        setEmptyViewVisibility(show, mActivity.getString(R.string.net_fail_tip));
    }

    /**
     * Inflates the stub only on first use. The stub reference is then dropped because a ViewStub
     * can be inflated only once, and later calls only toggle visibility and text.
     */
    private void setEmptyViewVisibility(boolean isVisible, String tip) {
        if (isVisible) {
            if (mEmptyLayout == null) {
                mEmptyLayout = mEmptyStub.inflate();
                mEmptyLayout.setPadding(0, DensityUtil.dpToPx(45, mActivity), 0, 0);
                mEmptyTipTv = (TextView) mEmptyLayout.findViewById(R.id.empty_image);
                mEmptyStub = null;
                mEmptyLayout.setOnClickListener(this);
            }
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRankTopRV.setVisibility(View.GONE);
            mEmptyTipTv.setText(tip);
        } else {
            if (mEmptyLayout != null) {
                mEmptyLayout.setVisibility(View.GONE);
            }
            mRankTopRV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the recycler view is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRankTopRV, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        requestExcList();
    }

    /**
     * Tapping the empty layout retries through autoRefresh, which ends in requestExcList.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_layout:
                mPtrFrame.autoRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onVolleyResponse(BaseResult baseResult, int mark, boolean isError, ServerInfo info) {
        // Posted for every response so the pull header and the list's load-more state are
        // released on every path, including errors.
        mHandler.obtainMessage(ONREFRESH_COMPLETE).sendToTarget();
        // The timer keyed by the response's mark is stopped before the response is handled.
        stopTimer(mark);
        if (mark == REQUEST_MORE) {
            // Cleared first, so a failed page never blocks later load-more attempts.
            mRequestingMore = false;
            if (isError || baseResult == null) {
                // 统计
                PageStatHelper.onLoadMoreFailed(getContext(), getClass().getSimpleName());
            } else {
                mPtrFrame.refreshComplete();
                if (baseResult.requestSuccess()) {
                    RankTopResult res = (RankTopResult) baseResult;
                    // mResult is merged with the page before its entries are appended, and hasMore
                    // is read afterwards to set the footer. requestMoreExclusive sent the request
                    // only while mResult was non-null.
                    mResult.merge(res);
                    mResult.tops.addAll(res.tops);
                    mAdapter.notifyDataSetChanged();
                    mRankTopRV.setLoadingMoreEnabled(mResult.hasMore());
                    analyseServerStat(mLoc, "", "", "20", "1", "成功", null, info, 0, null);
                } else {
                    // 统计
                    PageStatHelper.onLoadMoreFailed(getContext(), getClass().getSimpleName());
                    if (StringUtil.isNotEmpty(baseResult.getReturnDesc())) {
                        toast(baseResult.getReturnDesc());
                    }
                    analyseServerStat(mLoc, "", "", "20", "0", baseResult.getReturnDesc(),
                            baseResult.getReturnCode(), info, 0, null);
                }
            }
        } else if (mark == 240) {
            // Responses with mark 240 go through full-list handling, and this branch ends by
            // re-evaluating the ad.
            mHandler.obtainMessage(ONREFRESH_COMPLETE).sendToTarget();
            // On error, an update refresh keeps a non-empty list and redraws it. Otherwise the
            // error tip is shown only when there is no list to fall back on.
            if (isError) {
                mPtrFrame.refreshComplete();
                if (mIsUpdatingList) {
                    mIsUpdatingList = false;
                    if (mAdapter == null || mResult == null || mResult.isEmpty()) {
                        PageStatHelper.onLoadFailed(getContext(), getClass().getSimpleName());
                        setNetWorkErrorTip(true);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (mResult == null || mResult.isEmpty()) {
                        PageStatHelper.onLoadFailed(getContext(), getClass().getSimpleName());
                        setNetWorkErrorTip(true);
                    }
                }
            } else {
                // A success hands the result to requestCompleted and logs a successful stat.
                if (baseResult != null && baseResult.requestSuccess()) {
                    requestCompleted((RankTopResult) baseResult);
                    analyseServerStat(mLoc, "", "", "19", "1", "成功", null, info, 0, null);
                } else {
                    mPtrFrame.refreshComplete();
                    if (baseResult == null) {
                        if (mResult == null || mResult.isEmpty()) {
                            PageStatHelper.onLoadFailed(getContext(), getClass().getSimpleName());
                            setNetWorkErrorTip(true);
                        } else {
                            PageStatHelper.onRefreshFailed(getContext(), getClass().getSimpleName());
                        }
                    } else {
                        // Return code 8701 clears any list and shows a no-category-resources tip.
                        // Other failures keep a non-empty list and count only as a refresh
                        // failure.
                        if ("8701".equals(baseResult.getReturnCode())) {
                            if (mResult != null) {
                                mResult = null;
                                setAdapter();
                            }
                            PageStatHelper.onLoadFailed(getContext(), getClass().getSimpleName());
                            setEmptyViewVisibility(true, mActivity.getString(R.string.no_category_res_tip));
                        } else {
                            if (mResult == null || mResult.isEmpty()) {
                                PageStatHelper.onLoadFailed(getContext(), getClass().getSimpleName());
                                setNetWorkErrorTip(true);
                            } else {
                                PageStatHelper.onRefreshFailed(getContext(), getClass().getSimpleName());
                            }
                        }
                        analyseServerStat(mLoc, "", "", "19", "0", baseResult.getReturnDesc(),
                                baseResult.getReturnCode(), info, 0, null);
                    }
                }
            }
            // Re-run after each full-list response because requestCompleted may have replaced the
            // adapter, dropping the ad.
            loadAd();
        }
    }

    @Override
    public void onLoadMore() {
        // When nothing is left to fetch, ONREFRESH_COMPLETE stops the footer's loading state
        // before the toast.
        if (!requestMoreExclusive()) {
            mHandler.obtainMessage(ONREFRESH_COMPLETE).sendToTarget();

            toast(R.string.toast_no_more);
        }
    }

    /**
     * Opens the detail fragment hosted in BaseFragmentActivity, passing the tapped entry and mLoc;
     * uses a slide animation when the host is an AnimationActivity.
     */
    @Override
    public void onClickRankTop(int pos, RankTop rankTop) {
        Intent intent = new Intent(mActivity, BaseFragmentActivity.class);
        intent.putExtra("fragment_class_name", RankTopDetailFragment.class.getName());
        intent.putExtra("key_page_name", "com.iflytek.ui.act.RankTopDetailActivity");
        intent.putExtra("ranktop", rankTop);
        intent.putExtra("tag_loc", mLoc);
        if (mActivity instanceof AnimationActivity) {
            final AnimationActivity animationActivity = (AnimationActivity) mActivity;
            animationActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        } else {
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Closes the ad and nulls the receiver after unregistering, so a repeated call does not
        // unregister it twice.
        closeAd();
        if (mActivity != null && broadcastReceiver != null) {
            mActivity.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroy();
    }

    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Accumulated here on every scroll event, whether or not a hook was set.
            mScrolledDY += dy;
            if (mScrollHook != null) {
                ScrollHook hook = mScrollHook;
                int scrolledDY = mScrolledDY;
            }
        }
    }
}
