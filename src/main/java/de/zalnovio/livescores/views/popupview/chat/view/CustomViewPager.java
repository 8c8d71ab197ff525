/*
 * A ViewPager that can block the swipe toward the next page while page index 2 is showing. The
 * block is switched on and off through setLastTabDisabled.
 */
package de.zalnovio.livescores.views.popupview.chat.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CustomViewPager extends ViewPager {


    /**
     * Off by default. When on, canScroll blocks the forward swipe from page 2.
     */
    private boolean isLastTabDisabled = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLastTabDisabled(boolean isLastTabDisabled) {
        this.isLastTabDisabled = isLastTabDisabled;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // A true result makes ViewPager treat the drag as a child's scroll, so it does not turn
        // the page. A negative dx (finger moving left, toward the next page) on item 2 with the
        // flag set gives true, so only that swipe is blocked. Swipes back from page 2 still go to
        // the default check.
        return (dx < 0 && isLastTabDisabled && getCurrentItem() == 2) || super.canScroll(v, checkV, dx, x, y);
    }
}
