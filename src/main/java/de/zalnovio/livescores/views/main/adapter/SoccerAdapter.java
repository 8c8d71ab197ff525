/*
 * Binds soccer matches, grouped under league headers, into an expandable list with a pinned
 * header. setData picks one of three match lists held by MainActivity according to the inherited
 * sportType and refreshes the list. getChildView draws each match in one of two layouts kept in
 * the same cell, chosen by the presenter's favorize-mode flag. getGroupView and
 * configurePinnedHeader draw the league header and its star with the same rules. Favorite state is
 * read and toggled through the presenter's favorization manager, and each click handler calls
 * notifyDataSetChanged so every visible row redraws with the new state.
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
import de.zalnovio.livescores.data.models.sport.types.SoccerMatch;
import de.zalnovio.livescores.helper.network.ContentLoader;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExplvAdapter;
import de.zalnovio.livescores.views.main.MainActivity;

/**
 * Implements Adapter for soccer matchdata. The Live, Today and favorized listView are based on this Class
 */
public class SoccerAdapter extends PinnedHeaderExplvAdapter
{

    /**
     * The type is handed to the superclass; setData later switches on the inherited sportType to
     * choose which MainActivity list this adapter shows.
     */
    public SoccerAdapter(ServiceEnum type) {
        super(type);
    }

