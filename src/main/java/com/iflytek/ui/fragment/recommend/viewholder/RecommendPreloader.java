/*
 * Keeps one process-wide pool of ready-made recommend-list view holders, with one list per item
 * kind and a flag that marks the pool as filled. Callers reach it through a lazily created
 * singleton and fill or drain the public lists directly.
 */
package com.iflytek.ui.fragment.recommend.viewholder;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页条目ViewHolder的预加载池，闪屏启动时填充，每个进程只预加载一次
 */
public class RecommendPreloader {

    private static RecommendPreloader instance;

    /** 是否已经预加载 */
    public boolean preloaded = false;

    public final List<RingChildItemHolder> ringHolders = new ArrayList<RingChildItemHolder>();
    public final List<AlbumRowItemHolder> albumRowHolders = new ArrayList<AlbumRowItemHolder>();
    public final List<MusicianItemHolder> musicianHolders = new ArrayList<MusicianItemHolder>();
    public final List<KuRingSubjectItemHolder> subjectHolders = new ArrayList<KuRingSubjectItemHolder>();
    public final List<AlbumGridItemHolder> albumGridHolders = new ArrayList<AlbumGridItemHolder>();
    public final List<MvGridItemHolder> mvGridHolders = new ArrayList<MvGridItemHolder>();

    /**
     * Synchronized so two threads asking at once cannot each create an instance; the lists
     * themselves are plain ArrayLists with no locking of their own.
     */
    public static synchronized RecommendPreloader getInstance() {
        if (instance == null) {
            instance = new RecommendPreloader();
        }
        return instance;
    }
}
