/*
 * Hosts the sport menu list inside a fragment and runs the first-start tutorial for it.
 * onActivityCreated builds a SportMenuAdapter from resource arrays, binds it to the activity's
 * list and adds swipe and inset handling. Each onResume schedules displayLiveScores after 500 ms,
 * and onPause cancels it. displayLiveScores either replays a two-step ShowcaseView tour,
 * runLiveScoresTutorial followed by showOverlayTutorialTwo, or launches TutorialActivity at most
 * twice. The tour disables list clicks while it is shown and restores them when its second step
 * hides.
 */
package de.zalnovio.livescores.views.main.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import de.zalnovio.livescores.ZalnoVioApplication;
import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.Tour;
import de.zalnovio.livescores.helper.ui.OnSwipeTouchListener;
import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.views.popupview.tutorial.TutorialActivity;

public class SportMenuFragment extends Fragment {
    /**
     * Kept as a field so the tutorial can take the click listener away from sportList and later
     * restore it with this same adapter.
     */
    public ListAdapter sportsListAdapter;

    public ListView sportList = null;

    /**
     * Bound to the main looper so the delayed tutorial runs on the UI thread, and kept in a field
     * so onPause can cancel what onResume posted.
     */
    private final Handler tutorialHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout params come from the container when
        // the fragment is attached.
        return inflater.inflate(R.layout.list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // get menu entries
        final String[] sports_texts = getResources().getStringArray(R.array.sports_texts_array);

        // Local references to drawable and layout resources:
        final TypedArray sports_logos = getResources().obtainTypedArray(R.array.menu_logos_array);
        final TypedArray layouts = getResources().obtainTypedArray(R.array.menu_layouts);

        // The adapter copies the resource ids while it is constructed, which is why the typed
        // arrays can be recycled at the end of this method.
        sportsListAdapter = new SportMenuAdapter(sports_texts, layouts, sports_logos);

        // The list is looked up in the activity's hierarchy rather than in this fragment's view,
        // so the id must be present there by this point.
        sportList = (ListView) getActivity().findViewById(R.id.sportList);
        sportList.setAdapter(sportsListAdapter);

        // no glow on list scroll
        sportList.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The cast holds only because SportMenuAdapter implements OnItemClickListener.
        sportList.setOnItemClickListener((AdapterView.OnItemClickListener) sportsListAdapter);

        sportList.setOnTouchListener(new OnSwipeTouchListener(MainActivity.getInstance()) {
            @Override
            public void onSwipeLeft() {
                // A left swipe on the list toggles the sliding menu, which closes it when it is
                // open.
                MainActivity.getInstance().getSlidingMenu().toggle();
            }
        });

        // With a positive keyboard height the list gets new RelativeLayout params: placed below
        // the line view, aligned to the parent's left and start, with a bottom margin of that
        // height.
        if(ZalnoVioApplication.immersiveKeyboardHeight > 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, getActivity().findViewById(R.id.line).getId());

            params.addRule( RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_START);

            params.setMargins(0,0,0, ZalnoVioApplication.immersiveKeyboardHeight);
            sportList.setLayoutParams(params);
        }

