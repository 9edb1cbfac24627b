/*
 * Feeds synthetic touch events straight to CustomRecyclerView.onInterceptTouchEvent to check when
 * the vertical list takes a drag away from its rows.
 */
package com.dorratro.paintbynumber.coloringbook.component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomRecyclerViewTest {
    private CustomRecyclerView list;

    @Before
    public void setUp() {
        list = new CustomRecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
    }

    /**
     * Each event is a new MotionEvent at the given point with zero times. The result says whether
     * the list intercepts it.
     */
    private boolean intercepts(int action, float x, float y) {
        return list.onInterceptTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void leavesMostlyHorizontalDragsToTheRowsUntilVerticalTravelReaches80() {
        // From a down at (100, 100), a move to (140, 120) travels 40 across and 20 down and is
        // left to the row. A move to (140, 200) travels 100 down, past 80, and is taken.
        intercepts(MotionEvent.ACTION_DOWN, 100, 100);
        assertFalse(intercepts(MotionEvent.ACTION_MOVE, 140, 120));
        assertTrue(intercepts(MotionEvent.ACTION_MOVE, 140, 200));
    }

    @Test
    public void takesAVerticalDragItself() {
        // A move of 5 across and 100 down is mostly vertical and is intercepted at once.
        intercepts(MotionEvent.ACTION_DOWN, 100, 100);
        assertTrue(intercepts(MotionEvent.ACTION_MOVE, 105, 200));
    }
}
