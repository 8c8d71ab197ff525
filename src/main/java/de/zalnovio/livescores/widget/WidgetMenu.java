/*
 * Asks whether to erase all favorites. Confirming clears them through the FavorizationManager
 * singleton, saves the empty state, refreshes the widget data, shows a success toast and closes;
 * declining just closes.
 */
package de.zalnovio.livescores.widget;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.manager.favorization.FavorizationManager;
import de.zalnovio.livescores.helper.widget.WidgetHelper;

import es.dmoral.toasty.Toasty;

public class WidgetMenu extends AppCompatActivity {


  Button yesButton;
  Button noButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, because window features cannot be requested once content is
    // set.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setTitle("Erase Favorites");
    setContentView(R.layout.activity_widget_menu);
    yesButton = findViewById(R.id.button_widget_conf_yes);
    yesButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        FavorizationManager mFavorizationManager = FavorizationManager.getInstance(getApplicationContext());
        mFavorizationManager.eraseAllFavorizations();
        // Saving right after erasing makes the cleared state persist, and the widget refresh
        // follows the save.
        mFavorizationManager.saveFavorizations();
        WidgetHelper.updateAppWidgetDataFromApp(getApplicationContext());


        Toasty.success(getApplicationContext() , "Successfully cleared." , Toast.LENGTH_SHORT , true).show();
        WidgetMenu.this.finish();
      }
    });
    noButton = findViewById(R.id.button_widget_conf_no);
    noButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        WidgetMenu.this.finish();
      }
    });
  }
}
