/*
 * Checks how IntervalPositionStrategy maps list rows with ads inserted to item positions without
 * them. The first test probes both sides of the ad slots 5, 15 and 25, the mapping in both
 * directions, and getAdPosition. The second walks every row for lists of 0 to 119 items and
 * requires the non-ad rows to show each item exactly once and in order.
 */
package com.iflytek.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The list-ad strategy: first ad at position 5, then one at every 10th wrapped position. */
public class IntervalPositionStrategyTest {

    private final IntervalPositionStrategy s = new IntervalPositionStrategy();

    @Test
    public void mappingsAtAndAroundTheAdSlots() {
        // Ads sit at rows 5, 15 and 25, so the rows on either side hold items.
        int[] ads = {5, 15, 25};
        for (int ad : ads) {
            assertFalse(s.isAdPosition(ad - 1));
            assertTrue(s.isAdPosition(ad));
            assertFalse(s.isAdPosition(ad + 1));
        }
        // wrapped -> original: 4 -> 4, 6 -> 5, 14 -> 13, 16 -> 14, 24 -> 22, 26 -> 23
        int[][] pairs = {{4, 4}, {6, 5}, {14, 13}, {16, 14}, {24, 22}, {26, 23}};
        // Both directions must agree; e.g. row 6 is item 5 because the ad at row 5 comes before
        // it.
        for (int[] p : pairs) {
            assertEquals(p[1], s.getOriginalPosition(p[0]));
            assertEquals(p[0], s.getIncreasedPosition(p[1]));
        }
        // (1, 0) and (0, 1) both expect slot 15, while (0, 2) expects -1 rather than 25.
        assertEquals(5, s.getAdPosition(0, 0));
        assertEquals(15, s.getAdPosition(1, 0));
        assertEquals(15, s.getAdPosition(0, 1));
        assertEquals(-1, s.getAdPosition(0, 2));
    }

    @Test
    public void wrappedListHoldsEveryItemOnceInOrder() {
        for (int n = 0; n < 120; n++) {
            int next = 0;
            for (int p = 0; p < s.getWrappedCount(n); p++) {
                if (!s.isAdPosition(p)) {
                    // next counts the items seen so far, so each non-ad row must hold the next
                    // item index.
                    assertEquals("n=" + n + " p=" + p, next++, s.getOriginalPosition(p));
                }
            }
            assertEquals("items shown of " + n, n, next);
        }
        // 4 items show no ad, 5 items end with the first ad (6 rows), 14 items take one ad (15
        // rows), and 24 items take ads at 5, 15 and 25 (27 rows).
        assertEquals(4, s.getWrappedCount(4));
        assertEquals(6, s.getWrappedCount(5));
        assertEquals(15, s.getWrappedCount(14));
        assertEquals(27, s.getWrappedCount(24));
    }
}
