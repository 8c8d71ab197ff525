/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry
 * serves. It holds a left menu and a secondary right menu beside the content and shows or hides
 * them when the app asks; sliding by gesture is not supported (the app turns it off).
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A frame with three layers: the content ("above") and, over it, the left menu ("behind") and the
 * right menu ("secondary"). An open menu covers the content except for a strip of the behind
 * offset's width, in which the shadow is drawn.
 */
public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_FULLSCREEN = 1;

    public static final int LEFT = 0;
    public static final int LEFT_RIGHT = 2;

    /** The states: left menu open, content shown, right menu open. */
    private static final int STATE_MENU = 0;
    private static final int STATE_CONTENT = 1;
    private static final int STATE_SECONDARY = 2;

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private final FrameLayout above;
    private final FrameLayout behind;
    private final FrameLayout secondary;

    private int state = STATE_CONTENT;
    private int mode = LEFT;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;
    private Drawable secondaryShadow;
    private float fadeDegree;
    private CanvasTransformer behindTransformer;
    private OnOpenListener onOpenListener;
    private OnOpenListener secondaryOnOpenListener;
    private OnCloseListener onCloseListener;

    public SlidingMenu(Context context) {
        super(context);
        above = new FrameLayout(context);
        behind = new FrameLayout(context);
        secondary = new FrameLayout(context);
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(secondary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behind.setVisibility(GONE);
        secondary.setVisibility(GONE);
        setWillNotDraw(false);
    }

    public void setContent(View view) {
        replace(above, view);
    }

    public void setMenu(View view) {
        replace(behind, view);
    }

    public void setSecondaryMenu(View view) {
        replace(secondary, view);
    }

    private static void replace(FrameLayout holder, View view) {
        holder.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        holder.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        if (mode != LEFT && mode != LEFT_RIGHT) {
            throw new IllegalStateException("SlidingMenu mode must be LEFT or LEFT_RIGHT");
        }
        this.mode = mode;
        // without a secondary menu an open right menu closes
        if (mode == LEFT && state == STATE_SECONDARY) {
            showContent(false);
        }
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        ((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
        ((LayoutParams) secondary.getLayoutParams()).leftMargin = behindOffset;
        requestLayout();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
    }

    public void setSecondaryShadowDrawable(int resId) {
        secondaryShadow = getResources().getDrawable(resId);
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setTouchModeAbove(int touchMode) {
        // touches are not tracked: the menus move only when the app asks
    }

    public void setBehindScrollScale(float scale) {
        // the menus stay in place, as with a scale of 0
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        behindTransformer = transformer;
    }

    public void setSlidingEnabled(boolean enabled) {
        // gestures are not tracked: the menus move only when the app asks
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    /** Spelled as in the library. */
    public void setSecondaryOnOpenListner(OnOpenListener listener) {
        secondaryOnOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public boolean isMenuShowing() {
        return state == STATE_MENU || state == STATE_SECONDARY;
    }

    public boolean isSecondaryMenuShowing() {
        return state == STATE_SECONDARY;
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (isMenuShowing()) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    public void showMenu(boolean animate) {
        setState(STATE_MENU);
    }

    public void showSecondaryMenu() {
        showSecondaryMenu(true);
    }

    public void showSecondaryMenu(boolean animate) {
        // as in the library, LEFT mode has no secondary menu and opens the left one instead
        setState(mode == LEFT ? STATE_MENU : STATE_SECONDARY);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        setState(STATE_CONTENT);
    }

    private void setState(int newState) {
        if (newState == state) {
            return;
        }
        state = newState;
        behind.setVisibility(state == STATE_MENU ? VISIBLE : GONE);
        secondary.setVisibility(state == STATE_SECONDARY ? VISIBLE : GONE);
        invalidate();
        if (state == STATE_MENU && onOpenListener != null) {
            onOpenListener.onOpen();
        } else if (state == STATE_SECONDARY && secondaryOnOpenListener != null) {
            secondaryOnOpenListener.onOpen();
        } else if (state == STATE_CONTENT && onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == behind && behindTransformer != null && state == STATE_MENU) {
            canvas.save();
            behindTransformer.transformCanvas(canvas, 1f);
            boolean more = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
            return more;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // the content strip beside an open menu is darkened and gets the menu's shadow
        if (state == STATE_MENU || state == STATE_SECONDARY) {
            int w = getWidth();
            int h = getHeight();
            int left = state == STATE_MENU ? w - behindOffset : 0;
            int right = state == STATE_MENU ? w : behindOffset;
            canvas.save();
            canvas.clipRect(left, 0, right, h);
            canvas.drawARGB((int) (fadeDegree * 255), 0, 0, 0);
            canvas.restore();
            Drawable edge = state == STATE_MENU ? shadow : secondaryShadow;
            if (edge != null && shadowWidth > 0) {
                if (state == STATE_MENU) {
                    edge.setBounds(left, 0, Math.min(left + shadowWidth, right), h);
                } else {
                    edge.setBounds(Math.max(right - shadowWidth, left), 0, right, h);
                }
                edge.draw(canvas);
            }
        }
    }
}
