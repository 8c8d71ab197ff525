/*
 * Feeds each touch to a GestureDetector whose fling callback checks the motion's direction,
 * distance and speed, then calls onSwipeLeft or onSwipeRight. Subclasses override those two hooks;
 * by default both do nothing.
 */
package de.zalnovio.livescores.helper.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a horizontal fling as a swipe to the left or right. Touches are never consumed, so the
 * list it is set on still scrolls and takes clicks.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private static final int SWIPE_DISTANCE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                // Without the start event no distance can be measured, so the fling is ignored.
                if (start == null) {
                    return false;
                }
                float distanceX = end.getX() - start.getX();
                float distanceY = end.getY() - start.getY();
                // A fling counts only when it is more horizontal than vertical, longer than 100 px
                // and faster than 100 px per second. For example, 150 px right and 40 px down at
                // 300 px/s is a right swipe, while 80 px right is ignored.
                if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD
                        && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (distanceX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }
}
