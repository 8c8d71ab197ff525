/*
 * Drives the main screen's tabbed pager. With more than one page it serves four pages:
 * today/upcoming, live, favorites and stats. Otherwise it serves a single "more" page. Fragments
 * are cached per Fragments key in pagerFragments, so each one is created once and reused,
 * including those the FragmentManager restores. The constructor builds a header view (icon plus
 * title) and a background view for every tab, which the tab strip then fetches by index. Scroll
 * and selection callbacks switch MainActivity's date picker and filter menu per page, and the
 * show...Tab methods chain ShowcaseView tour overlays that point at the tab headers.
 */
package de.zalnovio.livescores.views.main.BIBViewPager;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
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
import de.zalnovio.livescores.views.main.allfavorites.AllFavoritesFragment;
import de.zalnovio.livescores.views.main.favorite.FavoriteFragment;
import de.zalnovio.livescores.views.main.live.LiveFragment;
import de.zalnovio.livescores.views.main.more.MoreFragment;
import de.zalnovio.livescores.views.main.settings.SettingsFragment;
import de.zalnovio.livescores.views.main.stats.StatsFragment;
import de.zalnovio.livescores.views.main.upcoming.UpcomingFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implementation of the viewpager adapter for the viewpager that is used to show
 * the different content fragments.
 *
 */
public class BibPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener, PagerSlidingTabStrip.TabBackgroundProvider, PagerSlidingTabStrip.TabCustomViewProvider {
	/** The position of the selected page. */
	protected int currentPosition = 0;
	/**
	 * Page count returned by getCount. The constructor sets it to 4, and getItem, onPageScrolled
	 * and onPageSelected treat a value of 1 or less as single-page mode.
	 */
	protected int PAGES;

	/**
	 * Tab titles, indexed by tab position in parallel with icons.
	 */
	protected ArrayList<String> titles;
	/**
	 * Drawable ids for the tab icons; its size fixes the length of customViews and
	 * backgroundViews.
	 */
	protected ArrayList<Integer> icons;
	/**
	 * Tab header views handed to the tab strip. The tour methods also use them as showcase targets
	 * (0 today, 1 live, 2 favorites, 3 stats).
	 */
	public ViewGroup[] customViews;
	protected View[] backgroundViews;

	/**
	 * Requires MainActivity.getInstance() to be live, because createCustomView and createImageView
	 * build views with it as their context.
	 */
	public BibPagerAdapter(FragmentManager fm) {
		super(fm);

        //Get all created fragments to use them later
		if (fm != null && fm.getFragments() != null) {
			for (Fragment f : fm.getFragments()) {
				if (f instanceof FavoriteFragment) {
					pagerFragments.put(Fragments.FAVORITE, f);
				} else if (f instanceof LiveFragment) {
					pagerFragments.put(Fragments.LIVE, f);
				} else if (f instanceof UpcomingFragment) {
					pagerFragments.put(Fragments.TODAY, f);
				} else if (f instanceof StatsFragment) {
					pagerFragments.put(Fragments.STATS, f);
				}
			}
		}

		// Field initializers leave all four of these null, so in this class the branch runs on
		// every construction.
		if (this.titles == null || this.icons == null || this.customViews == null || this.backgroundViews == null) {
            PAGES = 4;
            this.titles = new ArrayList<>();
            this.titles.add("Games"); //TODO: Localisation?
            this.titles.add("Live");
            // The favorites tab gets an empty title, so its header shows only the icon.
            this.titles.add("");
            this.titles.add("Stats");

            this.icons = new ArrayList<>();
            this.icons.add(R.drawable.todaywhite);
            this.icons.add(R.drawable.live_white);
            this.icons.add(R.drawable.whitefavorite_v2);
            this.icons.add(R.drawable.statswhite);

            // createCustomView reads both titles and icons at index i, so both lists must be
            // filled before this loop runs. Index i is the same page index that getItem maps to a
            // fragment.
            customViews = new ViewGroup[this.icons.size()];
            backgroundViews = new View[this.icons.size()];
            for (int i = 0; i < this.icons.size(); i++) {
                customViews[i] = createCustomView(i);
                backgroundViews[i] = createBackground(i);
            }

		}

	}

