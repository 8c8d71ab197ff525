/*
 * Builds a two-level list of the user's favourite matches, with one group per sport and one child
 * row per match, and binds each row to a layout chosen for that sport. The constructor reads the
 * per-sport favourite lists held by the MainActivity singleton and gathers each sport's matches
 * into a Sports object. It passes those matches to their type's interpreteData, drops sports with
 * no matches and sorts the rest. The list widget then calls getGroupView and getChildView, which
 * use the group position both as the index into that list and as the view type. A row tap opens
 * PopUpActivity for the match, and the favorize icon toggles the match's favourite state and
 * redraws the list.
 */
package de.zalnovio.livescores.views.main.allfavorites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.models.sport.Sports;
import de.zalnovio.livescores.data.models.sport.hierarchy.BIBListData;
import de.zalnovio.livescores.data.models.sport.types.BasketballMatch;
import de.zalnovio.livescores.data.models.sport.types.BeachVolleyballMatch;
import de.zalnovio.livescores.data.models.sport.types.DartsMatch;
import de.zalnovio.livescores.data.models.sport.types.FootballMatch;
import de.zalnovio.livescores.data.models.sport.types.HandballMatch;
import de.zalnovio.livescores.data.models.sport.types.IcehockeyMatch;
import de.zalnovio.livescores.data.models.sport.types.RugbyMatch;
import de.zalnovio.livescores.data.models.sport.types.SoccerMatch;
import de.zalnovio.livescores.data.models.sport.types.SportMatch;
import de.zalnovio.livescores.data.models.sport.types.TennisMatch;
import de.zalnovio.livescores.data.models.sport.types.VolleyballMatch;
import de.zalnovio.livescores.helper.network.ContentLoader;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.views.popupview.PopUpActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each group is backed by one Sports entry and each child by one SportMatch inside it. Group order
 * follows the fixed sport order used in the constructor, with empty sports skipped. Because a
 * group's view type is its position, the set of types changes whenever the set of non-empty sports
 * changes, so a new adapter is built from scratch rather than updated in place.
 */
public class AllFavoritesAdapter extends BaseExpandableListAdapter {
    /**
     * Holds only sports that had at least one favourite match when the adapter was built. Index i
     * is group position i and also view type i. For example, with favourites only in soccer and
     * tennis, soccer is 0 and tennis is 1. The list is filled once in the constructor, and nothing
     * else in this class adds to it or removes from it.
     */
    private List<Sports> data;
    /**
     * Taken from the fragment at construction and used later for colours and for starting
     * PopUpActivity. The fragment must already be attached when the adapter is built, because
     * getActivity returns null for a detached fragment and the click and colour code would then
     * fail.
     */
    private Activity activity;

    /**
     * Every sport follows the same four steps. A Sports object is created for the sport's
     * ServiceEnum, and each favourite entry's childs are handed to it. The matches are given to
     * interpreteData, and the sport is added only when it holds at least one match. The sports are
     * visited in this order: soccer, darts, tennis, handball, basketball, ice hockey, rugby,
     * volleyball, beach volleyball, American football. That order becomes the group order on
     * screen.
     */
    public AllFavoritesAdapter(AllFavoritesFragment fragment) {
        super();
        this.activity = fragment.getActivity();
        this.data = new ArrayList<Sports>();

        //Fill&Interprete Soccer
        Sports soccerSports = new Sports(ServiceEnum.SOCCER);
        // Reads the favourite list straight from the MainActivity singleton, so the activity must
        // exist and have populated soccerFavoriteData before this adapter is created. Every
        // BIBListData entry contributes its childs, so matches from several favourite entries end
        // up in one flat soccer group.
        for (BIBListData pSubItem : MainActivity.getInstance().soccerFavoriteData) {
            soccerSports.addAllSportMatches(pSubItem.childs);
        }

        // Empty sports are left out of data entirely, so no header appears for them and later
        // group positions shift down. With no soccer favourites, for example, darts becomes group
        // 0 instead of group 1.
        if (soccerSports.getSports().size() > 0) {
            // Class.cast here checks only that the list returned by getSports is an ArrayList or a
            // subclass, and throws ClassCastException otherwise. The generic element type is not
            // checked at runtime. A match of another type inside this list would surface only when
            // an element is read as SoccerMatch. The same list object is passed on, not a copy of
            // its contents.
            List<SoccerMatch> soccers = (List<SoccerMatch>) new ArrayList<>().getClass().cast(soccerSports.getSports());
            // The typed list goes to the match type's own interpreteData together with the
            // fragment's context, before the group is stored. Each of the other sports below
            // repeats this with its own match class.
            SoccerMatch.interpreteData(soccers, fragment.getContext(), false);
            data.add(soccerSports);
        }

        //Fill&Interprete Darts
        Sports dartsSports = new Sports(ServiceEnum.DARTS);
        for (BIBListData pSubItem : MainActivity.getInstance().dartsFavoriteData) {
            dartsSports.addAllSportMatches(pSubItem.childs);
        }

        // Same rule as for soccer: a darts header exists only when at least one darts match was
        // gathered from dartsFavoriteData.
        if (dartsSports.getSports().size() > 0) {
            // Requires getSports to hand back an ArrayList. Each darts element must be a
            // DartsMatch, because getChildView later casts every child of the darts group to that
            // type.
            List<DartsMatch> darts = (List<DartsMatch>) new ArrayList<>().getClass().cast(dartsSports.getSports());
            DartsMatch.interpreteData(darts, fragment.getContext(), false);
            data.add(dartsSports);
        }

        //Fill&Interprete Tennis
        Sports tennisSports = new Sports(ServiceEnum.TENNIS);
        for (BIBListData pSubItem : MainActivity.getInstance().tennisFavoriteData) {
            tennisSports.addAllSportMatches(pSubItem.childs);
        }

        // Tennis lands at position 2 only when both soccer and darts produced groups. With only
        // tennis favourites it is position 0, and its view type is then 0 as well.
        if (tennisSports.getSports().size() > 0) {
            List<TennisMatch> tennis = (List<TennisMatch>) new ArrayList<>().getClass().cast(tennisSports.getSports());
            TennisMatch.interpreteData(tennis, fragment.getContext(), false);
            data.add(tennisSports);
        }

        //Fill&Interprete Handball
        Sports handballSports = new Sports(ServiceEnum.HANDBALL);
        for (BIBListData pSubItem : MainActivity.getInstance().handballFavoriteData) {
            handballSports.addAllSportMatches(pSubItem.childs);
        }

        // Handball groups are created under the same non-empty rule. Their rows are later bound
        // with the live-text variant of animateGreenLight.
        if (handballSports.getSports().size() > 0) {
            List<HandballMatch> handball = (List<HandballMatch>) new ArrayList<>().getClass().cast(handballSports.getSports());
            HandballMatch.interpreteData(handball, fragment.getContext(), false);
            data.add(handballSports);
        }

        //Fill&Interprete Basketball
        Sports basketballSports = new Sports(ServiceEnum.BASKETBALL);
        for (BIBListData pSubItem : MainActivity.getInstance().basketballFavoriteData) {
            basketballSports.addAllSportMatches(pSubItem.childs);
        }

        // Basketball matches are cast to BasketballMatch here and again per child in getChildView.
        // Both casts rely on the lists in basketballFavoriteData containing only that type.
        if (basketballSports.getSports().size() > 0) {
            List<BasketballMatch> basketball = (List<BasketballMatch>) new ArrayList<>().getClass().cast(basketballSports.getSports());
            BasketballMatch.interpreteData(basketball, fragment.getContext(), false);
            data.add(basketballSports);
        }

        //Fill&Interprete Icehockey
        Sports icehockeySports = new Sports(ServiceEnum.ICEHOCKEY);
        for (BIBListData pSubItem : MainActivity.getInstance().icehockeyFavoriteData) {
            icehockeySports.addAllSportMatches(pSubItem.childs);
        }

        // Ice hockey follows the same build-and-skip rule; its rows later show three period
        // columns instead of four.
        if (icehockeySports.getSports().size() > 0) {
            List<IcehockeyMatch> icehockey = (List<IcehockeyMatch>) new ArrayList<>().getClass().cast(icehockeySports.getSports());
            IcehockeyMatch.interpreteData(icehockey, fragment.getContext(), false);
            data.add(icehockeySports);
        }

        //Fill&Interprete Rugby
        Sports rugbySports = new Sports(ServiceEnum.RUGBY);
        for (BIBListData pSubItem : MainActivity.getInstance().rugbyFavoriteData) {
            rugbySports.addAllSportMatches(pSubItem.childs);
        }

        // Rugby is gathered like the others. On screen it reuses the soccer header and soccer cell
        // layouts.
        if (rugbySports.getSports().size() > 0) {
            List<RugbyMatch> rugby = (List<RugbyMatch>) new ArrayList<>().getClass().cast(rugbySports.getSports());
            RugbyMatch.interpreteData(rugby, fragment.getContext(), false);
            data.add(rugbySports);
        }

        //Fill&Interprete Volleyball
        Sports volleyballSports = new Sports(ServiceEnum.VOLLEYBALL);
        for (BIBListData pSubItem : MainActivity.getInstance().volleyballFavoriteData) {
            volleyballSports.addAllSportMatches(pSubItem.childs);
        }

        // Volleyball groups use volleyball_header and one of two volleyball cell layouts, chosen
        // by screen width.
        if (volleyballSports.getSports().size() > 0) {
            List<VolleyballMatch> volleyball = (List<VolleyballMatch>) new ArrayList<>().getClass().cast(volleyballSports.getSports());
            VolleyballMatch.interpreteData(volleyball, fragment.getContext(), false);
            data.add(volleyballSports);
        }

        //Fill&Interprete Beachvolleyball
        Sports beachvolleyballSports = new Sports(ServiceEnum.BEACHVOLLEYBALL);
        for (BIBListData pSubItem : MainActivity.getInstance().beachvolleyballFavoriteData) {
            beachvolleyballSports.addAllSportMatches(pSubItem.childs);
        }

        // Beach volleyball is a separate group from volleyball, with its own ServiceEnum, header
        // layout and cell layouts.
        if (beachvolleyballSports.getSports().size() > 0) {
            List<BeachVolleyballMatch> bvolleyball = (List<BeachVolleyballMatch>) new ArrayList<>().getClass().cast(beachvolleyballSports.getSports());
            BeachVolleyballMatch.interpreteData(bvolleyball, fragment.getContext(), false);
            data.add(beachvolleyballSports);
        }

        //Fill&Interprete American Football
        Sports footballSports = new Sports(ServiceEnum.FOOTBALL);
        for (BIBListData pSubItem : MainActivity.getInstance().footballFavoriteData) {
            footballSports.addAllSportMatches(pSubItem.childs);
        }

        // American football is the last group in the order, so when present it is always the final
        // header in the list.
        if (footballSports.getSports().size() > 0) {
            List<FootballMatch> football = (List<FootballMatch>) new ArrayList<>().getClass().cast(footballSports.getSports());
            FootballMatch.interpreteData(football, fragment.getContext(), false);
            data.add(footballSports);
        }

        //sort results
        for (Sports sports : data) {
            // Sorting happens after every sport has been gathered and interpreted, and it sorts
            // each group on its own. No sorting happens across groups. The order is the natural
            // ordering of the match objects, which their class must supply for Collections.sort to
            // accept the list. Child positions used by getChild and getChildId refer to this
            // sorted order.
            Collections.sort(sports.getSports());
        }
        // Runs while the adapter is still being constructed, before any list can have registered
        // as an observer of it.
        this.notifyDataSetChanged();
    }


