/*
 * Stand-in for the TriStateToggleButton library (it.beppi.tristatetogglebutton_library), which no
 * registry serves: a pill-shaped toggle with a knob, on or off (the middle state is not selectable
 * by a click, as the app treats every toggle as two-state).
 */
package it.beppi.tristatetogglebutton_library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class TriStateToggleButton extends View {

    public enum ToggleStatus { on, mid, off }

    public interface OnToggleChanged {
        void onToggle(ToggleStatus toggleStatus, boolean booleanToggleStatus, int toggleIntValue);
    }

    private static final int ON_COLOR = Color.parseColor("#2e9e3e");
    private static final int MID_COLOR = Color.parseColor("#f9a825");
    private static final int OFF_COLOR = Color.parseColor("#bdbdbd");

    private ToggleStatus toggleStatus = ToggleStatus.off;
    private OnToggleChanged listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public TriStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public ToggleStatus getToggleStatus() {
        return toggleStatus;
    }

    /** Sets the state without telling the listener. */
    public void setToggleOn() {
        setStatus(ToggleStatus.on);
    }

    /** Sets the state without telling the listener. */
    public void setToggleOff() {
        setStatus(ToggleStatus.off);
    }

    public void toggleOn() {
        setStatus(ToggleStatus.on);
        fire();
    }

    public void toggleOff() {
        setStatus(ToggleStatus.off);
        fire();
    }

    /** Off or middle becomes on, on becomes off; the listener is told. */
    public void toggle() {
        setStatus(toggleStatus == ToggleStatus.on ? ToggleStatus.off : ToggleStatus.on);
        fire();
    }

    private void setStatus(ToggleStatus status) {
        toggleStatus = status;
        invalidate();
    }

    private void fire() {
        if (listener != null) {
            listener.onToggle(toggleStatus, toggleStatus == ToggleStatus.on, 2 - toggleStatus.ordinal());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        paint.setColor(toggleStatus == ToggleStatus.on ? ON_COLOR : toggleStatus == ToggleStatus.mid ? MID_COLOR : OFF_COLOR);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        float cx = toggleStatus == ToggleStatus.on ? w - r : toggleStatus == ToggleStatus.mid ? w / 2f : r;
        canvas.drawCircle(cx, r, r * 0.8f, paint);
    }
}
