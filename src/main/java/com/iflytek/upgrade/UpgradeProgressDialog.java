/*
 * A dialog with no title bar and a clear background that shows a title, content text and a
 * progress bar with two percent labels from the myprogress_dlg layout. It eats the search key and
 * calls backListener on back before the normal back handling.
 */
package com.iflytek.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.MyApplication;

/** 版本升级的等待dialog */
public final class UpgradeProgressDialog extends Dialog{

	private Context context;
	
	public interface BackListener {
		public void onBack();
	}

	/**
	 * Package-private and set by code in this package; it runs before super handles back.
	 */
	BackListener backListener;
	
	/**
	 * Package-private so that code in the same package can update the progress and percent labels.
	 */
	ProgressBar progressBar;
	TextView percentLabel;
	TextView percentDetailLabel;
	
	public UpgradeProgressDialog(Context context, String title, String content) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.context = context;

		// Inflates with the application context instead of the dialog context.
		LayoutInflater layoutInflater = LayoutInflater.from(MyApplication.getInstance());
		View view = layoutInflater.inflate(R.layout.myprogress_dlg, null);

		TextView titleLabel = (TextView) view.findViewById(R.id.title);
		titleLabel.setText(title);

		// This id comes from com.iflytek.phoneshow.R and the others from ringdiyclient R, and all
		// of them must be in the layout or setText throws.
		TextView contentLabel = (TextView) view.findViewById(com.iflytek.phoneshow.R.id.content);
		contentLabel.setText(content);

		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		percentLabel = (TextView) view.findViewById(R.id.percent1);
		percentDetailLabel = (TextView) view.findViewById(R.id.percent2);
		
		setContentView(view);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bConsumed = false;
		// Returning true for search stops anything else from handling that key.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			bConsumed = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backListener != null) {
				backListener.onBack();
			}
			bConsumed = super.onKeyDown(keyCode, event);
		} else {
			bConsumed = super.onKeyDown(keyCode, event);
		}
		return bConsumed;
	}

}
