/*
 * Mutable record for one ad slot: id and name from the constructor, plus view, container, type and
 * an index starting at -1.
 */
package com.iflytek.ads;

import android.view.ViewGroup;

public final class AdSlot {
	public String slotId;
	public String slotName;
	public Object extra;
	public BaseAdView adView;
	public ViewGroup container;
	public int adType;
	public int adIndex = -1;

	public AdSlot(String slotId, String adSlotName) {
		this.slotId = slotId;
		this.slotName = adSlotName;
	}
}
