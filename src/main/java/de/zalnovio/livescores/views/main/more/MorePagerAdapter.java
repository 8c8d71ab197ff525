/*
 * Provides a pager with a single page, a MoreFragment, and gives the tab strip a custom view (icon
 * and title) and a background for each position. The constructor first adopts any MoreFragment the
 * fragment manager already holds, then builds the tab arrays. getItem always goes through
 * getFragment, which creates the fragment on first use and caches it in pagerFragments. Selecting
 * a page only turns the activity's filter menu off.
 */
package de.zalnovio.livescores.views.main.more;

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

public class MorePagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener, PagerSlidingTabStrip.TabBackgroundProvider, PagerSlidingTabStrip.TabCustomViewProvider {

    /**
     * Enum defining the fragments represented by this pager
     */
    public static enum Fragments {
        /**
         * This is the only key, and getItem maps every position to it.
         */
        MORE
    }

    /**
     * All fragments that can be shown via this pager, reused from the fragment manager or created on first use
     */
    public HashMap<Fragments, Fragment> pagerFragments = new HashMap<Fragments, Fragment>();

    /**
     * The total number of pages
     */
    protected int PAGES;

    // Tab-Layout stuff
    protected ArrayList<String> titles;
    /**
     * Drawable ids, one per tab. Their count sets the sizes of customViews and backgroundViews, so
     * titles needs at least as many entries for titles.get(i) to succeed.
     */
    protected ArrayList<Integer> icons;
    protected ViewGroup[] customViews;
    protected View[] backgroundViews;

    public MorePagerAdapter(FragmentManager fm) {
        super(fm);

        // Both null checks guard the iteration: fm may be null, and getFragments() can return
        // null. If several MoreFragment instances are present, the last one iterated is kept.
        if (fm != null && fm.getFragments() != null) {
            for (Fragment f : fm.getFragments()) {
                if (f instanceof MoreFragment)
                    pagerFragments.put(Fragments.MORE, f);
            }
        }

        // These fields have no initializers and nothing assigns them before this point, so they
        // are all null here and the block runs for every new adapter.
        if (titles == null || icons == null || customViews == null || backgroundViews == null) {
            PAGES = 1;

            titles = new ArrayList<String>();
            titles.add("More");

            icons = new ArrayList<Integer>();
            icons.add(R.drawable.more);

            customViews = new ViewGroup[icons.size()];
            backgroundViews = new View[icons.size()];
            for (int i = 0; i < icons.size(); i++) {
                customViews[i] = createCustomView(i);
                backgroundViews[i] = createBackground();
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that each item is stale on notifyDataSetChanged. Pages are
        // then removed and fetched again through getItem, which returns the cached fragment.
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
        // Filter menu
        if (PAGES > 1) {
            switch (position) {
                case 0:
                    MainActivity.getInstance().setFilterMenuReachable(false);
                    break;
                default:
                    throw new IllegalArgumentException("The item position should be less or equal to:" + PAGES);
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
        // The position is ignored, because every page maps to the single MORE fragment.
        return this.getFragment(Fragments.MORE);
    }

    /**
     * Returns the fragment for the given id, creating it on first use
     */
    public Fragment getFragment(Fragments fragmentId) {
        // Creates the fragment only when none is cached, whether adopted in the constructor or
        // made earlier. After that, every call returns the same instance.
        if (!pagerFragments.containsKey(fragmentId))
            pagerFragments.put(fragmentId, new MoreFragment());
        return pagerFragments.get(fragmentId);
    }

    protected ViewGroup createCustomView(int position) {
        ViewGroup layout = new LinearLayout(MainActivity.getInstance());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(createImageView(position));

        TextView tv = new TextView(MainActivity.getInstance());
        tv.setTypeface(MainActivity.CUSTOMFONT);
        tv.setTextColor(ContextCompat.getColor(MainActivity.getInstance(), R.color.pt_white));
        tv.setText(titles.get(position));
        // Padding is given in raw pixels (10 left, 20 top), so its visual size varies with screen
        // density.
        tv.setPadding(10, 20, 0, 0);

        layout.addView(tv);
        return layout;
    }

    protected ImageView createImageView(int position) {
        ImageView tv = new ImageView(MainActivity.getInstance());
        tv.setImageResource(icons.get(position));
        DisplayMetrics metrics = MainActivity.getInstance().getResources().getDisplayMetrics();
        // Screens narrower than 720 px get a 60 px minimum square, and wider ones get 100 px. For
        // example, a 1080 px wide screen gives 100. The values are raw pixels, not dp.
        if (metrics.widthPixels < 720) {
            tv.setMinimumWidth(60);
            tv.setMinimumHeight(60);
        } else {
            tv.setMinimumWidth(100);
            tv.setMinimumHeight(100);
        }
        return tv;
    }

    protected View createBackground() {
        View v = new View(MainActivity.getInstance());
        // Copies the parent's pressed and selected state, so any state-dependent drawable on this
        // view follows the tab's state.
        v.setDuplicateParentStateEnabled(true);
        return v;
    }

    @Override
    public View getPageTabBackground(int position) {
        // Both arrays have icons.size() entries, which is 1, so any position other than 0 throws
        // ArrayIndexOutOfBoundsException.
        return backgroundViews[position];
    }

    @Override
    public View getPageTabCustomView(int position) {
        return customViews[position];
    }

}
