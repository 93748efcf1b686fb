/*
 * Single callback, onDismiss, taking no arguments.
 */
package com.iflytek.ads;

public interface AdDismissListener {
	void onDismiss();
}
