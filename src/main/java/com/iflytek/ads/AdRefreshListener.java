/*
 * Single callback, onRefresh, taking no arguments.
 */
package com.iflytek.ads;

public interface AdRefreshListener {
	void onRefresh();
}
