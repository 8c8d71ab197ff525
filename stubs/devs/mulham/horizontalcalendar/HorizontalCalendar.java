/*
 * Stand-in for the HorizontalCalendar library (devs.mulham.horizontalcalendar), which no registry
 * serves. Besides the library's API it has the members the app calls on its fork: getAllDates,
 * setTopLabel, setBottomLabel and clearFavorites.
 */
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A row of day cells from the start to the end date; each cell shows a small top label, the day
 * name, number and month, a small bottom label, and a bar under the selected day.
 */
public class HorizontalCalendar {

    private final Builder builder;
    private final HorizontalCalendarView calendarView;
    private final List<Date> dates = new ArrayList<>();
    private final List<Cell> cells = new ArrayList<>();
    private int selected = -1;
    private Date selectedDate;
    private HorizontalCalendarListener listener;

    private static final class Cell {
        TextView top;
        TextView name;
        TextView number;
        TextView month;
        TextView bottom;
        View selector;
        LinearLayout layout;
    }

    private HorizontalCalendar(Builder builder) {
        this.builder = builder;
        calendarView = (HorizontalCalendarView) builder.activity.findViewById(builder.viewId);
        Calendar day = Calendar.getInstance();
        day.setTime(startOfDay(builder.startDate));
        while (!day.getTime().after(builder.endDate)) {
            dates.add(day.getTime());
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        DisplayMetrics metrics = builder.activity.getResources().getDisplayMetrics();
        int cellWidth = metrics.widthPixels / Math.max(1, builder.datesNumberOnScreen);
        for (int i = 0; i < dates.size(); i++) {
            Cell cell = newCell(builder.activity, dates.get(i));
            final int position = i;
            cell.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectAndNotify(position);
                }
            });
            cells.add(cell);
            calendarView.row.addView(cell.layout, new LinearLayout.LayoutParams(cellWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        selectedDate = builder.defaultSelectedDate;
        select(indexOf(builder.defaultSelectedDate));
    }

    private Cell newCell(Context context, Date date) {
        Cell cell = new Cell();
        cell.layout = new LinearLayout(context);
        cell.layout.setOrientation(LinearLayout.VERTICAL);
        cell.layout.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.top = text(context, "", 10);
        cell.name = text(context, builder.showDayName ? format(builder.dayNameFormat, date) : "", 12);
        cell.number = text(context, format(builder.dayNumberFormat, date), 20);
        cell.month = text(context, builder.showMonthName ? format(builder.monthFormat, date) : "", 12);
        cell.bottom = text(context, "", 10);
        cell.bottom.setTextColor(builder.selectorColor);
        cell.selector = new View(context);
        int barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        cell.layout.addView(cell.top);
        cell.layout.addView(cell.name);
        cell.layout.addView(cell.number);
        cell.layout.addView(cell.month);
        cell.layout.addView(cell.bottom);
        cell.layout.addView(cell.selector, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight));
        return cell;
    }

    private static TextView text(Context context, String value, int sp) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        return view;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static Date startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** The position of the cell showing that calendar day, or -1 outside the range. */
    private int indexOf(Date date) {
        return date == null ? -1 : dates.indexOf(startOfDay(date));
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < cells.size(); i++) {
            Cell cell = cells.get(i);
            boolean isSelected = i == position;
            int color = isSelected ? builder.textColorSelected : builder.textColorNormal;
            cell.name.setTextColor(color);
            cell.number.setTextColor(color);
            cell.month.setTextColor(color);
            cell.top.setTextColor(color);
            cell.layout.setBackgroundColor(isSelected ? builder.selectedDateBackground : Color.TRANSPARENT);
            cell.selector.setBackgroundColor(isSelected ? builder.selectorColor : Color.TRANSPARENT);
        }
        if (position >= 0) {
            final int left = Math.max(0, position - builder.datesNumberOnScreen / 2);
            calendarView.post(new Runnable() {
                @Override
                public void run() {
                    if (cells.size() > left) {
                        calendarView.scrollTo(cells.get(left).layout.getLeft(), 0);
                    }
                }
            });
        }
    }

    private void selectAndNotify(int position) {
        selectedDate = dates.get(position);
        select(position);
        if (listener != null) {
            listener.onDateSelected(selectedDate, position);
        }
    }

    public void setCalendarListener(HorizontalCalendarListener listener) {
        this.listener = listener;
    }

    public Date getDateStartCalendar() {
        return builder.startDate;
    }

    public Date getDateEndCalendar() {
        return builder.endDate;
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    /** Every day shown, from the start date to the end date. */
    public List<Date> getAllDates() {
        return Collections.unmodifiableList(dates);
    }

    /** Selects today and reports it to the listener. */
    public void goToday(boolean immediate) {
        // The immediate argument is ignored here: the day is always selected at once and the row
        // jumps to it, while the library scrolls smoothly to today when immediate is false.
        int today = indexOf(new Date());
        if (today >= 0) {
            selectAndNotify(today);
        }
    }

    /** A small text above that day's cell; days outside the range are ignored. */
    public void setTopLabel(String text, Date date, Context context) {
        int position = indexOf(date);
        if (position >= 0) {
            cells.get(position).top.setText(text);
        }
    }

    /** A small text below that day's cell; days outside the range are ignored. */
    public void setBottomLabel(String text, Date date, Context context) {
        int position = indexOf(date);
        if (position >= 0) {
            cells.get(position).bottom.setText(text);
        }
    }

    /** Clears every bottom label; may be called from any thread. */
    public void clearFavorites() {
        calendarView.post(new Runnable() {
            @Override
            public void run() {
                for (Cell cell : cells) {
                    cell.bottom.setText("");
                }
            }
        });
    }

    public static class Builder {
        private final Activity activity;
        private final int viewId;
        private Date startDate;
        private Date endDate;
        private int datesNumberOnScreen = 5;
        private String dayNameFormat = "EEE";
        private String dayNumberFormat = "dd";
        private String monthFormat = "MMM";
        private boolean showDayName = true;
        private boolean showMonthName = true;
        private Date defaultSelectedDate = new Date();
        private int textColorNormal = Color.LTGRAY;
        private int textColorSelected = Color.BLACK;
        private int selectedDateBackground = Color.TRANSPARENT;
        private int selectorColor = Color.BLACK;

        public Builder(Activity activity, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        public Builder startDate(Date date) {
            startDate = date;
            return this;
        }

        public Builder endDate(Date date) {
            endDate = date;
            return this;
        }

        public Builder datesNumberOnScreen(int count) {
            datesNumberOnScreen = count;
            return this;
        }

        public Builder dayNameFormat(String format) {
            dayNameFormat = format;
            return this;
        }

        public Builder dayNumberFormat(String format) {
            dayNumberFormat = format;
            return this;
        }

        public Builder monthFormat(String format) {
            monthFormat = format;
            return this;
        }

        public Builder showDayName(boolean show) {
            showDayName = show;
            return this;
        }

        public Builder showMonthName(boolean show) {
            showMonthName = show;
            return this;
        }

        public Builder defaultSelectedDate(Date date) {
            defaultSelectedDate = date;
            return this;
        }

        public Builder textColor(int normal, int selected) {
            textColorNormal = normal;
            textColorSelected = selected;
            return this;
        }

        public Builder selectedDateBackground(int color) {
            selectedDateBackground = color;
            return this;
        }

        public Builder selectorColor(int color) {
            selectorColor = color;
            return this;
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }
}
