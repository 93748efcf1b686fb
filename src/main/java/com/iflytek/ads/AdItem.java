/*
 * Mutable holder for one ad's text, image and link fields, status, type, binder and tag, plus a
 * tracking-URL list that starts empty.
 */
package com.iflytek.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdItem {
	public String adId;
	public String title;
	public String description;
	public int status;
	public String imageUrl;
	public String landingUrl;
	public AdViewBinder listener;
	public Object tag;
	public String packageName;
	public String clickUrl;
	public String adType, adSourceMark, icon;
	
	public List<String> trackingUrls = new ArrayList<String>();
}
