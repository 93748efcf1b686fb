/*
 * One page of ranking lists with its paging state and load time. updateList drops null entries and
 * reports expiry, and merge copies the paging state from a later page.
 */
package com.iflytek.http.protocol.rank;

import com.iflytek.http.protocol.BaseResult;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 排行榜列表的一页
 */
public class RankTopResult extends BaseResult {
    /** 列表数据的有效期 */
    private static final long EXPIRE_TIME = 30 * 60 * 1000L;
    public ArrayList<RankTop> tops;
    public int pageIndex;
    /** 列表快照的id，加载更多时带上 */
    public String pageId;
    public boolean more;
    /** 服务器无数据时要求保留已有列表 */
    public boolean showCache;
    /** 获取数据的时间 */
    public long loadTime = System.currentTimeMillis();

    public int getPageIndex() {
        return pageIndex;
    }

    public String getPageId() {
        return pageId;
    }

    public boolean hasMore() {
        return more;
    }

    public boolean needShowCacheData() {
        return showCache;
    }

    public boolean isEmpty() {
        return tops == null || tops.isEmpty();
    }

    /**
     * 去掉无效的项，返回列表数据是否已经过期
     */
    public boolean updateList(boolean checkExpired) {
        if (tops != null) {
            Iterator<RankTop> it = tops.iterator();
            while (it.hasNext()) {
                // Null entries can come from parsing, so they are removed before the list is used.
                if (it.next() == null) {
                    it.remove();
                }
            }
        }
        // Measured from object creation: with checkExpired true, a list loaded 31 minutes ago
        // returns true and one from 29 minutes ago false; with checkExpired false it is always
        // false.
        return checkExpired && System.currentTimeMillis() - loadTime > EXPIRE_TIME;
    }

    /**
     * 合并下一页的分页状态，列表由调用者追加
     */
    public void merge(RankTopResult next) {
        // The list and loadTime are left alone, so the expiry clock keeps the first page's time.
        pageIndex = next.pageIndex;
        pageId = next.pageId;
        more = next.more;
    }
}
