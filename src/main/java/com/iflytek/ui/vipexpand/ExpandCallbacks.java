/*
 * Holds the callback through which an expand view reports a click type to its host.
 */
package com.iflytek.ui.vipexpand;

public final class ExpandCallbacks {
    public static interface OnExpandClickListener {

        /**
         * 点击回调
         *
         * @param expandType 点击类型
         */
        void onExpandClick(int expandType);
    }
}
