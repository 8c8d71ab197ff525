/*
 * Full-screen transparent popup that closes the main screen's sliding menu and offers two choices
 * stored in the "showcase_internal" preferences. The close frame, close button and dismiss button
 * record the tutorial as already shown for this tour, while the show-tutorial button sets a rerun
 * flag instead. Every choice finishes the activity. A new intent delivered to a running instance
 * restarts it with the new extras.
 */
package de.zalnovio.livescores.views.popupview.tutorial;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.Tour;
import de.zalnovio.livescores.views.main.MainActivity;

/**
 * Pop-up that lets the user dismiss the tutorial or show it again
 *
 */
public class TutorialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tutorial_pop_up_view);

        // The main screen's static instance may be absent when this popup opens, so the sliding
        // menu is closed only if it exists.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().getSlidingMenu().toggle(false);
        }

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the rest of the window as it is and changes
        // only its size to fill the screen; the transparent background set below lets the screen
        // behind show around the layout's own content.
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(lp);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final FrameLayout layoutCloseActivity = (FrameLayout) findViewById(R.id.frameLayoutButtons);
        final Button btnCloseActivity = (Button) findViewById(R.id.closeActivityButton);
        final Button btn_dismiss = (Button) findViewById(R.id.btn_dismiss_perm);
        final Button btn_show_tutorial = (Button) findViewById(R.id.btn_show_tutorial);


        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the flag is stored before finish() runs. The key
                // joins "hasShot" with the tour id, giving each tour its own shown flag.
                final SharedPreferences preferences = getSharedPreferences("showcase_internal", Context.MODE_PRIVATE);
                preferences.edit().putBoolean("hasShot" + Tour.SPORTLIVESCORES.getId(), true).commit();

                finish();
            }
        };

        // The frame, the close button and the dismiss button share one listener, so any of the
        // three marks the tutorial as shown.
        layoutCloseActivity.setOnClickListener(listener);
        btnCloseActivity.setOnClickListener(listener);
        btn_dismiss.setOnClickListener(listener);

        btn_show_tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SharedPreferences preferences = getSharedPreferences("showcase_internal", Context.MODE_PRIVATE);
                // This path leaves the hasShot flag untouched and instead sets the rerun flag in
                // the same preferences file, then closes.
                preferences.edit().putBoolean("BIBrerunTutorial", true).commit();
                finish();
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();

        // Instead of reusing this instance, a new one is started with the incoming extras and this
        // one finishes, so onCreate runs again for the new intent; with no extras the new intent
        // carries none.
        Intent msgIntent = new Intent(this, TutorialActivity.class);

        if (extras != null) {
            msgIntent.putExtras(extras);
        }

        startActivity(msgIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
