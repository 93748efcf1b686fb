/*
 * Places one ad row at startOffset and then one every interval rows (5, 15, 25 with the defaults).
 * Converts positions between the list with ad rows and the data without them.
 */
package com.iflytek.adapter;

public final class IntervalPositionStrategy implements PositionStrategy {
	private int startOffset = 5; // 从哪一个位置开始插入广告
	private int interval = 10; // 每隔多少个位置插入一个

	// 获取wrap了广告位之后的总数  
	@Override
	public final int getWrappedCount(int originalCount) {
		if (!isConfigValid())
			return originalCount;
		
		// Defaults: 3 items give 3, 10 give 11, and 20 give 20 + 15/9 + 1 = 22 with integer
		// division.
		if (originalCount >= startOffset)
			if (originalCount < startOffset + interval)
				return originalCount + 1;
			else
				return originalCount + (int)Math.floor((originalCount - startOffset) / (interval - 1)) + 1;

		return originalCount;
	}

	// 指定位置是否是广告位
	@Override
	public final boolean isAdPosition(int position) {
		if (!isConfigValid())
			return false;
		
		if (position < startOffset)
			return false;
		
		if (position == startOffset)
			return true;
		
		if ((position - startOffset) % interval == 0)
			return true;
		
		return false;
	}

	// 获取原始的position, 供调用ListAdapter.getItem时使用
	@Override
	public final int getOriginalPosition(int position) {
		if (!isConfigValid())
			return position;
		
		// Subtracts the ad rows before the position: 7 gives 6, and 16 gives 16 - 11/10 - 1 = 14.
		if (position >= startOffset) {
			if (position < startOffset + interval)
				return position - 1;
			else
				return (int)(position - Math.floor((position - startOffset) / interval) - 1);
		}
			
		return position;
	}
	
	// 计算插入广告位之后的position
	@Override
	public final int getIncreasedPosition(int origPosition) {
		if (!isConfigValid())
			return  origPosition;
		
		// Data index 5 gives 6, 13 gives 14, and 14 gives 14 + 9/9 + 1 = 16.
		if (origPosition >= startOffset) {
			if (origPosition == startOffset) {
				return origPosition + 1;
			} else 
				return (int)Math.floor((origPosition - startOffset) / (interval - 1)) + origPosition + 1;
		}
		
		return origPosition;
	}

	private boolean isConfigValid() {
		return startOffset >= 0 && interval > 0;
	}

	@Override
	public final int getAdPosition(int adIndex, int adsCount) {
		if (!isConfigValid())
			return -1;

		// adsCount 0 gives 5, 15, 25 for index 0, 1, 2; adsCount 1 is one interval later, 15 for
		// index 0; any other count returns -1.
		if (adsCount == 0)
			return startOffset + interval * adIndex;
		else
			if (adsCount == 1)
				return (adIndex + 1) * interval + startOffset;

		return -1;
	}
}