	/**
	 * Gets the position in the view-hierarchy of the given object.
	 *
	 * @param object The object to be positioned.
	 * @return The position-indicator as valid value for the given object.
	 */
	public int getItemPosition(Object object) {
		// POSITION_NONE tells ViewPager that every page is gone after notifyDataSetChanged, so
		// each visible page is rebuilt through getItem. getItem then hands back the cached
		// fragment for that position.
		return POSITION_NONE;
	}
	
	/**
	 * Gets the number of fragments of the view pager adapter.
	 *
	 * @return Total number of fragments.
	 */
	public int getCount() {
		return PAGES;
	}


    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position Position index of the first page currently being displayed.
     *                 Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only page 0 may show the date picker, and only if MainActivity says it should be
        // visible; pages 1 to 3 hide it. Here position is the leftmost visible page, so mid-swipe
        // from 0 to 1 (position 0, offset 0.5) page 0's rule still applies.
        if (PAGES > 1) {
            switch (position) {
                case 0:
                    if (MainActivity.getInstance().getDatePickerVisibility()) {
                        MainActivity.getInstance().getDatePickerLayout().setVisibility(ViewPager.VISIBLE);
                    }else{
                        MainActivity.getInstance().getDatePickerLayout().setVisibility(ViewPager.GONE);
                    }
                    break;
                case 1:
                    MainActivity.getInstance().getDatePickerLayout().setVisibility(ViewPager.GONE);
                    break;
                case 2:
                    MainActivity.getInstance().getDatePickerLayout().setVisibility(ViewPager.GONE);
                    break;
                case 3:
                    MainActivity.getInstance().getDatePickerLayout().setVisibility(ViewPager.GONE);
                    break;
                default:
                    break;
            }
            // This records the leftmost visible page while scrolling, not the selected page. It is
            // updated only in multi-page mode.
            currentPosition = position;
        }
    }

    /**
     * This method will be invoked when a new page becomes selected. Deselection
     * events will occur simultaneously with an animation.
     *
     * @param position The selected position
     */
    public void onPageSelected(int position) {

        // Any page change switches the presenter's favorize mode off before the per-page settings
        // are applied.
        if(MainActivity.getInstance().getPresenter().isFavorizeActive()){
            MainActivity.getInstance().getPresenter().setIsFavorizeActive(false);
        }

        if (PAGES > 1) {
            switch (position) {
                case 0:
                    MainActivity.getInstance().setFilterMenuReachable(true);
                    break;
                case 1:
                    MainActivity.getInstance().setFilterMenuReachable(true);
                    break;
                case 2:
                    MainActivity.getInstance().setFilterMenuReachable(true);
                    break;
                case 3:
                    // The stats page is the only one of the four that makes the filter menu
                    // unreachable.
                    MainActivity.getInstance().setFilterMenuReachable(false);
                    break;
                default:
                    throw new IllegalArgumentException("The item position should be less or equal to:" + PAGES);
            }
        }else {
            MainActivity.getInstance().getDatePickerLayout().setVisibility(ViewPager.GONE);
            MainActivity.getInstance().setFilterMenuReachable(false);
        }
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user begins dragging, when the
     * pager is automatically settling to the current page, or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     */
    public void onPageScrollStateChanged(int state) {
    }

	/**
	 * Keys of the pagerFragments cache. They cover the four pager pages, the single-page MORE
	 * fragment, and fragments fetched through getFragment only.
	 */
	public enum Fragments {

		FAVORITE, TODAY, LIVE, STATS, MORE, SETTINGS, ALL_FAVORITES
	}

	/**
	 * Field initializers run before the constructor body, so this map already exists when the
	 * constructor fills it from the FragmentManager.
	 */
	public HashMap<Fragments, Fragment> pagerFragments = new HashMap<>();

	/**
	 * Retrieves the fragment at the given position of the view pager.
	 *
	 * @param position The position of the view.
	 * @return The fragment at the given position.
	 */
	public Fragment getItem(int position) {
		// Maps positions to pages: 0 today (UpcomingFragment), 1 live, 2 favorites, 3 stats. Any
		// other position throws. Each lookup goes through getFragment, so the same instance comes
		// back every time.
		Fragment result;

        if (PAGES > 1) {
            switch (position) {
                case 0:
					result = getFragment(Fragments.TODAY);
                    break;
                case 1:
					result = getFragment(Fragments.LIVE);
                    break;
                case 2:
					result = getFragment(Fragments.FAVORITE);
                    break;
                case 3:
					result = getFragment(Fragments.STATS);
                    break;
                default:
                    throw new IllegalArgumentException("The item position should be less or equal to:" + PAGES);
            }
        }else{
            // In single-page mode, fetching the page also hides the date picker as a side effect.
            MainActivity.getInstance().getDatePickerLayout().setVisibility(ViewPager.GONE);
			result = getFragment(Fragments.MORE);
        }
		return result;
	}

	public Fragment getFragment(Fragments fragmentId) {
		// Creates the fragment lazily on the first request for a key and stores it. Every later
		// call returns that stored instance.
		if (!pagerFragments.containsKey(fragmentId)) {
			Fragment f = null;

			switch (fragmentId) {
				case ALL_FAVORITES:
					f = new AllFavoritesFragment();
					break;
				case FAVORITE:
					f = new FavoriteFragment();
					break;
				case TODAY:
					f = new UpcomingFragment();
					break;
				case LIVE:
					f = new LiveFragment();
					break;
				case STATS:
					f = new StatsFragment();
					break;
				case MORE:
					f = new MoreFragment();
					break;
				case SETTINGS:
					f = new SettingsFragment();
					break;
				default:
					break;
			}

			pagerFragments.put(fragmentId, f);
		}

		return pagerFragments.get(fragmentId);
	}

    protected ViewGroup createCustomView(int position) {
        // A LinearLayout defaults to horizontal orientation, so the icon sits to the left of the
        // title.
        ViewGroup layout = new LinearLayout(MainActivity.getInstance());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView imageView = createImageView(position);
        layout.addView(imageView);

        TextView text = new TextView(MainActivity.getInstance());
        text.setTypeface(MainActivity.CUSTOMFONT);
        text.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.pt_white));
        String textString = this.titles.get(position);
        text.setText(textString);
        // Padding is given in raw pixels (left 10, top 20), so the spacing does not scale with
        // screen density.
        text.setPadding(10, 20, 0, 0);
        layout.addView(text);

        return layout;
    }



    protected ImageView createImageView(int position) {
        ImageView imageView = new ImageView(MainActivity.getInstance());
        imageView.setImageResource(this.icons.get(position));
        DisplayMetrics metrics = MainActivity.getInstance().getResources().getDisplayMetrics();
        // The size tier depends on the raw pixel width. Example: a 1080 px wide screen gets a
        // minimum of 100 x 100, while a 480 px screen gets 60 x 60.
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
        // The background then mirrors its parent tab's pressed or selected state, so state-based
        // drawables follow the tab.
        view.setDuplicateParentStateEnabled(true);
        return view;
    }

    @Override
    public View getPageTabBackground(int index) {
        // The index must lie between 0 and 3, because the arrays are sized from icons.
        return this.backgroundViews[index];
    }

    @Override
    public View getPageTabCustomView(int index) {
        return this.customViews[index];
    }



    public void showTodayTab() {
        SharedPreferences shotSharedPrefs = MainActivity.getInstance().getSharedPreferences("showcase_internal",
                Context.MODE_PRIVATE);
        // Reads the flag that ShowcaseView's singleShot stores for the LIVEMATCHAPP step. The
        // today-tab overlay is built only once that earlier step has been shown.
        boolean hasShown = shotSharedPrefs.getBoolean("hasShot"+Tour.LIVEMATCHAPP.getId(), false);



        if(hasShown) {

            new ShowcaseView.Builder(MainActivity.getInstance())
                    .setContentTitle(R.string.tourShowTodayTab)
                    .setTarget(new ViewTarget(customViews[0]))
                    .setShowcaseEventListener(new OnShowcaseEventListener() {
                        @Override
                        public void onShowcaseViewHide(ShowcaseView scv) {
                            // Hides this overlay before starting the live-tab step, so the two
                            // overlays do not stack.
                            scv.setVisibility(View.GONE);
                            showLiveTab();
                        }

                        @Override
                        public void onShowcaseViewDidHide(ShowcaseView scv) {}

                        @Override
                        public void onShowcaseViewShow(ShowcaseView scv) {
                            // When the stored height is above zero, the overlay gets a bottom
                            // margin of that many pixels. At zero or less the default layout is
                            // kept.
                            int height = ZalnoVioApplication.immersiveKeyboardHeight;
                            if (height > 0) {
                                FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                lps.setMargins(0, 0, 0, height);
                                scv.setLayoutParams(lps);
                            }
                        }
                    })
                    .singleShot(Tour.TODAYTAB.getId())
                    .hideOnTouchOutside()
                    .build();
        }
        // Runs whether or not hasShown is set, right after the today overlay is built.
        // showStatsTab's own LIVETAB check decides whether anything appears.
        showStatsTab();
    }

    public void showLiveTab() {

        // Has no preference check of its own; it relies on singleShot alone to show only once.
        new ShowcaseView.Builder(MainActivity.getInstance())
                .setContentTitle(R.string.tourShowLiveTab)
                .setTarget(new ViewTarget(customViews[1]))
                .setShowcaseEventListener(new OnShowcaseEventListener() {
                    @Override
                    public void onShowcaseViewHide(ShowcaseView scv) {
                        scv.setVisibility(View.GONE);
                        showStatsTab();
                    }

                    @Override
                    public void onShowcaseViewDidHide(ShowcaseView scv) {}

                    @Override
                    public void onShowcaseViewShow(ShowcaseView scv) {
                        // Same bottom-margin handling as the other tour steps, driven by
                        // immersiveKeyboardHeight.
                        int height = ZalnoVioApplication.immersiveKeyboardHeight;
                        if (height > 0) {
                            FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            lps.setMargins(0, 0, 0, height);
                            scv.setLayoutParams(lps);
                        }
                    }
                })
                .singleShot(Tour.LIVETAB.getId())
                .hideOnTouchOutside()
                .build();
    }

    public void showStatsTab() {
        SharedPreferences shotSharedPrefs = MainActivity.getInstance().getSharedPreferences("showcase_internal",
                Context.MODE_PRIVATE);
        // Gated on the live-tab step's single-shot flag, so the stats overlay appears only after
        // the live step has been shown.
        boolean hasShown = shotSharedPrefs.getBoolean("hasShot"+Tour.LIVETAB.getId(), false);

        if(hasShown) {
            new ShowcaseView.Builder(MainActivity.getInstance())
                    .setContentTitle(R.string.tourShowStatsTab)
                    .setTarget(new ViewTarget(customViews[3]))
                    .setShowcaseEventListener(new OnShowcaseEventListener() {
                        @Override
                        public void onShowcaseViewHide(ShowcaseView scv) {

                            scv.setVisibility(View.GONE);
                            // Hands the tour over to the upcoming fragment's favorization step.
                            // MainActivity's upcomingFragment must therefore be set when this
                            // overlay is dismissed.
                            MainActivity.getInstance().upcomingFragment.showFavorizationPosibility();
                        }

                        @Override
                        public void onShowcaseViewDidHide(ShowcaseView scv) {

                        }

                        @Override
                        public void onShowcaseViewShow(ShowcaseView scv) {
                            int height = ZalnoVioApplication.immersiveKeyboardHeight;
                            if (height > 0) {
                                FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                lps.setMargins(0, 0, 0, height);
                                scv.setLayoutParams(lps);
                            }
                        }

                    })
                    .singleShot(Tour.STATSTAB.getId())
                    .hideOnTouchOutside()
                    .build();
        }
    }

	public void showFavorizationTab(){

		// Targets the favorites header at index 2. It is not part of the today, live and stats
		// chain and has no preference check.
		new ShowcaseView.Builder(MainActivity.getInstance())
				.setContentTitle(R.string.tourShowFavorizationTab)
				.setTarget(new ViewTarget(customViews[2]))
				.setShowcaseEventListener(new OnShowcaseEventListener() {
					@Override
					public void onShowcaseViewHide(ShowcaseView scv) {
						// Hiding ends this step with no follow-up tour step.
						scv.setVisibility(View.GONE);
					}

					@Override
					public void onShowcaseViewDidHide(ShowcaseView scv) {

					}

					@Override
					public void onShowcaseViewShow(ShowcaseView scv) {
						int height = ZalnoVioApplication.immersiveKeyboardHeight;
						if (height > 0) {
							FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
							lps.setMargins(0, 0, 0, height);
							scv.setLayoutParams(lps);
						}
					}

				})
				.singleShot(Tour.FAVORIZATIONTAB.getId())
				.hideOnTouchOutside()
				.build();
    }
}
