package de.zalnovio.livescores;

import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import de.zalnovio.livescores.views.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: the replacement score server runs in-process, Robolectric creates
 * ZalnoVioApplication and launches MainActivity as the launcher intent would, and what the screen
 * shows is printed. Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends ServerTestBase {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ExpandableListView games = activity.upcomingFragment.listview;
        idleUntil(() -> games.getExpandableListAdapter() != null && games.getExpandableListAdapter().getGroupCount() > 0);

        System.out.println("Action bar: " + ((TextView) activity.findViewById(R.id.title_text)).getText());
        System.out.println("Side menu (" + (activity.getSlidingMenu().isMenuShowing() ? "open" : "closed") + "):");
        ListView menu = activity.findViewById(R.id.sportList);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            System.out.println("  " + rowText(menu.getAdapter().getView(i, null, menu)));
        }
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        StringBuilder tabTitles = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabTitles.append(" [").append(rowText(tabs.getChildAt(i))).append(']');
        }
        System.out.println(tabTitles);
        System.out.println("Games, today:");
        for (String row : rows(games)) {
            System.out.println("  " + row);
        }
    }
}
