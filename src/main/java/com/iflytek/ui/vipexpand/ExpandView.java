/*
 * Inflates a small panel with a fixed title and a clickable icon, and widens the icon's frame to
 * three times its height. Hosts get the panel from getLayoutView. Icon taps are forwarded to the
 * context, which must implement OnExpandClickListener, always with click type 2.
 */
package com.iflytek.ui.vipexpand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ads.AppResources;

public final class ExpandView extends View implements
		View.OnClickListener {
	private Context mContext;
	private  View mLayoutView;
	private  SimpleDraweeView mIconView;
	private  ExpandCallbacks.OnExpandClickListener mListener;
	private  View mFlView;
	

	public ExpandView(Context context) {
		super(context);
		this.mContext = context;
		
		if (this.mContext != null) {
			// This cast throws ClassCastException if the context does not implement
			// OnExpandClickListener.
			this.mListener = (ExpandCallbacks.OnExpandClickListener) this.mContext;
			this.mLayoutView = LayoutInflater.from(this.mContext).inflate(AppResources.LayoutResources.vip_expand_view_layout, null);
			((TextView) this.mLayoutView.findViewById(AppResources.IdResources.tv_title)).setText("去广告栏目");
			this.mFlView = this.mLayoutView.findViewById(AppResources.IdResources.sdv_fl);
			this.mIconView = (SimpleDraweeView) this.mLayoutView.findViewById(AppResources.IdResources.sdv_iv);
			
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.mFlView.getLayoutParams();
			// Relies on a fixed pixel height in the layout; for example, a height of 40 px gives a
			// width of 120 px.
			lp.width = 3 * lp.height;
			this.mLayoutView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			this.mIconView.setOnClickListener(this);
		}
		
	}

	public final View getLayoutView() {
		return mLayoutView;
	}

	@Override
	public final void onClick(View view) {
		// The id check limits forwarding to the icon, the only view this object listens to.
		if (view.getId() == AppResources.IdResources.sdv_iv && this.mListener != null) {
            this.mListener.onExpandClick(2);
        }

	}
	
}
