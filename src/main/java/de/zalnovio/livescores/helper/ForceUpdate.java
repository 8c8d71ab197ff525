package de.zalnovio.livescores.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.service.RetrofitHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks the server for the newest version code and, when the installed app is older, shows a
 * dialog that can't be dismissed and leads to the store page.
 */
public class ForceUpdate {

    /** The dialog on screen and its activity, so that a later resume there shows no second one. */
    private static AlertDialog updateDialog;
    private static Activity updateDialogActivity;

    /** Whether the dialog is up on that activity; one left by a destroyed activity is not. */
    private static boolean isShownOn(Activity activity) {
        return updateDialog != null && updateDialog.isShowing() && updateDialogActivity == activity;
    }

    public static void checkSystemVersionAndForceUpdateIfNecessary(final Activity activity) {
        if (isShownOn(activity)) {
            return;
        }
        new RetrofitHelper().newAndroidBoilerplateService().getAppVersion(new Callback<Integer>() {
            @Override
            public void success(Integer serverVersion, Response response) {
                if (serverVersion == null || activity.isFinishing() || isShownOn(activity)) {
                    return;
                }
                int installedVersion;
                try {
                    installedVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    return;
                }
                if (serverVersion > installedVersion) {
                    updateDialogActivity = activity;
                    updateDialog = new AlertDialog.Builder(activity)
                            .setTitle(R.string.forceUpdateTitle)
                            .setMessage(R.string.forceUpdateMessage)
                            .setCancelable(false)
                            .setPositiveButton(R.string.forceUpdateButton, null)
                            .show();
                    // the button leads to the store and leaves the dialog open
                    updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openStorePage(activity);
                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // without an answer the app goes on as it is
            }
        });
    }

    /** The app's page in the store app, or on the store's web site without one. */
    public static void openStorePage(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }
}
