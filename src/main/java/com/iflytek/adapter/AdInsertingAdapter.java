/*
 * Wraps a list adapter and splices ad rows into it at positions chosen by a PositionStrategy. Ads
 * are on only when the wrapped adapter is a StrategyAdapter, whose strategy is read once in the
 * constructor. Otherwise every overridden call passes straight to the inner adapter. For content
 * rows, list positions are mapped back through getOriginalPosition. Ad rows take their views from
 * adViews, which AdLoadListener fills as ads load and clearAds empties. Each change writes the
 * loaded-ad count into the inner adapter's adapterADSize and refreshes both adapters.
 */
package com.iflytek.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ads.AdListener;
import com.iflytek.ads.AppResources;
import com.iflytek.ads.BaseAdProvider;
import com.iflytek.utility.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AdInsertingAdapter extends BaseAdapter {
	/**
	 * Copied once at construction, so a strategy set on the inner adapter later is not seen; null
	 * when the inner adapter had none.
	 */
	public PositionStrategy strategy;
	public BaseAdapter innerAdapter;
	public Context context;
	public boolean adsEnabled = false;

	public BaseAdProvider adProvider;
	/**
	 * Loaded ad views keyed by list position; several rows can share a view through findAdView.
	 */
	public Map<Integer, View> adViews = new HashMap<Integer, View>();
	/**
	 * clearAds destroys every id in this list and in requestedAdIds through adProvider.
	 */
	public List<String> shownAdIds = new ArrayList<String>();
	public List<String> requestedAdIds = new ArrayList<String>();

	/**
	 * Stored as a view tag under tag_ad_item_vh, so a recycled ad row can be recognised and its
	 * number label updated.
	 */
	final class AdViewHolder {
		LinearLayout container;
		TextView label;

		AdViewHolder(LinearLayout container, TextView label) {
			this.container = container;
			this.label = label;
		}
	}

	/**
	 * Stores a loaded view under its position and refreshes the inner adapter and this one.
	 * Failures and closes are ignored.
	 */
	public final class AdLoadListener implements AdListener {
		private int position;

		@Override
		public final void onADLoadSuccess(View view) {
			if (view != null) {
				// A negative position stores nothing, but both adapters are still refreshed below.
				if (position >= 0 && view != null) {
					adViews.put(position, view);

					// Writes the number of loaded ads into the inner adapter, or 0 when ads are
					// off.
					if (innerAdapter instanceof StrategyAdapter)
						((StrategyAdapter) innerAdapter).adapterADSize = adsEnabled? adViews.size() : 0;
				}

				if (innerAdapter != null)
					innerAdapter.notifyDataSetChanged();
				notifyDataSetChanged();
			}
		}

		@Override
		public final void onADLoadFailed(int errorCode, String reason) {
		}

		@Override
		public final void onADClose() {
		}

		public AdLoadListener(int position) {
			this.position = position;
		}
	}

	/**
	 * Passes a change on to the inner adapter's own observers.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public final void onChanged() {
			if (innerAdapter != null)
				innerAdapter.notifyDataSetChanged();
		}
	};

	public AdInsertingAdapter(Context context, BaseAdapter adapter) {
		this.context = context;
		this.innerAdapter = adapter;

		if (adapter instanceof StrategyAdapter) {
			adsEnabled = true;
			strategy = ((StrategyAdapter) this.innerAdapter).getWrapperStrategy();
		}
	}

	/**
	 * With the map emptied, the inner adapter's adapterADSize becomes 0 whether or not ads are
	 * enabled.
	 */
	public final void clearAds() {
		if (adProvider != null) {
			for (String id : shownAdIds)
				adProvider.destroyAd2(id);
			for (String id : requestedAdIds)
				adProvider.destroyAd2(id);
		}

		adViews.clear();

		if (innerAdapter != null && innerAdapter instanceof StrategyAdapter) {
			((StrategyAdapter) innerAdapter).adapterADSize = adsEnabled ? adViews.size() : 0;
		}

		notifyDataSetChanged();
	}

	/**
	 * Falls back to the first non-null view in HashMap iteration order, so an ad row can show an
	 * ad loaded for another position; null when the map is empty or holds only nulls.
	 */
	private View findAdView(int position) {
		if (adViews.isEmpty())
			return null;

		if (adViews.containsKey(position))
			return adViews.get(position);

		Iterator iter = adViews.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry pairs = (Map.Entry) iter.next();

			View adView = (View) pairs.getValue();

			if (adView != null)
				return adView;
		}

		return null;
	}

	@Override
	public final int getCount() {
		if (!adsEnabled)
			return innerAdapter.getCount();

		if (innerAdapter == null)
			return 0;

		// With an IntervalPositionStrategy at its defaults, 20 data items give 20 + 15/9 + 1 = 22
		// rows, using integer division.
		if (strategy != null)
			return strategy.getWrappedCount(innerAdapter.getCount());

		return innerAdapter.getCount();
	}

	@Override
	public final Object getItem(int position) {
		if (!adsEnabled)
			return innerAdapter.getItem(position);

		if (strategy == null)
			return innerAdapter.getItem(position);

		// With ads at 5 and 15, position 7 returns inner item 6, while an ad position returns a
		// View, possibly null, instead of a data item.
		if (!strategy.isAdPosition(position))
			return innerAdapter.getItem(strategy.getOriginalPosition(position));

		return findAdView(position);
	}

	@Override
	public final long getItemId(int position) {
		if (!adsEnabled)
			return innerAdapter.getItemId(position);

		// With ads on, the list position itself serves as the id.
		return position;
	}

	@Override
	public final int getItemViewType(int position) {
		if (!adsEnabled)
			return innerAdapter.getItemViewType(position);

		// 2 marks an ad row and 1 a content row; getView switches on these values.
		if (strategy != null && strategy.isAdPosition(position))
			return 2;

		return 1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (!adsEnabled)
			return innerAdapter.getView(position, convertView, parent);

		View view = null;
		switch (getItemViewType(position)) {
			case 1:
				if (strategy != null)
					position = strategy.getOriginalPosition(position);

				// A recycled ad row, recognised by its holder tag, is never handed to the inner
				// adapter, which gets null and builds a fresh view.
				if (convertView != null)
					if (convertView.getTag(AppResources.IdResources.tag_ad_item_vh) != null)
						view = innerAdapter.getView(position, null, parent);
					else
						view = innerAdapter.getView(position, convertView, parent);
				else
					view = innerAdapter.getView(position, null, parent);

				break;
			case 2:
				// No ad has loaded yet, so an empty placeholder View fills the slot.
				if (adViews.isEmpty()) {
					view = new View(context);
					break;
				}
				
				AdViewHolder adViewHolder = null;

				// Reuse start
				if (convertView != null && convertView.getTag(AppResources.IdResources.tag_ad_item_vh) != null) {
					view = convertView;
					adViewHolder = (AdViewHolder) convertView.getTag(AppResources.IdResources.tag_ad_item_vh);
				}
				else
				{
					view = new LinearLayout(context);
					LinearLayout linearLayout = (LinearLayout) view;
					linearLayout.setGravity(Gravity.CENTER_VERTICAL);
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					
					TextView labelView = new TextView(context);
					labelView.setTextColor(Color.parseColor("#999999"));
					labelView.setMaxLines(1);
					labelView.setTextSize(14);
					labelView.setWidth(DensityUtil.dpToPx(40, context));
					labelView.setGravity(Gravity.CENTER);
					
					// 添加序号标签
					LinearLayout.LayoutParams lblLayoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, 
							ViewGroup.LayoutParams.MATCH_PARENT);
					linearLayout.addView(labelView, lblLayoutParams);
					
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					
					View adView = findAdView(position);
					// No non-null ad view exists, so the half-built row is dropped for an empty
					// placeholder with no holder tag.
					if (adView == null) {
						view = new View(context);
						break;
					}
					
					// A view can have only one parent, so it is detached first; the old row keeps its
					// number label.
					ViewGroup adViewParent = (ViewGroup) adView.getParent();
					if (adViewParent != null)
						adViewParent.removeView(adView);

					linearLayout.addView(adView, layoutParams);
					adViewHolder = new AdViewHolder(linearLayout, labelView);
					view.setTag(AppResources.IdResources.tag_ad_item_vh, adViewHolder);
				}
				// Reuse end

				adViewHolder.label.setText(String.valueOf((position + 1)));
				break;
		}

		return view;
	}
}
