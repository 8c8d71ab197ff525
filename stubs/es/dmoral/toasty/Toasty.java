/*
 * Stand-in for the Toasty library (es.dmoral.toasty), which no registry serves: plain toasts on a
 * background in the colour of their kind.
 */
package es.dmoral.toasty;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    private static final int SUCCESS = Color.parseColor("#2e7d32");
    private static final int WARNING = Color.parseColor("#ef6c00");
    private static final int ERROR = Color.parseColor("#c62828");

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, withIcon, SUCCESS);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, withIcon, WARNING);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, withIcon, ERROR);
    }

    private static Toast custom(Context context, CharSequence message, int duration, boolean withIcon, int color) {
        Toast toast = Toast.makeText(context != null ? context : currentApplication(), message, duration);
        // Where the system toast gives no view to recolour, this toast shows unstyled, unlike
        // Toasty, which always supplies its own coloured layout.
        View view = toast.getView();
        if (view != null) {
            view.setBackgroundColor(color);
            TextView text = view.findViewById(android.R.id.message);
            if (text != null) {
                text.setTextColor(Color.WHITE);
                if (withIcon) {
                    // The icon is a plain white dot, unlike Toasty, which shows a drawn icon for
                    // each kind.
                    ShapeDrawable icon = new ShapeDrawable(new OvalShape());
                    icon.getPaint().setColor(Color.WHITE);
                    int size = (int) text.getTextSize();
                    icon.setBounds(0, 0, size, size);
                    text.setCompoundDrawables(icon, null, null, null);
                    text.setCompoundDrawablePadding(size / 2);
                }
            }
        }
        return toast;
    }

    /** Callers may pass a context that is already gone; the toast then uses the application. */
    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no context for the toast", e);
        }
    }
}
