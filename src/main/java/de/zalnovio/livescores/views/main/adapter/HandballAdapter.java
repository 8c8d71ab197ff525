/*
 * Binds handball matches, grouped under league headers, into an expandable list with a pinned
 * header. setData picks one of three handball lists held by the MainActivity singleton, chosen by
 * the adapter's sportType. Each child row is drawn in one of two modes, set by the presenter's
 * isFavorizeActive flag: a score view, or a favorize view with stars for the match and both teams.
 * Every star and bell click goes to the presenter's favorization manager and then calls
 * notifyDataSetChanged, so rows and headers are redrawn with the new state. getGroupView and
 * configurePinnedHeader share the same league-star logic.
 */
package de.zalnovio.livescores.views.main.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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
import de.zalnovio.livescores.data.models.sport.types.HandballMatch;
import de.zalnovio.livescores.helper.network.ContentLoader;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExplvAdapter;
import de.zalnovio.livescores.views.main.MainActivity;

public class HandballAdapter extends PinnedHeaderExplvAdapter {

	/**
	 * sportType goes to the superclass and later decides in setData which MainActivity list is
	 * shown.
	 */
	public HandballAdapter(ServiceEnum sportType) {
		super(sportType);
	}

	@Override
	public void setData() {
		// For a sportType outside these three cases, no list is set but notifyDataSetChanged still
		// runs, so the current data stays in place.
		switch (sportType) {
		case HANDBALL:
			super.setData(MainActivity.getInstance().handballTodayData);
			break;
		case HANDBALLLIVE:
			super.setData(MainActivity.getInstance().handballLiveData);
			break;
		case HANDBALLFAVORITE:
			super.setData(MainActivity.getInstance().handballFavoriteData);
			break;

		}

		notifyDataSetChanged();
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		// instanceof is false for null, so a null child also throws here rather than failing later
		// in the cast.
		if (!(getChild(groupPosition, childPosition) instanceof HandballMatch)) {
			throw new IllegalArgumentException("The Sportmatch which was served to HandballAdapter wasn`t of type HandballMatch");
		}

		final HandballMatch match = (HandballMatch) getChild(groupPosition, childPosition);

		// New rows are only inflated when there is no view to reuse. A recycled row keeps the
		// visibility and images of the match it showed before, so both branches below set every
		// view they use explicitly.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.handball_cell, parent, false);
		}

		final RelativeLayout handballContent = (RelativeLayout) convertView.findViewById(R.id.handballContent);
		final RelativeLayout favorizeHandballContent = (RelativeLayout) convertView.findViewById(R.id.favorizeHandballContent);

		final ProgressBar progressBarBell = (ProgressBar) convertView.findViewById(R.id.progressNotificationBell);
		final ImageView notification = (ImageView) convertView.findViewById(R.id.notification);

		final ImageView favorize = (ImageView) convertView.findViewById(R.id.favorize);

		final ImageView favorizeHomeTeam = (ImageView) convertView.findViewById(R.id.favorizeHomeTeam);
		final ImageView favorizeAwayTeam = (ImageView) convertView.findViewById(R.id.favorizeAwayTeam);

