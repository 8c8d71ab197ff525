/*
 * Runs when the widget host places a new widget. It reads the widget id, shows an explanatory
 * dialog, and on confirm updates that widget and returns RESULT_OK with the same id. Any other
 * exit keeps the RESULT_CANCELED set at the start, so the host abandons placement. Two static
 * helpers store and remove a per-widget string in a private SharedPreferences file under
 * "appwidget_" plus the id.
 */
package de.zalnovio.livescores.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.helper.tools.Tools;

/**
 * The activity to set the Widget Config
 */
public class ZalnovioAppWidgetConfigureActivity extends AppCompatActivity {

    private static final String PREFS_NAME = "de.zalnovio.livescores.widget.ZalnovioAppWidget";
    private static final String PREF_PREFIX_KEY = "appwidget_";

    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent supplies an id.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.zalnovio_app_widget_configure_empty);
        Tools.addToolbarColor(getWindow());

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // With no extras at all, the id stays invalid and the activity finishes below.
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish
        // with an error.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // Finishing here returns the RESULT_CANCELED set above.
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(R.string.widget_how_to)
                    .setTitle(R.string.live_chat_note)
                    .setIcon(R.drawable.info);

            builder.setPositiveButton(R.string.add_widget, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    final Context context = ZalnovioAppWidgetConfigureActivity.this;

                    // It is the responsibility of the configuration activity to update the app widget
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    ZalnovioAppWidget.updateAppWidget(context, appWidgetManager, mAppWidgetId);

                    // Make sure we pass back the original appWidgetId
                    Intent resultValue = new Intent();
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                    // The result intent must carry the same id so the host can match it to the
                    // widget being placed.
                    setResult(RESULT_OK, resultValue);
                    finish();
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Leaves RESULT_CANCELED in place, so the widget is not added.
                    finish();
                }
            });

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                actionBar.setCustomView(R.layout.actionbar_livematch);
            }

            TextView actionBarText = findViewById(R.id.title_text);
            actionBarText.setText(getString(R.string.widgetConfig));
            ImageView backButton = findViewById(R.id.backbutton);
            // INVISIBLE rather than GONE keeps the button's space in the bar, so the title does
            // not shift.
            backButton.setVisibility(View.INVISIBLE);

            final AlertDialog dialog = builder.create();
            // Button colors are set in onShow because getButton returns null until the dialog has
            // been shown.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface arg0) {
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bib_red));
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bib_red));
                }
            });

            dialog.show();


        }
    }

    // Write the title to the SharedPreferences object for this widget
    static void saveTitlePref(Context context, int appWidgetId, String text) {
        // A widget with id 42 is stored under the key "appwidget_42"; commit writes synchronously
        // and its boolean result is ignored.
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
        prefs.putString(PREF_PREFIX_KEY + appWidgetId, text);
        prefs.commit();
    }

    static void deleteTitlePref(Context context, int appWidgetId) {
        // Removes the same per-widget key; a key that is absent leaves the file unchanged.
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
        prefs.remove(PREF_PREFIX_KEY + appWidgetId);
        prefs.commit();
    }
}
