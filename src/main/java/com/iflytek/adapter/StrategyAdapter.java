/*
 * Base adapter that holds a PositionStrategy for a wrapping adapter to read, plus adapterADSize,
 * which that wrapper writes. getStrategyIncreasePosition returns the index unchanged when no
 * strategy is set.
 */
package com.iflytek.adapter;

import android.widget.BaseAdapter;

public abstract class StrategyAdapter extends BaseAdapter {
	private PositionStrategy wrapperStrategy;
	
	public int adapterADSize = 0;
	
	public void setWrapperStrategy(PositionStrategy s) {
		wrapperStrategy = s;
	}
	
	public PositionStrategy getWrapperStrategy() {
		return wrapperStrategy;
	}

	protected int getStrategyIncreasePosition(int i) {
		if (wrapperStrategy != null)
			return wrapperStrategy.getIncreasedPosition(i);
		
		return i;
	}
}
