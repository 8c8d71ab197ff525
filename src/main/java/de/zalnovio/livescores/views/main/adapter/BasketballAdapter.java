/*
 * Binds basketball data into an expandable list with a pinned header: each group is a league
 * header (BIBListData) and each child a BasketballMatch. setData picks one of three lists held on
 * the MainActivity singleton, chosen by the sport type given at construction, then refreshes the
 * list. getChildView draws a match row in one of two modes, picked by the presenter's favorize
 * flag: an edit mode with match and team favorite toggles, or a score mode with quarter scores,
 * logos, winner marker and notification bell. getGroupView and configurePinnedHeader draw the same
 * league header, and every click handler toggles state in the favorization manager, then calls
 * notifyDataSetChanged so rows are drawn again.
 */
package de.zalnovio.livescores.views.main.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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
import de.zalnovio.livescores.data.models.sport.types.BasketballMatch;
import de.zalnovio.livescores.helper.network.ContentLoader;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExplvAdapter;
import de.zalnovio.livescores.helper.ui.dialog.DialogFactory;
import de.zalnovio.livescores.views.main.MainActivity;

public class BasketballAdapter extends PinnedHeaderExplvAdapter {

    /**
     * The sport type is stored by the superclass and is what setData later switches on; it does
     * not change which ServiceEnum the favorization calls below use, as those always pass
     * BASKETBALL.
     */
    public BasketballAdapter(ServiceEnum sportType) {
        super(sportType);
    }

