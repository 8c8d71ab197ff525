/*
 * Feeds an expandable list of past matches grouped by day: each group is a PastGameData whose
 * headerText labels the group and whose gamesOnSameDay list holds the matches shown as child rows.
 * The ServiceEnum given to the constructor decides, in getChildView, which row layout is inflated
 * and which SportMatch subclass each child is cast to. The row is then filled with teams, scores,
 * logos and, for some sports, a winner marker. setPastData swaps in a new day list and triggers a
 * redraw; every group, child and count lookup reads that one list. Child rows take their inflater,
 * resources and typeface from the StatsActivity instance, and tapping a row opens PopUpActivity
 * with that match's ids.
 */
package de.zalnovio.livescores.views.stats.pastgames;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.models.sport.types.BasketballMatch;
import de.zalnovio.livescores.data.models.sport.types.DartsMatch;
import de.zalnovio.livescores.data.models.sport.types.FootballMatch;
import de.zalnovio.livescores.data.models.sport.types.HandballMatch;
import de.zalnovio.livescores.data.models.sport.types.IcehockeyMatch;
import de.zalnovio.livescores.data.models.sport.types.RugbyMatch;
import de.zalnovio.livescores.data.models.sport.types.SoccerMatch;
import de.zalnovio.livescores.data.models.sport.types.SportMatch;
import de.zalnovio.livescores.data.models.sport.types.TennisMatch;
import de.zalnovio.livescores.data.models.sport.types.VolleyballMatch;
import de.zalnovio.livescores.data.models.stats.PastGameData;
import de.zalnovio.livescores.helper.network.ContentLoader;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExpListView;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExplvAdapter;
import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.views.popupview.PopUpActivity;
import de.zalnovio.livescores.views.stats.StatsActivity;

import java.util.ArrayList;

/**
 * Extends PinnedHeaderExplvAdapter: configurePinnedHeader and the scroll callbacks are overridden
 * here next to the usual expandable-list adapter methods, so one object supplies both the list
 * content and the pinned header content.
 */
public class PastGamesAdapter extends PinnedHeaderExplvAdapter {

    /**
     * Day groups in display order; a group position indexes straight into this list. It starts
     * empty, is replaced wholesale by setPastData, and getGroupCount and getChildrenCount report 0
     * when it is null.
     */
    ArrayList<PastGameData> pastGamesData;
    /**
     * Selector for getChildView's switch: it fixes the row layout and the SportMatch subclass
     * every child must be. In this class it is assigned only in the constructor, so each adapter
     * instance renders a single sport.
     */
    ServiceEnum sportType;

    /**
     * Hands the type to the base adapter as well as keeping it here, and starts with an empty list
     * so getGroupCount returns 0 before any data arrives.
     */
    public PastGamesAdapter(ServiceEnum type) {
        super(type);
        this.sportType = type;
        this.pastGamesData = new ArrayList<>();
    }

    /**
     * Left empty: this adapter receives its data through setPastData instead of this base-class
     * hook.
     */
    @Override
    public void setData() {
    }

    /**
     * Stores the caller's list reference, not a copy, so the caller's later edits to that list
     * show up here; notifyDataSetChanged then tells the list's observers to ask again for counts
     * and views. A null argument is tolerated by the count methods, which then report no groups.
     */
    public void setPastData(ArrayList<PastGameData> pgData) {
        this.pastGamesData = pgData;
        notifyDataSetChanged();
    }