		// Listen on the favorize-Star
		favorize.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The service is always HANDBALL, also for the live and favorite lists. The bell
				// progress bar and icon of this row go to the manager along with the match.
				MainActivity.getInstance().getPresenter().getFavorizationManager()
						.toggleMatchFavorization(ServiceEnum.HANDBALL, match, progressBarBell, notification);
				notifyDataSetChanged();
			}
		});

		// Listen on the favorize-Star of the HomeTeam

		favorizeHomeTeam.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The team is identified by uniqueTeamHome, and the away listener passes
				// uniqueTeamAway. The match goes along as well.
				MainActivity.getInstance().getPresenter().getFavorizationManager()
						.toggleTeamFavorization(ServiceEnum.HANDBALL, match, match.uniqueTeamHome);
				notifyDataSetChanged();

			}
		});

		// Listen on the favorize-Star of the AwayTeam

		favorizeAwayTeam.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				MainActivity.getInstance().getPresenter().getFavorizationManager()
						.toggleTeamFavorization(ServiceEnum.HANDBALL, match, match.uniqueTeamAway);
				notifyDataSetChanged();

			}
		});

		// In favorize mode the normal content is GONE, so it takes no space, and the favorize
		// layout with its three stars is shown.
		if (MainActivity.getInstance().getPresenter().isFavorizeActive()) {
			handballContent.setVisibility(View.GONE);
			favorizeHandballContent.setVisibility(View.VISIBLE);

			final TextView txt_favorizeHomeTeam = (TextView) convertView.findViewById(R.id.txt_favorizeHomeTeam);
			final TextView txt_favorizeAwayTeam = (TextView) convertView.findViewById(R.id.txt_favorizeAwayTeam);

			txt_favorizeHomeTeam.setText(match.homeTeam);
			txt_favorizeAwayTeam.setText(match.awayTeam);

			final ImageView favorizeHomeLogo = (ImageView) convertView.findViewById(R.id.favorizeHomeLogo);
			final ImageView favorizeAwayLogo = (ImageView) convertView.findViewById(R.id.favorizeAwayLogo);

			final ProgressBar favorizeProgressHome = (ProgressBar) convertView.findViewById(R.id.favorizeProgressHome);
			final ProgressBar favorizeProgressAway = (ProgressBar) convertView.findViewById(R.id.favorizeProgressAway);

			// Logos are hidden and spinners shown before loading, so a reused row never shows the
			// previous match's logo while the new one loads.
			favorizeHomeLogo.setVisibility(View.INVISIBLE);
			favorizeAwayLogo.setVisibility(View.INVISIBLE);

			favorizeProgressHome.setVisibility(View.VISIBLE);
			favorizeProgressAway.setVisibility(View.VISIBLE);

			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, favorizeHomeLogo, favorizeProgressHome,
					R.drawable.ic_hometeam_placeholder);

			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, favorizeAwayLogo, favorizeProgressAway,
					R.drawable.ic_awayteam_placeholder);

			// In favorize mode the match star is always visible, and its drawable shows the state:
			// filled when the matchid is favorized, outline otherwise.
			if (MainActivity.getInstance().getPresenter().getFavorizationManager()
					.isMatchFavorized(ServiceEnum.HANDBALL, match.matchid)) {
				favorize.setImageResource(R.drawable.favorized);
			} else {
				favorize.setImageResource(R.drawable.tobefavorized);
			}

			// The team stars are made visible again here because normal mode may have left them
			// INVISIBLE on this recycled row.
			favorizeHomeTeam.setVisibility(View.VISIBLE);
			favorizeAwayTeam.setVisibility(View.VISIBLE);
			if (MainActivity.getInstance().getPresenter().getFavorizationManager()
					.isHomeTeamFavorized(ServiceEnum.HANDBALL, match.uniqueTeamHome)) {
				favorizeHomeTeam.setImageResource(R.drawable.favorized);
			} else {
				favorizeHomeTeam.setImageResource(R.drawable.tobefavorized);
			}

			if (MainActivity.getInstance().getPresenter().getFavorizationManager()
					.isAwayTeamFavorized(ServiceEnum.HANDBALL, match.uniqueTeamAway)) {
				favorizeAwayTeam.setImageResource(R.drawable.favorized);
			} else {
				favorizeAwayTeam.setImageResource(R.drawable.tobefavorized);
			}

		} else {
			handballContent.setVisibility(View.VISIBLE);
			favorizeHandballContent.setVisibility(View.GONE);

			// The match is stored as the view's tag only in normal mode.
			convertView.setTag(match);

			final TextView homeTeam = (TextView) convertView.findViewById(R.id.homeTeam);
			final TextView scoreHome = (TextView) convertView.findViewById(R.id.homeScore);
			final TextView awayTeam = (TextView) convertView.findViewById(R.id.awayTeam);
			final TextView scoreAway = (TextView) convertView.findViewById(R.id.awayScore);

			homeTeam.setText(match.homeTeam);
			homeTeam.setTypeface(MainActivity.CUSTOMFONT);
			scoreHome.setText(match.scoreHome);
			scoreHome.setTypeface(MainActivity.CUSTOMFONT);
			awayTeam.setText(match.awayTeam);
			awayTeam.setTypeface(MainActivity.CUSTOMFONT);
			scoreAway.setText(match.scoreAway);
			scoreAway.setTypeface(MainActivity.CUSTOMFONT);

			final ImageView homeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
			final ImageView awayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);

			final ProgressBar spinnerHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
			final ProgressBar spinnerAway = (ProgressBar) convertView.findViewById(R.id.progressAway);

			homeLogo.setVisibility(View.INVISIBLE);
			awayLogo.setVisibility(View.INVISIBLE);

			spinnerHome.setVisibility(View.VISIBLE);
			spinnerAway.setVisibility(View.VISIBLE);

			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, homeLogo, spinnerHome,
					R.drawable.ic_hometeam_placeholder);
			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, awayLogo, spinnerAway,
					R.drawable.ic_awayteam_placeholder);

			animateGreenLight(match, convertView, true);

			// The small favorized marker is shown only if this matchid is favorized. INVISIBLE
			// keeps its space in the layout.
			final ImageView favorized = (ImageView) convertView.findViewById(R.id.favorized);

			if (MainActivity.getInstance().getPresenter().getFavorizationManager()
					.isMatchFavorized(ServiceEnum.HANDBALL, match.matchid)) {
				favorized.setVisibility(View.VISIBLE);
			} else {
				favorized.setVisibility(View.INVISIBLE);
			}

			// In normal mode the team stars always use the filled drawable, and only their
			// visibility reflects whether the team is favorized. An unfavorized team shows no star
			// at all.
			favorizeHomeTeam.setImageResource(R.drawable.favorized);
			favorizeAwayTeam.setImageResource(R.drawable.favorized);
			if (MainActivity.getInstance().getPresenter().getFavorizationManager()
					.isHomeTeamFavorized(ServiceEnum.HANDBALL, match.uniqueTeamHome)) {
				favorizeHomeTeam.setVisibility(View.VISIBLE);
			} else {
				favorizeHomeTeam.setVisibility(View.INVISIBLE);
			}

			if (MainActivity.getInstance().getPresenter().getFavorizationManager()
					.isAwayTeamFavorized(ServiceEnum.HANDBALL, match.uniqueTeamAway)) {
				favorizeAwayTeam.setVisibility(View.VISIBLE);
			} else {
				favorizeAwayTeam.setVisibility(View.INVISIBLE);
			}

			// The bell shows when this match id exists as a key in the "LiveViewPrefs"
			// preferences.
			SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);

			// When the key is present, the bell is shown and its progress bar hidden. When it is
			// absent, only the bell is hidden and the progress bar keeps whatever state it had.
			if (settings.contains(match.matchid)) {
				notification.setVisibility(View.VISIBLE);
				progressBarBell.setVisibility(ProgressBar.INVISIBLE);
			} else {
				notification.setVisibility(View.INVISIBLE);
			}

		}

		// The match status is set in both modes.
		final TextView matchStatus = (TextView) convertView.findViewById(R.id.matchstatus);
		matchStatus.setText(match.matchStatus);

		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		// The header is taken from the inherited data list. The same object feeds the logo, the
		// league star and the click listener.
		final BIBListData header = data.get(groupPosition);

		if (convertView == null) { // create new view
			LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.handball_header, null);
		}

		// The alpha argument here is the fixed value 50, while configurePinnedHeader passes on the
		// alpha it receives.
		setGroupHeader(groupPosition, convertView, 50);

		final ImageView countryLogo = (ImageView) convertView.findViewById(R.id.countryLogo);
		final ProgressBar countrySpinner = (ProgressBar) convertView.findViewById(R.id.progressCountry);

		ContentLoader.getInstance(MainActivity.getInstance()).loadImage(header.pictureName, countryLogo, countrySpinner);

		final ImageView favorite = (ImageView) convertView.findViewById(R.id.favorize);

		// There are three outcomes. In favorize mode with the league not favorized, the star shows
		// as an outline. A favorized league shows a filled star in either mode. Otherwise the star
		// is GONE. Example: normal mode and an unfavorized league fall through to GONE, so the
		// header shows no star.
		if (MainActivity.getInstance().getPresenter().isFavorizeActive()
				&& !MainActivity.getInstance().getPresenter().getFavorizationManager()
						.isLeagueFavorized(ServiceEnum.HANDBALL, header.leagueid)) {
			favorite.setImageResource(R.drawable.tobefavorized);
			favorite.setVisibility(View.VISIBLE);
		} else if (MainActivity.getInstance().getPresenter().getFavorizationManager()
				.isLeagueFavorized(ServiceEnum.HANDBALL, header.leagueid)) {
			favorite.setImageResource(R.drawable.favorized);
			favorite.setVisibility(View.VISIBLE);
		} else {
			favorite.setVisibility(View.GONE);
		}

		// The whole BIBListData header is passed, not just leagueid, so the manager can reach the
		// league's child entries.
		favorite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.getInstance().getPresenter().getFavorizationManager()
						.toggleLeagueFavorizationWithChilds(ServiceEnum.HANDBALL, header);
				notifyDataSetChanged();

			}
		});

		return convertView;
	}

	/**
	 * Repeats getGroupView's header binding on the pinned view v, using the alpha it is given. The
	 * header is read from data at the given position.
	 */
	@Override
	public void configurePinnedHeader(View v, int position, int alpha) {
		setGroupHeader(position, v, alpha);

		final ImageView countryLogo = (ImageView) v.findViewById(R.id.countryLogo);
		final ProgressBar countrySpinner = (ProgressBar) v.findViewById(R.id.progressCountry);

		// The logo is loaded with no placeholder drawable, the same as in getGroupView.
		ContentLoader.getInstance(MainActivity.getInstance()).loadImage(data.get(position).pictureName, countryLogo, countrySpinner);

		final BIBListData header = data.get(position);

		final ImageView favorite = (ImageView) v.findViewById(R.id.favorize);

		// The star logic is the same as in getGroupView, so the pinned header and the list header
		// show the same league state.
		if (MainActivity.getInstance().getPresenter().isFavorizeActive()
				&& !MainActivity.getInstance().getPresenter().getFavorizationManager()
						.isLeagueFavorized(ServiceEnum.HANDBALL, header.leagueid)) {
			favorite.setImageResource(R.drawable.tobefavorized);
			favorite.setVisibility(View.VISIBLE);
		} else if (MainActivity.getInstance().getPresenter().getFavorizationManager()
				.isLeagueFavorized(ServiceEnum.HANDBALL, header.leagueid)) {
			favorite.setImageResource(R.drawable.favorized);
			favorite.setVisibility(View.VISIBLE);
		} else {
			favorite.setVisibility(View.GONE);
		}

		// The listener is replaced on each configure call, so it always toggles the league now
		// pinned.
		favorite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.getInstance().getPresenter().getFavorizationManager()
						.toggleLeagueFavorizationWithChilds(ServiceEnum.HANDBALL, header);
				notifyDataSetChanged();
			}
		});

	}
}
