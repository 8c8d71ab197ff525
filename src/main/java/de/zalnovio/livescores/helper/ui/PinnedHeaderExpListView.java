package de.zalnovio.livescores.helper.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of the group at the top drawn over the list while
 * its group scrolls; the next group's header pushes it up. Its adapter draws the header through
 * {@link PinnedHeaderAdapter} and calls {@link #configureHeaderView(int)} from onScroll.
 */
public class PinnedHeaderExpListView extends ExpandableListView {

    /**
     * Binds the pinned header to a group. alpha is 255 in the normal state.
     */
    public interface PinnedHeaderAdapter {
        void configurePinnedHeader(View header, int groupPosition, int alpha);
    }

    private View headerView;
    private boolean headerVisible;

    public PinnedHeaderExpListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderExpListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The view drawn as the pinned header; null draws none. */
    public void setPinnedHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        configureHeaderView(getFirstVisiblePosition());
    }

    /**
     * Binds the header to the group of the first visible row and places it at the top, or just
     * above the next group's header row.
     */
    public void configureHeaderView(int firstVisibleItem) {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        headerVisible = false;
        if (headerView == null || !(adapter instanceof PinnedHeaderAdapter) || adapter.getGroupCount() == 0 || getChildCount() == 0) {
            return;
        }
        int group = getPackedPositionGroup(getExpandableListPosition(firstVisibleItem));
        if (group < 0 || group >= adapter.getGroupCount()) {
            return;
        }
        ((PinnedHeaderAdapter) adapter).configurePinnedHeader(headerView, group, 255);
        headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = headerView.getMeasuredHeight();
        int top = 0;
        long next = getExpandableListPosition(firstVisibleItem + 1);
        View first = getChildAt(0);
        if (getPackedPositionType(next) == PACKED_POSITION_TYPE_GROUP && first.getBottom() < height) {
            top = first.getBottom() - height;
        }
        headerView.layout(0, top, getWidth(), top + height);
        headerVisible = true;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
