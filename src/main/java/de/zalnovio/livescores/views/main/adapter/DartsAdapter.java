/*
 * Binds darts matches and their league headers to the rows of a pinned-header expandable list. It
 * takes one of three match lists from the MainActivity singleton, chosen by the adapter's
 * ServiceEnum. Each child row holds two layouts in one cell: an editing layout while the
 * presenter's isFavorizeActive returns true, and otherwise a score layout with scores, the
 * throwing or winning player and favorite indicators. Group rows and the pinned header share the
 * same league-star logic. Every favorite click goes through the presenter's favorization manager
 * under ServiceEnum.DARTS, then calls notifyDataSetChanged so the rows redraw with the new state.
 */
package de.zalnovio.livescores.views.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.models.sport.hierarchy.BIBListData;
import de.zalnovio.livescores.data.models.sport.types.DartsMatch;
import de.zalnovio.livescores.helper.network.ContentLoader;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExplvAdapter;
import de.zalnovio.livescores.views.main.MainActivity;

/**
 * One adapter class serves the today, live and favorite darts lists, and sportType, fixed at
 * construction, decides which one it shows.
 */
public class DartsAdapter extends PinnedHeaderExplvAdapter {

    /**
     * sportType is handed to the parent adapter, and setData later reads it to pick the list.
     */
    public DartsAdapter(ServiceEnum sportType) {
        super(sportType);
    }

    @Override
    public void setData() {
        // A sportType other than DARTS, DARTSLIVE or DARTSFAVORITE skips every case and leaves the
        // parent's data as it was, yet notifyDataSetChanged still runs, so the list redraws
        // whatever it already held.
        switch (sportType) {
            case DARTS:
                super.setData(((MainActivity) MainActivity.getInstance()).dartsTodayData);
                break;
            case DARTSLIVE:
                super.setData(((MainActivity) MainActivity.getInstance()).dartsLiveData);
                break;
            case DARTSFAVORITE:
                super.setData(((MainActivity) MainActivity.getInstance()).dartsFavoriteData);
                break;
        }
        notifyDataSetChanged();
    }