    /**
     * MainActivity.getInstance() is dereferenced, so this must run only once the activity exists.
     * Any sport type outside the three basketball cases leaves the superclass data as it was, but
     * notifyDataSetChanged still runs.
     */
    public void setData() {

        switch (sportType) {
            case BASKETBALL:
                super.setData(MainActivity.getInstance().basketballTodayData);
                break;
            case BASKETBALLLIVE:
                super.setData(MainActivity.getInstance().basketballLiveData);
                break;
            case BASKETBALLFAVORITE:
                super.setData(MainActivity.getInstance().basketballFavoriteData);
                break;
            default:
                break;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Checking the type first makes a wrong entry fail with this message instead of a
        // ClassCastException at the cast below.
        if (!(getChild(groupPosition, childPosition) instanceof BasketballMatch)) {
            throw new IllegalArgumentException("The Sportmatch which was served to BasketballAdapter wasn`t of type BasketballMatch");
        }

        final BasketballMatch match;
        match = (BasketballMatch) getChild(groupPosition, childPosition);

        // Rows are recycled, so a non-null convertView still carries the previous match's
        // visibilities, images and listeners. That is why every view touched below is set
        // explicitly in each branch. Inflating with parent and false applies the parent's layout
        // params without attaching the view.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) MainActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.basketball_cell_with_header, parent, false);
        }

        // These two containers are mutually exclusive: exactly one is VISIBLE per mode and the
        // other is GONE.
        RelativeLayout tennisLayout = convertView.findViewById(R.id.basketballLayout);
        RelativeLayout favorizeBasketballContent = convertView.findViewById(R.id.favorizeBasketballContent);

        ImageView favorize = convertView.findViewById(R.id.favorize);
        ImageView favorizeHomeTeam = convertView.findViewById(R.id.favorizeHomeTeam);
        ImageView favorizeAwayTeam = convertView.findViewById(R.id.favorizeAwayTeam);

        //Init Feedback-Views
        final ProgressBar progressBarBell = convertView.findViewById(R.id.progressNotificationBell);
        final ImageView notification = convertView.findViewById(R.id.notification);

        // Listeners are replaced on every bind, so a recycled row's clicks always act on the match
        // now shown, not on the one the view held before.
        favorize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.getInstance().getPresenter().getFavorizationManager().toggleMatchFavorization(ServiceEnum.BASKETBALL, match, progressBarBell, notification);
                notifyDataSetChanged();
            }
        });

        // The team toggles pass the match along with the team's unique id, so the manager gets
        // both the team and the match context.
        favorizeHomeTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.getInstance().getPresenter().getFavorizationManager().toggleTeamFavorization(ServiceEnum.BASKETBALL, match, match.uniqueTeamHome);
                notifyDataSetChanged();
            }
        });

        favorizeAwayTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.getInstance().getPresenter().getFavorizationManager().toggleTeamFavorization(ServiceEnum.BASKETBALL, match, match.uniqueTeamAway);
                notifyDataSetChanged();
            }
        });


        // Chooses the row mode. In favorize mode the user edits favorites; otherwise the scores
        // are shown and the favorite icons only indicate state.
        if (MainActivity.getInstance().getPresenter().isFavorizeActive()) {
            tennisLayout.setVisibility(View.GONE);
            favorizeBasketballContent.setVisibility(View.VISIBLE);

            TextView txt_favorizeHomeTeam = convertView.findViewById(R.id.txt_favorizeHometeam);
            TextView txt_favorizeAwayTeam = convertView.findViewById(R.id.txt_favorizeAwayteam);

            txt_favorizeHomeTeam.setText(match.homeTeam);
            txt_favorizeAwayTeam.setText(match.awayTeam);

            ImageView favorizeHomeLogo = convertView.findViewById(R.id.favorizeHomeLogo);
            ImageView favorizeAwayLogo = convertView.findViewById(R.id.favorizeAwayLogo);
            ProgressBar favorizeProgressHome = convertView.findViewById(R.id.favorizeProgressHome);
            ProgressBar favorizeProgressAway = convertView.findViewById(R.id.favorizeProgressAway);

            // Logos are hidden and spinners shown before loading, so a recycled row never shows
            // the previous team's logo while the new one loads. ContentLoader gets the placeholder
            // drawable for each side.
            favorizeHomeLogo.setVisibility(View.INVISIBLE);
            favorizeAwayLogo.setVisibility(View.INVISIBLE);
            favorizeProgressHome.setVisibility(View.VISIBLE);
            favorizeProgressAway.setVisibility(View.VISIBLE);

            ImageView favorizeHomeWinner = convertView.findViewById(R.id.favorizeHomewinner);
            ImageView favorizeAwayWinner = convertView.findViewById(R.id.favorizeAwaywinner);

            // Show the winner marker next to the winning team
            if (match.winner.equals("1")) {
                favorizeAwayWinner.setVisibility(View.INVISIBLE);
                favorizeHomeWinner.setVisibility(View.VISIBLE);
            } else if (match.winner.equals("2")) {
                favorizeHomeWinner.setVisibility(View.INVISIBLE);
                favorizeAwayWinner.setVisibility(View.VISIBLE);
            } else {
                favorizeHomeWinner.setVisibility(View.INVISIBLE);
                favorizeAwayWinner.setVisibility(View.INVISIBLE);
            }

            ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, favorizeHomeLogo, favorizeProgressHome, R.drawable.ic_hometeam_placeholder);
            ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, favorizeAwayLogo, favorizeProgressAway, R.drawable.ic_awayteam_placeholder);

            // The same three ImageViews act as toggles here: each gets the favorized or
            // tobefavorized drawable, according to the manager's current state for the match id
            // and the two team ids.
            if (MainActivity.getInstance().getPresenter().getFavorizationManager().isMatchFavorized(ServiceEnum.BASKETBALL, match.matchid)) {
                favorize.setImageResource(R.drawable.favorized);
            } else {
                favorize.setImageResource(R.drawable.tobefavorized);
            }

            if (MainActivity.getInstance().getPresenter().getFavorizationManager().isHomeTeamFavorized(ServiceEnum.BASKETBALL, match.uniqueTeamHome)) {
                favorizeHomeTeam.setImageResource(R.drawable.favorized);
            } else {
                favorizeHomeTeam.setImageResource(R.drawable.tobefavorized);
            }

            if (MainActivity.getInstance().getPresenter().getFavorizationManager().isAwayTeamFavorized(ServiceEnum.BASKETBALL, match.uniqueTeamAway)) {
                favorizeAwayTeam.setImageResource(R.drawable.favorized);
            } else {
                favorizeAwayTeam.setImageResource(R.drawable.tobefavorized);
            }
            // Both team toggles are forced VISIBLE here because score mode may have hidden them on
            // this recycled view.
            favorizeHomeTeam.setVisibility(View.VISIBLE);
            favorizeAwayTeam.setVisibility(View.VISIBLE);

        } else {
            tennisLayout.setVisibility(View.VISIBLE);
            favorizeBasketballContent.setVisibility(View.GONE);

            // The match is attached to the row as its tag only in score mode.
            convertView.setTag(match);

            TextView homeTeam = convertView.findViewById(R.id.hometeam);
            TextView q1ScoreHome = convertView.findViewById(R.id.q1scorehome);
            TextView q2ScoreHome = convertView.findViewById(R.id.q2scorehome);
            TextView q3ScoreHome = convertView.findViewById(R.id.q3scorehome);
            TextView q4ScoreHome = convertView.findViewById(R.id.q4scorehome);
            TextView scoreHome = convertView.findViewById(R.id.scorehome);

            TextView awayTeam = convertView.findViewById(R.id.awayteam);
            TextView q1ScoreAway = convertView.findViewById(R.id.q1scoreaway);
            TextView q2ScoreAway = convertView.findViewById(R.id.q2scoreaway);
            TextView q3ScoreAway = convertView.findViewById(R.id.q3scoreaway);
            TextView q4ScoreAway = convertView.findViewById(R.id.q4scoreaway);
            TextView scoreAway = convertView.findViewById(R.id.scoreaway);

            // Every score field gets the same shared custom font, so digits keep a uniform look
            // across the columns.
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

            // Set the layout size for the scorefields
            // Important so everything is aligned right
            q1ScoreAway.setWidth(Tools.getQuarterSize());
            // All ten score fields, home and away, get the same width, so each quarter column
            // lines up vertically between the two teams.
            q2ScoreAway.setWidth(Tools.getQuarterSize());
            q3ScoreAway.setWidth(Tools.getQuarterSize());
            q4ScoreAway.setWidth(Tools.getQuarterSize());
            scoreHome.setWidth(Tools.getQuarterSize());
            q1ScoreHome.setWidth(Tools.getQuarterSize());
            q2ScoreHome.setWidth(Tools.getQuarterSize());
            q3ScoreHome.setWidth(Tools.getQuarterSize());
            q4ScoreHome.setWidth(Tools.getQuarterSize());
            scoreAway.setWidth(Tools.getQuarterSize());

            ImageView homeLogo = convertView.findViewById(R.id.homeLogo);
            ImageView awayLogo = convertView.findViewById(R.id.awayLogo);

            ProgressBar spinnerHome = convertView.findViewById(R.id.progressHome);
            ProgressBar spinnerAway = convertView.findViewById(R.id.progressAway);

            // Same reset as in favorize mode, applied to the score layout's own logo and spinner
            // views.
            homeLogo.setVisibility(View.INVISIBLE);
            awayLogo.setVisibility(View.INVISIBLE);
            spinnerHome.setVisibility(View.VISIBLE);
            spinnerAway.setVisibility(View.VISIBLE);

            ImageView homeWinner = convertView.findViewById(R.id.homewinner);
            ImageView awayWinner = convertView.findViewById(R.id.awaywinner);

            // Show the winner marker next to the winning team
            if (match.winner.equals("1")) {
                awayWinner.setVisibility(View.INVISIBLE);
                homeWinner.setVisibility(View.VISIBLE);
            } else if (match.winner.equals("2")) {
                homeWinner.setVisibility(View.INVISIBLE);
                awayWinner.setVisibility(View.VISIBLE);
            } else {
                // No winner yet: hide both markers
                homeWinner.setVisibility(View.INVISIBLE);
                awayWinner.setVisibility(View.INVISIBLE);
            }

            ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, homeLogo, spinnerHome, R.drawable.ic_hometeam_placeholder);
            ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, awayLogo, spinnerAway, R.drawable.ic_awayteam_placeholder);

            // Passes the match and row to the superclass helper, with true as its third argument.
            animateGreenLight(match, convertView, true);

            // The favorized marker is VISIBLE only when the manager reports this match id as
            // favorited; otherwise it is INVISIBLE, so it keeps its layout space.
            ImageView favorized = convertView.findViewById(R.id.favorized);
            if (MainActivity.getInstance().getPresenter().getFavorizationManager().isMatchFavorized(ServiceEnum.BASKETBALL, match.matchid)) {
                favorized.setVisibility(View.VISIBLE);
            } else {
                favorized.setVisibility(View.INVISIBLE);
            }

            // In score mode a team icon appears only when that team is favorited, and then always
            // with the favorized drawable; otherwise it is INVISIBLE. The click listeners set
            // above stay attached in this mode too.
            if (MainActivity.getInstance().getPresenter().getFavorizationManager().isHomeTeamFavorized(ServiceEnum.BASKETBALL, match.uniqueTeamHome)) {
                favorizeHomeTeam.setImageResource(R.drawable.favorized);
                favorizeHomeTeam.setVisibility(View.VISIBLE);
            } else {
                favorizeHomeTeam.setVisibility(View.INVISIBLE);
            }

            if (MainActivity.getInstance().getPresenter().getFavorizationManager().isAwayTeamFavorized(ServiceEnum.BASKETBALL, match.uniqueTeamAway)) {
                favorizeAwayTeam.setImageResource(R.drawable.favorized);
                favorizeAwayTeam.setVisibility(View.VISIBLE);
            } else {
                favorizeAwayTeam.setVisibility(View.INVISIBLE);
            }

            @SuppressWarnings("unused") DialogFactory dialogvar = new DialogFactory();

            // Only the presence of the match id as a key is checked; its value is never read. When
            // present, the bell shows and its progress spinner hides.
            SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);
            // When the key is absent, only the bell is hidden; the bell's progress spinner keeps
            // whatever visibility it already had on this view.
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
        }

        // The match status is set after the branch, so it is shown in both modes.
        TextView matchStatus = convertView.findViewById(R.id.matchstatus);
        matchStatus.setText(match.matchStatus);

        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // The header is final because the favorite click listener captures it. data comes from the
        // superclass and is indexed by group position.
        final BIBListData  header = data.get(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) MainActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout params of the header layout's root are
            // not applied by the inflater.
            convertView = infalInflater.inflate(R.layout.basketball_header, null);
        }

        // Uses a fixed alpha of 50, where configurePinnedHeader passes the alpha its caller
        // supplies.
        setGroupHeader(groupPosition, convertView, 50);

        ImageView countryLogo = convertView.findViewById(R.id.countryLogo);
        ProgressBar countrySpinner = convertView.findViewById(R.id.progressCountry);

        // This overload gets no placeholder drawable, unlike the team logo calls in getChildView.
        ContentLoader.getInstance(MainActivity.getInstance()).loadImage(header.pictureName, countryLogo, countrySpinner);

        ImageView favorite = convertView.findViewById(R.id.favorize);

        // Decision order: in favorize mode, a league that is not favorited shows the tobefavorized
        // star. In any mode, a favorited league shows the favorized star. Otherwise the star is
        // GONE. For example, with favorize mode off and the league not favorited, the star
        // disappears and takes no space.
        if (MainActivity.getInstance().getPresenter().isFavorizeActive() && !MainActivity.getInstance().getPresenter().getFavorizationManager().isLeagueFavorized(ServiceEnum.BASKETBALL, header .leagueid)) {
            favorite.setImageResource(R.drawable.tobefavorized);
            favorite.setVisibility(View.VISIBLE);
        } else if (MainActivity.getInstance().getPresenter().getFavorizationManager().isLeagueFavorized(ServiceEnum.BASKETBALL, header .leagueid)) {
            favorite.setImageResource(R.drawable.favorized);
            favorite.setVisibility(View.VISIBLE);
        } else {
            favorite.setVisibility(View.GONE);
        }

        // The listener is set even when the star is GONE, but then it cannot be tapped.
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole header object is passed rather than just its leagueid, and the list is
                // refreshed afterwards so headers and rows show the new state.
                MainActivity.getInstance().getPresenter().getFavorizationManager().toggleLeagueFavorizationWithChilds(ServiceEnum.BASKETBALL, header);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Repeats the getGroupView header binding on the pinned header view, using the alpha given by
     * the caller. Any change to header binding has to be made in both methods to keep them the
     * same.
     */
    @Override
    public void configurePinnedHeader(View v, int position, int alpha) {
        final BIBListData header = data.get(position);

        setGroupHeader(position, v, alpha);

        ImageView countryLogo = v.findViewById(R.id.countryLogo);
        ProgressBar countrySpinner = v.findViewById(R.id.progressCountry);

        // The logo is loaded again on each call, using the same three-argument overload as
        // getGroupView.
        ContentLoader.getInstance(MainActivity.getInstance()).loadImage(header.pictureName, countryLogo, countrySpinner);

        ImageView favorite = v.findViewById(R.id.favorize);

        // Same three-way star logic as in getGroupView, so the pinned copy matches the header it
        // covers.
        if (MainActivity.getInstance().getPresenter().isFavorizeActive() && !MainActivity.getInstance().getPresenter().getFavorizationManager().isLeagueFavorized(ServiceEnum.BASKETBALL, header .leagueid)) {
            favorite.setImageResource(R.drawable.tobefavorized);
            favorite.setVisibility(View.VISIBLE);
        } else if (MainActivity.getInstance().getPresenter().getFavorizationManager().isLeagueFavorized(ServiceEnum.BASKETBALL, header .leagueid)) {
            favorite.setImageResource(R.drawable.favorized);
            favorite.setVisibility(View.VISIBLE);
        } else {
            favorite.setVisibility(View.GONE);
        }

        // Inside onClick, the parameter v is the clicked view and shadows the method's own v. The
        // toggle does not depend on either one.
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.getInstance().getPresenter().getFavorizationManager().toggleLeagueFavorizationWithChilds(ServiceEnum.BASKETBALL, header);
                notifyDataSetChanged();
            }
        });
    }
}
