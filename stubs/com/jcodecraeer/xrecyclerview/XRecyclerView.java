package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Stand-in for the XRecyclerView library (not served by Maven): a RecyclerView that calls its
 * LoadingListener's onLoadMore when a downward scroll shows the last item while loading more is
 * enabled; while it is disabled, only when a downward scroll reaches the end of the list, so the
 * listener can tell there is no more. After a call it asks again only once loadMoreComplete has
 * been called.
 */
public class XRecyclerView extends RecyclerView {

    private LoadingListener mLoadingListener;
    private boolean mLoadingMoreEnabled = true;
    private boolean mLoadingMore;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager lm = getLayoutManager();
        if (dy > 0 && !mLoadingMore && mLoadingListener != null && lm instanceof LinearLayoutManager && lm.getItemCount() > 0
                && (mLoadingMoreEnabled ? ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1
                : !canScrollVertically(1))) {
            mLoadingMore = true;
            mLoadingListener.onLoadMore();
        }
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
    }

    public interface LoadingListener {
        void onLoadMore();
    }
}