    @Override
    public void setData() {
        // Only the three soccer variants map to a list; any other value leaves the current data as
        // it is.
        switch (sportType) {

            case SOCCER:
                super.setData(MainActivity.getInstance().soccerTodayData);
                break;
            case SOCCERLIVE:
                super.setData(MainActivity.getInstance().soccerLiveData);
                break;
            case SOCCERFAVORITE:
                super.setData(MainActivity.getInstance().soccerFavoriteData);
                break;
            default:
                break;
        }
        // Runs for every case, the default included, so views are rebound even when no data was
        // replaced.
        notifyDataSetChanged();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // The preferences are used only in the normal layout below, where a stored key equal to
        // the match id marks an active notification.
        SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);
        // Guards the cast below: a child of another type stops rendering with a descriptive
        // IllegalArgumentException rather than a ClassCastException.
        if (!(getChild(groupPosition, childPosition) instanceof SoccerMatch)) {
            throw new IllegalArgumentException("The Sportmatch which was served to SoccerAdapter wasn`t of type SoccerMatch");
        }
        final SoccerMatch match = ((SoccerMatch) getChild(groupPosition, childPosition));
        // A recycled cell is reused, so inflation happens only when the list has none to offer;
        // attachToRoot false leaves adding the view to the list.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.soccer_cell, parent, false);
        }
        // Both layouts live in one cell and only their visibility is switched, so every view a
        // mode shows must be set again on each bind, or a recycled cell keeps another match's
        // state.
        final RelativeLayout soccerContent = (RelativeLayout) convertView.findViewById(R.id.soccerContent);
        RelativeLayout favorizeSoccerContent = (RelativeLayout) convertView.findViewById(R.id.favorizeSoccerContent);
        final ProgressBar progressBarBell = (ProgressBar) convertView.findViewById(R.id.progressNotificationBell);
        final ImageView favorize = (ImageView) convertView.findViewById(R.id.favorize);
        final ImageView favorizeHomeTeam = (ImageView) convertView.findViewById(R.id.favorizeHomeTeam);
        final ImageView favorizeAwayTeam = (ImageView) convertView.findViewById(R.id.favorizeAwayTeam);
        final ImageView notification = (ImageView) convertView.findViewById(R.id.notification);

        // Listeners are replaced on every bind, so a recycled cell always acts on the match
        // captured in this call and not on the one it showed before.
        favorize.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bell and its progress bar are passed along so the manager can update the
                // notification views while it toggles the match.
                MainActivity.getInstance().getPresenter().getFavorizationManager()
                        .toggleMatchFavorization(ServiceEnum.SOCCER, match, progressBarBell, notification);
                // Rebinds all rows, so the stars and the bell show the new state wherever this
                // match appears.
                notifyDataSetChanged(); // wg. Notification
            }
        });
        favorizeHomeTeam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Team favorites are keyed by the team's unique id, so after the refresh every row
                // with this home team shows the change.
                MainActivity.getInstance().getPresenter().getFavorizationManager()
                        .toggleTeamFavorization(ServiceEnum.SOCCER, match, match.uniqueTeamHome);
                notifyDataSetChanged(); // wg. Notification
            }
        });
        favorizeAwayTeam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same as the home team, keyed by the away team's unique id.
                MainActivity.getInstance().getPresenter().getFavorizationManager()
                        .toggleTeamFavorization(ServiceEnum.SOCCER, match, match.uniqueTeamAway);
                notifyDataSetChanged(); // wg. Notification
            }
        });
        // Hier entscheiden, ob normale Liste oder Favoriten-Liste angezeigt wird
        if (MainActivity.getInstance().getPresenter().isFavorizeActive()) {
            // Favorize mode: the selectable layout shows team names and logos plus three star
            // buttons for the match and both teams.
            soccerContent.setVisibility(View.GONE);
            favorizeSoccerContent.setVisibility(View.VISIBLE);
            TextView txt_favorizeHomeTeam = (TextView) convertView.findViewById(R.id.txt_favorizeHometeam);
            TextView txt_favorizeAwayTeam = (TextView) convertView.findViewById(R.id.txt_favorizeAwayteam);
            txt_favorizeHomeTeam.setText(match.homeTeam);
            txt_favorizeAwayTeam.setText(match.awayTeam);
            final ImageView favorizeHomeLogo = (ImageView) convertView.findViewById(R.id.favorizeHomeLogo);
            final ImageView favorizeAwayLogo = (ImageView) convertView.findViewById(R.id.favorizeAwayLogo);
            final ProgressBar favorizeProgressHome = (ProgressBar) convertView
                    .findViewById(R.id.favorizeProgressHome);
            final ProgressBar favorizeProgressAway = (ProgressBar) convertView
                    .findViewById(R.id.favorizeProgressAway);

            // Logos are hidden and spinners shown before loading, so a recycled cell does not
            // briefly show the last team's logo; ContentLoader gets both views and a placeholder
            // for each side.
            favorizeHomeLogo.setVisibility(View.INVISIBLE);
            favorizeAwayLogo.setVisibility(View.INVISIBLE);

            favorizeProgressHome.setVisibility(View.VISIBLE);
            favorizeProgressAway.setVisibility(View.VISIBLE);
            ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, favorizeHomeLogo,
                    favorizeProgressHome, R.drawable.ic_hometeam_placeholder);
            ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, favorizeAwayLogo,
                    favorizeProgressAway, R.drawable.ic_awayteam_placeholder);
            // Each star is checked on its own: filled when the match or team is favorized,
            // outlined when it can still be favorized.
            if (MainActivity.getInstance().getPresenter().getFavorizationManager()
                    .isMatchFavorized(ServiceEnum.SOCCER, match.matchid)) {
                favorize.setImageResource(R.drawable.favorized);
            } else {
                favorize.setImageResource(R.drawable.tobefavorized);
            }
            favorizeHomeTeam.setVisibility(View.VISIBLE);
            favorizeAwayTeam.setVisibility(View.VISIBLE);
            if (MainActivity.getInstance().getPresenter().getFavorizationManager()
                    .isHomeTeamFavorized(ServiceEnum.SOCCER, match.uniqueTeamHome)) {
                favorizeHomeTeam.setImageResource(R.drawable.favorized);
            } else {
                favorizeHomeTeam.setImageResource(R.drawable.tobefavorized);
            }
            if (MainActivity.getInstance().getPresenter().getFavorizationManager()
                    .isAwayTeamFavorized(ServiceEnum.SOCCER, match.uniqueTeamAway)) {
                favorizeAwayTeam.setImageResource(R.drawable.favorized);
            } else {
                favorizeAwayTeam.setImageResource(R.drawable.tobefavorized);
            }

        } else {
            // Normal mode: scores, names and logos, with the stars reduced to markers; the match
            // is stored as the view's tag so it can be read back from the row.
            soccerContent.setVisibility(View.VISIBLE);
            favorizeSoccerContent.setVisibility(View.GONE);
            convertView.setTag(match);

            /* Beginn Teamnamen und Logos */
            ImageView homeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
            ImageView awayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
            /* Spinner initialisieren */
            ProgressBar spinnerHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
            ProgressBar spinnerAway = (ProgressBar) convertView.findViewById(R.id.progressAway);
            /* Spinner Visibility auf true setzen */
            homeLogo.setVisibility(View.INVISIBLE);
            awayLogo.setVisibility(View.INVISIBLE);
            spinnerHome.setVisibility(View.VISIBLE);
            spinnerAway.setVisibility(View.VISIBLE);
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

            ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, homeLogo,
                    spinnerHome, R.drawable.ic_hometeam_placeholder);
            ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, awayLogo,
                    spinnerAway, R.drawable.ic_awayteam_placeholder);
            animateGreenLight(match, convertView, false);

            /**
             * Icons an- bzw. ausblenden.
             */

            final ImageView favorized = (ImageView) convertView.findViewById(R.id.favorized);
            // The match star is only a marker here: visible when favorized, invisible otherwise.
            if (MainActivity.getInstance().getPresenter().getFavorizationManager()
                    .isMatchFavorized(ServiceEnum.SOCCER, match.matchid)) {
                favorized.setVisibility(View.VISIBLE);
            } else {
                favorized.setVisibility(View.INVISIBLE);
            }
            // The team views that act as buttons in favorize mode always get the filled icon here,
            // so their visibility alone shows the state; the click listeners set above still apply
            // while they are visible.
            favorizeHomeTeam.setImageResource(R.drawable.favorized);
            favorizeAwayTeam.setImageResource(R.drawable.favorized);
            if (MainActivity.getInstance().getPresenter().getFavorizationManager()
                    .isHomeTeamFavorized(ServiceEnum.SOCCER, match.uniqueTeamHome)) {
                favorizeHomeTeam.setVisibility(View.VISIBLE);
            } else {
                favorizeHomeTeam.setVisibility(View.INVISIBLE);
            }
            if (MainActivity.getInstance().getPresenter().getFavorizationManager()
                    .isAwayTeamFavorized(ServiceEnum.SOCCER, match.uniqueTeamAway)) {
                favorizeAwayTeam.setVisibility(View.VISIBLE);
            } else {
                favorizeAwayTeam.setVisibility(View.INVISIBLE);
            }

            // Einstellen, ob das Notification- (Glocken-) Symbol angezeigt wird
            if (settings.contains(match.matchid)) {
                notification.setVisibility(View.VISIBLE);
                progressBarBell.setVisibility(View.INVISIBLE);
            } else {
                notification.setVisibility(View.INVISIBLE);
            }

        }
        // Set after both branches, so the status is written in either mode.
        TextView matchStatus = (TextView) convertView.findViewById(R.id.matchstatus);
        matchStatus.setText(match.matchStatus);
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Header Table einrichten
        final BIBListData header = data.get(groupPosition);
        // Headers are recycled the same way as match cells.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.soccer_header, null);
        }
        // The third argument takes the place configurePinnedHeader gives to alpha; 50 is passed
        // for normal group rows.
        setGroupHeader(groupPosition, convertView, 50);

        final ImageView countryLogo = (ImageView) convertView.findViewById(R.id.countryLogo);
        final ProgressBar countrySpinner = (ProgressBar) convertView.findViewById(R.id.progressCountry);
        // This call gives no placeholder drawable, unlike the team logo calls.
        ContentLoader.getInstance(MainActivity.getInstance()).loadImage(header.pictureName, countryLogo,
                countrySpinner);

        ImageView favorite = (ImageView) convertView.findViewById(R.id.favorize);
        // Three cases: favorize mode and league not favorized gives an outlined star; a favorized
        // league gives a filled star in any mode; otherwise the star is removed. For example,
        // normal mode with an unfavorized league makes it GONE.
        if (MainActivity.getInstance().getPresenter().isFavorizeActive()
                && !(MainActivity.getInstance().getPresenter().getFavorizationManager()
                .isLeagueFavorized(ServiceEnum.SOCCER, header.leagueid))) {
            favorite.setImageResource(R.drawable.tobefavorized);
            favorite.setVisibility(View.VISIBLE);
        } else if (MainActivity.getInstance().getPresenter().getFavorizationManager()
                .isLeagueFavorized(ServiceEnum.SOCCER, header.leagueid)) {
            favorite.setImageResource(R.drawable.favorized);
            favorite.setVisibility(View.VISIBLE);
        } else {
            favorite.setVisibility(View.GONE);
        }

        // The whole header is passed so the manager can act on the league together with its
        // entries, then the full list is rebound so headers and rows show the new state.
        favorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.getInstance().getPresenter().getFavorizationManager()
                        .toggleLeagueFavorizationWithChilds(ServiceEnum.SOCCER, header);
                SoccerAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Repeats getGroupView's header binding on the pinned header view, using the alpha the caller
     * passes in, so the pinned copy shows the same logo and star as the group row it covers.
     */
    @Override
    public void configurePinnedHeader(View v, int position, int alpha) {
        // adds the pinned Header entry
        setGroupHeader(position, v, alpha);
        final ImageView countryLogo = (ImageView) v.findViewById(R.id.countryLogo);
        final ProgressBar countrySpinner = (ProgressBar) v.findViewById(R.id.progressCountry);
        // The logo is looked up by position before the header is fetched below; both read the same
        // entry of data.
        ContentLoader.getInstance(MainActivity.getInstance()).loadImage(data.get(position).pictureName, countryLogo,
                countrySpinner);
        final BIBListData header = data.get(position);
        ImageView favorite = (ImageView) v.findViewById(R.id.favorize);
        // The same three star rules as in getGroupView; a change to one must be made in the other
        // too.
        if (MainActivity.getInstance().getPresenter().isFavorizeActive()
                && !(MainActivity.getInstance().getPresenter().getFavorizationManager()
                .isLeagueFavorized(ServiceEnum.SOCCER, header.leagueid))) {
            favorite.setImageResource(R.drawable.tobefavorized);
            favorite.setVisibility(View.VISIBLE);
        } else if (MainActivity.getInstance().getPresenter().getFavorizationManager()
                .isLeagueFavorized(ServiceEnum.SOCCER, header.leagueid)) {
            favorite.setImageResource(R.drawable.favorized);
            favorite.setVisibility(View.VISIBLE);
        } else {
            favorite.setVisibility(View.GONE);
        }

        // The listener is replaced on each call, so the star toggles the league of the header at
        // position given in this call.
        favorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.getInstance().getPresenter().getFavorizationManager()
                        .toggleLeagueFavorizationWithChilds(ServiceEnum.SOCCER, header);
                SoccerAdapter.this.notifyDataSetChanged();
            }
        });

    }
}
