/*
 * Binds beach volleyball matches into an expandable list with pinned league headers. setData takes
 * one of three match lists from MainActivity according to sportType. getGroupView and
 * configurePinnedHeader draw league rows, and getChildView draws each match cell. Each cell holds
 * two layouts, and the presenter's favorize flag chooses which one is visible, so the same
 * recycled view is switched between score display and favorization controls on each bind. Star,
 * bell and league markers read their state from the presenter's favorization manager, and each
 * click toggles that state and then calls notifyDataSetChanged so the list redraws from it.
 */
package de.zalnovio.livescores.views.main.adapter;

import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.models.sport.hierarchy.BIBListData;
import de.zalnovio.livescores.data.models.sport.types.BeachVolleyballMatch;
import de.zalnovio.livescores.data.models.sport.types.SportMatch;
import de.zalnovio.livescores.helper.network.ContentLoader;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExplvAdapter;
import de.zalnovio.livescores.views.main.MainActivity;

/**
 * getGroupView and configurePinnedHeader read league headers from data by group position, so the
 * positions they get must lie within the list that setData last supplied.
 */
public class BeachVolleyballAdapter extends PinnedHeaderExplvAdapter {

    /**
     * sportType picks which MainActivity list setData shows, while the favorization calls below
     * use BEACHVOLLEYBALL whichever of the three values was passed.
     */
    public BeachVolleyballAdapter(ServiceEnum sportType) {
        super(sportType);
    }

    /**
     * set the correct native data from MainActivity
     * call every time they changed from MainActivity
     */
    @Override
    public void setData() {
        // Reads the lists from the MainActivity singleton on each call, so this must run again
        // after MainActivity replaces one of them; for example, a BEACHVOLLEYBALLLIVE adapter
        // shows a new beachvolleyballLiveData only once setData is called.
        switch (sportType) {
            case BEACHVOLLEYBALL:
                super.setData(MainActivity.getInstance().beachvolleyballTodayData);
                break;
            case BEACHVOLLEYBALLLIVE:
                super.setData(MainActivity.getInstance().beachvolleyballLiveData);
                break;
            case BEACHVOLLEYBALLFAVORITE:
                super.setData(MainActivity.getInstance().beachvolleyballFavoriteData);
                break;
            // Any other sportType leaves the current data in place, yet the list is still
            // refreshed below.
            default:
                break;
        }
        // Refreshes even when the list reference is unchanged, so edits made inside the same list
        // also reach the screen.
        notifyDataSetChanged();
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        // Guards the casts below, so a child of another type stops the bind with an
        // IllegalArgumentException instead of a ClassCastException.
        if (!(getChild(groupPosition, childPosition) instanceof BeachVolleyballMatch)) {
            throw new IllegalArgumentException(
                    "The Sportmatch which was served to SoccerAdapter wasn`t of type SoccerMatch");
        }

        // just for shorter calls
        final BeachVolleyballMatch match = (BeachVolleyballMatch) getChild(groupPosition,
                childPosition);
        // homeTeam and awayTeam hold the same child object as match, and the team listeners pass
        // it along with uniqueTeamHome or uniqueTeamAway respectively.
        final SportMatch homeTeam = (BeachVolleyballMatch) getChild(groupPosition,
                childPosition);
        final SportMatch awayTeam = (BeachVolleyballMatch) getChild(groupPosition,
                childPosition);

        // get the display dimensions
        DisplayMetrics metrics = MainActivity.getInstance().getResources().getDisplayMetrics();
        // The display width in pixels chooses the cell layout, but only when a new view is
        // inflated.
        int screenWidth = metrics.widthPixels;

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) MainActivity.getInstance()
                    .getSystemService(MainActivity.getInstance().LAYOUT_INFLATER_SERVICE);