    /**
     * Two-level lookup: the day at groupPosition, then the match at childPosition inside that
     * day's gamesOnSameDay. No range or null checks are made here, so both positions must be valid
     * for the current list; getChildView casts the result to SportMatch.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return pastGamesData.get(groupPosition).gamesOnSameDay.get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for a null or empty day list, otherwise the size of the chosen day's
        // gamesOnSameDay; with three days where day 1 holds 4 matches, getChildrenCount(1) returns
        // 4.
        if (pastGamesData != null) {
            if (pastGamesData.size() > 0)
                return pastGamesData.get(groupPosition).gamesOnSameDay.size();
            else
                return 0;
        } else
            return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // getGroupView and configurePinnedHeader cast this back to PastGameData to read
        // headerText.
        return pastGamesData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Zero groups when no list is set, otherwise one group per day entry.
        return pastGamesData != null ? pastGamesData.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are plain positions, consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the index inside the day only, so the same id repeats across days: child 0
        // of every day has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // False because every id is derived from a position, and positions shift whenever
        // setPastData replaces the list.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every match row can be tapped; the action itself comes from the click listener attached
        // at the end of getChildView.
        return true;
    }

    /**
     * Scroll-state changes need no work here; only the scroll position is forwarded, in onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // On every scroll step the first visible flat position is passed to the list's
        // configureHeaderView; scroll events from any AbsListView that is not a
        // PinnedHeaderExpListView are ignored.
        if (view instanceof PinnedHeaderExpListView) {
            ((PinnedHeaderExpListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    /**
     * Builds or refills one match row. When no recycled view is offered, the switch on sportType
     * inflates that sport's layout; then it looks up the row's views by id and copies the match
     * fields into them. A recycled convertView is reused without checking which layout produced
     * it, which relies on every row of one adapter going through the same case. After the switch a
     * click listener for this match is set on the row.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // sm is final so the click listener created after the switch can capture it. Each case
        // casts it again to one SportMatch subclass, so every child in the list must be of the
        // class matching sportType, otherwise the cast throws ClassCastException.
        final SportMatch sm = (SportMatch) getChild(groupPosition, childPosition);
        // Shared locals used by several cases; each case assigns them from its own layout before
        // reading them.
        ImageView homeLogo, awayLogo;
        ProgressBar spinnerHome, spinnerAway;
        TextView matchStatus;
        ImageView greenLight;

        switch (sportType) {

            // Soccer rows use soccer_cell: two logos, team names, the two final scores, and the
            // status text and green light removed.
            case SOCCERPAST:

                // Inflates only when the list offers no view to recycle; attachToRoot is false
                // because the list view attaches the row itself.
                if (convertView == null) {
                    convertView = StatsActivity.getInstance().getLayoutInflater()
                            .inflate(R.layout.soccer_cell, parent, false);
                }
                homeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
                awayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
                spinnerHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
                spinnerAway = (ProgressBar) convertView.findViewById(R.id.progressAway);
                // Logos are hidden and spinners shown on every bind, before the loads are started,
                // so a recycled row does not keep showing the previous match's logo.
                homeLogo.setVisibility(View.INVISIBLE);
                awayLogo.setVisibility(View.INVISIBLE);
                spinnerHome.setVisibility(View.VISIBLE);
                spinnerAway.setVisibility(View.VISIBLE);
                // uniqueTeamHome and uniqueTeamAway are passed as the image keys; each call also
                // gets the ImageView to fill and its own spinner, so the home and away images are
                // handled independently.
                ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(((SoccerMatch) sm).uniqueTeamHome, homeLogo,
                        spinnerHome);
                ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(((SoccerMatch) sm).uniqueTeamAway, awayLogo,
                        spinnerAway);

                // Scores go into the views as text straight from the match fields, without
                // formatting; the custom typeface is reapplied on every bind.
                TextView homeScore = (TextView) convertView.findViewById(R.id.homeScore);
                homeScore.setText(((SoccerMatch) sm).scoreHome);
                homeScore.setTypeface(StatsActivity.CUSTOMFONT);

                TextView awayScore = (TextView) convertView.findViewById(R.id.awayScore);
                awayScore.setText(((SoccerMatch) sm).scoreAway);
                awayScore.setTypeface(StatsActivity.CUSTOMFONT);

                // Team name ids in this layout are lowercase (hometeam, awayteam); the handball
                // layout uses homeTeam and awayTeam instead.
                TextView home = (TextView) convertView.findViewById(R.id.hometeam);
                home.setText(((SoccerMatch) sm).homeTeam);
                home.setTypeface(StatsActivity.CUSTOMFONT);

                TextView away = (TextView) convertView.findViewById(R.id.awayteam);
                away.setText(((SoccerMatch) sm).awayTeam);
                away.setTypeface(StatsActivity.CUSTOMFONT);

                // Status text and green light are set GONE on every bind, so they take no space in
                // the row whatever state the recycled view was in.
                matchStatus = (TextView) convertView.findViewById(R.id.matchstatus);
                matchStatus.setVisibility(View.GONE);

                greenLight = (ImageView) convertView.findViewById(R.id.greenlight);
                greenLight.setVisibility(View.GONE);

                break;


            // Rugby reuses the soccer_cell layout and fills it the same way as soccer, reading
            // fields of the same names from RugbyMatch.
            case RUGBYPAST:

                if (convertView == null) {
                    convertView = StatsActivity.getInstance().getLayoutInflater()
                            .inflate(R.layout.soccer_cell, parent, false);
                }
                homeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
                awayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
                spinnerHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
                spinnerAway = (ProgressBar) convertView.findViewById(R.id.progressAway);
                homeLogo.setVisibility(View.INVISIBLE);
                awayLogo.setVisibility(View.INVISIBLE);
                spinnerHome.setVisibility(View.VISIBLE);
                spinnerAway.setVisibility(View.VISIBLE);
                ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(((RugbyMatch) sm).uniqueTeamHome, homeLogo,
                        spinnerHome);
                ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(((RugbyMatch) sm).uniqueTeamAway, awayLogo,
                        spinnerAway);

                TextView homeScorerugby = (TextView) convertView.findViewById(R.id.homeScore);
                homeScorerugby.setText(((RugbyMatch) sm).scoreHome);
                homeScorerugby.setTypeface(StatsActivity.CUSTOMFONT);

                TextView awayScorerugby = (TextView) convertView.findViewById(R.id.awayScore);
                awayScorerugby.setText(((RugbyMatch) sm).scoreAway);
                awayScorerugby.setTypeface(StatsActivity.CUSTOMFONT);

                TextView homerugby = (TextView) convertView.findViewById(R.id.hometeam);
                homerugby.setText(((RugbyMatch) sm).homeTeam);
                homerugby.setTypeface(StatsActivity.CUSTOMFONT);

                TextView awayrugby = (TextView) convertView.findViewById(R.id.awayteam);
                awayrugby.setText(((RugbyMatch) sm).awayTeam);
                awayrugby.setTypeface(StatsActivity.CUSTOMFONT);

                matchStatus = (TextView) convertView.findViewById(R.id.matchstatus);
                matchStatus.setVisibility(View.GONE);

                greenLight = (ImageView) convertView.findViewById(R.id.greenlight);
                greenLight.setVisibility(View.GONE);
                break;


            // Handball has its own cell; it sets texts first and logos afterwards, and shows no
            // winner marker.
            case HANDBALLPAST:

                if (convertView == null) {
                    convertView = StatsActivity.getInstance().getLayoutInflater()
                            .inflate(R.layout.handball_cell, parent, false);
                }
                // The handball layout's team name ids are camel-case (homeTeam, awayTeam), unlike
                // the lowercase hometeam ids used by the soccer, basketball, ice hockey and
                // football layouts.
                TextView homeTeamHandball = (TextView) convertView.findViewById(R.id.homeTeam);
                TextView scoreHomeHandball = (TextView) convertView.findViewById(R.id.homeScore);
                TextView awayTeamHandball = (TextView) convertView.findViewById(R.id.awayTeam);
                TextView scoreAwayHandball = (TextView) convertView.findViewById(R.id.awayScore);
                homeTeamHandball.setText(((HandballMatch) sm).homeTeam);
                homeTeamHandball.setTypeface(StatsActivity.CUSTOMFONT);
                scoreHomeHandball.setText(((HandballMatch) sm).scoreHome);
                scoreHomeHandball.setTypeface(StatsActivity.CUSTOMFONT);

                awayTeamHandball.setText(((HandballMatch) sm).awayTeam);
                awayTeamHandball.setTypeface(StatsActivity.CUSTOMFONT);
                scoreAwayHandball.setText(((HandballMatch) sm).scoreAway);
                scoreAwayHandball.setTypeface(StatsActivity.CUSTOMFONT);

                homeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
                awayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
                spinnerHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
                spinnerAway = (ProgressBar) convertView.findViewById(R.id.progressAway);
                // Logo handling repeats the soccer steps: hide both logos, show both spinners,
                // then start one load per side.
                homeLogo.setVisibility(View.INVISIBLE);
                awayLogo.setVisibility(View.INVISIBLE);
                spinnerHome.setVisibility(View.VISIBLE);
                spinnerAway.setVisibility(View.VISIBLE);
                ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(((HandballMatch) sm).uniqueTeamHome,
                        homeLogo, spinnerHome);
                ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(((HandballMatch) sm).uniqueTeamAway,
                        awayLogo, spinnerAway);

                matchStatus = (TextView) convertView.findViewById(R.id.matchstatus);
                matchStatus.setVisibility(View.GONE);

                greenLight = (ImageView) convertView.findViewById(R.id.greenlight);
                greenLight.setVisibility(View.GONE);
                break;

            // Basketball rows show four quarter columns and a total per team, all sized by
            // getQuarterSize, plus a winner marker.
            case BASKETBALLPAST:

                if (convertView == null) {
                    convertView = StatsActivity.getInstance().getLayoutInflater()
                            .inflate(R.layout.basketball_cell, parent, false);
                }
                // Views are looked up once per bind into locals; the home set is q1scorehome to
                // q4scorehome plus scorehome, mirrored by the away ids.
                TextView homeTeamBasketball = (TextView) convertView.findViewById(R.id.hometeam);
                TextView q1ScoreHomeBasketball = (TextView) convertView.findViewById(R.id.q1scorehome);
                TextView q2ScoreHomeBasketball = (TextView) convertView.findViewById(R.id.q2scorehome);
                TextView q3ScoreHomeBasketball = (TextView) convertView.findViewById(R.id.q3scorehome);
                TextView q4ScoreHomeBasketball = (TextView) convertView.findViewById(R.id.q4scorehome);
                TextView scoreHomeBasketball = (TextView) convertView.findViewById(R.id.scorehome);

                TextView awayTeamBasketball = (TextView) convertView.findViewById(R.id.awayteam);
                TextView q1ScoreAwayBasketball = (TextView) convertView.findViewById(R.id.q1scoreaway);
                TextView q2ScoreAwayBasketball = (TextView) convertView.findViewById(R.id.q2scoreaway);
                TextView q3ScoreAwayBasketball = (TextView) convertView.findViewById(R.id.q3scoreaway);
                TextView q4ScoreAwayBasketball = (TextView) convertView.findViewById(R.id.q4scoreaway);
                TextView scoreAwayBasketball = (TextView) convertView.findViewById(R.id.scoreaway);

                // Each text view also gets CUSTOMFONT on every bind, so rows inflated before and
                // after any font change both use the current value of StatsActivity.CUSTOMFONT.
                homeTeamBasketball.setText(((BasketballMatch) sm).homeTeam);
                homeTeamBasketball.setTypeface(StatsActivity.CUSTOMFONT);
                q1ScoreHomeBasketball.setText(((BasketballMatch) sm).q1ScoreHome);
                q1ScoreHomeBasketball.setTypeface(StatsActivity.CUSTOMFONT);
                q2ScoreHomeBasketball.setText(((BasketballMatch) sm).q2ScoreHome);
                q2ScoreHomeBasketball.setTypeface(StatsActivity.CUSTOMFONT);
                q3ScoreHomeBasketball.setText(((BasketballMatch) sm).q3ScoreHome);
                q3ScoreHomeBasketball.setTypeface(StatsActivity.CUSTOMFONT);
                q4ScoreHomeBasketball.setText(((BasketballMatch) sm).q4ScoreHome);
                q4ScoreHomeBasketball.setTypeface(StatsActivity.CUSTOMFONT);
                scoreHomeBasketball.setText(((BasketballMatch) sm).scoreHome);
                scoreHomeBasketball.setTypeface(StatsActivity.CUSTOMFONT);

                awayTeamBasketball.setText(((BasketballMatch) sm).awayTeam);
                awayTeamBasketball.setTypeface(StatsActivity.CUSTOMFONT);
                q1ScoreAwayBasketball.setText(((BasketballMatch) sm).q1ScoreAway);
                q1ScoreAwayBasketball.setTypeface(StatsActivity.CUSTOMFONT);
                q2ScoreAwayBasketball.setText(((BasketballMatch) sm).q2ScoreAway);
                q2ScoreAwayBasketball.setTypeface(StatsActivity.CUSTOMFONT);
                q3ScoreAwayBasketball.setText(((BasketballMatch) sm).q3ScoreAway);
                q3ScoreAwayBasketball.setTypeface(StatsActivity.CUSTOMFONT);
                q4ScoreAwayBasketball.setText(((BasketballMatch) sm).q4ScoreAway);
                q4ScoreAwayBasketball.setTypeface(StatsActivity.CUSTOMFONT);
                scoreAwayBasketball.setText(((BasketballMatch) sm).scoreAway);
                scoreAwayBasketball.setTypeface(StatsActivity.CUSTOMFONT);

                // All ten score columns receive the same width from getQuarterSize so home and
                // away columns line up; on a 1080 px wide screen each is 97 px (1080 × 0.09 =
                // 97.2, truncated).
                q1ScoreAwayBasketball.setWidth(getQuarterSize());
                q2ScoreAwayBasketball.setWidth(getQuarterSize());
                q3ScoreAwayBasketball.setWidth(getQuarterSize());
                q4ScoreAwayBasketball.setWidth(getQuarterSize());
                scoreHomeBasketball.setWidth(getQuarterSize());
                q1ScoreHomeBasketball.setWidth(getQuarterSize());
                q2ScoreHomeBasketball.setWidth(getQuarterSize());
                q3ScoreHomeBasketball.setWidth(getQuarterSize());
                q4ScoreHomeBasketball.setWidth(getQuarterSize());
                scoreAwayBasketball.setWidth(getQuarterSize());

                // Logo lookup and loading follow the same hide-then-load steps as the soccer case.
                homeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
                awayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
                spinnerHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
                spinnerAway = (ProgressBar) convertView.findViewById(R.id.progressAway);
                homeLogo.setVisibility(View.INVISIBLE);
                awayLogo.setVisibility(View.INVISIBLE);
                spinnerHome.setVisibility(View.VISIBLE);
                spinnerAway.setVisibility(View.VISIBLE);
                ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(((BasketballMatch) sm).uniqueTeamHome,
                        homeLogo, spinnerHome);
                ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(((BasketballMatch) sm).uniqueTeamAway,
                        awayLogo, spinnerAway);

                // homewinner and awaywinner are both looked up, and the branch below makes exactly
                // one of them visible.
                ImageView homeWinner = (ImageView) convertView.findViewById(R.id.homewinner);
                ImageView awayWinner = (ImageView) convertView.findViewById(R.id.awaywinner);

                // Only the string "1" marks the home team as winner; any other value, such as "2"
                // or an empty string, shows the away marker. A null winner makes equals throw
                // NullPointerException.
                if (((BasketballMatch) sm).winner.equals("1")) {
                    awayWinner.setVisibility(View.INVISIBLE);
                    homeWinner.setVisibility(View.VISIBLE);
                } else {
                    homeWinner.setVisibility(View.INVISIBLE);
                    awayWinner.setVisibility(View.VISIBLE);

                }

                matchStatus = (TextView) convertView.findViewById(R.id.matchstatus);
                matchStatus.setVisibility(View.GONE);

                greenLight = (ImageView) convertView.findViewById(R.id.greenlight);
                greenLight.setVisibility(View.GONE);
                break;

            // Ice hockey uses three period columns plus a total per team, so eight columns are
            // sized here instead of basketball's ten.
            case ICEHOCKEYPAST:
                if (convertView == null) {
                    convertView = StatsActivity.getInstance().getLayoutInflater()
                            .inflate(R.layout.icehockey_cell, parent, false);
                }
                // Same id scheme as basketball but without q4scorehome or q4scoreaway; the
                // icehockey_cell layout is read only up to q3.
                TextView homeTeamIceHockey = (TextView) convertView.findViewById(R.id.hometeam);
                TextView q1ScoreHomeIceHockey = (TextView) convertView.findViewById(R.id.q1scorehome);
                TextView q2ScoreHomeIceHockey = (TextView) convertView.findViewById(R.id.q2scorehome);
                TextView q3ScoreHomeIceHockey = (TextView) convertView.findViewById(R.id.q3scorehome);
                TextView scoreHomeIceHockey = (TextView) convertView.findViewById(R.id.scorehome);

                TextView awayTeamIceHockey = (TextView) convertView.findViewById(R.id.awayteam);
                TextView q1ScoreAwayIceHockey = (TextView) convertView.findViewById(R.id.q1scoreaway);
                TextView q2ScoreAwayIceHockey = (TextView) convertView.findViewById(R.id.q2scoreaway);
                TextView q3ScoreAwayIceHockey = (TextView) convertView.findViewById(R.id.q3scoreaway);
                TextView scoreAwayIceHockey = (TextView) convertView.findViewById(R.id.scoreaway);
                homeTeamIceHockey.setText(((IcehockeyMatch) sm).homeTeam);
                homeTeamIceHockey.setTypeface(StatsActivity.CUSTOMFONT);
                q1ScoreHomeIceHockey.setText(((IcehockeyMatch) sm).q1ScoreHome);
                q1ScoreHomeIceHockey.setTypeface(StatsActivity.CUSTOMFONT);
                q2ScoreHomeIceHockey.setText(((IcehockeyMatch) sm).q2ScoreHome);
                q2ScoreHomeIceHockey.setTypeface(StatsActivity.CUSTOMFONT);
                q3ScoreHomeIceHockey.setText(((IcehockeyMatch) sm).q3ScoreHome);
                q3ScoreHomeIceHockey.setTypeface(StatsActivity.CUSTOMFONT);
                scoreHomeIceHockey.setText(((IcehockeyMatch) sm).scoreHome);
                scoreHomeIceHockey.setTypeface(StatsActivity.CUSTOMFONT);

                awayTeamIceHockey.setText(((IcehockeyMatch) sm).awayTeam);
                awayTeamIceHockey.setTypeface(StatsActivity.CUSTOMFONT);
                q1ScoreAwayIceHockey.setText(((IcehockeyMatch) sm).q1ScoreAway);
                q1ScoreAwayIceHockey.setTypeface(StatsActivity.CUSTOMFONT);
                q2ScoreAwayIceHockey.setText(((IcehockeyMatch) sm).q2ScoreAway);
                q2ScoreAwayIceHockey.setTypeface(StatsActivity.CUSTOMFONT);
                q3ScoreAwayIceHockey.setText(((IcehockeyMatch) sm).q3ScoreAway);
                q3ScoreAwayIceHockey.setTypeface(StatsActivity.CUSTOMFONT);
                scoreAwayIceHockey.setText(((IcehockeyMatch) sm).scoreAway);
                scoreAwayIceHockey.setTypeface(StatsActivity.CUSTOMFONT);

                // q1 to q3 and both totals get the same getQuarterSize width, keeping home and
                // away columns aligned.
                q1ScoreAwayIceHockey.setWidth(getQuarterSize());
                q2ScoreAwayIceHockey.setWidth(getQuarterSize());
                q3ScoreAwayIceHockey.setWidth(getQuarterSize());
                scoreHomeIceHockey.setWidth(getQuarterSize());
                q1ScoreHomeIceHockey.setWidth(getQuarterSize());
                q2ScoreHomeIceHockey.setWidth(getQuarterSize());
                q3ScoreHomeIceHockey.setWidth(getQuarterSize());
                scoreAwayIceHockey.setWidth(getQuarterSize());

                homeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
                awayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
                spinnerHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
                spinnerAway = (ProgressBar) convertView.findViewById(R.id.progressAway);
                homeLogo.setVisibility(View.INVISIBLE);
                awayLogo.setVisibility(View.INVISIBLE);
                spinnerHome.setVisibility(View.VISIBLE);
                spinnerAway.setVisibility(View.VISIBLE);
                ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(((IcehockeyMatch) sm).uniqueTeamHome,
                        homeLogo, spinnerHome);
                ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(((IcehockeyMatch) sm).uniqueTeamAway,
                        awayLogo, spinnerAway);

                ImageView homeWinnerIceHockey = (ImageView) convertView.findViewById(R.id.homewinner);
                ImageView awayWinnerIceHockey = (ImageView) convertView.findViewById(R.id.awaywinner);

                // Same winner rule as basketball: "1" selects the home marker, every other value
                // the away marker.
                if (((IcehockeyMatch) sm).winner.equals("1")) {
                    awayWinnerIceHockey.setVisibility(View.INVISIBLE);
                    homeWinnerIceHockey.setVisibility(View.VISIBLE);
                } else {
                    homeWinnerIceHockey.setVisibility(View.INVISIBLE);
                    awayWinnerIceHockey.setVisibility(View.VISIBLE);

                }

                matchStatus = (TextView) convertView.findViewById(R.id.matchstatus);
                matchStatus.setVisibility(View.GONE);

                greenLight = (ImageView) convertView.findViewById(R.id.greenlight);
                greenLight.setVisibility(View.GONE);
                break;

            // Football rows mirror the basketball case with football_cell: four quarter columns, a
            // total, equal column widths and a winner marker.
            case FOOTBALLPAST:
                if (convertView == null) {
                    convertView = StatsActivity.getInstance().getLayoutInflater()
                            .inflate(R.layout.football_cell, parent, false);
                }
                TextView homeTeamFootball = (TextView) convertView.findViewById(R.id.hometeam);
                TextView q1ScoreHomeFootball = (TextView) convertView.findViewById(R.id.q1scorehome);
                TextView q2ScoreHomeFootball = (TextView) convertView.findViewById(R.id.q2scorehome);
                TextView q3ScoreHomeFootball = (TextView) convertView.findViewById(R.id.q3scorehome);
                TextView q4ScoreHomeFootball = (TextView) convertView.findViewById(R.id.q4scorehome);
                TextView scoreHomeFootball = (TextView) convertView.findViewById(R.id.scorehome);

                TextView awayTeamFootball = (TextView) convertView.findViewById(R.id.awayteam);
                TextView q1ScoreAwayFootball = (TextView) convertView.findViewById(R.id.q1scoreaway);
                TextView q2ScoreAwayFootball = (TextView) convertView.findViewById(R.id.q2scoreaway);
                TextView q3ScoreAwayFootball = (TextView) convertView.findViewById(R.id.q3scoreaway);
                TextView q4ScoreAwayFootball = (TextView) convertView.findViewById(R.id.q4scoreaway);
                TextView scoreAwayFootball = (TextView) convertView.findViewById(R.id.scoreaway);
                homeTeamFootball.setText(((FootballMatch) sm).homeTeam);
                homeTeamFootball.setTypeface(StatsActivity.CUSTOMFONT);
                q1ScoreHomeFootball.setText(((FootballMatch) sm).q1ScoreHome);
                q1ScoreHomeFootball.setTypeface(StatsActivity.CUSTOMFONT);
                q2ScoreHomeFootball.setText(((FootballMatch) sm).q2ScoreHome);
                q2ScoreHomeFootball.setTypeface(StatsActivity.CUSTOMFONT);
                q3ScoreHomeFootball.setText(((FootballMatch) sm).q3ScoreHome);
                q3ScoreHomeFootball.setTypeface(StatsActivity.CUSTOMFONT);
                q4ScoreHomeFootball.setText(((FootballMatch) sm).q4ScoreHome);
                q4ScoreHomeFootball.setTypeface(StatsActivity.CUSTOMFONT);
                scoreHomeFootball.setText(((FootballMatch) sm).scoreHome);
                scoreHomeFootball.setTypeface(StatsActivity.CUSTOMFONT);

                awayTeamFootball.setText(((FootballMatch) sm).awayTeam);
                awayTeamFootball.setTypeface(StatsActivity.CUSTOMFONT);
                q1ScoreAwayFootball.setText(((FootballMatch) sm).q1ScoreAway);
                q1ScoreAwayFootball.setTypeface(StatsActivity.CUSTOMFONT);
                q2ScoreAwayFootball.setText(((FootballMatch) sm).q2ScoreAway);
                q2ScoreAwayFootball.setTypeface(StatsActivity.CUSTOMFONT);
                q3ScoreAwayFootball.setText(((FootballMatch) sm).q3ScoreAway);
                q3ScoreAwayFootball.setTypeface(StatsActivity.CUSTOMFONT);
                q4ScoreAwayFootball.setText(((FootballMatch) sm).q4ScoreAway);
                q4ScoreAwayFootball.setTypeface(StatsActivity.CUSTOMFONT);
                scoreAwayFootball.setText(((FootballMatch) sm).scoreAway);
                scoreAwayFootball.setTypeface(StatsActivity.CUSTOMFONT);

                // Widths are set for all ten football score columns, home and away, after their
                // texts are filled.
                q1ScoreAwayFootball.setWidth(getQuarterSize());
                q2ScoreAwayFootball.setWidth(getQuarterSize());
                q3ScoreAwayFootball.setWidth(getQuarterSize());
                q4ScoreAwayFootball.setWidth(getQuarterSize());
                scoreAwayFootball.setWidth(getQuarterSize());
                q1ScoreHomeFootball.setWidth(getQuarterSize());
                q2ScoreHomeFootball.setWidth(getQuarterSize());
                q3ScoreHomeFootball.setWidth(getQuarterSize());
                q4ScoreHomeFootball.setWidth(getQuarterSize());
                scoreHomeFootball.setWidth(getQuarterSize());

                // Logo loading is the same hide-then-load sequence as the other team cases, using
                // FootballMatch's uniqueTeamHome and uniqueTeamAway.
                homeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
                awayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
                spinnerHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
                spinnerAway = (ProgressBar) convertView.findViewById(R.id.progressAway);
                homeLogo.setVisibility(View.INVISIBLE);
                awayLogo.setVisibility(View.INVISIBLE);
                spinnerHome.setVisibility(View.VISIBLE);
                spinnerAway.setVisibility(View.VISIBLE);
                ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(((FootballMatch) sm).uniqueTeamHome,
                        homeLogo, spinnerHome);
                ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(((FootballMatch) sm).uniqueTeamAway,
                        awayLogo, spinnerAway);

                ImageView homeWinnerFootball = (ImageView) convertView.findViewById(R.id.homewinner);
                ImageView awayWinnerFootball = (ImageView) convertView.findViewById(R.id.awaywinner);

                // Winner "1" shows the home marker; anything else shows the away marker.
                if (((FootballMatch) sm).winner.equals("1")) {
                    awayWinnerFootball.setVisibility(View.INVISIBLE);
                    homeWinnerFootball.setVisibility(View.VISIBLE);
                } else {
                    homeWinnerFootball.setVisibility(View.INVISIBLE);
                    awayWinnerFootball.setVisibility(View.VISIBLE);

                }

                matchStatus = (TextView) convertView.findViewById(R.id.matchstatus);
                matchStatus.setVisibility(View.GONE);

                greenLight = (ImageView) convertView.findViewById(R.id.greenlight);
                greenLight.setVisibility(View.GONE);
                break;

            // Tennis chooses between two layouts by screen width in pixels, fills five set
            // columns, a total and the current points per player, and shows a winner image.
            case TENNISPAST:
                // The width is read on every bind although it is only used when inflating: below
                // 720 px the _480 layout is chosen, at 720 px or more the _720 one, so a 719 px
                // screen gets tennis_cell_480 and a 720 px one tennis_cell_720.
                DisplayMetrics metrices = StatsActivity.getInstance().getResources().getDisplayMetrics();
                int screenWidth = metrices.widthPixels;
                if (convertView == null) {

                    // This case inflates through the LAYOUT_INFLATER_SERVICE system service
                    // instead of getLayoutInflater, still with attachToRoot false. A recycled row
                    // keeps whichever of the two layouts it was first inflated with.
                    LayoutInflater inflater = (LayoutInflater) StatsActivity.getInstance()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (screenWidth < 720) {
                        convertView = inflater.inflate(R.layout.tennis_cell_480, parent, false);
                    } else {
                        convertView = inflater.inflate(R.layout.tennis_cell_720, parent, false);
                    }
                }

                // Player names use the homePlayer and awayPlayer ids, which the volleyball, beach
                // volleyball and darts layouts share.
                TextView homePlayer = (TextView) convertView.findViewById(R.id.homePlayer);
                homePlayer.setTypeface(StatsActivity.CUSTOMFONT);
                homePlayer.setText(((TennisMatch) sm).homeTeam);

                // home_st and away_st hold scoreHome and scoreAway, the overall score shown beside
                // the per-set columns.
                TextView homest = (TextView) convertView.findViewById(R.id.home_st);
                homest.setText(((TennisMatch) sm).scoreHome);

                homest.setTypeface(StatsActivity.CUSTOMFONT);

                // All five set columns are filled on every bind from p1ScoreHome to p5ScoreHome
                // (and the away equivalents), whatever values those fields hold.
                TextView home_p1 = (TextView) convertView.findViewById(R.id.home_p1);
                home_p1.setText(((TennisMatch) sm).p1ScoreHome);
                home_p1.setTypeface(StatsActivity.CUSTOMFONT);

                TextView home_p2 = (TextView) convertView.findViewById(R.id.home_p2);
                home_p2.setText(((TennisMatch) sm).p2ScoreHome);
                home_p2.setTypeface(StatsActivity.CUSTOMFONT);

                TextView home_p3 = (TextView) convertView.findViewById(R.id.home_p3);
                home_p3.setText(((TennisMatch) sm).p3ScoreHome);
                home_p3.setTypeface(StatsActivity.CUSTOMFONT);

                TextView home_p4 = (TextView) convertView.findViewById(R.id.home_p4);
                home_p4.setText(((TennisMatch) sm).p4ScoreHome);
                home_p4.setTypeface(StatsActivity.CUSTOMFONT);

                TextView home_p5 = (TextView) convertView.findViewById(R.id.home_p5);
                home_p5.setText(((TennisMatch) sm).p5ScoreHome);
                home_p5.setTypeface(StatsActivity.CUSTOMFONT);

                TextView awayPlayer = (TextView) convertView.findViewById(R.id.awayPlayer);
                awayPlayer.setTypeface(StatsActivity.CUSTOMFONT);
                awayPlayer.setText(((TennisMatch) sm).awayTeam);

                TextView awayst = (TextView) convertView.findViewById(R.id.away_st);
                awayst.setText(((TennisMatch) sm).scoreAway);
                awayst.setTypeface(StatsActivity.CUSTOMFONT);

                TextView away_p1 = (TextView) convertView.findViewById(R.id.away_p1);
                away_p1.setText(((TennisMatch) sm).p1ScoreAway);
                away_p1.setTypeface(StatsActivity.CUSTOMFONT);

                TextView away_p2 = (TextView) convertView.findViewById(R.id.away_p2);
                away_p2.setText(((TennisMatch) sm).p2ScoreAway);
                away_p2.setTypeface(StatsActivity.CUSTOMFONT);

                TextView away_p3 = (TextView) convertView.findViewById(R.id.away_p3);
                away_p3.setText(((TennisMatch) sm).p3ScoreAway);
                away_p3.setTypeface(StatsActivity.CUSTOMFONT);

                TextView away_p4 = (TextView) convertView.findViewById(R.id.away_p4);
                away_p4.setText(((TennisMatch) sm).p4ScoreAway);
                away_p4.setTypeface(StatsActivity.CUSTOMFONT);

                TextView away_p5 = (TextView) convertView.findViewById(R.id.away_p5);
                away_p5.setText(((TennisMatch) sm).p5ScoreAway);
                away_p5.setTypeface(StatsActivity.CUSTOMFONT);

                // home_pt and away_pt show pointHome and pointAway; their colour is set to
                // bib_black on every bind rather than left to the layout.
                TextView home_pt = (TextView) convertView.findViewById(R.id.home_pt);
                home_pt.setTypeface(StatsActivity.CUSTOMFONT);

                TextView away_pt = (TextView) convertView.findViewById(R.id.away_pt);
                away_pt.setTypeface(StatsActivity.CUSTOMFONT);

                home_pt.setTextColor(StatsActivity.getInstance().getResources().getColor(R.color.bib_black));
                away_pt.setTextColor(StatsActivity.getInstance().getResources().getColor(R.color.bib_black));

                home_pt.setText(((TennisMatch) sm).pointHome);
                away_pt.setText(((TennisMatch) sm).pointAway);

                // Here the status id is matchStatus with a capital S, not the matchstatus id of
                // the soccer-style cells; INVISIBLE keeps its space in the row, whereas the
                // team-sport cases use GONE.
                matchStatus = (TextView) convertView.findViewById(R.id.matchStatus);
                matchStatus.setVisibility(View.INVISIBLE);


                // Logos follow the same hide-then-load steps as the team cases.
                homeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
                awayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
                spinnerHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
                spinnerAway = (ProgressBar) convertView.findViewById(R.id.progressAway);
                homeLogo.setVisibility(View.INVISIBLE);
                awayLogo.setVisibility(View.INVISIBLE);
                spinnerHome.setVisibility(View.VISIBLE);
                spinnerAway.setVisibility(View.VISIBLE);
                // This four-argument loadImage also passes a drawable resource; the tennis,
                // volleyball, beach volleyball and darts cases use this form with the same
                // drawable, the team sports the three-argument form.
                ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(((TennisMatch) sm).uniqueTeamHome,
                        homeLogo, spinnerHome, R.drawable.platzhalter_maennlich_);
                ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(((TennisMatch) sm).uniqueTeamAway,
                        awayLogo, spinnerAway, R.drawable.platzhalter_maennlich_);

                ImageView tennis_ball_home = (ImageView) convertView.findViewById(R.id.tennis_ball_home);
                ImageView tennis_ball_away = (ImageView) convertView.findViewById(R.id.tennis_ball_away);

                // Both winner images are hidden first; the branch below then shows exactly one and
                // sets the winner drawable on it, so a recycled row never ends with both visible.
                tennis_ball_home.setVisibility(View.INVISIBLE);
                tennis_ball_away.setVisibility(View.INVISIBLE);

                // Tennis reverses the team-sport test: only "2" marks the away player as winner,
                // so any other value, including "1" or an empty string, puts the marker on the
                // home side.
                if (((TennisMatch) sm).winner.equals("2")) {
                    tennis_ball_away.setVisibility(View.VISIBLE);
                    tennis_ball_away.setImageResource(R.drawable.winner);
                    tennis_ball_home.setVisibility(View.INVISIBLE);
                } else {
                    tennis_ball_home.setVisibility(View.VISIBLE);
                    tennis_ball_home.setImageResource(R.drawable.winner);
                    tennis_ball_away.setVisibility(View.INVISIBLE);
                }

                // Uses its own local instead of the shared greenLight, but the effect is the same:
                // removed from the layout on every bind.
                ImageView greenLightTennis = (ImageView) convertView.findViewById(R.id.greenlight);
                greenLightTennis.setVisibility(View.GONE);
                break;

            // Volleyball uses the same 720 px layout switch as tennis and the same id names
            // (homePlayer, home_st, home_p1 to home_p5), but fills no point column and shows no
            // winner marker.
            case VOLLEYBALLPAST:
                DisplayMetrics metricesVolleyball = StatsActivity.getInstance().getResources().getDisplayMetrics();
                int screenWidthVolleyball = metricesVolleyball.widthPixels;
                if (convertView == null) {

                    LayoutInflater inflater = (LayoutInflater) StatsActivity.getInstance()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // 720 px threshold as in tennis: volleyball_cell_480 below it,
                    // volleyball_cell_720 at or above.
                    if (screenWidthVolleyball < 720) {
                        convertView = inflater.inflate(R.layout.volleyball_cell_480, parent, false);
                    } else {
                        convertView = inflater.inflate(R.layout.volleyball_cell_720, parent, false);
                    }
                }
                // Names, totals and five set columns per side are filled in the same order as the
                // tennis case.
                TextView homePlayerVolleyball = (TextView) convertView.findViewById(R.id.homePlayer);
                homePlayerVolleyball.setTypeface(StatsActivity.CUSTOMFONT);
                homePlayerVolleyball.setText(((VolleyballMatch) sm).homeTeam);

                TextView homestVolleyball = (TextView) convertView.findViewById(R.id.home_st);
                homestVolleyball.setText(((VolleyballMatch) sm).scoreHome);
                homestVolleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView home_p1Volleyball = (TextView) convertView.findViewById(R.id.home_p1);
                home_p1Volleyball.setText(((VolleyballMatch) sm).p1ScoreHome);
                home_p1Volleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView home_p2Volleyball = (TextView) convertView.findViewById(R.id.home_p2);
                home_p2Volleyball.setText(((VolleyballMatch) sm).p2ScoreHome);
                home_p2Volleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView home_p3Volleyball = (TextView) convertView.findViewById(R.id.home_p3);
                home_p3Volleyball.setText(((VolleyballMatch) sm).p3ScoreHome);
                home_p3Volleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView home_p4Volleyball = (TextView) convertView.findViewById(R.id.home_p4);
                home_p4Volleyball.setText(((VolleyballMatch) sm).p4ScoreHome);
                home_p4Volleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView home_p5Volleyball = (TextView) convertView.findViewById(R.id.home_p5);
                home_p5Volleyball.setText(((VolleyballMatch) sm).p5ScoreHome);
                home_p5Volleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView awayPlayerVolleyball = (TextView) convertView.findViewById(R.id.awayPlayer);
                awayPlayerVolleyball.setTypeface(StatsActivity.CUSTOMFONT);
                awayPlayerVolleyball.setText(((VolleyballMatch) sm).awayTeam);

                TextView awaystVolleyball = (TextView) convertView.findViewById(R.id.away_st);
                awaystVolleyball.setText(((VolleyballMatch) sm).scoreAway);
                awaystVolleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView away_p1Volleyball = (TextView) convertView.findViewById(R.id.away_p1);
                away_p1Volleyball.setText(((VolleyballMatch) sm).p1ScoreAway);
                away_p1Volleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView away_p2Volleyball = (TextView) convertView.findViewById(R.id.away_p2);
                away_p2Volleyball.setText(((VolleyballMatch) sm).p2ScoreAway);
                away_p2Volleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView away_p3Volleyball = (TextView) convertView.findViewById(R.id.away_p3);
                away_p3Volleyball.setText(((VolleyballMatch) sm).p3ScoreAway);
                away_p3Volleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView away_p4Volleyball = (TextView) convertView.findViewById(R.id.away_p4);
                away_p4Volleyball.setText(((VolleyballMatch) sm).p4ScoreAway);
                away_p4Volleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView away_p5Volleyball = (TextView) convertView.findViewById(R.id.away_p5);
                away_p5Volleyball.setText(((VolleyballMatch) sm).p5ScoreAway);
                away_p5Volleyball.setTypeface(StatsActivity.CUSTOMFONT);

                // Logos load with the drawable-taking variant, as in tennis.
                homeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
                awayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
                spinnerHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
                spinnerAway = (ProgressBar) convertView.findViewById(R.id.progressAway);
                homeLogo.setVisibility(View.INVISIBLE);
                awayLogo.setVisibility(View.INVISIBLE);
                spinnerHome.setVisibility(View.VISIBLE);
                spinnerAway.setVisibility(View.VISIBLE);
                ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(((VolleyballMatch) sm).uniqueTeamHome,
                        homeLogo, spinnerHome, R.drawable.platzhalter_maennlich_);
                ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(((VolleyballMatch) sm).uniqueTeamAway,
                        awayLogo, spinnerAway, R.drawable.platzhalter_maennlich_);

                // Kept INVISIBLE rather than GONE, matching the tennis case.
                TextView matchStatusVolleyball = (TextView) convertView.findViewById(R.id.matchStatus);
                matchStatusVolleyball.setVisibility(View.INVISIBLE);

                ImageView greenLightVolleyball = (ImageView) convertView.findViewById(R.id.greenlight);
                greenLightVolleyball.setVisibility(View.GONE);
                break;

            // Beach volleyball has its own pair of layouts but reads its data as VolleyballMatch,
            // so its children must be VolleyballMatch objects; apart from the layouts the fill
            // matches the volleyball case.
            case BEACHVOLLEYBALLPAST:
                DisplayMetrics metricesBeachVolleyball = StatsActivity.getInstance().getResources().getDisplayMetrics();
                int screenWidthBeachVolleyball = metricesBeachVolleyball.widthPixels;
                if (convertView == null) {

                    LayoutInflater inflater = (LayoutInflater) StatsActivity.getInstance()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (screenWidthBeachVolleyball < 720) {
                        convertView = inflater.inflate(R.layout.beachvolleyball_cell_480, parent, false);
                    } else {
                        convertView = inflater.inflate(R.layout.beachvolleyball_cell_720, parent, false);
                    }
                }
                // Same ids and fields as the volleyball case, now filled into the beachvolleyball
                // layout.
                TextView homePlayerBeachVolleyball = (TextView) convertView.findViewById(R.id.homePlayer);
                homePlayerBeachVolleyball.setTypeface(StatsActivity.CUSTOMFONT);
                homePlayerBeachVolleyball.setText(((VolleyballMatch) sm).homeTeam);

                TextView homestBeachVolleyball = (TextView) convertView.findViewById(R.id.home_st);
                homestBeachVolleyball.setText(((VolleyballMatch) sm).scoreHome);
                homestBeachVolleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView home_p1BeachVolleyball = (TextView) convertView.findViewById(R.id.home_p1);
                home_p1BeachVolleyball.setText(((VolleyballMatch) sm).p1ScoreHome);
                home_p1BeachVolleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView home_p2BeachVolleyball = (TextView) convertView.findViewById(R.id.home_p2);
                home_p2BeachVolleyball.setText(((VolleyballMatch) sm).p2ScoreHome);
                home_p2BeachVolleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView home_p3BeachVolleyball = (TextView) convertView.findViewById(R.id.home_p3);
                home_p3BeachVolleyball.setText(((VolleyballMatch) sm).p3ScoreHome);
                home_p3BeachVolleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView home_p4BeachVolleyball = (TextView) convertView.findViewById(R.id.home_p4);
                home_p4BeachVolleyball.setText(((VolleyballMatch) sm).p4ScoreHome);
                home_p4BeachVolleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView home_p5BeachVolleyball = (TextView) convertView.findViewById(R.id.home_p5);
                home_p5BeachVolleyball.setText(((VolleyballMatch) sm).p5ScoreHome);
                home_p5BeachVolleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView awayPlayerBeachVolleyball = (TextView) convertView.findViewById(R.id.awayPlayer);
                awayPlayerBeachVolleyball.setTypeface(StatsActivity.CUSTOMFONT);
                awayPlayerBeachVolleyball.setText(((VolleyballMatch) sm).awayTeam);

                TextView awaystBeachVolleyball = (TextView) convertView.findViewById(R.id.away_st);
                awaystBeachVolleyball.setText(((VolleyballMatch) sm).scoreAway);
                awaystBeachVolleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView away_p1BeachVolleyball = (TextView) convertView.findViewById(R.id.away_p1);
                away_p1BeachVolleyball.setText(((VolleyballMatch) sm).p1ScoreAway);
                away_p1BeachVolleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView away_p2BeachVolleyball = (TextView) convertView.findViewById(R.id.away_p2);
                away_p2BeachVolleyball.setText(((VolleyballMatch) sm).p2ScoreAway);
                away_p2BeachVolleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView away_p3BeachVolleyball = (TextView) convertView.findViewById(R.id.away_p3);
                away_p3BeachVolleyball.setText(((VolleyballMatch) sm).p3ScoreAway);
                away_p3BeachVolleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView away_p4BeachVolleyball = (TextView) convertView.findViewById(R.id.away_p4);
                away_p4BeachVolleyball.setText(((VolleyballMatch) sm).p4ScoreAway);
                away_p4BeachVolleyball.setTypeface(StatsActivity.CUSTOMFONT);

                TextView away_p5BeachVolleyball = (TextView) convertView.findViewById(R.id.away_p5);
                away_p5BeachVolleyball.setText(((VolleyballMatch) sm).p5ScoreAway);
                away_p5BeachVolleyball.setTypeface(StatsActivity.CUSTOMFONT);

                // Same logo steps and drawable-taking loadImage as volleyball.
                homeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
                awayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
                spinnerHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
                spinnerAway = (ProgressBar) convertView.findViewById(R.id.progressAway);
                homeLogo.setVisibility(View.INVISIBLE);
                awayLogo.setVisibility(View.INVISIBLE);
                spinnerHome.setVisibility(View.VISIBLE);
                spinnerAway.setVisibility(View.VISIBLE);
                ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(((VolleyballMatch) sm).uniqueTeamHome,
                        homeLogo, spinnerHome, R.drawable.platzhalter_maennlich_);
                ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(((VolleyballMatch) sm).uniqueTeamAway,
                        awayLogo, spinnerAway, R.drawable.platzhalter_maennlich_);

                // Status stays INVISIBLE and the green light GONE, exactly as for volleyball.
                TextView matchStatusBeachVolleyball = (TextView) convertView.findViewById(R.id.matchStatus);
                matchStatusBeachVolleyball.setVisibility(View.INVISIBLE);

                ImageView greenLightBeachVolleyball = (ImageView) convertView.findViewById(R.id.greenlight);
                greenLightBeachVolleyball.setVisibility(View.GONE);
                break;

            // Darts rows show names, one score per player in the _lg views, logos and a winner
            // image, with the layout chosen by the same 720 px width rule.
            case DARTSPAST:
                DisplayMetrics metrices1 = StatsActivity.getInstance().getResources().getDisplayMetrics();
                int screenWidth1 = metrices1.widthPixels;
                if (convertView == null) {

                    LayoutInflater inflater = (LayoutInflater) StatsActivity.getInstance()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (screenWidth1 < 720) {
                        convertView = inflater.inflate(R.layout.darts_cell_480, parent, false);
                    } else {
                        convertView = inflater.inflate(R.layout.darts_cell_720, parent, false);
                    }
                }

                // The player name fields are homeTeam and awayTeam on DartsMatch, written into the
                // homePlayer and awayPlayer views.
                TextView homePlayer1 = (TextView) convertView.findViewById(R.id.homePlayer);
                homePlayer1.setTypeface(StatsActivity.CUSTOMFONT);
                homePlayer1.setText(((DartsMatch) sm).homeTeam);

                TextView awayPlayer1 = (TextView) convertView.findViewById(R.id.awayPlayer);
                awayPlayer1.setTypeface(StatsActivity.CUSTOMFONT);
                awayPlayer1.setText(((DartsMatch) sm).awayTeam);

                // home_lg and away_lg carry scoreHome and scoreAway in bib_black; this case
                // resolves the colour through ContextCompat, while the tennis case uses
                // Resources.getColor for the same colour.
                TextView home_lg = (TextView) convertView.findViewById(R.id.home_lg);
                home_lg.setTypeface(StatsActivity.CUSTOMFONT);

                TextView away_lg = (TextView) convertView.findViewById(R.id.away_lg);
                away_lg.setTypeface(StatsActivity.CUSTOMFONT);

                home_lg.setTextColor(ContextCompat.getColor(StatsActivity.getInstance(), R.color.bib_black));
                away_lg.setTextColor(ContextCompat.getColor(StatsActivity.getInstance(), R.color.bib_black));

                home_lg.setText(((DartsMatch) sm).scoreHome);
                away_lg.setText(((DartsMatch) sm).scoreAway);


                // matchStatus id with capital S, as in tennis; INVISIBLE keeps its space.
                matchStatus = (TextView) convertView.findViewById(R.id.matchStatus);
                matchStatus.setVisibility(View.INVISIBLE);


                // Logo steps as in tennis, with the drawable-taking loadImage.
                homeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
                awayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
                spinnerHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
                spinnerAway = (ProgressBar) convertView.findViewById(R.id.progressAway);
                homeLogo.setVisibility(View.INVISIBLE);
                awayLogo.setVisibility(View.INVISIBLE);
                spinnerHome.setVisibility(View.VISIBLE);
                spinnerAway.setVisibility(View.VISIBLE);
                ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(((DartsMatch) sm).uniqueTeamHome,
                        homeLogo, spinnerHome, R.drawable.platzhalter_maennlich_);
                ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(((DartsMatch) sm).uniqueTeamAway,
                        awayLogo, spinnerAway, R.drawable.platzhalter_maennlich_);

                // Same hide-both-then-show-one pattern as tennis, using dart_home and dart_away.
                ImageView dart_home = (ImageView) convertView.findViewById(R.id.dart_home);
                ImageView dart_away = (ImageView) convertView.findViewById(R.id.dart_away);

                dart_home.setVisibility(View.INVISIBLE);
                dart_away.setVisibility(View.INVISIBLE);

                // As in tennis, only "2" gives the away side the marker; everything else,
                // including an empty string, marks home.
                if (((DartsMatch) sm).winner.equals("2")) {
                    dart_away.setVisibility(View.VISIBLE);
                    dart_away.setImageResource(R.drawable.winner);
                    dart_home.setVisibility(View.INVISIBLE);
                } else {
                    dart_home.setVisibility(View.VISIBLE);
                    dart_home.setImageResource(R.drawable.winner);
                    dart_away.setVisibility(View.INVISIBLE);
                }

                // Removed from the layout on every bind.
                ImageView greenLightDarts = (ImageView) convertView.findViewById(R.id.greenlight);
                greenLightDarts.setVisibility(View.GONE);
                break;
            default:
                break;

        }

        // A new listener is set on each bind and replaces the one from the row's previous use, so
        // a recycled row opens the match it now displays.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The match id is used twice: appended to the livematch_url text to build the url
                // extra, and passed alone as match_id. For id 123 the url extra is that text
                // followed directly by 123, with no separator added.
                String matchid = sm.matchid;
                Intent intent = new Intent(StatsActivity.getInstance(), PopUpActivity.class);
                intent.putExtra("header", StatsActivity.getInstance().getString(R.string.liveMatchHeader));
                intent.putExtra("url", StatsActivity.getInstance().getText(R.string.livematch_url) + matchid);
                intent.putExtra("match_id", matchid);
                // League and tournament extras come from the SportMatch fields leagueid, league
                // and uniquetournamentid.
                intent.putExtra("league_id", ((SportMatch) sm).leagueid);
                intent.putExtra("league_name", ((SportMatch) sm).league);
                intent.putExtra("tournament_id", ((SportMatch) sm).uniquetournamentid);
                // logo is the enum name of StatsActivity's static sportType, not this adapter's
                // own sportType field.
                intent.putExtra("logo", StatsActivity.sportType.name());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                StatsActivity.getInstance().startActivity(intent);
            }
        });
        // Returns the recycled or newly inflated row with its texts, images and click listener
        // set.
        return convertView;
    }


    /**
     * Builds a day header row showing the group's headerText. It inflates through MainActivity's
     * LayoutInflater service, while the typeface comes from StatsActivity.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        PastGameData header = (PastGameData) getGroup(groupPosition);

        // Inflates only when no header view is offered for reuse; otherwise only the text and
        // typeface are refreshed.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.pastgames_header, null);
        }

        TextView statsPastGamesHeader = (TextView) convertView.findViewById(R.id.statsPastGamesHeader);
        // The text is set between two typeface calls; the last call, with CUSTOMFONT, decides the
        // typeface the view keeps.
        statsPastGamesHeader.setTypeface(null, Typeface.BOLD);
        statsPastGamesHeader.setText(header.headerText);
        statsPastGamesHeader.setTypeface(StatsActivity.CUSTOMFONT);
        return convertView;
    }


    /**
     * Fills the given header view with the headerText of the group at position, using the same
     * text and typeface steps as getGroupView so the pinned copy looks like the group row.
     */
    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {

        PastGameData header_data = (PastGameData) getGroup(position);
        TextView statsPastGamesHeader = (TextView) header.findViewById(R.id.statsPastGamesHeader);
        statsPastGamesHeader.setTypeface(null, Typeface.BOLD);
        statsPastGamesHeader.setText(header_data.headerText);
        statsPastGamesHeader.setTypeface(StatsActivity.CUSTOMFONT);
        // At alpha 255 the text opacity is fixed at 0.5, from 1.4 minus 0.9.
        if (alpha == 255) {
            statsPastGamesHeader.setAlpha(1.4f - 0.9f);
        } else {
            statsPastGamesHeader.setAlpha(alpha);
        }
    }

    // Column width for period scores: 9% of the screen width, but at least 36 px
    public int getQuarterSize() {
        // Reads the StatsActivity display width in pixels on every call; getChildView calls this
        // once per score column on each bind, ten times for a basketball row.
        DisplayMetrics metricesR = StatsActivity.getInstance().getResources().getDisplayMetrics();
        int width = metricesR.widthPixels;
        // The cast truncates toward zero: 480 px gives 43.2, returned as 43; 1080 px gives 97.2,
        // returned as 97.
        int stat = (int) (width * 0.09);
        // Floor for narrow screens: 320 px gives 28.8, truncated to 28, so 36 is returned instead.
        if (36 > stat) {
            stat = 36;
        }
        return stat;
    }
}
