/*
 * Backs a one-page ViewPager for the favorites screen and supplies PagerSlidingTabStrip with a
 * custom view and a background view for each tab. The constructor reuses an AllFavoritesFragment
 * the FragmentManager already holds, so getItem keeps returning that instance; otherwise
 * getFragment creates one on first use. titles, icons, customViews and backgroundViews are
 * parallel and indexed by page position, filled once in the constructor with PAGES set to 1.
 * Selecting a page turns off MainActivity's filter menu.
 */
package de.zalnovio.livescores.views.main.allfavorites;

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

public class AllFavoritesPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener, PagerSlidingTabStrip.TabBackgroundProvider, PagerSlidingTabStrip.TabCustomViewProvider {
    /**
     * Caches one fragment per key; getFragment fills it on demand and the constructor seeds it
     * from the FragmentManager.
     */
    public HashMap<Fragments, Fragment> pagerFragments = new HashMap<Fragments, Fragment>();
    /**
     * The page count returned by getCount, set to 1 in the constructor.
     */
    protected int PAGES;
    protected ArrayList<String> titles;
    protected ArrayList<Integer> icons;
    protected ViewGroup[] customViews;
    protected View[] backgroundViews;

    /**
     * Constructor for AllFavoritesPagerAdapter
     * <p>
     * On creation, loops all fragments received from the FragmentManager and looks
     * for {@link AllFavoritesFragment} among them.
     * Maps it to its related key and adds it to {@link #pagerFragments
     * pagerFragments} that can later be retrieved by {@link #getFragment(Fragments)
     * getFragment(Fragments)}
     *
     * @param fm FragmentManager used to add the fragments
     */
    public AllFavoritesPagerAdapter(FragmentManager fm) {
        super(fm);
        // getFragments() may be null and is guarded; if several AllFavoritesFragment instances are
        // found, the last one replaces the earlier ones under the same key.
        if (fm != null && fm.getFragments() != null) {
            for (Fragment f : fm.getFragments()) {
                if (f instanceof AllFavoritesFragment) {
                    this.pagerFragments.put(Fragments.ALL_FAVORITES, f);
                }
            }
        }
        // None of these fields has an initializer, so all are null here and the block runs in
        // every constructor call.
        if (this.titles == null || this.icons == null || this.customViews == null || this.backgroundViews == null) {
            this.PAGES = 1;
            this.titles = new ArrayList<String>();
            this.titles.add("Favorites");
            this.icons = new ArrayList<Integer>();
            this.icons.add(Integer.valueOf(R.drawable.favoritewhite));
            // The arrays are sized from icons, so titles must have at least as many entries or
            // createCustomView fails on titles.get(i).
            this.customViews = new ViewGroup[this.icons.size()];
            this.backgroundViews = new View[this.icons.size()];

            // Tab views are built eagerly with MainActivity.getInstance() as context, so the
            // activity must exist when the adapter is constructed.
            for (int i = 0; i < this.icons.size(); i++) {
                this.customViews[i] = createCustomView(i);
                this.backgroundViews[i] = createBackground(i);
            }
        }

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and re-request every page on
        // notifyDataSetChanged; getItem then returns the cached fragment again.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return this.PAGES;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With PAGES at 1 the else branch always runs; both branches disable the filter menu, and
        // only position 0 is accepted when there is more than one page.
        if (this.PAGES > 1) {
            switch (position) {
                case 0:
                    MainActivity.getInstance().setFilterMenuReachable(false);
                    break;

                default:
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
        // The position is ignored, so every page maps to the single ALL_FAVORITES fragment.
        return this.getFragment(AllFavoritesPagerAdapter.Fragments.ALL_FAVORITES);
    }

    public Fragment getFragment(Fragments fragmentId) {
        if (!this.pagerFragments.containsKey(fragmentId))
            this.pagerFragments.put(fragmentId, new AllFavoritesFragment());
        return this.pagerFragments.get(fragmentId);
    }

    /**
     * Builds the tab as a LinearLayout with the icon first and the title after it, from the
     * entries at the same position.
     */
    protected ViewGroup createCustomView(int position) {
        ViewGroup layout = new LinearLayout(MainActivity.getInstance());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        layout.addView(this.createImageView(position));

        TextView text = new TextView(MainActivity.getInstance());
        // The title uses MainActivity's static font, not the one AllFavoritesFragment loads.
        text.setTypeface(MainActivity.CUSTOMFONT);
        text.setTextColor(ContextCompat.getColor(MainActivity.getInstance(), R.color.pt_white));
        text.setText(this.titles.get(position));
        // The padding values are raw pixels: 10 on the left and 20 on top, to push the text down
        // beside the icon.
        text.setPadding(10, 20, 0, 0);
        layout.addView(text);

        return layout;
    }

    protected ImageView createImageView(int position) {
        ImageView imageView = new ImageView(MainActivity.getInstance());
        imageView.setImageResource(this.icons.get(position).intValue());
        DisplayMetrics metrics = MainActivity.getInstance().getResources().getDisplayMetrics();
        // The threshold is raw pixels, not dp: a 480 px wide screen gets a 60 px minimum icon,
        // while 720 px or wider gets 100 px.
        if (metrics.widthPixels < 720) {
            imageView.setMinimumWidth(60);
            imageView.setMinimumHeight(60);
        } else {
            imageView.setMinimumWidth(100);
            imageView.setMinimumHeight(100);
        }
        return imageView;
    }

    protected View createBackground(int position) {
        View view = new View(MainActivity.getInstance());
        // The view takes on the pressed and selected state of the tab that contains it; no
        // drawable is set here.
        view.setDuplicateParentStateEnabled(true);
        return view;
    }

    @Override
    public View getPageTabBackground(int position) {
        // Only positions below the array length (1 here) are valid; any higher position throws
        // ArrayIndexOutOfBoundsException.
        return this.backgroundViews[position];
    }

    @Override
    public View getPageTabCustomView(int position) {
        return this.customViews[position];
    }


    /**
     * The key to access a Fragment
     *
     * @see #getFragment(Fragments)
     */
    public enum Fragments {
        /**
         * The only key; getItem always asks getFragment for it.
         */
        ALL_FAVORITES,

    }
}
