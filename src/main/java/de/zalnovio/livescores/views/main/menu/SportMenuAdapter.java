/*
 * Builds the rows of a side menu of sports from three parallel resource arrays and turns taps on
 * those rows into sport switches on the main screen. The constructor pairs each text with a layout
 * id and a logo id into a MenuDataListItem. getView draws each row and fills in its favorites
 * count. onItemClick maps the tapped position to a ServiceEnum and passes it to the presenter.
 * Both methods use fixed positions, so the order of the resource arrays must match the position
 * cases in the two switch statements.
 */
package de.zalnovio.livescores.views.main.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.menu.MenuDataListItem;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.helper.network.CheckNetwork;
import de.zalnovio.livescores.views.main.MainActivity;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

/**
 * Acts both as the list's data source and as its click listener, so the same instance is handed to
 * setAdapter and setOnItemClickListener.
 */
public class SportMenuAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    // menu entries built from the texts, layouts and logos arrays
    private final ArrayList<MenuDataListItem> menuData;

    /**
     * Fetched once from the MainActivity singleton, so that activity must already exist when the
     * adapter is constructed.
     */
    private final LayoutInflater inflater;

    /**
     * Index i of each array describes the same menu row; the resulting list order is the position
     * order that getView and onItemClick depend on.
     */
    public SportMenuAdapter(final String[] sports_texts,
                            final TypedArray layouts, final TypedArray sports_logos) {
        super();
        inflater = (LayoutInflater) MainActivity.getInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only texts and logos are compared; a layouts array of a different length is not caught
        // by this check.
        if (sports_texts.length != sports_logos.length()) {
            throw new RuntimeException("The sports texts and logos have not the same size,.");
        }

        menuData = new ArrayList<MenuDataListItem>();
        for (int i = 0; i < sports_texts.length; i++) {
            // getResourceId falls back to 0 when an entry is not a resource, and a logo of 0 later
            // makes getView hide the image.
            MenuDataListItem menuItem = new MenuDataListItem(sports_texts[i], layouts.getResourceId(i, 0), sports_logos.getResourceId(i, 0));
            menuData.add(menuItem);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        return menuData.size();
    }

    @Override
    public Object getItem(int position) {
        return menuData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, because rows are never reordered after construction.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row from the item's own layout, because rows can use different
        // layouts.
        View rowView = inflater.inflate(menuData.get(position).getLayout(), parent, false);

        ImageView imageView = (ImageView) rowView.findViewById(R.id.menu_item_logo);
        // Rows whose layout has no logo view are left alone; rows with the view but logo id 0 keep
        // the space but show nothing (INVISIBLE, not GONE).
        if (imageView != null && menuData.get(position).getLogo() != 0) {
            imageView.setImageResource(menuData.get(position).getLogo());
        } else if (imageView != null) {
            imageView.setVisibility(View.INVISIBLE);
        }

        //Layout to list element header:
        if (!menuData.get(position).getText().equals("-seperator-")) {
            TextView txtTitle = (TextView) rowView.findViewById(R.id.menu_item_text);
            // Header entries carry a marker that is stripped for display, e.g. "-header-Sports" is
            // shown as "Sports".
            if (menuData.get(position).getText().contains("-header-")) {
                txtTitle.setText(menuData.get(position).getText().replace("-header-", ""));
            } else {
                txtTitle.setText(menuData.get(position).getText());
            }
        }

        // number of favorized games for this sport
        final TextView favorites = (TextView) rowView.findViewById(R.id.favorizeNumber);
        // Position 0 shows the total over all sports; positions 2 to 11 each show one sport's
        // count, e.g. position 3 shows the SOCCER count.
        switch (position) {
            case 0:
                // Prefixing the empty string turns the int count into a String, which concat wraps
                // as the CharSequence for setText.
                favorites.setText(TextUtils.concat("" + MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCountForAll()));
                break;
            case 2:
                favorites.setText(TextUtils.concat("" + MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.DARTS)));
                break;
            case 3:
                favorites.setText(TextUtils.concat("" + MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.SOCCER)));
                break;
            case 4:
                favorites.setText(TextUtils.concat("" + MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.TENNIS)));
                break;
            case 5:
                favorites.setText(TextUtils.concat("" + MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.HANDBALL)));
                break;
            case 6:
                favorites.setText(TextUtils.concat("" + MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.BASKETBALL)));
                break;
            case 7:
                favorites.setText(TextUtils.concat("" + MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.ICEHOCKEY)));
                break;
            case 8:
                favorites.setText(TextUtils.concat("" + MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.RUGBY)));
                break;
            case 9:
                favorites.setText(TextUtils.concat("" + MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.VOLLEYBALL)));
                break;
            case 10:
                favorites.setText(TextUtils.concat("" + MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.BEACHVOLLEYBALL)));
                break;
            case 11:
                favorites.setText(TextUtils.concat("" + MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.FOOTBALL)));
                break;
            // Positions 1 and 12 and above get no count, so their favorites text stays as the
            // layout defines it.
            default:
                break;
        }

        return rowView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Separator rows trigger no sport switch, but the delayed refresh below still runs for
        // them.
        if (!menuData.get(position).getText().contains("-seperator-")) { // Menu Items
            // Without a connection nothing is switched and only an error toast is shown.
            if (CheckNetwork.isInternetAvailable(MainActivity.getInstance())) { // Internet Connection state
                MainActivity.getInstance().setHorizontalDatePickerVisibility(true);
                // The date picker is made visible and reset to today before the switch, so the new
                // sport opens on the current date.
                MainActivity.getInstance().getDatePicker().goToday(true);

                // Positions 0, 13 and 14 (all favorites, settings, more) hide the tabs; every
                // other tapped position shows them.
                if (position == 0 || position == 13 || position == 14) {
                    MainActivity.getInstance().tabs.setVisibility(View.GONE); // Tabs
                } else {
                    MainActivity.getInstance().tabs.setVisibility(View.VISIBLE);
                }

                // Uses the same position-to-sport mapping as getView, plus 13 and 14, which open
                // the settings and more screens.
                switch (position) {
                    case 0:
                        MainActivity.getInstance().getPresenter().switchSportType(ServiceEnum.ALL_FAVORITES);
                        break;
                    case 2:
                        MainActivity.getInstance().getPresenter().switchSportType(ServiceEnum.DARTS);
                        break;
                    case 3:
                        MainActivity.getInstance().getPresenter().switchSportType(ServiceEnum.SOCCER);
                        break;
                    case 4:
                        MainActivity.getInstance().getPresenter().switchSportType(ServiceEnum.TENNIS);
                        break;
                    case 5:
                        MainActivity.getInstance().getPresenter().switchSportType(ServiceEnum.HANDBALL);
                        break;
                    case 6:
                        MainActivity.getInstance().getPresenter().switchSportType(ServiceEnum.BASKETBALL);
                        break;
                    case 7:
                        MainActivity.getInstance().getPresenter().switchSportType(ServiceEnum.ICEHOCKEY);
                        break;
                    case 8:
                        MainActivity.getInstance().getPresenter().switchSportType(ServiceEnum.RUGBY);
                        break;
                    case 9:
                        MainActivity.getInstance().getPresenter().switchSportType(ServiceEnum.VOLLEYBALL);
                        break;
                    case 10:
                        MainActivity.getInstance().getPresenter().switchSportType(ServiceEnum.BEACHVOLLEYBALL);
                        break;
                    case 11:
                        MainActivity.getInstance().getPresenter().switchSportType(ServiceEnum.FOOTBALL);
                        break;
                    case 13:
                        MainActivity.getInstance().getPresenter().switchSportType(ServiceEnum.SETTINGSFRAGMENT);
                        break;
                    case 14:
                        MainActivity.getInstance().getPresenter().switchSportType(ServiceEnum.MOREFRAGMENT);
                        break;
                    default:
                        break;
                }
            } else { // no Internet Connection
                Toasty.error(MainActivity.getInstance(), MainActivity.getInstance().getString(R.string.internet_ueberpruefen), Toast.LENGTH_SHORT, true).show();
            }
        }

        // refresh the favorization option of the upcoming fragment
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after every click, including separator taps and taps without a
                // connection; the null check covers the case where no upcoming fragment exists
                // yet.
                if (MainActivity.getInstance().upcomingFragment != null) {
                    MainActivity.getInstance().upcomingFragment.showFavorizationPosibility();
                }
            }
        }, 500);
    }
}
