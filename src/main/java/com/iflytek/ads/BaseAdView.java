/*
 * Base for ad views whose defaults create no view and never allow showing, for subclasses to
 * override. sendAnalyseData broadcasts an analytics event with the given object, event and value,
 * sending an empty location, and does nothing for a null context.
 */
package com.iflytek.ads;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public class BaseAdView {
	public int index = 0;
	protected boolean clickable;

	public View createView(){return null;}

	public boolean canShow(boolean forceShow){return false;}
	
	protected static void sendAnalyseData(Context context, String clickType, String clickId, int value) {
		if (context != null) {
			Intent intent = new Intent("kyls.action_analyse_data");
			intent.putExtra("ext_analyse_loc","");
			intent.putExtra("ext_analyse_obj", clickType);
			intent.putExtra("ext_analyse_evt", clickId);
			intent.putExtra("ext_analyse_type", String.valueOf(value));
			context.sendBroadcast(intent);
		}
	}
}
