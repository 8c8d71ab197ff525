/*
 * Pager adapter for a single Settings page. It supplies the tab strip with one custom
 * icon-and-title view and one background view per page, and builds both in the constructor.
 * Fragments are cached in a map keyed by the Fragments enum, so getItem keeps returning the same
 * SettingsFragment. At construction, a SettingsFragment already held by the FragmentManager is put
 * into the cache and reused. Selecting the page makes MainActivity's filter menu unreachable.
 */
package de.zalnovio.livescores.views.main.settings;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.views.main.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener,
        PagerSlidingTabStrip.TabBackgroundProvider,
        PagerSlidingTabStrip.TabCustomViewProvider {

    /**
     * Parallel by index with icons; customViews and backgroundViews are sized from icons, so all
     * four have the same length.
     */
    protected ArrayList<String> titles;
    protected ArrayList<Integer> icons;

    protected ViewGroup[] customViews;
    protected View[] backgroundViews;
    protected int PAGES;

    public SettingsPagerAdapter(FragmentManager fm) {
        super(fm);

        // Fills the cache with a SettingsFragment the FragmentManager already holds, so getItem
        // reuses it instead of creating another. pagerFragments is a field initializer, so it is
        // set before this constructor body runs.
        if (fm != null && fm.getFragments() != null) {
            for (Fragment f : fm.getFragments()) {
                if (f instanceof SettingsFragment) {
                    pagerFragments.put(Fragments.SETTINGS, f);
                }
            }
        }
        // These fields have no initializers, so they are all null here and this block runs on
        // every construction.
        if (titles == null || icons == null || customViews == null || backgroundViews == null) {
            this.PAGES = 1;

            // items for the settings pager adapter
            this.titles = new ArrayList<>();
            this.titles.add("Settings");
            this.icons = new ArrayList<>();
            this.icons.add(R.drawable.settings);
            this.customViews = new ViewGroup[icons.size()];
            this.backgroundViews = new View[icons.size()];

            for (int i = 0; i < icons.size(); ++i) {
                customViews[i] = createCustomView(i);
                backgroundViews[i] = createBackground();
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat its page as changed on every notifyDataSetChanged
        // and ask getItem again, which returns the cached fragment.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return PAGES;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With PAGES at 1 the else branch runs; both branches make the filter menu unreachable for
        // position 0.
        if (this.PAGES>1) {
            switch (position) {
                case 0:
                    MainActivity.getInstance().setFilterMenuReachable(false);
                    break;
                default:
                    // When there is more than one page, any position other than 0 throws.
                    throw new IllegalArgumentException("The item position should be less or equal to:" + this.PAGES);
            }
        } else {
            MainActivity.getInstance().setFilterMenuReachable(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(Fragments.SETTINGS);
    }

    public HashMap<Fragments, Fragment> pagerFragments = new HashMap<>();

    /**
     * Creates lazily; every id maps to a new SettingsFragment because SETTINGS is the only
     * constant.
     */
    public Fragment getFragment(Fragments fragmentId) {
        if (!this.pagerFragments.containsKey(fragmentId)) {
            // settings
            pagerFragments.put(fragmentId, new SettingsFragment());
        }
        return pagerFragments.get(fragmentId);
    }

    /**
     * to create custom view for settings Pager adapter
     **/
    protected ViewGroup createCustomView(int position) {
        // Uses the MainActivity instance as context, so the adapter can only be built while that
        // instance exists.
        ViewGroup layout = new LinearLayout(MainActivity.getInstance());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        layout.addView(createImageView(position));

        TextView text = new TextView(MainActivity.getInstance());
        // Uses MainActivity's font, not SettingsFragment.CUSTOMFONT.
        text.setTypeface(MainActivity.CUSTOMFONT);
        text.setTextColor(ContextCompat.getColor(MainActivity.getInstance(), R.color.pt_white));
        text.setText(titles.get(position));
        text.setPadding(10, 20, 0, 0);
        layout.addView(text);

        return layout;
    }

    protected ImageView createImageView(int position) {
        ImageView imageView = new ImageView(MainActivity.getInstance());
        imageView.setImageResource(icons.get(position));

        DisplayMetrics metrics = MainActivity.getInstance().getResources().getDisplayMetrics();

        // Screens narrower than 720 px get a 60 px minimum icon size, others 100 px; for example,
        // a 1080 px wide screen gives 100.
        if (metrics.widthPixels < 720) {
            imageView.setMinimumWidth(60);
            imageView.setMinimumHeight(60);
        } else {
            imageView.setMinimumWidth(100);
            imageView.setMinimumHeight(100);
        }

        return imageView;
    }

    /** to create custom background view for the Pager adapter **/
    protected View createBackground() {
        View view = new View(MainActivity.getInstance());
        // Makes the background take its pressed and selected state from the tab that contains it.
        view.setDuplicateParentStateEnabled(true);
        return view;
    }

    @Override
    public View getPageTabBackground(int position) {
        // Indexes arrays sized to the icon count; any position other than 0 throws
        // ArrayIndexOutOfBoundsException.
        return this.backgroundViews[position];
    }

    @Override
    public View getPageTabCustomView(int position) {
        return this.customViews[position];
    }

    /*******
     * Avoid using position integers to address the pages
     **/
    public enum Fragments {

        /**
         * Only key of pagerFragments and the value getItem always requests.
         */
        SETTINGS;
    }
}
