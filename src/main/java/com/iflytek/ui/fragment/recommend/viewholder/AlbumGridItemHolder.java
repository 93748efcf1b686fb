/*
 * Wraps one grid album item view for the recommend list and only passes that view to
 * RecyclerView.ViewHolder; it keeps no state of its own.
 */
package com.iflytek.ui.fragment.recommend.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 推荐页宫格专辑条目的ViewHolder，启动时由闪屏预先创建放入 {@link RecommendPreloader}
 */
public class AlbumGridItemHolder extends RecyclerView.ViewHolder {

    public AlbumGridItemHolder(View itemView) {
        super(itemView);
    }
}
