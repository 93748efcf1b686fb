/*
 * Maps between list positions that include inserted ad rows and positions of the underlying data.
 */
package com.iflytek.adapter;

public interface PositionStrategy {
	public int getWrappedCount(int originalCount);
	public boolean isAdPosition(int position);
	public int getOriginalPosition(int position);
	public int getIncreasedPosition(int origPosition);
	public int getAdPosition(int adIndex, int adsCount);
}
