/*
 * Stand-in for the HorizontalCalendar library (devs.mulham.horizontalcalendar), which no registry
 * serves: the scrolling row that holds the day cells.
 */
package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class HorizontalCalendarView extends HorizontalScrollView {

    final LinearLayout row;

    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
