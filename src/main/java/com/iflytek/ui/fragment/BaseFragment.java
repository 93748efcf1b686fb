/*
 * Base for the app's fragments. It builds the root view once and reuses it, tracks whether the
 * fragment is really visible, and loads data lazily the first time it is. Every lifecycle and
 * visibility callback leads to checkVisible, which combines resumed, hidden, user-visible-hint and
 * parent visibility. checkVisible fires requestOrLoadData once and onViewVisibleChanged on each
 * change, and onViewVisibleChanged rechecks nested BaseFragment children. A main-thread Handler
 * routes messages to handleMessage, and onDestroy cancels requests and drops pending messages.
 */
package com.iflytek.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iflytek.stat.ServerInfo;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.sharehelper.ShareHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面碎片基类：子类在createView中建立视图，首次可见时在requestOrLoadData中请求数据，
 * 可见性变化由onViewVisibleChanged通知；mHandler的消息交给handleMessage处理。
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    /** 统计用的位置，如"首页|排行"，以及位置名称 */
    protected String mLoc;
    protected String mLocName;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread posts.
     * Message what codes also serve as the marks that stopTimer removes.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseFragment.this.handleMessage(msg);
        }
    };

    private View mRootView;
    /**
     * Set once data has been requested; checkVisible loads only while this is false.
     */
    private boolean mDataLoaded = false;
    /**
     * Last visibility reported to onViewVisibleChanged. Child fragments read it to decide their
     * own visibility.
     */
    private boolean mVisible = false;

    public interface OnFragmentSwitchListener {
        void onSwitchStart(BaseFragment old);

        void onSwitchEnd(BaseFragment fragment);
    }

    protected OnFragmentSwitchListener mSwitchListener;
    /** 宿主页面的分享授权管理 */
    protected ShareHelper mAuthorizeManager;

    public void setFragmentSwitchListener(OnFragmentSwitchListener listener) {
        mSwitchListener = listener;
    }

    public void setAuthorizeManager(ShareHelper authorizeManager) {
        mAuthorizeManager = authorizeManager;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void handleMessage(Message msg) {
    }

    /** 首次可见时调用，用于请求或加载页面数据 */
    protected void requestOrLoadData() {
    }

    /**
     * Subclasses that override this must call super, or nested fragments are no longer rechecked
     * when this one shows or hides.
     */
    protected void onViewVisibleChanged(boolean isVisible) {
        // 嵌套的子页面随父页面一起变为可见或不可见
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof BaseFragment) {
                    ((BaseFragment) child).checkVisible();
                }
            }
        }
    }

    public void onPageStart() {
        FlowerCollector.onPageStart(getClass().getSimpleName());
    }

    public void onPageEnd() {
        FlowerCollector.onPageEnd(getClass().getSimpleName());
    }

    protected void cancelAllRequest() {
    }

    /** 停止该请求的计时消息 */
    protected void stopTimer(int mark) {
        mHandler.removeMessages(mark);
    }

    /** 重新请求页面数据 */
    public void reLoadData() {
        // Before the view exists this clears the flag, so the first visible check loads instead.
        // Once the view exists it reloads at once, even while the fragment is not visible.
        mDataLoaded = mRootView != null;
        if (mDataLoaded) {
            requestOrLoadData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created only once. On later calls the cached view is first detached from its
        // old parent, since a view that already has a parent cannot be added to another.
        if (mRootView == null) {
            mRootView = createView(inflater, container, savedInstanceState);
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This may run before the view exists; checkVisible then sees mRootView null and treats
        // the fragment as invisible.
        checkVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        checkVisible();
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled and every queued message and runnable is removed before super, so
        // no late callback reaches a destroyed fragment.
        cancelAllRequest();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void checkVisible() {
        Fragment parent = getParentFragment();
        // Example: a resumed, shown, user-visible child whose parent BaseFragment has mVisible
        // false stays invisible. It changes only when the parent becomes visible and rechecks it
        // through onViewVisibleChanged.
        boolean visible = mRootView != null && isResumed() && !isHidden() && getUserVisibleHint()
                && (parent == null || !(parent instanceof BaseFragment) || ((BaseFragment) parent).mVisible);
        // Loading runs before the visibility callback, and only on the first visible pass.
        if (visible && !mDataLoaded) {
            mDataLoaded = true;
            requestOrLoadData();
        }
        // The callback fires only on a real change, so repeated resume or hint calls do not repeat
        // it.
        if (visible != mVisible) {
            mVisible = visible;
            onViewVisibleChanged(visible);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode, int enterAnim, int exitAnim) {
        startActivityForResult(intent, requestCode);
        // The transition is applied right after starting the activity; it is skipped while
        // mActivity is null.
        if (mActivity != null) {
            mActivity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /**
     * Both toast overloads do nothing while mActivity is null, that is, before onAttach.
     */
    protected void toast(int resId) {
        if (mActivity != null) {
            toast(mActivity.getString(resId));
        }
    }

    protected void toast(String text) {
        if (mActivity != null) {
            Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上报一次服务端请求的结果统计：evtType如"19"首页请求、"20"加载更多，result "1"成功、"0"失败
     */
    protected void analyseServerStat(String loc, String locId, String locType, String evtType, String result,
                                     String desc, String failCode, ServerInfo info, int pos, Map<String, String> ext) {
        // When ext is given the fields go into the caller's own map, which therefore gains
        // d_result, d_desc and d_failcode, plus d_url and d_cost when info is present.
        Map<String, String> map = ext != null ? ext : new HashMap<String, String>();
        map.put("d_result", result);
        map.put("d_desc", desc);
        map.put("d_failcode", failCode);
        if (info != null) {
            map.put("d_url", info.url);
            map.put("d_cost", String.valueOf(info.costTime));
        }
        // The fragment's mLocName fills the third argument whatever loc is passed, and two further
        // arguments are sent as empty strings.
        StatHelper.getInstance().onEvent(loc, locId, mLocName, locType, "", "", evtType, pos, map);
    }
}