    /**
     * Inflates the sport's header layout only when no usable recycled view is offered, then always
     * rebinds the icon and title. The rebind is needed because a recycled header carries whatever
     * state it had from its last use.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The inflater comes from the MainActivity singleton instead of the parent's context, so
        // that activity must still be alive whenever a group is drawn.
        LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getGroup returns the sport's ServiceEnum, not the Sports object, so this cast holds for
        // every group.
        ServiceEnum header = (ServiceEnum) getGroup(groupPosition);
        // Equals groupPosition. This keeps each header in its own recycling bucket and lets the
        // tag check below detect a view that belonged to another group.
        int type = getGroupType(groupPosition);
        //check if view already exists
        if ((convertView == null) || ((Integer) convertView.getTag() != type)) {
            //check sport
            switch (header) {
                // The view type is stored as the tag right after inflation. On the next call the
                // tag is unboxed and compared with the requested type. A view tagged 1 offered for
                // group 0 is discarded and a fresh soccer header is inflated.
                case SOCCER:
                    //set header cell
                    convertView = inflater.inflate(R.layout.soccer_header, parent, false);
                    convertView.setTag(type);
                    break;
                case DARTS:
                    //set header cell
                    convertView = inflater.inflate(R.layout.darts_header, parent, false);
                    convertView.setTag(type);
                    break;
                case TENNIS:
                    //set header cell
                    convertView = inflater.inflate(R.layout.tennis_header, parent, false);
                    convertView.setTag(type);
                    break;
                case HANDBALL:
                    //set header cell
                    convertView = inflater.inflate(R.layout.handball_header, parent, false);
                    convertView.setTag(type);
                    break;
                // Basketball, ice hockey and rugby headers inflate soccer_header. Their distinct
                // icon and title come only from the setGroupHeader call in the second switch.
                case BASKETBALL:
                    //set header cell
                    convertView = inflater.inflate(R.layout.soccer_header, parent, false);
                    convertView.setTag(type);
                    break;
                case ICEHOCKEY:
                    //set header cell
                    convertView = inflater.inflate(R.layout.soccer_header, parent, false);
                    convertView.setTag(type);
                    break;
                case RUGBY:
                    //set header cell
                    convertView = inflater.inflate(R.layout.soccer_header, parent, false);
                    convertView.setTag(type);
                    break;
                // Volleyball and beach volleyball each have their own header layout. Both still
                // receive the same volleyballwhite icon below.
                case VOLLEYBALL:
                    convertView = inflater.inflate(R.layout.volleyball_header, parent, false);
                    convertView.setTag(type);
                    break;
                case BEACHVOLLEYBALL:
                    convertView = inflater.inflate(R.layout.beachvolleyball_header, parent, false);
                    convertView.setTag(type);
                    break;
                // This is the last case of the switch, so no later case follows it.
                case FOOTBALL:
                    //set header cell
                    convertView = inflater.inflate(R.layout.football_header, parent, false);
                    convertView.setTag(type);
            }
        }
        // Runs for both fresh and recycled headers. It sets only the icon and the title string;
        // everything else about the header comes from its layout and from setGroupHeader's
        // visibility resets.
        switch (header) {
            case SOCCER:
                setGroupHeader(convertView, R.drawable.soccerwhite, R.string.soccerHeader);
                break;
            case DARTS:
                setGroupHeader(convertView, R.drawable.dartswhite, R.string.dartsHeader);
                break;

            case TENNIS:
                setGroupHeader(convertView, R.drawable.tenniswhite, R.string.tennisHeader);
                break;
            case HANDBALL:
                setGroupHeader(convertView, R.drawable.handballwhite, R.string.handballHeader);
                break;
            case BASKETBALL:
                setGroupHeader(convertView, R.drawable.basketballwhite, R.string.basketballHeader);
                break;
            case ICEHOCKEY:
                // The ice hockey header uses the drawable named eishockeywhite, paired with the
                // iceHockeyHeader title.
                setGroupHeader(convertView, R.drawable.eishockeywhite, R.string.iceHockeyHeader);
                break;
            case RUGBY:
                setGroupHeader(convertView, R.drawable.rugbywhite, R.string.rugbyHeader);
                break;
            case VOLLEYBALL:
                setGroupHeader(convertView, R.drawable.volleyballwhite, R.string.volleyballHeader);
                break;
            case BEACHVOLLEYBALL:
                // Beach volleyball shares the volleyball icon but gets its own title string,
                // beachvolleyballHeader.
                setGroupHeader(convertView, R.drawable.volleyballwhite, R.string.beachvolleyballHeader);
                break;
            case FOOTBALL:
                setGroupHeader(convertView, R.drawable.footballwhite, R.string.footballHeader);
                break;
        }

        // Returns the same view object that was passed in when it was reused. A new view is
        // returned only when the tag check above forced inflation.
        return convertView;
    }

    /**
     * Looks up four optional child views and updates only those that the header layout actually
     * contains. The layouts differ per sport, so each null check keeps a layout without that view
     * from failing. The icon is forced VISIBLE, while the spinner and the favorize icon are forced
     * INVISIBLE.
     */
    private void setGroupHeader(View convertView, int imgResourceId, int headerTitle) {

        ImageView mCountryLogo = (ImageView) convertView.findViewById(R.id.countryLogo);
        ProgressBar mCountrySpinner = (ProgressBar) convertView.findViewById(R.id.progressCountry);
        ImageView mFavorize = (ImageView) convertView.findViewById(R.id.favorize);

        TextView mLeagueHeader = (TextView) convertView.findViewById(R.id.leagueHeader);
        System.out.println(headerTitle);
        // The title is set from a string resource id, so the displayed text follows the device's
        // language resources.
        if (mLeagueHeader != null) {
            mLeagueHeader.setText(headerTitle);
        }

        if (mCountrySpinner != null) {
            // INVISIBLE rather than GONE keeps the spinner's space in the layout, so the header's
            // other views stay where the layout places them.
            mCountrySpinner.setVisibility(View.INVISIBLE);
        }

        if (mCountryLogo != null) {
            // The icon is made visible every time. A recycled header could otherwise keep a hidden
            // state from an earlier use.
            mCountryLogo.setImageResource(imgResourceId);
            mCountryLogo.setVisibility(View.VISIBLE);
        }

        if (mFavorize != null) {
            // Sport headers on this screen cannot be favourited, so the star that header layouts
            // may contain is hidden.
            mFavorize.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Picks or reuses a layout for the row's sport, binds every score, name, logo, status and
     * indicator, then attaches a click listener that opens the match details. Layouts for darts,
     * tennis, volleyball and beach volleyball depend on screen width. Every visibility that a
     * branch might change is set explicitly on each call, because rows are recycled and would
     * otherwise show another match's state.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reads the raw pixel width from the activity's resources, not density-independent units.
        // The 720 threshold below therefore compares physical pixels.
        DisplayMetrics displaymetrics = MainActivity.getInstance().getResources().getDisplayMetrics();
        int screenWidth = displaymetrics.widthPixels;
        ServiceEnum sportType = (ServiceEnum) getGroup(groupPosition);
        // Same rule as for groups: the child type is the group position, so a row view is only
        // ever reused for rows of the same sport.
        int type = getChildType(groupPosition, childPosition);

        // Fetched once as a SportMatch so the row click listener at the end can read its matchid
        // whatever the sport. The typed cast inside each case fetches the same object again.
        final SportMatch gMatch = (SportMatch) getChild(groupPosition, childPosition);
        //check if view already exists
        if ((convertView == null) || ((Integer) convertView.getTag() != type)) {
            //check sport
            switch (sportType) {
                case SOCCER:
                    convertView = inflater.inflate(R.layout.soccer_cell, parent, false);
                    convertView.setTag(type);
                    break;
                case DARTS:
                    // For example, a screen 480 pixels wide gets darts_cell_480 and one 1080
                    // pixels wide gets darts_cell_720. Exactly 720 already selects the 720 layout,
                    // because the test is strictly less than.
                    if (screenWidth < 720)
                        convertView = inflater.inflate(R.layout.darts_cell_480, parent, false);
                    else
                        convertView = inflater.inflate(R.layout.darts_cell_720, parent, false);
                    convertView.setTag(type);
                    break;
                case TENNIS:
                    if (screenWidth < 720)
                        convertView = inflater.inflate(R.layout.tennis_cell_480, parent, false);
                    else
                        convertView = inflater.inflate(R.layout.tennis_cell_720, parent, false);
                    convertView.setTag(type);
                    break;
                case HANDBALL:
                    convertView = inflater.inflate(R.layout.handball_cell, parent, false);
                    convertView.setTag(type);
                    break;
                // Basketball, ice hockey and football use "with_header" cell layouts, and no width
                // check is made for these three.
                case BASKETBALL:
                    convertView = inflater.inflate(R.layout.basketball_cell_with_header, parent, false);
                    convertView.setTag(type);
                    break;
                case ICEHOCKEY:
                    convertView = inflater.inflate(R.layout.icehockey_cell_with_header, parent, false);
                    convertView.setTag(type);
                    break;
                // Rugby rows inflate soccer_cell, which is why the rugby branch below looks up
                // soccer view ids.
                case RUGBY:
                    convertView = inflater.inflate(R.layout.soccer_cell, parent, false);
                    convertView.setTag(type);
                    break;
                case VOLLEYBALL:
                    if (screenWidth < 720)
                        convertView = inflater.inflate(R.layout.volleyball_cell_480, parent, false);
                    else
                        convertView = inflater.inflate(R.layout.volleyball_cell_720, parent, false);
                    convertView.setTag(type);
                    break;
                case BEACHVOLLEYBALL:
                    if (screenWidth < 720)
                        convertView = inflater.inflate(R.layout.beachvolleyball_cell_480, parent, false);
                    else
                        convertView = inflater.inflate(R.layout.beachvolleyball_cell_720, parent, false);
                    convertView.setTag(type);
                    break;
                case FOOTBALL:
                    convertView = inflater.inflate(R.layout.football_cell_with_header, parent, false);
                    convertView.setTag(type);
                    break;
            }
        }

        //set cell view
        switch (sportType) {
            // A soccer row shows the two team names, the two scores, the team logos, a live
            // indicator, favourite and notification icons, and the status text.
            case SOCCER: {

                // The cast holds only because the soccer group was built from soccerFavoriteData.
                // A different match type in that list would throw ClassCastException here.
                final SoccerMatch match = (SoccerMatch) getChild(groupPosition, childPosition);

                RelativeLayout mSoccerContent = (RelativeLayout) convertView.findViewById(R.id.soccerContent);
                RelativeLayout mFavorizeSoccerContent = (RelativeLayout) convertView.findViewById(R.id.favorizeSoccerContent);

                final ProgressBar progressBarBell = (ProgressBar) convertView.findViewById(R.id.progressNotificationBell);
                final ImageView notification = (ImageView) convertView.findViewById(R.id.notification);
                final ImageView favorize = (ImageView) convertView.findViewById(R.id.favorize);

                // A new listener replaces the previous one on every bind. It captures this call's
                // match and bell views, so a recycled view never toggles the match it showed
                // before.
                favorize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.getInstance().getPresenter().getFavorizationManager().toggleMatchFavorization(ServiceEnum.SOCCER, match, progressBarBell, notification);
                        // Redraws all rows so the favourite and notification icons reflect the
                        // toggled state. The data list itself is not rebuilt, so the match stays
                        // in this list until a new adapter is created.
                        notifyDataSetChanged();
                    }
                });

                // The row layout holds a normal content block and a favorize block. Showing the
                // first and setting the second GONE on every bind ensures a recycled view always
                // opens in normal mode.
                mSoccerContent.setVisibility(View.VISIBLE);
                mFavorizeSoccerContent.setVisibility(View.GONE);

                ImageView mHomeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
                ImageView mAwayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
                ProgressBar mProgressHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
                ProgressBar mProgressAway = (ProgressBar) convertView.findViewById(R.id.progressAway);

                // Logos are hidden and spinners shown before loading starts. A recycled row would
                // otherwise keep the previous match's logos until the new ones arrive.
                mHomeLogo.setVisibility(View.INVISIBLE);
                mAwayLogo.setVisibility(View.INVISIBLE);
                mProgressHome.setVisibility(View.VISIBLE);
                mProgressAway.setVisibility(View.VISIBLE);

                // The team logos are keyed by uniqueTeamHome and uniqueTeamAway. Both the image
                // view and its spinner are passed along so the loader can work with both.
                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, mHomeLogo, mProgressHome);
                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, mAwayLogo, mProgressAway);

                TextView homeScore = (TextView) convertView.findViewById(R.id.homeScore);
                homeScore.setText(match.scoreHome);
                // CUSTOMFONT is a static on MainActivity and is applied on every bind, since each
                // TextView is looked up again each time.
                homeScore.setTypeface(MainActivity.CUSTOMFONT);

                TextView awayScore = (TextView) convertView.findViewById(R.id.awayScore);
                awayScore.setText(match.scoreAway);
                awayScore.setTypeface(MainActivity.CUSTOMFONT);

                TextView home = (TextView) convertView.findViewById(R.id.hometeam);
                home.setText(match.homeTeam);
                home.setTypeface(MainActivity.CUSTOMFONT);

                TextView away = (TextView) convertView.findViewById(R.id.awayteam);
                away.setText(match.awayTeam);
                away.setTypeface(MainActivity.CUSTOMFONT);

                // The four-argument form also passes a placeholder drawable, using separate
                // placeholders for the home and away sides.
                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, mHomeLogo, mProgressHome, R.drawable.ic_hometeam_placeholder);
                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, mAwayLogo, mProgressAway, R.drawable.ic_awayteam_placeholder);

                // Passing false leaves the status text alone; only the green light is shown or
                // hidden.
                animateGreenLight(match, convertView, false);

                ImageView favorized = (ImageView) convertView.findViewById(R.id.favorized);
                // The favourite check uses the sport and matchid. It is repeated on every bind so
                // that, after a toggle and notifyDataSetChanged, each row shows the new state.
                if (MainActivity.getInstance().getPresenter().getFavorizationManager().isMatchFavorized(ServiceEnum.SOCCER, match.matchid)) {
                    favorized.setVisibility(View.VISIBLE);
                } else {
                    favorized.setVisibility(View.INVISIBLE);
                }

                // Only the presence of the match id as a key is checked, never its value. With a key
                // present, the bell is shown and its spinner hidden.
                SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);
                if (settings.contains(match.matchid)) {
                    notification.setVisibility(View.VISIBLE);
                    progressBarBell.setVisibility(View.INVISIBLE);

                } else {
                    notification.setVisibility(View.INVISIBLE);

                }

                // Soccer cells use the id matchstatus in lower case, while darts, tennis and both
                // volleyball cells use matchStatus. The id must match the layout that was
                // inflated.
                TextView matchStatus = (TextView) convertView.findViewById(R.id.matchstatus);
                matchStatus.setText(match.matchStatus);

                break;
            }
            // A darts row shows two players, their scores, player images, a live light, and one
            // icon that marks either the winner of an ended match or the player to throw next.
            case DARTS: {
                final DartsMatch match = (DartsMatch) getChild(groupPosition, childPosition);

                RelativeLayout dartsLayout = (RelativeLayout) convertView.findViewById(R.id.dartsLayout);
                RelativeLayout mFavorizeDartsLayout = (RelativeLayout) convertView.findViewById(R.id.favorizeDartsLayout);

                final ProgressBar progressBarBell = (ProgressBar) convertView.findViewById(R.id.progressNotificationBell);
                final ImageView notification = (ImageView) convertView.findViewById(R.id.notification);
                final ImageView favorize = (ImageView) convertView.findViewById(R.id.favorize);

                favorize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.getInstance().getPresenter().getFavorizationManager().toggleMatchFavorization(ServiceEnum.DARTS, match, progressBarBell, notification);
                        notifyDataSetChanged();
                    }
                });

                dartsLayout.setVisibility(View.VISIBLE);
                // The favorize block of darts cells has its own id, favorizeDartsLayout. Each
                // sport's layout names this block differently.
                mFavorizeDartsLayout.setVisibility(View.GONE);

                TextView homePlayer = (TextView) convertView.findViewById(R.id.homePlayer);
                homePlayer.setTypeface(MainActivity.CUSTOMFONT);
                homePlayer.setText(match.homeTeam);

                TextView awayPlayer = (TextView) convertView.findViewById(R.id.awayPlayer);
                awayPlayer.setTypeface(MainActivity.CUSTOMFONT);
                awayPlayer.setText(match.awayTeam);

                final TextView home_lg = (TextView) convertView.findViewById(R.id.home_lg);
                home_lg.setText(match.scoreHome);
                home_lg.setTypeface(MainActivity.CUSTOMFONT);

                final TextView away_lg = (TextView) convertView.findViewById(R.id.away_lg);
                away_lg.setText(match.scoreAway);
                away_lg.setTypeface(MainActivity.CUSTOMFONT);


                TextView matchStatus = (TextView) convertView.findViewById(R.id.matchStatus);
                matchStatus.setText(match.matchStatus);


                ImageView mHomeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
                ImageView mAwayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
                ProgressBar mProgressHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
                ProgressBar mProgressAway = (ProgressBar) convertView.findViewById(R.id.progressAway);

                mHomeLogo.setVisibility(View.INVISIBLE);
                mAwayLogo.setVisibility(View.INVISIBLE);
                mProgressHome.setVisibility(View.VISIBLE);
                mProgressAway.setVisibility(View.VISIBLE);

                // Both darts players share the same placeholder drawable, platzhalter_maennlich_,
                // instead of separate home and away placeholders.
                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, mHomeLogo, mProgressHome, R.drawable.platzhalter_maennlich_);
                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, mAwayLogo, mProgressAway, R.drawable.platzhalter_maennlich_);

                animateGreenLight(match, convertView, false);

                //Set Dart Icon who is currently playing or switch between dart icons

                final ImageView dart_home = (ImageView) convertView.findViewById(R.id.dart_home);
                final ImageView dart_away = (ImageView) convertView.findViewById(R.id.dart_away);

                // Both icons start hidden, so each branch below only has to reveal the one it
                // needs.
                dart_home.setVisibility(View.INVISIBLE);
                dart_away.setVisibility(View.INVISIBLE);

                //check if match has ended
                if ((match.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended)) && (match.winner.equals("2")))) {
                    dart_away.setVisibility(View.VISIBLE);
                    dart_away.setImageResource(R.drawable.winner);
                    dart_home.setVisibility(View.INVISIBLE);
                } else if ((match.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended)) && (match.winner.equals("1")))) {
                    dart_home.setVisibility(View.VISIBLE);
                    dart_home.setImageResource(R.drawable.winner);
                    dart_away.setVisibility(View.INVISIBLE);
                } else if (match.servingPlayer.equals("1")) {
                    dart_home.setImageResource(R.drawable.dart);
                    dart_away.setVisibility(View.INVISIBLE);
                    dart_home.setVisibility(View.VISIBLE);
                } else if (match.servingPlayer.equals("2")) {
                    dart_away.setImageResource(R.drawable.dart);
                    dart_home.setVisibility(View.INVISIBLE);
                    dart_away.setVisibility(View.VISIBLE);
                } else {
                    // Reached for an unended match with a servingPlayer value other than "1" or
                    // "2". No icon is shown.
                    dart_home.setVisibility(View.INVISIBLE);
                    dart_away.setVisibility(View.INVISIBLE);
                }

                ImageView favorized = (ImageView) convertView.findViewById(R.id.favorized);
                if (MainActivity.getInstance().getPresenter().getFavorizationManager().isMatchFavorized(ServiceEnum.DARTS, match.matchid)) {
                    favorized.setVisibility(View.VISIBLE);
                } else {
                    favorized.setVisibility(View.INVISIBLE);
                }

                SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);
                // The key is the match id string itself, without any sport prefix, so every
                // sport's rows read the same preference file and key space.
                if (settings.contains(match.matchid)) {
                    notification.setVisibility(View.VISIBLE);
                    progressBarBell.setVisibility(View.INVISIBLE);

                } else {
                    notification.setVisibility(View.INVISIBLE);

                }

                break;
            }
            // A tennis row shows set scores for up to five sets, total sets, the current game
            // points, a serve indicator, and winner icons once the match has ended.
            case TENNIS: {
                final TennisMatch match = (TennisMatch) getChild(groupPosition, childPosition);

                RelativeLayout tennisLayout = (RelativeLayout) convertView.findViewById(R.id.tennisLayout);
                RelativeLayout mFavorizeTennisLayout = (RelativeLayout) convertView.findViewById(R.id.favorizeTennisLayout);

                final ProgressBar progressBarBell = (ProgressBar) convertView.findViewById(R.id.progressNotificationBell);
                final ImageView notification = (ImageView) convertView.findViewById(R.id.notification);
                final ImageView favorize = (ImageView) convertView.findViewById(R.id.favorize);

                favorize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.getInstance().getPresenter().getFavorizationManager().toggleMatchFavorization(ServiceEnum.TENNIS, match, progressBarBell, notification);
                        notifyDataSetChanged();
                    }
                });

                tennisLayout.setVisibility(View.VISIBLE);
                mFavorizeTennisLayout.setVisibility(View.GONE);

                // The views are looked up one by one below. The sets are home_p1 to home_p5 and
                // away_p1 to away_p5, while st holds the total and pt the current points.
                final TextView home_p1;
                final TextView home_p2;
                final TextView home_p3;
                final TextView home_p4;
                final TextView home_p5;
                final TextView home_st;
                final TextView home_pt;
                TextView homePlayer;

                TextView awayPlayer;
                final TextView away_st;
                final TextView away_p1;
                final TextView away_p2;
                final TextView away_p3;
                final TextView away_p4;
                final TextView away_p5;
                final TextView away_pt;

                homePlayer = (TextView) convertView.findViewById(R.id.homePlayer);
                homePlayer.setTypeface(MainActivity.CUSTOMFONT);
                homePlayer.setText(match.homeTeam);

                home_st = (TextView) convertView.findViewById(R.id.home_st);
                // The match's scoreHome goes into the total field home_st, not into a per-set
                // field.
                home_st.setText(match.scoreHome);
                home_st.setTypeface(MainActivity.CUSTOMFONT);

                home_p1 = (TextView) convertView.findViewById(R.id.home_p1);
                home_p1.setText(match.p1ScoreHome);
                home_p1.setTypeface(MainActivity.CUSTOMFONT);

                home_p2 = (TextView) convertView.findViewById(R.id.home_p2);
                home_p2.setText(match.p2ScoreHome);
                home_p2.setTypeface(MainActivity.CUSTOMFONT);

                home_p3 = (TextView) convertView.findViewById(R.id.home_p3);
                home_p3.setText(match.p3ScoreHome);
                home_p3.setTypeface(MainActivity.CUSTOMFONT);

                home_p4 = (TextView) convertView.findViewById(R.id.home_p4);
                home_p4.setText(match.p4ScoreHome);
                home_p4.setTypeface(MainActivity.CUSTOMFONT);

                home_p5 = (TextView) convertView.findViewById(R.id.home_p5);
                home_p5.setText(match.p5ScoreHome);
                home_p5.setTypeface(MainActivity.CUSTOMFONT);

                awayPlayer = (TextView) convertView.findViewById(R.id.awayPlayer);
                awayPlayer.setTypeface(MainActivity.CUSTOMFONT);
                awayPlayer.setText(match.awayTeam);

                away_st = (TextView) convertView.findViewById(R.id.away_st);
                away_st.setText(match.scoreAway);
                away_st.setTypeface(MainActivity.CUSTOMFONT);

                away_p1 = (TextView) convertView.findViewById(R.id.away_p1);
                away_p1.setText(match.p1ScoreAway);
                away_p1.setTypeface(MainActivity.CUSTOMFONT);

                away_p2 = (TextView) convertView.findViewById(R.id.away_p2);
                away_p2.setText(match.p2ScoreAway);
                away_p2.setTypeface(MainActivity.CUSTOMFONT);

                away_p3 = (TextView) convertView.findViewById(R.id.away_p3);
                away_p3.setText(match.p3ScoreAway);
                away_p3.setTypeface(MainActivity.CUSTOMFONT);

                away_p4 = (TextView) convertView.findViewById(R.id.away_p4);
                away_p4.setText(match.p4ScoreAway);
                away_p4.setTypeface(MainActivity.CUSTOMFONT);

                away_p5 = (TextView) convertView.findViewById(R.id.away_p5);
                away_p5.setText(match.p5ScoreAway);
                away_p5.setTypeface(MainActivity.CUSTOMFONT);

                final TextView matchstatus = (TextView) convertView.findViewById(R.id.matchStatus);
                home_pt = (TextView) convertView.findViewById(R.id.home_pt);
                home_pt.setTypeface(MainActivity.CUSTOMFONT);

                away_pt = (TextView) convertView.findViewById(R.id.away_pt);
                away_pt.setTypeface(MainActivity.CUSTOMFONT);

                // Both point fields are made visible before the checks below, because the ended
                // branches hide them. A recycled row from an ended match would otherwise never
                // show points again.
                home_pt.setVisibility(View.VISIBLE);
                away_pt.setVisibility(View.VISIBLE);

                // Winner icons start hidden and are shown only by the ended branches further down.
                final ImageView winner_home = (ImageView) convertView.findViewById(R.id.winner_home);
                final ImageView winner_away = (ImageView) convertView.findViewById(R.id.winner_away);
                winner_home.setVisibility(View.INVISIBLE);
                winner_away.setVisibility(View.INVISIBLE);

                //Highlight the winner's points and animate them once when flagged

                switch (match.winner) {
                    // Winner "1" colours the home points with bib_red and the away points with
                    // bib_black; "2" does the reverse. Colours are read through the stored
                    // activity.
                    case "1":
                        home_pt.setTextColor(ContextCompat.getColor(activity, R.color.bib_red));
                        away_pt.setTextColor(ContextCompat.getColor(activity, R.color.bib_black));
                        // The flag is cleared right after the animation starts, so the animation
                        // plays once per time the flag is set. Repeated binds while scrolling do
                        // not restart it.
                        if (match.animationHomeMustPlay) {
                            Animation newPT = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.tennis_pt_animation);
                            home_pt.setAnimation(newPT);
                            home_pt.startAnimation(newPT);
                            match.animationHomeMustPlay = false;
                        }
                        break;
                    case "2":
                        home_pt.setTextColor(ContextCompat.getColor(activity, R.color.bib_black));
                        away_pt.setTextColor(ContextCompat.getColor(activity, R.color.bib_red));
                        if (match.animationAwayMustPlay) {
                            Animation newPT = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.tennis_pt_animation);
                            away_pt.setAnimation(newPT);
                            away_pt.startAnimation(newPT);
                            match.animationAwayMustPlay = false;
                        }
                        break;
                    // Any winner value other than "1" or "2", an empty one included, resets both
                    // sides to black. A recycled row therefore never keeps red text.
                    default:
                        home_pt.setTextColor(ContextCompat.getColor(activity, R.color.bib_black));
                        away_pt.setTextColor(ContextCompat.getColor(activity, R.color.bib_black));
                }
                // The point text is set after the colour choice; the two steps are independent of
                // each other's order.
                home_pt.setText(match.pointHome);
                away_pt.setText(match.pointAway);


                matchstatus.setText(match.matchStatus);


                ImageView mHomeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
                ImageView mAwayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
                ProgressBar mProgressHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
                ProgressBar mProgressAway = (ProgressBar) convertView.findViewById(R.id.progressAway);

                mHomeLogo.setVisibility(View.INVISIBLE);
                mAwayLogo.setVisibility(View.INVISIBLE);
                mProgressHome.setVisibility(View.VISIBLE);
                mProgressAway.setVisibility(View.VISIBLE);

                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, mHomeLogo, mProgressHome, R.drawable.platzhalter_maennlich_);
                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, mAwayLogo, mProgressAway, R.drawable.platzhalter_maennlich_);

                animateGreenLight(match, convertView, false);

                //Set Tennis ball symbol who is currently playing or switch between icons
                final ImageView tennis_ball_home = (ImageView) convertView.findViewById(R.id.tennis_ball_home);
                final ImageView tennis_ball_away = (ImageView) convertView.findViewById(R.id.tennis_ball_away);

                tennis_ball_home.setVisibility(View.INVISIBLE);
                tennis_ball_away.setVisibility(View.INVISIBLE);

                // An ended match with winner "2" hides both point fields and shows the winner
                // image on the away side. Checking the end state first means the serve ball is
                // never shown for an ended match with a known winner.
                if ((match.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) &&
                        (match.winner.equals("2"))) {
                    away_pt.setVisibility(View.INVISIBLE);
                    winner_away.setImageResource(R.drawable.winner);
                    winner_away.setVisibility(View.VISIBLE);
                    home_pt.setVisibility(View.INVISIBLE);
                } else if ((match.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) &&
                        (match.winner.equals("1"))) {
                    home_pt.setVisibility(View.INVISIBLE);
                    winner_home.setImageResource(R.drawable.winner);
                    winner_home.setVisibility(View.VISIBLE);
                    away_pt.setVisibility(View.INVISIBLE);
                } else if (match.servingPlayer.equals("1")) {
                    tennis_ball_home.setImageResource(R.drawable.tennis_ball);
                    tennis_ball_away.setVisibility(View.INVISIBLE);
                    tennis_ball_home.setVisibility(View.VISIBLE);
                } else if (match.servingPlayer.equals("2")) {
                    tennis_ball_away.setImageResource(R.drawable.tennis_ball);
                    tennis_ball_home.setVisibility(View.INVISIBLE);
                    tennis_ball_away.setVisibility(View.VISIBLE);
                } else {
                    tennis_ball_home.setVisibility(View.INVISIBLE);
                    tennis_ball_away.setVisibility(View.INVISIBLE);
                }

                ImageView favorized = (ImageView) convertView.findViewById(R.id.favorized);
                if (MainActivity.getInstance().getPresenter().getFavorizationManager().isMatchFavorized(ServiceEnum.TENNIS, match.matchid)) {
                    favorized.setVisibility(View.VISIBLE);
                } else {
                    favorized.setVisibility(View.INVISIBLE);
                }

                SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);
                if (settings.contains(match.matchid)) {
                    notification.setVisibility(View.VISIBLE);
                    progressBarBell.setVisibility(View.INVISIBLE);

                } else {
                    notification.setVisibility(View.INVISIBLE);

                }

                break;
            }
            // A handball row shows team names, scores, logos, the live light with live-text mode,
            // favourite and notification icons, and the status.
            case HANDBALL: {
                final HandballMatch match = (HandballMatch) getChild(groupPosition, childPosition);
                RelativeLayout handballContent = (RelativeLayout) convertView.findViewById(R.id.handballContent);
                RelativeLayout favorizeHandballContent = (RelativeLayout) convertView.findViewById(R.id.favorizeHandballContent);

                final ProgressBar progressBarBell = (ProgressBar) convertView.findViewById(R.id.progressNotificationBell);
                final ImageView notification = (ImageView) convertView.findViewById(R.id.notification);
                final ImageView favorize = (ImageView) convertView.findViewById(R.id.favorize);

                favorize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.getInstance().getPresenter().getFavorizationManager().toggleMatchFavorization(ServiceEnum.HANDBALL, match, progressBarBell, notification);
                        notifyDataSetChanged();
                    }
                });

                handballContent.setVisibility(View.VISIBLE);
                favorizeHandballContent.setVisibility(View.GONE);

                // Handball cells use the ids homeTeam and awayTeam in camel case, unlike the
                // lower-case hometeam of soccer and the quarter-based cells.
                TextView homeTeam = (TextView) convertView.findViewById(R.id.homeTeam);
                TextView scoreHome = (TextView) convertView.findViewById(R.id.homeScore);

                TextView awayTeam = (TextView) convertView.findViewById(R.id.awayTeam);
                TextView scoreAway = (TextView) convertView.findViewById(R.id.awayScore);

                homeTeam.setText(match.homeTeam);
                homeTeam.setTypeface(MainActivity.CUSTOMFONT);
                scoreHome.setText(match.scoreHome);
                scoreHome.setTypeface(MainActivity.CUSTOMFONT);
                awayTeam.setText(match.awayTeam);
                awayTeam.setTypeface(MainActivity.CUSTOMFONT);
                scoreAway.setText(match.scoreAway);
                scoreAway.setTypeface(MainActivity.CUSTOMFONT);


                ImageView mHomeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
                ImageView mAwayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
                ProgressBar mProgressHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
                ProgressBar mProgressAway = (ProgressBar) convertView.findViewById(R.id.progressAway);

                mHomeLogo.setVisibility(View.INVISIBLE);
                mAwayLogo.setVisibility(View.INVISIBLE);
                mProgressHome.setVisibility(View.VISIBLE);
                mProgressAway.setVisibility(View.VISIBLE);

                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, mHomeLogo, mProgressHome);
                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, mAwayLogo, mProgressAway);

                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, mHomeLogo, mProgressHome, R.drawable.ic_hometeam_placeholder);
                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, mAwayLogo, mProgressAway, R.drawable.ic_awayteam_placeholder);


                // Passing true lets animateGreenLight write the live text into the matchstatus
                // view when the match is live.
                this.animateGreenLight(match, convertView, true);

                ImageView favorized = (ImageView) convertView.findViewById(R.id.favorized);
                if (MainActivity.getInstance().getPresenter().getFavorizationManager().isMatchFavorized(ServiceEnum.HANDBALL, match.matchid)) {
                    favorized.setVisibility(View.VISIBLE);
                } else {
                    favorized.setVisibility(View.INVISIBLE);
                }

                SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);
                if (settings.contains(match.matchid)) {
                    notification.setVisibility(View.VISIBLE);
                    progressBarBell.setVisibility(View.INVISIBLE);

                } else {
                    notification.setVisibility(View.INVISIBLE);

                }

                TextView matchStatus = (TextView) convertView.findViewById(R.id.matchstatus);
                matchStatus.setText(match.matchStatus);
                break;
            }
            // A basketball row shows four quarter scores per side, the totals, team logos, winner
            // markers, the live light with live-text mode, and the favourite and notification
            // icons.
            case BASKETBALL: {
                final BasketballMatch match = (BasketballMatch) getChild(groupPosition, childPosition);

                RelativeLayout basketballLayout = (RelativeLayout) convertView.findViewById(R.id.basketballLayout);
                RelativeLayout favorizeBasketballContent = (RelativeLayout) convertView.findViewById(R.id.favorizeBasketballContent);
                // Not declared final because the click listener does not capture it; the listener
                // uses only match and the bell views.
                ImageView favorize = (ImageView) convertView.findViewById(R.id.favorize);


                final ProgressBar progressBarBell = (ProgressBar) convertView.findViewById(R.id.progressNotificationBell);
                final ImageView notification = (ImageView) convertView.findViewById(R.id.notification);

                favorize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.getInstance().getPresenter().getFavorizationManager().toggleMatchFavorization(ServiceEnum.BASKETBALL, match, progressBarBell, notification);
                        notifyDataSetChanged();
                    }
                });

                basketballLayout.setVisibility(View.VISIBLE);
                // Basketball's favorize block is favorizeBasketballContent inside
                // basketballLayout, and it is set GONE on every bind like the others.
                favorizeBasketballContent.setVisibility(View.GONE);

                TextView homeTeam = (TextView) convertView.findViewById(R.id.hometeam);
                TextView q1ScoreHome = (TextView) convertView.findViewById(R.id.q1scorehome);
                TextView q2ScoreHome = (TextView) convertView.findViewById(R.id.q2scorehome);
                TextView q3ScoreHome = (TextView) convertView.findViewById(R.id.q3scorehome);
                TextView q4ScoreHome = (TextView) convertView.findViewById(R.id.q4scorehome);
                TextView scoreHome = (TextView) convertView.findViewById(R.id.scorehome);

                TextView awayTeam = (TextView) convertView.findViewById(R.id.awayteam);
                TextView q1ScoreAway = (TextView) convertView.findViewById(R.id.q1scoreaway);
                TextView q2ScoreAway = (TextView) convertView.findViewById(R.id.q2scoreaway);
                TextView q3ScoreAway = (TextView) convertView.findViewById(R.id.q3scoreaway);
                TextView q4ScoreAway = (TextView) convertView.findViewById(R.id.q4scoreaway);
                TextView scoreAway = (TextView) convertView.findViewById(R.id.scoreaway);

                homeTeam.setText(match.homeTeam);
                homeTeam.setTypeface(MainActivity.CUSTOMFONT);
                q1ScoreHome.setText(match.q1ScoreHome);
                q1ScoreHome.setTypeface(MainActivity.CUSTOMFONT);
                q2ScoreHome.setText(match.q2ScoreHome);
                q2ScoreHome.setTypeface(MainActivity.CUSTOMFONT);
                q3ScoreHome.setText(match.q3ScoreHome);
                q3ScoreHome.setTypeface(MainActivity.CUSTOMFONT);
                q4ScoreHome.setText(match.q4ScoreHome);
                q4ScoreHome.setTypeface(MainActivity.CUSTOMFONT);
                scoreHome.setText(match.scoreHome);                        //Gesamtscore HomeTeam
                scoreHome.setTypeface(MainActivity.CUSTOMFONT);
                awayTeam.setText(match.awayTeam);
                awayTeam.setTypeface(MainActivity.CUSTOMFONT);
                q1ScoreAway.setText(match.q1ScoreAway);
                q1ScoreAway.setTypeface(MainActivity.CUSTOMFONT);
                q2ScoreAway.setText(match.q2ScoreAway);
                q2ScoreAway.setTypeface(MainActivity.CUSTOMFONT);
                q3ScoreAway.setText(match.q3ScoreAway);
                q3ScoreAway.setTypeface(MainActivity.CUSTOMFONT);
                q4ScoreAway.setText(match.q4ScoreAway);
                q4ScoreAway.setTypeface(MainActivity.CUSTOMFONT);
                scoreAway.setText(match.scoreAway);                    //Gesamtscore AwayTeam
                scoreAway.setTypeface(MainActivity.CUSTOMFONT);

                // Every quarter and total column gets the same width from Tools.getQuarterSize, so
                // the home and away columns line up under each other.
                q1ScoreAway.setWidth(Tools.getQuarterSize());
                q2ScoreAway.setWidth(Tools.getQuarterSize());
                q3ScoreAway.setWidth(Tools.getQuarterSize());
                q4ScoreAway.setWidth(Tools.getQuarterSize());
                scoreHome.setWidth(Tools.getQuarterSize());
                q1ScoreHome.setWidth(Tools.getQuarterSize());
                q2ScoreHome.setWidth(Tools.getQuarterSize());
                q3ScoreHome.setWidth(Tools.getQuarterSize());
                q4ScoreHome.setWidth(Tools.getQuarterSize());
                scoreAway.setWidth(Tools.getQuarterSize());

                ImageView mHomeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
                ImageView mAwayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
                ProgressBar mProgressHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
                ProgressBar mProgressAway = (ProgressBar) convertView.findViewById(R.id.progressAway);

                mHomeLogo.setVisibility(View.INVISIBLE);
                mAwayLogo.setVisibility(View.INVISIBLE);
                mProgressHome.setVisibility(View.VISIBLE);
                mProgressAway.setVisibility(View.VISIBLE);

                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, mHomeLogo, mProgressHome);
                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, mAwayLogo, mProgressAway);

                // These winner markers are separate views from the logos and are toggled only by
                // match.winner, not by the status text.
                ImageView mHomeWinner = (ImageView) convertView.findViewById(R.id.homewinner);
                ImageView mAwayWinner = (ImageView) convertView.findViewById(R.id.awaywinner);

                // switch on a String compares with equals. Winner "1" shows only the home marker,
                // "2" only the away marker, and anything else hides both.
                switch (match.winner) {
                    case "1":
                        mAwayWinner.setVisibility(View.INVISIBLE);
                        mHomeWinner.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        mHomeWinner.setVisibility(View.INVISIBLE);
                        mAwayWinner.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mHomeWinner.setVisibility(View.INVISIBLE);
                        mAwayWinner.setVisibility(View.INVISIBLE);
                        break;
                }

                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, mHomeLogo, mProgressHome, R.drawable.ic_hometeam_placeholder);
                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, mAwayLogo, mProgressAway, R.drawable.ic_awayteam_placeholder);


                this.animateGreenLight(match, convertView, true);

                ImageView favorized = (ImageView) convertView.findViewById(R.id.favorized);
                if (MainActivity.getInstance().getPresenter().getFavorizationManager().isMatchFavorized(ServiceEnum.BASKETBALL, match.matchid)) {
                    favorized.setVisibility(View.VISIBLE);
                } else {
                    favorized.setVisibility(View.INVISIBLE);
                }

                SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);
                if (settings.contains(match.matchid)) {
                    notification.setVisibility(View.VISIBLE);
                    progressBarBell.setVisibility(View.INVISIBLE);

                } else {
                    notification.setVisibility(View.INVISIBLE);

                }

                if (MainActivity.getInstance().getPresenter().getFavorizationManager().isMatchFavorized(ServiceEnum.BASKETBALL, match.matchid)) {
                    favorized.setVisibility(View.VISIBLE);
                } else {
                    favorized.setVisibility(View.INVISIBLE);
                }

                TextView matchStatus = (TextView) convertView.findViewById(R.id.matchstatus);
                matchStatus.setText(match.matchStatus);
                break;
            }
            // An ice hockey row has the same structure as basketball but only three period columns
            // per side.
            case ICEHOCKEY: {
                final IcehockeyMatch match = (IcehockeyMatch) getChild(groupPosition, childPosition);
                RelativeLayout iceHockeyLayout = (RelativeLayout) convertView.findViewById(R.id.iceHockeyLayout);
                RelativeLayout favorizeIcehockeyContent = (RelativeLayout) convertView.findViewById(R.id.favorizeIcehockeyContent);

                final ProgressBar progressBarBell = (ProgressBar) convertView.findViewById(R.id.progressNotificationBell);
                final ImageView notification = (ImageView) convertView.findViewById(R.id.notification);
                final ImageView favorize = (ImageView) convertView.findViewById(R.id.favorize);

                favorize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.getInstance().getPresenter().getFavorizationManager().toggleMatchFavorization(ServiceEnum.ICEHOCKEY, match, progressBarBell, notification);
                        notifyDataSetChanged();
                    }
                });

                iceHockeyLayout.setVisibility(View.VISIBLE);
                favorizeIcehockeyContent.setVisibility(View.GONE);

                TextView homeTeam = (TextView) convertView.findViewById(R.id.hometeam);
                TextView q1ScoreHome = (TextView) convertView.findViewById(R.id.q1scorehome);
                TextView q2ScoreHome = (TextView) convertView.findViewById(R.id.q2scorehome);
                TextView q3ScoreHome = (TextView) convertView.findViewById(R.id.q3scorehome);
                TextView scoreHome = (TextView) convertView.findViewById(R.id.scorehome);

                TextView awayTeam = (TextView) convertView.findViewById(R.id.awayteam);
                TextView q1ScoreAway = (TextView) convertView.findViewById(R.id.q1scoreaway);
                TextView q2ScoreAway = (TextView) convertView.findViewById(R.id.q2scoreaway);
                TextView q3ScoreAway = (TextView) convertView.findViewById(R.id.q3scoreaway);
                TextView scoreAway = (TextView) convertView.findViewById(R.id.scoreaway);

                homeTeam.setText(match.homeTeam);
                homeTeam.setTypeface(MainActivity.CUSTOMFONT);
                q1ScoreHome.setText(match.q1ScoreHome);
                q1ScoreHome.setTypeface(MainActivity.CUSTOMFONT);
                q2ScoreHome.setText(match.q2ScoreHome);
                q2ScoreHome.setTypeface(MainActivity.CUSTOMFONT);
                q3ScoreHome.setText(match.q3ScoreHome);
                q3ScoreHome.setTypeface(MainActivity.CUSTOMFONT);
                scoreHome.setText(match.scoreHome);                        //Gesamtscore HomeTeam
                scoreHome.setTypeface(MainActivity.CUSTOMFONT);
                awayTeam.setText(match.awayTeam);
                awayTeam.setTypeface(MainActivity.CUSTOMFONT);
                q1ScoreAway.setText(match.q1ScoreAway);
                q1ScoreAway.setTypeface(MainActivity.CUSTOMFONT);
                q2ScoreAway.setText(match.q2ScoreAway);
                q2ScoreAway.setTypeface(MainActivity.CUSTOMFONT);
                q3ScoreAway.setText(match.q3ScoreAway);
                q3ScoreAway.setTypeface(MainActivity.CUSTOMFONT);
                scoreAway.setText(match.scoreAway);                    //Gesamtscore AwayTeam
                scoreAway.setTypeface(MainActivity.CUSTOMFONT);

                // Eight widths are set here: three periods plus the total for each side, all set
                // to the same value.
                q1ScoreAway.setWidth(Tools.getQuarterSize());
                q2ScoreAway.setWidth(Tools.getQuarterSize());
                q3ScoreAway.setWidth(Tools.getQuarterSize());
                scoreHome.setWidth(Tools.getQuarterSize());
                q1ScoreHome.setWidth(Tools.getQuarterSize());
                q2ScoreHome.setWidth(Tools.getQuarterSize());
                q3ScoreHome.setWidth(Tools.getQuarterSize());
                scoreAway.setWidth(Tools.getQuarterSize());

                ImageView mHomeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
                ImageView mAwayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
                ProgressBar mProgressHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
                ProgressBar mProgressAway = (ProgressBar) convertView.findViewById(R.id.progressAway);

                mHomeLogo.setVisibility(View.INVISIBLE);
                mAwayLogo.setVisibility(View.INVISIBLE);
                mProgressHome.setVisibility(View.VISIBLE);
                mProgressAway.setVisibility(View.VISIBLE);

                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, mHomeLogo, mProgressHome);
                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, mAwayLogo, mProgressAway);

                // Ice hockey decides the winner markers from match.winner with the same "1"/"2"
                // rule as basketball and football.
                ImageView mHomeWinner = (ImageView) convertView.findViewById(R.id.homewinner);
                ImageView mAwayWinner = (ImageView) convertView.findViewById(R.id.awaywinner);

                switch (match.winner) {
                    case "1":
                        mAwayWinner.setVisibility(View.INVISIBLE);
                        mHomeWinner.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        mHomeWinner.setVisibility(View.INVISIBLE);
                        mAwayWinner.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mHomeWinner.setVisibility(View.INVISIBLE);
                        mAwayWinner.setVisibility(View.INVISIBLE);
                        break;
                }

                switch (match.winner) {
                    case "1":
                        mAwayWinner.setVisibility(View.INVISIBLE);
                        mHomeWinner.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        mHomeWinner.setVisibility(View.INVISIBLE);
                        mAwayWinner.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mHomeWinner.setVisibility(View.INVISIBLE);
                        mAwayWinner.setVisibility(View.INVISIBLE);
                        break;
                }

                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, mHomeLogo, mProgressHome, R.drawable.ic_hometeam_placeholder);
                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, mAwayLogo, mProgressAway, R.drawable.ic_awayteam_placeholder);

                // Live-text mode, as with handball, basketball and football.
                this.animateGreenLight(match, convertView, true);

                ImageView favorized = (ImageView) convertView.findViewById(R.id.favorized);
                if (MainActivity.getInstance().getPresenter().getFavorizationManager().isMatchFavorized(ServiceEnum.ICEHOCKEY, match.matchid)) {
                    favorized.setVisibility(View.VISIBLE);
                } else {
                    favorized.setVisibility(View.INVISIBLE);
                }

                SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);
                if (settings.contains(match.matchid)) {
                    notification.setVisibility(View.VISIBLE);
                    progressBarBell.setVisibility(View.INVISIBLE);

                } else {
                    notification.setVisibility(View.INVISIBLE);

                }

                TextView matchStatus = (TextView) convertView.findViewById(R.id.matchstatus);
                matchStatus.setText(match.matchStatus);
                break;
            }
            // A rugby row binds through the soccer cell's ids, soccerContent and
            // favorizeSoccerContent, since rugby inflates soccer_cell. Only the ServiceEnum passed
            // to the favorization manager differs.
            case RUGBY: {
                final RugbyMatch match = (RugbyMatch) getChild(groupPosition, childPosition);

                RelativeLayout mSoccerContent = (RelativeLayout) convertView.findViewById(R.id.soccerContent);
                RelativeLayout mFavorizeRugbyContent = (RelativeLayout) convertView.findViewById(R.id.favorizeSoccerContent);

                final ProgressBar progressBarBell = (ProgressBar) convertView.findViewById(R.id.progressNotificationBell);
                final ImageView notification = (ImageView) convertView.findViewById(R.id.notification);
                final ImageView favorize = (ImageView) convertView.findViewById(R.id.favorize);

                favorize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.getInstance().getPresenter().getFavorizationManager().toggleMatchFavorization(ServiceEnum.RUGBY, match, progressBarBell, notification);
                        notifyDataSetChanged();
                    }
                });

                mSoccerContent.setVisibility(View.VISIBLE);
                mFavorizeRugbyContent.setVisibility(View.GONE);

                ImageView mHomeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
                ImageView mAwayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
                ProgressBar mProgressHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
                ProgressBar mProgressAway = (ProgressBar) convertView.findViewById(R.id.progressAway);

                mHomeLogo.setVisibility(View.INVISIBLE);
                mAwayLogo.setVisibility(View.INVISIBLE);
                mProgressHome.setVisibility(View.VISIBLE);
                mProgressAway.setVisibility(View.VISIBLE);

                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, mHomeLogo, mProgressHome);
                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, mAwayLogo, mProgressAway);

                TextView homeScore = (TextView) convertView.findViewById(R.id.homeScore);
                homeScore.setText(match.scoreHome);
                homeScore.setTypeface(MainActivity.CUSTOMFONT);


                TextView awayScore = (TextView) convertView.findViewById(R.id.awayScore);
                awayScore.setText(match.scoreAway);
                awayScore.setTypeface(MainActivity.CUSTOMFONT);


                TextView home = (TextView) convertView.findViewById(R.id.hometeam);
                home.setText(match.homeTeam);
                home.setTypeface(MainActivity.CUSTOMFONT);


                TextView away = (TextView) convertView.findViewById(R.id.awayteam);
                away.setText(match.awayTeam);
                away.setTypeface(MainActivity.CUSTOMFONT);

                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, mHomeLogo, mProgressHome, R.drawable.ic_hometeam_placeholder);
                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, mAwayLogo, mProgressAway, R.drawable.ic_awayteam_placeholder);

                // Rugby uses the plain green-light mode and does not get the live status text.
                animateGreenLight(match, convertView, false);

                ImageView favorized = (ImageView) convertView.findViewById(R.id.favorized);
                if (MainActivity.getInstance().getPresenter().getFavorizationManager().isMatchFavorized(ServiceEnum.RUGBY, match.matchid)) {
                    favorized.setVisibility(View.VISIBLE);
                } else {
                    favorized.setVisibility(View.INVISIBLE);
                }

                SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);
                if (settings.contains(match.matchid)) {
                    notification.setVisibility(View.VISIBLE);
                    progressBarBell.setVisibility(View.INVISIBLE);

                } else {
                    notification.setVisibility(View.INVISIBLE);

                }

                TextView matchStatus = (TextView) convertView.findViewById(R.id.matchstatus);
                matchStatus.setText(match.matchStatus);
                break;
            }
            // A volleyball row binds names, total score, five set scores per side, status, logos,
            // live light and icons. No winner or serve indicator is handled here.
            case VOLLEYBALL: {

                // The volleyball group uses the 480 or 720 volleyball cell layout, and both must
                // provide every id looked up below.
                final VolleyballMatch match = (VolleyballMatch) getChild(groupPosition, childPosition);

                RelativeLayout mVolleyballContent = (RelativeLayout) convertView.findViewById(R.id.volleyballContent);
                RelativeLayout mFavorizeVolleyballContent = (RelativeLayout) convertView.findViewById(R.id.favorizeVolleyballContent);

                final ProgressBar progressBarBell = (ProgressBar) convertView.findViewById(R.id.progressNotificationBell);
                final ImageView notification = (ImageView) convertView.findViewById(R.id.notification);
                final ImageView favorize = (ImageView) convertView.findViewById(R.id.favorize);

                favorize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.getInstance().getPresenter().getFavorizationManager().toggleMatchFavorization(ServiceEnum.VOLLEYBALL, match, progressBarBell, notification);
                        notifyDataSetChanged();
                    }
                });

                mVolleyballContent.setVisibility(View.VISIBLE);
                mFavorizeVolleyballContent.setVisibility(View.GONE);

                final TextView home_p1;
                final TextView home_p2;
                final TextView home_p3;
                final TextView home_p4;
                final TextView home_p5;
                final TextView home_st;
                TextView homePlayer;

                TextView awayPlayer;
                final TextView away_st;
                final TextView away_p1;
                final TextView away_p2;
                final TextView away_p3;
                final TextView away_p4;
                final TextView away_p5;

                homePlayer = (TextView) convertView.findViewById(R.id.homePlayer);
                homePlayer.setTypeface(MainActivity.CUSTOMFONT);
                homePlayer.setText(match.homeTeam);

                home_st = (TextView) convertView.findViewById(R.id.home_st);
                home_st.setText(match.scoreHome);
                home_st.setTypeface(MainActivity.CUSTOMFONT);

                home_p1 = (TextView) convertView.findViewById(R.id.home_p1);
                home_p1.setText(match.p1ScoreHome);
                home_p1.setTypeface(MainActivity.CUSTOMFONT);

                home_p2 = (TextView) convertView.findViewById(R.id.home_p2);
                home_p2.setText(match.p2ScoreHome);
                home_p2.setTypeface(MainActivity.CUSTOMFONT);

                home_p3 = (TextView) convertView.findViewById(R.id.home_p3);
                home_p3.setText(match.p3ScoreHome);
                home_p3.setTypeface(MainActivity.CUSTOMFONT);

                home_p4 = (TextView) convertView.findViewById(R.id.home_p4);
                home_p4.setText(match.p4ScoreHome);
                home_p4.setTypeface(MainActivity.CUSTOMFONT);

                home_p5 = (TextView) convertView.findViewById(R.id.home_p5);
                home_p5.setText(match.p5ScoreHome);
                home_p5.setTypeface(MainActivity.CUSTOMFONT);

                awayPlayer = (TextView) convertView.findViewById(R.id.awayPlayer);
                awayPlayer.setTypeface(MainActivity.CUSTOMFONT);
                awayPlayer.setText(match.awayTeam);

                away_st = (TextView) convertView.findViewById(R.id.away_st);
                away_st.setText(match.scoreAway);
                away_st.setTypeface(MainActivity.CUSTOMFONT);

                away_p1 = (TextView) convertView.findViewById(R.id.away_p1);
                away_p1.setText(match.p1ScoreAway);
                away_p1.setTypeface(MainActivity.CUSTOMFONT);

                away_p2 = (TextView) convertView.findViewById(R.id.away_p2);
                away_p2.setText(match.p2ScoreAway);
                away_p2.setTypeface(MainActivity.CUSTOMFONT);

                away_p3 = (TextView) convertView.findViewById(R.id.away_p3);
                away_p3.setText(match.p3ScoreAway);
                away_p3.setTypeface(MainActivity.CUSTOMFONT);

                away_p4 = (TextView) convertView.findViewById(R.id.away_p4);
                away_p4.setText(match.p4ScoreAway);
                away_p4.setTypeface(MainActivity.CUSTOMFONT);

                away_p5 = (TextView) convertView.findViewById(R.id.away_p5);
                away_p5.setText(match.p5ScoreAway);
                away_p5.setTypeface(MainActivity.CUSTOMFONT);

                final TextView matchstatus = (TextView) convertView.findViewById(R.id.matchStatus);
                matchstatus.setText(match.matchStatus);

                ImageView mHomeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
                ImageView mAwayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
                ProgressBar mProgressHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
                ProgressBar mProgressAway = (ProgressBar) convertView.findViewById(R.id.progressAway);

                mHomeLogo.setVisibility(View.INVISIBLE);
                mAwayLogo.setVisibility(View.INVISIBLE);
                mProgressHome.setVisibility(View.VISIBLE);
                mProgressAway.setVisibility(View.VISIBLE);

                // Volleyball loads each logo once, with its placeholder, after the spinners are
                // shown.
                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, mHomeLogo, mProgressHome, R.drawable.ic_hometeam_placeholder);
                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, mAwayLogo, mProgressAway, R.drawable.ic_awayteam_placeholder);

                animateGreenLight(match, convertView, false);

                ImageView favorized = (ImageView) convertView.findViewById(R.id.favorized);
                if (MainActivity.getInstance().getPresenter().getFavorizationManager().isMatchFavorized(ServiceEnum.VOLLEYBALL, match.matchid)) {
                    favorized.setVisibility(View.VISIBLE);
                } else {
                    favorized.setVisibility(View.INVISIBLE);
                }

                SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);
                if (settings.contains(match.matchid)) {
                    notification.setVisibility(View.VISIBLE);
                    progressBarBell.setVisibility(View.INVISIBLE);

                } else {
                    notification.setVisibility(View.INVISIBLE);

                }

                break;
            }
            // Beach volleyball binds into the same volleyballContent and favorizeVolleyballContent
            // ids as volleyball. It uses only three set columns per side and adds winner markers.
            case BEACHVOLLEYBALL: {

                final BeachVolleyballMatch match = (BeachVolleyballMatch) getChild(groupPosition, childPosition);

                // The beachvolleyball_cell layouts must therefore declare the volleyball content
                // ids, since these lookups use the volleyball names.
                RelativeLayout mVolleyballContent = (RelativeLayout) convertView.findViewById(R.id.volleyballContent);
                RelativeLayout mFavorizeVolleyballContent = (RelativeLayout) convertView.findViewById(R.id.favorizeVolleyballContent);

                final ProgressBar progressBarBell = (ProgressBar) convertView.findViewById(R.id.progressNotificationBell);
                final ImageView notification = (ImageView) convertView.findViewById(R.id.notification);
                final ImageView favorize = (ImageView) convertView.findViewById(R.id.favorize);

                favorize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.getInstance().getPresenter().getFavorizationManager().toggleMatchFavorization(ServiceEnum.BEACHVOLLEYBALL, match, progressBarBell, notification);
                        notifyDataSetChanged();
                    }
                });

                mVolleyballContent.setVisibility(View.VISIBLE);
                mFavorizeVolleyballContent.setVisibility(View.GONE);

                final TextView home_p1;
                final TextView home_p2;
                final TextView home_p3;
                final TextView home_st;
                TextView homePlayer;

                TextView awayPlayer;
                final TextView away_st;
                final TextView away_p1;
                final TextView away_p2;
                final TextView away_p3;

                homePlayer = (TextView) convertView.findViewById(R.id.homePlayer);
                homePlayer.setTypeface(MainActivity.CUSTOMFONT);
                homePlayer.setText(match.homeTeam);

                home_st = (TextView) convertView.findViewById(R.id.home_st);
                home_st.setText(match.scoreHome);
                home_st.setTypeface(MainActivity.CUSTOMFONT);

                home_p1 = (TextView) convertView.findViewById(R.id.home_p1);
                home_p1.setText(match.p1ScoreHome);
                home_p1.setTypeface(MainActivity.CUSTOMFONT);

                home_p2 = (TextView) convertView.findViewById(R.id.home_p2);
                home_p2.setText(match.p2ScoreHome);
                home_p2.setTypeface(MainActivity.CUSTOMFONT);

                home_p3 = (TextView) convertView.findViewById(R.id.home_p3);
                home_p3.setText(match.p3ScoreHome);
                home_p3.setTypeface(MainActivity.CUSTOMFONT);

                awayPlayer = (TextView) convertView.findViewById(R.id.awayPlayer);
                awayPlayer.setTypeface(MainActivity.CUSTOMFONT);
                awayPlayer.setText(match.awayTeam);

                away_st = (TextView) convertView.findViewById(R.id.away_st);
                away_st.setText(match.scoreAway);
                away_st.setTypeface(MainActivity.CUSTOMFONT);

                away_p1 = (TextView) convertView.findViewById(R.id.away_p1);
                away_p1.setText(match.p1ScoreAway);
                away_p1.setTypeface(MainActivity.CUSTOMFONT);

                away_p2 = (TextView) convertView.findViewById(R.id.away_p2);
                away_p2.setText(match.p2ScoreAway);
                away_p2.setTypeface(MainActivity.CUSTOMFONT);

                away_p3 = (TextView) convertView.findViewById(R.id.away_p3);
                away_p3.setText(match.p3ScoreAway);
                away_p3.setTypeface(MainActivity.CUSTOMFONT);

                final TextView matchstatus = (TextView) convertView.findViewById(R.id.matchStatus);
                matchstatus.setText(match.matchStatus);

                ImageView mHomeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
                ImageView mAwayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
                ProgressBar mProgressHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
                ProgressBar mProgressAway = (ProgressBar) convertView.findViewById(R.id.progressAway);

                mHomeLogo.setVisibility(View.INVISIBLE);
                mAwayLogo.setVisibility(View.INVISIBLE);
                mProgressHome.setVisibility(View.VISIBLE);
                mProgressAway.setVisibility(View.VISIBLE);

                // Beach volleyball shows winner markers by match.winner alone, without checking
                // whether the status says ended.
                ImageView mHomeWinner = (ImageView) convertView.findViewById(R.id.homewinner);
                ImageView mAwayWinner = (ImageView) convertView.findViewById(R.id.awaywinner);

                switch (match.winner) {
                    case "1":
                        mAwayWinner.setVisibility(View.INVISIBLE);
                        mHomeWinner.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        mHomeWinner.setVisibility(View.INVISIBLE);
                        mAwayWinner.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mHomeWinner.setVisibility(View.INVISIBLE);
                        mAwayWinner.setVisibility(View.INVISIBLE);
                        break;
                }


                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, mHomeLogo, mProgressHome, R.drawable.ic_hometeam_placeholder);
                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, mAwayLogo, mProgressAway, R.drawable.ic_awayteam_placeholder);

                animateGreenLight(match, convertView, false);

                ImageView favorized = (ImageView) convertView.findViewById(R.id.favorized);
                if (MainActivity.getInstance().getPresenter().getFavorizationManager().isMatchFavorized(ServiceEnum.BEACHVOLLEYBALL, match.matchid)) {
                    favorized.setVisibility(View.VISIBLE);
                } else {
                    favorized.setVisibility(View.INVISIBLE);
                }

                SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);
                if (settings.contains(match.matchid)) {
                    notification.setVisibility(View.VISIBLE);
                    progressBarBell.setVisibility(View.INVISIBLE);

                } else {
                    notification.setVisibility(View.INVISIBLE);

                }

                break;
            }
            // An American football row has the same structure as basketball: four quarters,
            // totals, logos, winner markers and live-text mode, bound against
            // football_cell_with_header.
            case FOOTBALL: {
                final FootballMatch match = (FootballMatch) getChild(groupPosition, childPosition);

                RelativeLayout footballLayout = (RelativeLayout) convertView.findViewById(R.id.footballLayout);
                // The football layout's favorize block is favorizeFootballContent; the local name
                // differs from the id.
                RelativeLayout favorizeNflContent = (RelativeLayout) convertView.findViewById(R.id.favorizeFootballContent);

                final ProgressBar progressBarBell = (ProgressBar) convertView.findViewById(R.id.progressNotificationBell);
                final ImageView notification = (ImageView) convertView.findViewById(R.id.notification);
                final ImageView favorize = (ImageView) convertView.findViewById(R.id.favorize);

                favorize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.getInstance().getPresenter().getFavorizationManager().toggleMatchFavorization(ServiceEnum.FOOTBALL, match, progressBarBell, notification);
                        notifyDataSetChanged();
                    }
                });

                footballLayout.setVisibility(View.VISIBLE);
                favorizeNflContent.setVisibility(View.GONE);

                TextView homeTeam = (TextView) convertView.findViewById(R.id.hometeam);
                TextView q1ScoreHome = (TextView) convertView.findViewById(R.id.q1scorehome);
                TextView q2ScoreHome = (TextView) convertView.findViewById(R.id.q2scorehome);
                TextView q3ScoreHome = (TextView) convertView.findViewById(R.id.q3scorehome);
                TextView q4ScoreHome = (TextView) convertView.findViewById(R.id.q4scorehome);
                TextView scoreHome = (TextView) convertView.findViewById(R.id.scorehome);

                TextView awayTeam = (TextView) convertView.findViewById(R.id.awayteam);
                TextView q1ScoreAway = (TextView) convertView.findViewById(R.id.q1scoreaway);
                TextView q2ScoreAway = (TextView) convertView.findViewById(R.id.q2scoreaway);
                TextView q3ScoreAway = (TextView) convertView.findViewById(R.id.q3scoreaway);
                TextView q4ScoreAway = (TextView) convertView.findViewById(R.id.q4scoreaway);
                TextView scoreAway = (TextView) convertView.findViewById(R.id.scoreaway);

                homeTeam.setText(match.homeTeam);
                homeTeam.setTypeface(MainActivity.CUSTOMFONT);
                q1ScoreHome.setText(match.q1ScoreHome);
                q1ScoreHome.setTypeface(MainActivity.CUSTOMFONT);
                q2ScoreHome.setText(match.q2ScoreHome);
                q2ScoreHome.setTypeface(MainActivity.CUSTOMFONT);
                q3ScoreHome.setText(match.q3ScoreHome);
                q3ScoreHome.setTypeface(MainActivity.CUSTOMFONT);
                q4ScoreHome.setText(match.q4ScoreHome);
                q4ScoreHome.setTypeface(MainActivity.CUSTOMFONT);
                scoreHome.setText(match.scoreHome);
                scoreHome.setTypeface(MainActivity.CUSTOMFONT);
                awayTeam.setText(match.awayTeam);
                awayTeam.setTypeface(MainActivity.CUSTOMFONT);
                q1ScoreAway.setText(match.q1ScoreAway);
                q1ScoreAway.setTypeface(MainActivity.CUSTOMFONT);
                q2ScoreAway.setText(match.q2ScoreAway);
                q2ScoreAway.setTypeface(MainActivity.CUSTOMFONT);
                q3ScoreAway.setText(match.q3ScoreAway);
                q3ScoreAway.setTypeface(MainActivity.CUSTOMFONT);
                q4ScoreAway.setText(match.q4ScoreAway);
                q4ScoreAway.setTypeface(MainActivity.CUSTOMFONT);
                scoreAway.setText(match.scoreAway);
                scoreAway.setTypeface(MainActivity.CUSTOMFONT);

                // Each of the ten columns, four quarters and a total per side, gets the width from
                // Tools.getQuarterSize so the two rows line up.
                q1ScoreAway.setWidth(Tools.getQuarterSize());
                q2ScoreAway.setWidth(Tools.getQuarterSize());
                q3ScoreAway.setWidth(Tools.getQuarterSize());
                q4ScoreAway.setWidth(Tools.getQuarterSize());
                scoreAway.setWidth(Tools.getQuarterSize());
                q1ScoreHome.setWidth(Tools.getQuarterSize());
                q2ScoreHome.setWidth(Tools.getQuarterSize());
                q3ScoreHome.setWidth(Tools.getQuarterSize());
                q4ScoreHome.setWidth(Tools.getQuarterSize());
                scoreHome.setWidth(Tools.getQuarterSize());

                ImageView mHomeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
                ImageView mAwayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
                ProgressBar mProgressHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
                ProgressBar mProgressAway = (ProgressBar) convertView.findViewById(R.id.progressAway);

                mHomeLogo.setVisibility(View.INVISIBLE);
                mAwayLogo.setVisibility(View.INVISIBLE);
                mProgressHome.setVisibility(View.VISIBLE);
                mProgressAway.setVisibility(View.VISIBLE);

                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, mHomeLogo, mProgressHome);
                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, mAwayLogo, mProgressAway);

                ImageView mHomeWinner = (ImageView) convertView.findViewById(R.id.homewinner);
                ImageView mAwayWinner = (ImageView) convertView.findViewById(R.id.awaywinner);

                switch (match.winner) {
                    case "1":
                        mAwayWinner.setVisibility(View.INVISIBLE);
                        mHomeWinner.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        mHomeWinner.setVisibility(View.INVISIBLE);
                        mAwayWinner.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mHomeWinner.setVisibility(View.INVISIBLE);
                        mAwayWinner.setVisibility(View.INVISIBLE);
                        break;
                }

                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, mHomeLogo, mProgressHome, R.drawable.ic_hometeam_placeholder);
                ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, mAwayLogo, mProgressAway, R.drawable.ic_awayteam_placeholder);


                // Live-text mode, shared with handball, basketball and ice hockey.
                this.animateGreenLight(match, convertView, true);

                ImageView favorized = (ImageView) convertView.findViewById(R.id.favorized);
                if (MainActivity.getInstance().getPresenter().getFavorizationManager().isMatchFavorized(ServiceEnum.FOOTBALL, match.matchid)) {
                    favorized.setVisibility(View.VISIBLE);
                } else {
                    favorized.setVisibility(View.INVISIBLE);
                }

                SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);
                if (settings.contains(match.matchid)) {
                    notification.setVisibility(View.VISIBLE);
                    progressBarBell.setVisibility(View.INVISIBLE);

                } else {
                    notification.setVisibility(View.INVISIBLE);

                }

                TextView matchStatus = (TextView) convertView.findViewById(R.id.matchstatus);
                matchStatus.setText(match.matchStatus);

            }
        }
        // convertView can still be null here only if no view was passed in and none of the cases
        // above inflated one for this sport.
        if (convertView != null) {
            // The whole row opens the match details. The listener is replaced on each bind so it
            // refers to the match now shown in this row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Falls back to "-1" when no match was found at this position. The intent is
                    // still built, with -1 in both the URL and the match_id extra.
                    String matchid = (gMatch == null) ? "-1" : gMatch.matchid;
                    // Load the according view
                    Intent i = new Intent(activity, PopUpActivity.class);
                    i.putExtra("header", activity.getString(R.string.liveMatchHeader));   // Pass heading to Intent
                    // getText returns a CharSequence, and string concatenation turns it into a
                    // String. For a match id of 123 the URL is the livematch_url resource text
                    // with "123" appended.
                    i.putExtra("url", activity.getText(R.string.livematch_url) + matchid);
                    i.putExtra("match_id", matchid);
                    // The sport is passed as the enum constant's name, for example "TENNIS", under
                    // the key logo.
                    i.putExtra("logo", sportType.name());
                    // NEW_TASK makes the popup start as a new task rather than on top of the
                    // current activity's task.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(i);

                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child counts as selectable, which keeps rows enabled for clicks in the list.
        return true;
    }

    @Override
    public int getGroupCount() {
        // Counts only non-empty sports, so an adapter built with no favourites at all has zero
        // groups.
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects a position below getGroupCount; an out-of-range value throws
        // IndexOutOfBoundsException from the list.
        return data.get(groupPosition).getSports().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the ServiceEnum, which both view methods cast and switch on. It does not return
        // the Sports container.
        return data.get(groupPosition).getSportType();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the sorted match list of the group, so child position 0 is the first match in
        // each sport's natural order.
        return data.get(groupPosition).getSports().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids. Combined with hasStableIds returning false, the list does not
        // rely on ids to track rows across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is its position within its own group, so rows in different groups can share
        // the same id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids here are positions, not identities of matches, so the adapter reports them as
        // unstable.
        return false;
    }

    // one view type per sport group
    @Override
    public int getChildTypeCount() {
        // Android list adapters must report at least one view type, so an empty adapter returns 1.
        // Otherwise the count is the number of groups, matching types 0 through count minus 1 from
        // getChildType.
        return data.size() == 0 ? 1 : data.size();
    }

    @Override
    public int getGroupTypeCount() {
        // Same rule as for children: at least 1, otherwise one header type per sport group.
        return data.size() == 0 ? 1 : data.size();
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Always between 0 and getGroupTypeCount minus 1, because groupPosition is below
        // data.size(). The list requires that range for view recycling.
        return groupPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The child type ignores childPosition, so every row in a group shares one recycled layout
        // type.
        return groupPosition;
    }

    /**
     * Shows and animates the view with id greenlight for a live match and hides it otherwise. With
     * setLiveText true it also writes the live string into the matchstatus view. The layout must
     * contain greenlight in every case, and matchstatus as well when setLiveText is true, or the
     * lookup returns null and the call fails.
     */
    public void animateGreenLight(SportMatch match, View convertView, boolean setLiveText) {
        ImageView greenLight = (ImageView) convertView.findViewById(R.id.greenlight);
        // isLive is read straight from the match as set before binding. Nothing here derives it
        // from the status text.
        if (match.isLive) {
            greenLight.setVisibility(View.VISIBLE);
            // The fade-in is reloaded and restarted on each bind, so a live row replays it every
            // time it is redrawn, for example after a favourite toggle.
            Animation anim = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.fadein);
            greenLight.setAnimation(anim);
            greenLight.startAnimation(anim);
            // Callers pass true only for handball, basketball, ice hockey and football, whose
            // layouts use the lower-case matchstatus id.
            if (setLiveText)
                ((TextView) convertView.findViewById(R.id.matchstatus)).setText(R.string.gameLiveText);

        } else {
            // The animation is cleared before hiding. A recycled view from a live row could
            // otherwise still hold its running fade-in.
            greenLight.clearAnimation();
            greenLight.setVisibility(View.GONE);

        }
    }
}
