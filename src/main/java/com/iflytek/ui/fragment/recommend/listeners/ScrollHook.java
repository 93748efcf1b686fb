package com.iflytek.ui.fragment.recommend.listeners;

/**
 * 列表页面的滚动钩子：承载列表的页面把自己交给列表页面，列表页面在滚动时持有它。
 */
public interface ScrollHook {
}