            // A screen 480 pixels wide gets the _480 cell, and one 720 or wider gets the _720
            // cell; a recycled convertView keeps the layout it was inflated with.
            if (screenWidth < 720) {
                convertView = infalInflater.inflate(R.layout.beachvolleyball_cell_480, parent, false);
            } else {
                convertView = infalInflater.inflate(R.layout.beachvolleyball_cell_720, parent, false);
            }
        }

        // handles the two different categories of cell content (favorizevolleyballcontent/volleyballcontent...)
        final RelativeLayout volleyballContent = (RelativeLayout) convertView
                .findViewById(R.id.volleyballContent);
        // Both content layouts exist in every cell, whichever layout file was inflated, and only
        // their visibility changes below.
        final RelativeLayout favorizeVolleyballContent = (RelativeLayout) convertView
                .findViewById(R.id.favorizeVolleyballContent);

        // The bell and its spinner are looked up here because the match toggle receives these
        // views along with the match.
        final ProgressBar progressBarBell = (ProgressBar) convertView
                .findViewById(R.id.progressNotificationBell);
        final ImageView notification = (ImageView) convertView.findViewById(R.id.notification);
        final ImageView favorize = (ImageView) convertView.findViewById(R.id.favorize);
        final ImageView favorizeHomeTeam = (ImageView) convertView.findViewById(R.id.favorizeHomeTeam);
        final ImageView favorizeAwayTeam = (ImageView) convertView.findViewById(R.id.favorizeAwayTeam);

        // favorize the match
        favorize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are reassigned on every bind because a recycled view may last have
                // shown another match, and each anonymous class captures this match and its views.
                // After the toggle, notifyDataSetChanged rebinds the cells so the stars reflect
                // the new state.
                MainActivity.getInstance().getPresenter().getFavorizationManager()
                        .toggleMatchFavorization(ServiceEnum.BEACHVOLLEYBALL, match,
                                progressBarBell, notification);

                // update UI
                notifyDataSetChanged();
            }
        });

        // favorize the hometeam
        favorizeHomeTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the home team with its uniqueTeamHome id; the star image is redrawn on
                // the rebind triggered below rather than here.
                MainActivity.getInstance()
                        .getPresenter()
                        .getFavorizationManager()
                        .toggleTeamFavorization(ServiceEnum.BEACHVOLLEYBALL, homeTeam,
                                match.uniqueTeamHome);

                // update UI
                notifyDataSetChanged();
            }
        });

        // favorize the awayteam
        favorizeAwayTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the home toggle but with uniqueTeamAway, so the away star of this
                // cell is redrawn on rebind.
                MainActivity.getInstance().getPresenter().getFavorizationManager()
                        .toggleTeamFavorization(ServiceEnum.BEACHVOLLEYBALL, awayTeam,
                                match.uniqueTeamAway);

                // update UI
                notifyDataSetChanged();
            }
        });

        /*
         * if the favorize mode is not active draw the standard view
         * otherwise draw the favorizeview
         */
        if (!MainActivity.getInstance().getPresenter().isFavorizeActive()) {
            // Standard mode shows scores, logos, winner and markers and hides the favorization
            // content.
            volleyballContent.setVisibility(View.VISIBLE);
            favorizeVolleyballContent.setVisibility(View.GONE);
            // The tag is set only in standard mode, so in favorize mode a recycled view keeps the
            // tag of the match it last showed in standard mode.
            convertView.setTag(match);

            TextView home = (TextView) convertView.findViewById(R.id.homePlayer);
            home.setTypeface(MainActivity.CUSTOMFONT);
            home.setText(match.homeTeam);

            TextView homeSt = (TextView) convertView.findViewById(R.id.home_st);
            homeSt.setText(match.scoreHome);
            homeSt.setTypeface(MainActivity.CUSTOMFONT);

            TextView homep1 = (TextView) convertView.findViewById(R.id.home_p1);
            homep1.setText(match.p1ScoreHome);
            homep1.setTypeface(MainActivity.CUSTOMFONT);

            TextView homep2 = (TextView) convertView.findViewById(R.id.home_p2);
            homep2.setText(match.p2ScoreHome);
            homep2.setTypeface(MainActivity.CUSTOMFONT);

            TextView homep3 = (TextView) convertView.findViewById(R.id.home_p3);
            homep3.setText(match.p3ScoreHome);
            homep3.setTypeface(MainActivity.CUSTOMFONT);

            TextView away = (TextView) convertView.findViewById(R.id.awayPlayer);
            away.setTypeface(MainActivity.CUSTOMFONT);
            away.setText(match.awayTeam);

            TextView awaySt = (TextView) convertView.findViewById(R.id.away_st);
            awaySt.setText(match.scoreAway);
            awaySt.setTypeface(MainActivity.CUSTOMFONT);

            TextView awayp1 = (TextView) convertView.findViewById(R.id.away_p1);
            awayp1.setText(match.p1ScoreAway);
            awayp1.setTypeface(MainActivity.CUSTOMFONT);

            TextView awayp2 = (TextView) convertView.findViewById(R.id.away_p2);
            awayp2.setText(match.p2ScoreAway);
            awayp2.setTypeface(MainActivity.CUSTOMFONT);

            TextView awayp3 = (TextView) convertView.findViewById(R.id.away_p3);
            awayp3.setText(match.p3ScoreAway);
            awayp3.setTypeface(MainActivity.CUSTOMFONT);

            TextView status = (TextView) convertView.findViewById(R.id.matchStatus);
            status.setText(match.matchStatus);

            ImageView homeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
            ImageView awayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
            ProgressBar spinHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
            ProgressBar spinAway = (ProgressBar) convertView.findViewById(R.id.progressAway);

            // hide the images & show the spinning circle
            homeLogo.setVisibility(View.INVISIBLE);
            // Both logos are hidden and both spinners shown before loading, so a recycled cell
            // does not show the previous match's logo while the new one loads.
            awayLogo.setVisibility(View.INVISIBLE);

            spinHome.setVisibility(View.VISIBLE);
            spinAway.setVisibility(View.VISIBLE);

            // downloads the Images and sets them in the ImageView
            ContentLoader.getInstance(MainActivity.getInstance()).loadImage(
                    match.uniqueTeamHome, homeLogo, spinHome, R.drawable.ic_hometeam_placeholder);
            // Home and away pass different placeholder drawables with their team id, image view
            // and spinner.
            ContentLoader.getInstance(MainActivity.getInstance()).loadImage(
                    match.uniqueTeamAway, awayLogo, spinAway, R.drawable.ic_awayteam_placeholder);

            // animate the green light
            animateGreenLight(match, convertView, false);

            // draw the winner
            final ImageView homewinner = (ImageView) convertView.findViewById(R.id.homewinner);
            final ImageView awaywinner = (ImageView) convertView.findViewById(R.id.awaywinner);

            // draw the correct winner for this match
            if (match.winner.equals("1")) {
                // A winner of "1" marks home, "2" marks away, and any other string hides both;
                // winner must be non-null because equals is called on it.
                awaywinner.setVisibility(View.INVISIBLE);
                homewinner.setVisibility(View.VISIBLE);
            } else if (match.winner.equals("2")) {
                homewinner.setVisibility(View.INVISIBLE);
                awaywinner.setVisibility(View.VISIBLE);
            } else {
                homewinner.setVisibility(View.INVISIBLE);
                awaywinner.setVisibility(View.INVISIBLE);
            }

            // draw the favorized star
            ImageView favorized = (ImageView) convertView.findViewById(R.id.favorized);
            // This star shows only whether the match itself is favorized, and both branches set
            // visibility so a recycled cell drops a star left from its earlier match.
            if (MainActivity.getInstance().getPresenter().getFavorizationManager()
                    .isMatchFavorized(ServiceEnum.BEACHVOLLEYBALL, match.matchid)) {
                favorized.setVisibility(View.VISIBLE);
            } else {
                favorized.setVisibility(View.INVISIBLE);
            }

            // draw home team favorized star
            favorizeHomeTeam.setImageResource(R.drawable.favorized);
            // Both team images are reset to the favorized drawable first, because favorize mode
            // may have left a recycled view showing tobefavorized; in this mode visibility alone
            // marks a favorized team.
            favorizeAwayTeam.setImageResource(R.drawable.favorized);
            if (MainActivity.getInstance()
                    .getPresenter()
                    .getFavorizationManager()
                    .isHomeTeamFavorized(ServiceEnum.BEACHVOLLEYBALL, match.uniqueTeamHome)) {
                // In standard mode the team stars are shown or hidden. In favorize mode the same
                // views are always shown and switch their image.
                favorizeHomeTeam.setVisibility(View.VISIBLE);
            } else {
                favorizeHomeTeam.setVisibility(View.INVISIBLE);
            }

            // draw away team favorized star
            if (MainActivity.getInstance()
                    .getPresenter()
                    .getFavorizationManager()
                    .isAwayTeamFavorized(ServiceEnum.BEACHVOLLEYBALL, match.uniqueTeamAway)) {
                favorizeAwayTeam.setVisibility(View.VISIBLE);
            } else {
                favorizeAwayTeam.setVisibility(View.INVISIBLE);
            }

            // The bell state comes from the "LiveViewPrefs" preferences file, where a key equal to
            // matchid marks a notified match.
            SharedPreferences settings = MainActivity.getInstance().getSharedPreferences(
                    "LiveViewPrefs", MainActivity.MODE_PRIVATE);

            // if the game is notified -> draw the notification bell
            if (settings.contains(match.matchid)) {
                // For example, if settings holds a key equal to this matchid, the bell is shown
                // and its spinner hidden; otherwise only the bell is hidden.
                notification.setVisibility(View.VISIBLE);

                // hide the progressbar of the bell
                progressBarBell.setVisibility(View.INVISIBLE);
            } else {
                // This branch leaves the bell spinner's visibility as it was.
                notification.setVisibility(View.INVISIBLE);
            }
        } else {
            // Favorize mode hides the score block, and the cell shows names, status, logos and the
            // toggle stars.
            volleyballContent.setVisibility(View.GONE);
            favorizeVolleyballContent.setVisibility(View.VISIBLE);

            // draw home player
            TextView home = (TextView) convertView.findViewById(R.id.favorizeHomePlayer);
            home.setTypeface(MainActivity.CUSTOMFONT);
            home.setText(match.homeTeam);

            // draw away player
            TextView away = (TextView) convertView.findViewById(R.id.favorizeAwayPlayer);
            away.setTypeface(MainActivity.CUSTOMFONT);
            away.setText(match.awayTeam);

            TextView status = (TextView) convertView.findViewById(R.id.favorizeMatchStatus);
            status.setText(match.matchStatus);

            ImageView homeLogo = (ImageView) convertView.findViewById(R.id.favorizeHomeLogo);
            ImageView awayLogo = (ImageView) convertView.findViewById(R.id.favorizeAwayLogo);
            // These spinners and logos are separate views from the standard-mode ones, so each
            // mode loads its own copies of the team images.
            final ProgressBar spinHome = (ProgressBar) convertView
                    .findViewById(R.id.favorizeProgressHome);
            final ProgressBar spinAway = (ProgressBar) convertView
                    .findViewById(R.id.favorizeProgressAway);

            // hide the images & show the spinning circle
            homeLogo.setVisibility(View.INVISIBLE);
            awayLogo.setVisibility(View.INVISIBLE);

            spinHome.setVisibility(View.VISIBLE);
            spinAway.setVisibility(View.VISIBLE);

            // downloads the Images and sets them in the ImageView
            ContentLoader.getInstance(MainActivity.getInstance()).loadImage(
                    match.uniqueTeamHome, homeLogo, spinHome, R.drawable.ic_hometeam_placeholder);
            ContentLoader.getInstance(MainActivity.getInstance()).loadImage(
                    match.uniqueTeamAway, awayLogo, spinAway, R.drawable.ic_awayteam_placeholder);

            // draw the favorized star
            if (MainActivity.getInstance().getPresenter().getFavorizationManager()
                    .isMatchFavorized(ServiceEnum.BEACHVOLLEYBALL, match.matchid)) {
                // In this mode the match star's image tells the state: favorized when set,
                // tobefavorized otherwise.
                favorize.setImageResource(R.drawable.favorized);
            } else {
                favorize.setImageResource(R.drawable.tobefavorized);
            }

            // draw home team favorized star
            favorizeHomeTeam.setVisibility(View.VISIBLE);
            // Both team stars are made visible first, since standard mode may have hidden them on
            // a recycled view; after that only their images vary.
            favorizeAwayTeam.setVisibility(View.VISIBLE);
            if (MainActivity.getInstance().getPresenter().getFavorizationManager()
                    .isHomeTeamFavorized(ServiceEnum.BEACHVOLLEYBALL, match.uniqueTeamHome)) {
                favorizeHomeTeam.setImageResource(R.drawable.favorized);
            } else {
                favorizeHomeTeam.setImageResource(R.drawable.tobefavorized);
            }

            // draw away team favorized star
            if (MainActivity.getInstance().getPresenter().getFavorizationManager()
                    .isAwayTeamFavorized(ServiceEnum.BEACHVOLLEYBALL, match.uniqueTeamAway)) {
                favorizeAwayTeam.setImageResource(R.drawable.favorized);
            } else {
                favorizeAwayTeam.setImageResource(R.drawable.tobefavorized);
            }
        }

        // Returns the same view whether it was inflated here or recycled, with both content
        // layouts' visibility set for the current mode.
        return convertView;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // The click listener below captures this header, so the toggle acts on the league of this
        // group position.
        final BIBListData header = data.get(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance()
                    .getSystemService(MainActivity.getInstance().LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root, so no parent layout params are generated from the
            // header's root attributes.
            convertView = inflater.inflate(R.layout.volleyball_header, null);
        }

        // Uses the shared header setup from the base class, passing 50 where configurePinnedHeader
        // passes its alpha argument.
        setGroupHeader(groupPosition, convertView, 50);

        // draw the country logo
        ImageView flag = (ImageView) convertView.findViewById(R.id.countryLogo);
        // The flag loader is given no placeholder drawable, unlike the team logo calls.
        final ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.progressCountry);
        ContentLoader.getInstance(MainActivity.getInstance()).loadImage(header.pictureName, flag,
                progress);

        // set the favorization marker
        ImageView favorite = (ImageView) convertView.findViewById(R.id.favorize);

        // if favorize is active draw the corosponding images...
        if (MainActivity.getInstance().getPresenter().isFavorizeActive()
                && !MainActivity
                .getInstance()
                .getPresenter()
                .getFavorizationManager()
                .isLeagueFavorized(ServiceEnum.BEACHVOLLEYBALL, header.leagueid)) {
            // There are three outcomes. Favorize mode with an unfavorized league shows the
            // tobefavorized star, a favorized league shows the favorized star in either mode, and
            // otherwise the star is GONE. For example, favorize on with a favorized league skips
            // this branch and falls to the next.
            favorite.setImageResource(R.drawable.tobefavorized);
            favorite.setVisibility(View.VISIBLE);
        }
        // if the league is favorized draw the favorized star
        else if (MainActivity
                .getInstance()
                .getPresenter()
                .getFavorizationManager()
                .isLeagueFavorized(ServiceEnum.BEACHVOLLEYBALL, header.leagueid)) {
            favorite.setImageResource(R.drawable.favorized);
            favorite.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the header frees the star's space when no marker
            // applies.
            favorite.setVisibility(View.GONE);
        }

        // Set listener
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the league together with its children through the manager, then rebinds
                // so that header and match stars reflect the change.
                MainActivity.getInstance()
                        .getPresenter()
                        .getFavorizationManager()
                        .toggleLeagueFavorizationWithChilds(ServiceEnum.BEACHVOLLEYBALL, header);

                // update UI
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public void configurePinnedHeader(View v, int position, int alpha) {
        // Draws the pinned copy of a group header, repeating getGroupView's drawing on the given
        // view with the supplied alpha.
        setGroupHeader(position, v, alpha);

        // draw the country logo
        ImageView flag = (ImageView) v.findViewById(R.id.countryLogo);
        final ProgressBar progress = (ProgressBar) v.findViewById(R.id.progressCountry);
        // The flag is loaded on each call because v may last have shown another group's header.
        ContentLoader.getInstance(MainActivity.getInstance()).loadImage(
                data.get(position).pictureName, flag, progress);

        // The listener below captures this header, so tapping the pinned star toggles the league
        // at this position.
        final BIBListData header = data.get(position);

        // set the favorization marker
        ImageView favorite = (ImageView) v.findViewById(R.id.favorize);

        // if favorize is active draw the corosponding images...
        if (MainActivity.getInstance().getPresenter().isFavorizeActive()
                && !MainActivity
                .getInstance()
                .getPresenter()
                .getFavorizationManager()
                .isLeagueFavorized(ServiceEnum.BEACHVOLLEYBALL, header.leagueid)) {
            // Uses the same three outcomes as getGroupView, so the pinned header and the list row
            // show the same marker.
            favorite.setImageResource(R.drawable.tobefavorized);
            favorite.setVisibility(View.VISIBLE);
        }
        // if the league is favorized draw the favorized star
        else if (MainActivity
                .getInstance()
                .getPresenter()
                .getFavorizationManager()
                .isLeagueFavorized(ServiceEnum.BEACHVOLLEYBALL, header.leagueid)) {
            favorite.setImageResource(R.drawable.favorized);
            favorite.setVisibility(View.VISIBLE);
        } else {
            favorite.setVisibility(View.GONE);
        }

        // Set listener
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each configure call, so a tap acts on the header
                // last drawn into v.
                MainActivity.getInstance()
                        .getPresenter()
                        .getFavorizationManager()
                        .toggleLeagueFavorizationWithChilds(ServiceEnum.BEACHVOLLEYBALL, header);

                // update UI
                notifyDataSetChanged();
            }
        });
    }
}