    /**
     * Both layouts live in the same inflated cell and are switched with GONE and VISIBLE, so a
     * recycled view can change mode without being inflated again. Because convertView may still
     * show an earlier match, each view that a branch uses is set again on every call.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The data passed to setData must hold only DartsMatch children, or binding that row
        // throws.
        if (!(getChild(groupPosition, childPosition) instanceof DartsMatch))
            throw new IllegalArgumentException(
                    "The Sportmatch which was served to DartsAdapter wasn`t of type DartsMatch");
        final DartsMatch match = (DartsMatch) getChild(groupPosition, childPosition);
        // widthPixels counts physical pixels, not dp, so density plays no part in choosing the
        // cell variant.
        DisplayMetrics metrics = MainActivity.getInstance().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance()
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            // The variant is chosen only when inflating, and a recycled convertView keeps the
            // layout it was first built with. For example, a width of 480 takes darts_cell_480,
            // and a width of 1080 takes darts_cell_720.
            if (screenWidth < 720)
                convertView = inflater.inflate(R.layout.darts_cell_480, parent, false);
            else
                convertView = inflater.inflate(R.layout.darts_cell_720, parent, false);
        }
        final RelativeLayout dartsLayout = (RelativeLayout) convertView
                .findViewById(R.id.dartsLayout);
        final RelativeLayout favorizeDartsLayout = (RelativeLayout) convertView
                .findViewById(R.id.favorizeDartsLayout);

        ProgressBar progressBarBell = (ProgressBar) convertView
                .findViewById(R.id.progressNotificationBell);
        ImageView notification = (ImageView) convertView.findViewById(R.id.notification);
        ImageView favorize = (ImageView) convertView.findViewById(R.id.favorize);
        ImageView favorizeHomeTeam = (ImageView) convertView.findViewById(R.id.favorizeHomeTeam);
        ImageView favorizeAwayTeam = (ImageView) convertView.findViewById(R.id.favorizeAwayTeam);
        // The listeners are replaced on every bind so that a click acts on the match this recycled
        // row now shows. The favorite key is always ServiceEnum.DARTS, even for the live and
        // favorite lists. The bell progress bar and the notification icon are passed so the
        // manager can update this row's bell.
        favorize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) MainActivity.getInstance()).getPresenter()
                        .getFavorizationManager()
                        .toggleMatchFavorization(ServiceEnum.DARTS, match, progressBarBell, notification);
                notifyDataSetChanged();
            }
        });
        // Team favorites are keyed by uniqueTeamHome, the team's unique id, not by the displayed
        // homeTeam name.
        favorizeHomeTeam.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainActivity) MainActivity.getInstance()).getPresenter()
                        .getFavorizationManager()
                        .toggleTeamFavorization(ServiceEnum.DARTS, match, match.uniqueTeamHome);
                notifyDataSetChanged();
            }
        });

        // This listener mirrors the home-team one but uses uniqueTeamAway.
        favorizeAwayTeam.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainActivity) MainActivity.getInstance()).getPresenter()
                        .getFavorizationManager()
                        .toggleTeamFavorization(ServiceEnum.DARTS, match, match.uniqueTeamAway);
                notifyDataSetChanged();
            }
        });

        // The mode is read from the presenter at bind time, so all rows switch layouts together on
        // the next redraw after the mode changes.
        if (((MainActivity) MainActivity.getInstance()).getPresenter().isFavorizeActive()) {
            dartsLayout.setVisibility(View.GONE);
            favorizeDartsLayout.setVisibility(View.VISIBLE);

            TextView favorizeHomePlayer = (TextView) convertView
                    .findViewById(R.id.favorizeHomePlayer);
            favorizeHomePlayer.setTypeface(MainActivity.CUSTOMFONT);
            favorizeHomePlayer.setText(match.homeTeam);
            TextView favorizeAwayPlayer = (TextView) convertView
                    .findViewById(R.id.favorizeAwayPlayer);
            favorizeAwayPlayer.setTypeface(MainActivity.CUSTOMFONT);
            favorizeAwayPlayer.setText(match.awayTeam);
            TextView favorizeMatchStatus = (TextView) convertView
                    .findViewById(R.id.favorizeMatchStatus);
            favorizeMatchStatus.setText(match.matchStatus);


            ImageView favorizeHomeLogo = (ImageView) convertView
                    .findViewById(R.id.favorizeHomeLogo);
            ImageView favorizeAwayLogo = (ImageView) convertView
                    .findViewById(R.id.favorizeAwayLogo);
            ProgressBar favorizeSpinnerHome = (ProgressBar) convertView
                    .findViewById(R.id.favorizeProgressHome);
            ProgressBar favorizeSpinnerAway = (ProgressBar) convertView
                    .findViewById(R.id.favorizeProgressAway);

            // Logos are hidden and spinners shown before loading, so a recycled row does not keep
            // showing the previous match's logo. loadImage receives the team id, the image view,
            // its spinner and the platzhalter_maennlich_ drawable.
            favorizeHomeLogo.setVisibility(View.INVISIBLE);
            favorizeAwayLogo.setVisibility(View.INVISIBLE);
            favorizeSpinnerHome.setVisibility(View.VISIBLE);
            favorizeSpinnerAway.setVisibility(View.VISIBLE);

            ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome,
                    favorizeHomeLogo, favorizeSpinnerHome,
                    R.drawable.platzhalter_maennlich_);
            ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway,
                    favorizeAwayLogo, favorizeSpinnerAway,
                    R.drawable.platzhalter_maennlich_);

            // In this mode the match icon shows either favorized or tobefavorized, so every match
            // offers a toggle.
            if (((MainActivity) MainActivity.getInstance()).getPresenter()
                    .getFavorizationManager()
                    .isMatchFavorized(ServiceEnum.DARTS, match.matchid))
                favorize.setImageResource(R.drawable.favorized);
            else
                favorize.setImageResource(R.drawable.tobefavorized);

            if (((MainActivity) MainActivity.getInstance()).getPresenter()
                    .getFavorizationManager()
                    .isHomeTeamFavorized(ServiceEnum.DARTS, match.uniqueTeamHome))
                favorizeHomeTeam.setImageResource(R.drawable.favorized);
            else
                favorizeHomeTeam.setImageResource(R.drawable.tobefavorized);
            // The team icons are made visible here because a score-layout bind may have left them
            // INVISIBLE on this recycled view.
            favorizeHomeTeam.setVisibility(View.VISIBLE);

            if (((MainActivity) MainActivity.getInstance()).getPresenter()
                    .getFavorizationManager()
                    .isAwayTeamFavorized(ServiceEnum.DARTS, match.uniqueTeamAway))
                favorizeAwayTeam.setImageResource(R.drawable.favorized);
            else
                favorizeAwayTeam.setImageResource(R.drawable.tobefavorized);
            favorizeAwayTeam.setVisibility(View.VISIBLE);

        } else {
            // The tag set just below lets code that holds the row view get back to its DartsMatch.
            dartsLayout.setVisibility(View.VISIBLE);
            favorizeDartsLayout.setVisibility(View.GONE);

            // set tag
            convertView.setTag(match);

            TextView homePlayer = (TextView) convertView.findViewById(R.id.homePlayer);
            homePlayer.setTypeface(MainActivity.CUSTOMFONT);
            homePlayer.setText(match.homeTeam);
            TextView awayPlayer = (TextView) convertView.findViewById(R.id.awayPlayer);
            awayPlayer.setTypeface(MainActivity.CUSTOMFONT);
            awayPlayer.setText(match.awayTeam);

            // The scores are shown as the match carries them, with no formatting or parsing.
            TextView home_lg = (TextView) convertView
                    .findViewById(R.id.home_lg);
            home_lg.setText(match.scoreHome);
            home_lg.setTypeface(MainActivity.CUSTOMFONT);
            TextView away_lg = (TextView) convertView
                    .findViewById(R.id.away_lg);
            away_lg.setText(match.scoreAway);
            away_lg.setTypeface(MainActivity.CUSTOMFONT);

            TextView matchStatus = (TextView) convertView
                    .findViewById(R.id.matchStatus);
            matchStatus.setText(match.matchStatus);

            ImageView homeLogo = (ImageView) convertView
                    .findViewById(R.id.homeLogo);
            ImageView awayLogo = (ImageView) convertView
                    .findViewById(R.id.awayLogo);
            ProgressBar spinnerHome = (ProgressBar) convertView
                    .findViewById(R.id.progressHome);
            ProgressBar spinnerAway = (ProgressBar) convertView
                    .findViewById(R.id.progressAway);

            // This is the same reset as in the editing layout, applied to the score layout's own
            // logo and spinner views.
            homeLogo.setVisibility(View.INVISIBLE);
            awayLogo.setVisibility(View.INVISIBLE);
            spinnerHome.setVisibility(View.VISIBLE);
            spinnerAway.setVisibility(View.VISIBLE);

            ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome,
                    homeLogo, spinnerHome,
                    R.drawable.platzhalter_maennlich_);
            ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway,
                    awayLogo, spinnerAway,
                    R.drawable.platzhalter_maennlich_);

            // xml <-> java verknüpfung für die greenlight
            animateGreenLight(match,convertView,false);

            ImageView dart_home = (ImageView) convertView
                    .findViewById(R.id.dart_home);
            ImageView dart_away = (ImageView) convertView
                    .findViewById(R.id.dart_away);

            // hide both dart markers, then show the winner once ended,
            // otherwise the player currently throwing
            dart_home.setVisibility(View.INVISIBLE);
            dart_away.setVisibility(View.INVISIBLE);

            // The ended checks come before the throwing player, so a finished match shows the
            // winner image on the winning side, with winner "2" meaning away and "1" meaning home.
            // For example, a status equal to the ended string with winner "1" shows dart_home as
            // winner and hides dart_away. The status is compared with the localized R.string.ended
            // text, so it must come in that same language. An ended match whose winner is neither
            // value falls through to the servingPlayer checks.
            if (match.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))
                    && match.winner.equals("2")) {
                dart_away.setVisibility(View.VISIBLE);
                dart_away.setImageResource(R.drawable.winner);
                dart_home.setVisibility(View.INVISIBLE);
            } else if (match.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))
                    && match.winner.equals("1")) {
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
                dart_home.setVisibility(View.INVISIBLE);
                dart_away.setVisibility(View.INVISIBLE);
            }

            // Outside the editing mode the star is only an indicator: it is shown for a favorized
            // match and hidden otherwise, and never shows the tobefavorized image.
            ImageView favorized = (ImageView) convertView.findViewById(R.id.favorized);
            if (((MainActivity) MainActivity.getInstance()).getPresenter()
                    .getFavorizationManager()
                    .isMatchFavorized(ServiceEnum.DARTS, match.matchid))
                favorized.setVisibility(View.VISIBLE);
            else
                favorized.setVisibility(View.INVISIBLE);

            // Here the team icons always carry the favorized image and only their visibility shows
            // the state. This also replaces a tobefavorized image that an editing-mode bind may
            // have left on the recycled view.
            favorizeHomeTeam.setImageResource(R.drawable.favorized);
            favorizeAwayTeam.setImageResource(R.drawable.favorized);
            if (((MainActivity) MainActivity.getInstance()).getPresenter()
                    .getFavorizationManager()
                    .isHomeTeamFavorized(ServiceEnum.DARTS, match.uniqueTeamHome))
                favorizeHomeTeam.setVisibility(View.VISIBLE);
            else
                favorizeHomeTeam.setVisibility(View.INVISIBLE);

            if (((MainActivity) MainActivity.getInstance()).getPresenter()
                    .getFavorizationManager()
                    .isAwayTeamFavorized(ServiceEnum.DARTS, match.uniqueTeamAway))
                favorizeAwayTeam.setVisibility(View.VISIBLE);
            else
                favorizeAwayTeam.setVisibility(View.INVISIBLE);


            // A bell is shown when the matchid exists as a key in the private LiveViewPrefs
            // preferences, whatever value is stored under it.
            SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("LiveViewPrefs",
                    Context.MODE_PRIVATE);
            if (settings.contains(match.matchid)) {
                notification.setVisibility(View.VISIBLE);
                // The bell's progress bar is hidden once the key exists. In the else branch its
                // visibility is left as the favorization manager or an earlier bind set it.
                progressBarBell.setVisibility(View.INVISIBLE);
            }else{
                notification.setVisibility(View.INVISIBLE);
            }


        }
        return convertView;
    }

    /**
     * Builds the league header for data.get(groupPosition), where data is the list that setData
     * handed to the parent.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {


        final BIBListData header = data.get(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance()
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // With a null root the inflater ignores the layout_ attributes on the header's root
            // element, so sizing falls to the list's defaults.
            convertView = inflater.inflate(R.layout.darts_header,
                    null);
        }
        // The value 50 goes in the slot where configurePinnedHeader forwards the pinned header's
        // alpha.
        this.setGroupHeader(groupPosition, convertView, 50);

        ImageView countryLogo = (ImageView) convertView
                .findViewById(R.id.countryLogo);

        ProgressBar countrySpinner = (ProgressBar) convertView
                .findViewById(R.id.progressCountry);


        // The country image is looked up by the header's pictureName. Unlike the team logos, no
        // fallback drawable is passed here.
        ContentLoader.getInstance(MainActivity.getInstance()).loadImage(header.pictureName,
                countryLogo, countrySpinner);

        ImageView favorite = (ImageView) convertView.findViewById(R.id.favorize);
        // Four cases arise. Outside editing mode, a favorized league shows the favorized star and
        // any other league hides it with GONE. In editing mode, a favorized league shows the
        // favorized star and any other league shows tobefavorized. The inner check repeats the
        // manager lookup to tell apart the two outcomes of this branch.
        if (!((MainActivity) MainActivity.getInstance()).getPresenter().isFavorizeActive() || ((MainActivity) MainActivity.getInstance()).getPresenter()
                .getFavorizationManager().isLeagueFavorized(ServiceEnum.DARTS, header.leagueid)) {
            if (((MainActivity) MainActivity.getInstance()).getPresenter().getFavorizationManager().isLeagueFavorized(ServiceEnum.DARTS, header.leagueid)) {
                favorite.setImageResource(R.drawable.favorized);
                favorite.setVisibility(View.VISIBLE);
            } else {
                favorite.setVisibility(View.GONE);
            }

        } else {
            favorite.setImageResource(R.drawable.tobefavorized);
            favorite.setVisibility(View.VISIBLE);
        }
        // The click toggles the league through toggleLeagueFavorizationWithChilds using the whole
        // header. DartsAdapter.this is required because inside the anonymous listener a plain this
        // would name the listener.
        favorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) MainActivity.getInstance()).getPresenter()
                        .getFavorizationManager()
                        .toggleLeagueFavorizationWithChilds(ServiceEnum.DARTS, header);
                DartsAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Binds the floating header at the top of the list with the same logic as getGroupView, so it
     * matches the group it covers, except that the caller's alpha is used instead of 50.
     */
    @Override
    public void configurePinnedHeader(View v, int position, int alpha) {
        this.setGroupHeader(position, v, alpha);


        ImageView countryLogo = (ImageView) v.findViewById(R.id.countryLogo);

        ProgressBar countrySpinner = (ProgressBar) v.findViewById(R.id.progressCountry);


        // position must be a valid group index for data, or get throws here before the star is
        // set.
        ContentLoader.getInstance(MainActivity.getInstance()).loadImage(
                data.get(position).pictureName, countryLogo, countrySpinner);

        final BIBListData header = data.get(position);
        ImageView favorite = (ImageView) v.findViewById(R.id.favorize);

        // This is the same four-case star choice as in getGroupView, applied to the pinned
        // header's own favorize view.
        if (!((MainActivity) MainActivity.getInstance()).getPresenter().isFavorizeActive() || ((MainActivity) MainActivity.getInstance()).getPresenter()
                .getFavorizationManager().isLeagueFavorized(ServiceEnum.DARTS, header.leagueid)) {
            if (((MainActivity) MainActivity.getInstance()).getPresenter().getFavorizationManager().isLeagueFavorized(ServiceEnum.DARTS, header.leagueid)) {
                favorite.setImageResource(R.drawable.favorized);
                favorite.setVisibility(View.VISIBLE);
            } else {
                favorite.setVisibility(View.GONE);
            }

        } else {
            favorite.setImageResource(R.drawable.tobefavorized);
            favorite.setVisibility(View.VISIBLE);
        }
        // The listener is rebound on every configure call, so it always toggles the league that is
        // pinned at that moment.
        favorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) MainActivity.getInstance()).getPresenter()
                        .getFavorizationManager()
                        .toggleLeagueFavorizationWithChilds(ServiceEnum.DARTS, header);
                DartsAdapter.this.notifyDataSetChanged();
            }
        });
    }


}