        // Recycle:
        sports_logos.recycle();
        // Recycling is done last, after the adapter has read every id it needs from both arrays.
        layouts.recycle();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reschedules the check, so returning to the fragment can start the tutorial
        // again if its conditions still hold.
        tutorialHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                displayLiveScores();
            }
        }, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null token removes every pending runnable on this handler, so the tutorial never
        // starts after the fragment has paused.
        tutorialHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Show tutorial, if app is freshly started
     */
    public void displayLiveScores() {
        SharedPreferences showcasePrefs = MainActivity.getInstance().getSharedPreferences("showcase_internal", Context.MODE_PRIVATE);
        // The key combines "hasShot" with the same Tour id that runLiveScoresTutorial passes to
        // singleShot.
        boolean isAlreadyExecuted = showcasePrefs.getBoolean("hasShot" + Tour.SPORTLIVESCORES.getId(), false);
        boolean isRerunTutorial = showcasePrefs.getBoolean("BIBrerunTutorial", false);

        int timesShown = showcasePrefs.getInt("BIBTimesShown", 0);
        // A rerun request opens the sliding menu if it is closed, replays the showcase tour and
        // then deletes the flag, so each request is honored once.
        if (isRerunTutorial) {
            if (MainActivity.getInstance() != null && !MainActivity.getInstance().getSlidingMenu().isMenuShowing())
                MainActivity.getInstance().getSlidingMenu().toggle(false);
            runLiveScoresTutorial();
            showcasePrefs.edit().remove("BIBrerunTutorial").apply();
        } else {
            // The tutorial activity is launched only while the showcase has not been shot and the
            // counter is below 2, e.g. counts 0 and 1 launch it and raise the counter to 1 and 2,
            // after which it stops.
            if (!isAlreadyExecuted && timesShown < 2) {
                final Intent intent = new Intent(getContext(), TutorialActivity.class);

                startActivity(intent);
                // Update times shown:
                showcasePrefs.edit().putInt("BIBTimesShown", ++timesShown).apply();
            }
        }
    }

    /**
     * Run tutorial for Live Scores
     */
    private void runLiveScoresTutorial() {

        // singleShot with the Tour id keeps this showcase from showing again once it has been
        // shot.
        new ShowcaseView.Builder(MainActivity.getInstance())
                .setContentTitle(R.string.tourShowSportLivescores)
                .setTarget(new ViewTarget(sportList))
                .setShowcaseEventListener(new OnShowcaseEventListener() {

                    @Override
                    public void onShowcaseViewShow(ShowcaseView scv) {
                        // List taps are disabled while the tour is visible; the second step's
                        // onShowcaseViewDidHide turns them back on.
                        sportList.setOnItemClickListener(null);
                        sportList.setClickable(false);
                        sportList.setFocusable(false);

                        if (ZalnoVioApplication.immersiveKeyboardHeight > 0) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            params.setMargins(0, 0, 0, ZalnoVioApplication.immersiveKeyboardHeight);
                            scv.setLayoutParams(params);
                        }
                    }

                    @Override
                    public void onShowcaseViewHide(ShowcaseView scv) {
                        // Hiding the first step starts the second one right away, which chains the
                        // two showcases.
                        scv.setVisibility(View.GONE);
                        showOverlayTutorialTwo();
                    }

                    @Override
                    public void onShowcaseViewDidHide(ShowcaseView scv) {
                    }
                })
                .singleShot(Tour.SPORTLIVESCORES.getId())
                .hideOnTouchOutside().build();

    }

    /**
     * Show overlay tutorial two
     */
    public void showOverlayTutorialTwo() {

        try {
            // Scrolls to the last row so it is on screen to be targeted; a failure is only logged
            // and the tour goes on.
            sportList.setSelection(sportList.getCount() - 1);
        } catch (Exception e) {
            Log.d("OFB", e.getMessage());
        }

        // Posting waits until the list has laid out after the scroll, so the last visible child is
        // the row being targeted.
        sportList.post(new Runnable() {
            @Override
            public void run() {
        new ShowcaseView.Builder(MainActivity.getInstance())
                .setContentTitle(R.string.tourShowMore)
                .setTarget(new ViewTarget(sportList.getChildAt(sportList.getChildCount() - 1)))
                .setShowcaseEventListener(new OnShowcaseEventListener() {

                    @Override
                    public void onShowcaseViewShow(ShowcaseView scv) {
                        if (ZalnoVioApplication.immersiveKeyboardHeight > 0) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            params.setMargins(0, 0, 0, ZalnoVioApplication.immersiveKeyboardHeight);
                            scv.setLayoutParams(params);
                        }
                    }

                    @Override
                    public void onShowcaseViewHide(ShowcaseView scv) {
                        scv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onShowcaseViewDidHide(ShowcaseView scv) {
                        // Restores the listener, clickability and focus taken away in
                        // runLiveScoresTutorial, with the same adapter cast as in
                        // onActivityCreated.
                        sportList.setOnItemClickListener((AdapterView.OnItemClickListener) sportsListAdapter);
                        sportList.setClickable(true);
                        sportList.setFocusable(true);

                        MainActivity.getInstance().showContent();
                        // After showing the main content, the upcoming fragment's tour starts 500
                        // ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.getInstance().upcomingFragment.startTour();
                            }
                        }, 500);
                    }
                })
                .singleShot(Tour.MORE.getId())
                .hideOnTouchOutside().build();
            }
        });
    }
}
