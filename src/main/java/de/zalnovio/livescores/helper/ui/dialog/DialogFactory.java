package de.zalnovio.livescores.helper.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AlertDialog;

/**
 * Dialogs shown from request callbacks.
 */
public class DialogFactory {

    public DialogFactory() {
    }

    /**
     * Shows an OK dialog with the given title and message. A callback may arrive after its screen
     * has gone, so nothing is shown unless the context is a live activity.
     */
    public static void InternetConnectionDialog(Context context, int titleResId, int messageResId) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed())) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
