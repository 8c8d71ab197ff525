/*
 * Supplies the pages and tab decorations for the stats view pager. There is always a past-games
 * page, and a chart page is added only when setPages gets a positive count. setPages fills
 * parallel title and icon lists and builds one custom tab view and one background view per entry,
 * and the tab strip fetches these by position. Fragments are created lazily and cached per enum
 * key, so getItem returns the same instance for a page each time. When the chart page exists, a
 * single-shot showcase tour highlights the chart tab, and when that tour hides it starts a second
 * one on the past-games tab.
 */
package de.zalnovio.livescores.views.stats;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import de.zalnovio.livescores.ZalnoVioApplication;
import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.Tour;
import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.views.stats.chart.ChartFragment;
import de.zalnovio.livescores.views.stats.pastgames.PastGamesFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class StatsPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.TabBackgroundProvider, PagerSlidingTabStrip.TabCustomViewProvider {

    /**
     * Keys for the fragment cache, not pager positions; getItem maps positions to these keys
     * depending on the page count.
     */
    public enum StatsFragments {
        CHART, PASTGAMES;
    }

    /**
     * Stays 0 until setPages runs, and getCount returns it, so the pager shows no pages before
     * then.
     */
    protected int pages;

    /**
     * Lazily filled by getFragment and holds one instance per key for the adapter's lifetime.
     */
    protected HashMap<StatsFragments, Fragment> statsFragments = new HashMap<>();

    /**
     * Parallel to icons: index i holds the title of tab i, with past games at 0 and the chart at
     * 1.
     */
    protected ArrayList<String> titles;
    protected ArrayList<Integer> icons;

    /**
     * Both arrays are allocated in setPages with one slot per icon, so they are null until then;
     * the tab providers and the showcase methods need setPages to have run first.
     */
    protected ViewGroup[] customViews;
    protected View[] backgroundViews;

    protected FragmentManager fm;

    public StatsPagerAdapter(final FragmentManager fm) {
        super(fm);

        this.fm = fm;

        this.pages = 0;
        this.titles = new ArrayList<>();
        this.icons = new ArrayList<>();
    }

    /**
     * The past-games entry is added first, so it always lands at index 0. For example, tableData 5
     * gives pages 2 with two titles, icons and tab views, then starts the chart tour; tableData 0
     * gives pages 1 with no tour.
     */
    public void setPages(final int tableData) {
        titles.add(StatsActivity.getInstance().getString(R.string.pastGameTab));
        icons.add(R.drawable.past);
        if(tableData > 0) {
            pages = 2;
            titles.add(StatsActivity.getInstance().getString(R.string.tableTab));
            icons.add(R.drawable.chart);
        } else {
            pages = 1;
        }

        // Sized from icons so every position the tab strip asks for has a prepared view.
        customViews = new ViewGroup[icons.size()];
        backgroundViews = new View[icons.size()];

        for (int i = 0; i < icons.size(); i++) {
            customViews[i] = createCustomView(i);
            backgroundViews[i] = createBackground(i);
        }

        // Called only after both arrays are filled, so anything reacting to the new count can
        // already fetch a view for each position.
        notifyDataSetChanged();

        // The tour runs only with two pages because showCharts targets customViews[1], which
        // exists only then.
        if(tableData > 0) {
            showCharts();
        }
    }

    /**
     * With pages 0 (before setPages), neither branch runs and null is returned for any position.
     */
    @Override
    public Fragment getItem(final int position) {
        Fragment fragment = null;
        if (pages == 2) {
            switch (position) {
                case 0:
                    fragment = getFragment(StatsFragments.PASTGAMES);
                    break;
                case 1:
                    fragment = getFragment(StatsFragments.CHART);
                    break;
                default:
                    // Reached, for example, by position 2 when there are two pages.
                    throw new IllegalArgumentException("The item position should be less or equal to:" + pages);
            }
        } else if (pages == 1) {
            switch (position) {
                case 0:
                    fragment = getFragment(StatsFragments.PASTGAMES);
                    break;
                default:
                    throw new IllegalArgumentException("The item position should be less or equal to:" + pages);
            }
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return pages;
    }

    /**
     * Synchronized so that two callers cannot both miss the cache and create separate instances
     * for one key.
     */
    public synchronized Fragment getFragment(final StatsFragments fragmentId) {
        if (!statsFragments.containsKey(fragmentId)) {
            Fragment f = null;
            switch (fragmentId) {
                case CHART:
                    f = new ChartFragment();
                    break;
                case PASTGAMES:
                    f = new PastGamesFragment();
                    break;
            }
            statsFragments.put(fragmentId, f);
        }

        return statsFragments.get(fragmentId);
    }

    /**
     * Builds a LinearLayout, horizontal by default, with the icon followed by the title of the
     * same index.
     */
    protected ViewGroup createCustomView(final int position) {
        final ViewGroup layout = new LinearLayout(MainActivity.getInstance());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(createImageView(position));
        final TextView text = new TextView(MainActivity.getInstance());
        text.setTypeface(StatsActivity.CUSTOMFONT);
        text.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.pt_white));
        text.setText(titles.get(position));
        // Padding is in raw pixels, and the top value of 20 pushes the text down beside the icon.
        text.setPadding(10, 20, 0, 0);
        layout.addView(text);
        return layout;
    }

    protected ImageView createImageView(final int position) {
        final ImageView imageView = new ImageView(MainActivity.getInstance());
        imageView.setImageResource(icons.get(position));

        final DisplayMetrics metrics = MainActivity.getInstance().getResources()
                .getDisplayMetrics();

        // The threshold is in raw pixels. For example, a 1080-pixel-wide screen gives the icon a
        // minimum of 100x100, and a 480-wide one gives 60x60.
        if (metrics.widthPixels < 720) {
            imageView.setMinimumWidth(60);
            imageView.setMinimumHeight(60);
        } else {

            imageView.setMinimumWidth(100);
            imageView.setMinimumHeight(100);
        }

        return imageView;
    }

    /**
     * An empty view that copies its parent's drawable state, so it follows the tab's pressed and
     * selected state; the position is not used.
     */
    protected View createBackground(final int position) {
        final View view = new View(MainActivity.getInstance());
        view.setDuplicateParentStateEnabled(true);
        return view;
    }

    @Override
    public View getPageTabBackground(final int position) {
        return backgroundViews[position];
    }

    @Override
    public View getPageTabCustomView(final int position) {
        return customViews[position];
    }

    /**
     * Highlights tab 0. Tour.PASTGAMESTAB's id passed to singleShot lets the library show this
     * tour only once.
     */
    public void showPastGames() {
        new ShowcaseView.Builder(StatsActivity.getInstance())
                .setContentTitle(R.string.tourShowPastGames)
                .setTarget(new ViewTarget(customViews[0]))
                .setShowcaseEventListener(new OnShowcaseEventListener() {
                    @Override
                    public void onShowcaseViewHide(ShowcaseView showcaseView) {
                        // Hiding the overlay immediately in the hide callback keeps it from
                        // covering the tabs afterwards.
                        showcaseView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

                    }

                    @Override
                    public void onShowcaseViewShow(ShowcaseView showcaseView) {
                        // When the application has recorded a keyboard height, a bottom margin of
                        // that height keeps the overlay above the keyboard area.
                        if (ZalnoVioApplication.immersiveKeyboardHeight > 0) {
                            final FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            p.setMargins(0, 0, 0, ZalnoVioApplication.immersiveKeyboardHeight);
                            showcaseView.setLayoutParams(p);
                        }
                    }
                })
                .singleShot(Tour.PASTGAMESTAB.getId())
                .hideOnTouchOutside()
                .build();
    }

    /**
     * Highlights tab 1, so this may only be called when two pages have been set up.
     */
    public void showCharts() {
        new ShowcaseView.Builder(StatsActivity.getInstance())
                .setContentTitle(R.string.tourShowCharts)
                .setTarget(new ViewTarget(customViews[1]))
                .setShowcaseEventListener(new OnShowcaseEventListener() {
                    @Override
                    public void onShowcaseViewHide(ShowcaseView showcaseView) {
                        showcaseView.setVisibility(View.GONE);
                        // Chains the past-games tour so that the two tours appear one after the
                        // other.
                        showPastGames();
                    }

                    @Override
                    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

                    }

                    @Override
                    public void onShowcaseViewShow(ShowcaseView showcaseView) {
                        if (ZalnoVioApplication.immersiveKeyboardHeight > 0) {
                            final FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            p.setMargins(0, 0, 0, ZalnoVioApplication.immersiveKeyboardHeight);
                            showcaseView.setLayoutParams(p);
                        }
                    }
                })
                .singleShot(Tour.CHARTSTAB.getId())
                .hideOnTouchOutside()
                .build();
    }
}
