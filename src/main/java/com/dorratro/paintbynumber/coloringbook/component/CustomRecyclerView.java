/*
 * RecyclerView that leaves mostly sideways drags to its children. From each ACTION_DOWN it sums
 * the absolute X and Y steps of the following moves; once sideways travel passes 30 pixels while
 * vertical travel stays under 80, it declines to intercept, and otherwise RecyclerView's own
 * interception decides.
 */
package com.dorratro.paintbynumber.coloringbook.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomRecyclerView extends RecyclerView {

    private float lastY;
    private float lastX;

    /**
     * Sums of absolute steps, so moving back and forth adds up instead of cancelling out.
     */
    private float totalDeltaX;
    private float totalDeltaY;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaX = 0;
                totalDeltaY = 0;

                lastX = ev.getX();
                lastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                float deltaX = currentX - lastX;
                float deltaY = currentY - lastY;

                // Example: X steps of +20 and -15 with Y steps of 3 and 2 give totals 35 and 5, so
                // the move is left to the children.
                totalDeltaX += Math.abs(deltaX);
                totalDeltaY += Math.abs(deltaY);

                lastX = currentX;
                lastY = currentY;

                // mostly horizontal drags are left to the children
                if (totalDeltaX > 30 && totalDeltaY < 80) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
