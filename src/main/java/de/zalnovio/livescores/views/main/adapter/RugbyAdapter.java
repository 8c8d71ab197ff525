/*
 * Binds rugby matches, grouped under league headers, into a pinned-header expandable list. setData
 * picks which of three lists held by the MainActivity singleton to show, according to the sport
 * type given to the constructor. getChildView draws each match row in one of two modes, chosen by
 * the presenter's favorize flag: an edit mode with favorite toggles, or a score view with status
 * markers. Group headers and the pinned header share the same league-logo and league-favorite
 * logic. Every click goes to the presenter's favorization manager and then calls
 * notifyDataSetChanged, so rows are drawn again with the new state.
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
import de.zalnovio.livescores.data.models.sport.types.RugbyMatch;
import de.zalnovio.livescores.helper.network.ContentLoader;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExplvAdapter;
import de.zalnovio.livescores.views.main.MainActivity;

public class RugbyAdapter extends PinnedHeaderExplvAdapter {

	public RugbyAdapter(ServiceEnum sportType) {
		super(sportType);
	}

	@Override
	public void setData() {
		// Only the three rugby types load data. Any other type keeps the current data but still
		// triggers a refresh below.
		switch (sportType) {
		case RUGBY:
			super.setData(MainActivity.getInstance().rugbyTodayData);
			break;
		case RUGBYLIVE:
			super.setData(MainActivity.getInstance().rugbyLiveData);
			break;
		case RUGBYFAVORITE:
			super.setData(MainActivity.getInstance().rugbyFavoriteData);
			break;
		default:
			break;
		}
		notifyDataSetChanged();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// getChild is called twice, once for this check and once for the cast. A non-RugbyMatch
		// child fails fast here instead of with a ClassCastException.
		if (!(getChild(groupPosition, childPosition) instanceof RugbyMatch))
			throw new IllegalArgumentException("The Sportmatch which was served to RugbyAdapter wasn`t of type RugbyMatch");
		final RugbyMatch match = (RugbyMatch) getChild(groupPosition, childPosition);
		// Recycled rows arrive with convertView set, so the layout is inflated only once per row
		// view. The soccer cell layout is reused for rugby, which is why the view ids carry soccer
		// names.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.soccer_cell, parent, false);
		}
		RelativeLayout rugbyContent = (RelativeLayout) convertView.findViewById(R.id.soccerContent);
		RelativeLayout favorizeRugbyContent = (RelativeLayout) convertView.findViewById(R.id.favorizeSoccerContent);
		final ProgressBar progressBarBell = (ProgressBar) convertView.findViewById(R.id.progressNotificationBell);
		final ImageView notification = (ImageView) convertView.findViewById(R.id.notification);
		final ImageView favorize = (ImageView) convertView.findViewById(R.id.favorize);
		final ImageView favorizeHomeTeam = (ImageView) convertView.findViewById(R.id.favorizeHomeTeam);
		final ImageView favorizeAwayTeam = (ImageView) convertView.findViewById(R.id.favorizeAwayTeam);
		// Listeners are set again on every bind, replacing those of a recycled view, so each one
		// captures the match currently shown. Toggles always use ServiceEnum.RUGBY, even when this
		// adapter shows the live or favorite list.
		favorize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.getInstance().getPresenter().getFavorizationManager()
						.toggleMatchFavorization(ServiceEnum.RUGBY, match, progressBarBell, notification);
				notifyDataSetChanged();
			}
		});
		favorizeHomeTeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity
						.getInstance()
						.getPresenter()
						.getFavorizationManager()
						.toggleTeamFavorization(ServiceEnum.RUGBY, match, match.uniqueTeamHome);
				// Refreshing makes every visible row read the favorite state again and redraw its
				// star images.
				notifyDataSetChanged();
			}
		});
		favorizeAwayTeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.getInstance().getPresenter().getFavorizationManager()
						.toggleTeamFavorization(ServiceEnum.RUGBY, match, match.uniqueTeamAway);
				notifyDataSetChanged();
			}
		});
		// In favorize mode the normal score content is hidden and the editing content is shown
		// instead.
		if (MainActivity.getInstance().getPresenter().isFavorizeActive()) {
			rugbyContent.setVisibility(View.GONE);
			favorizeRugbyContent.setVisibility(View.VISIBLE);
			TextView txt_favorizeHomeTeam = (TextView) convertView.findViewById(R.id.txt_favorizeHometeam);
			TextView txt_favorizeAwayTeam = (TextView) convertView.findViewById(R.id.txt_favorizeAwayteam);
			txt_favorizeHomeTeam.setText(match.homeTeam);
			txt_favorizeAwayTeam.setText(match.awayTeam);
			ImageView favorizeHomeLogo = (ImageView) convertView.findViewById(R.id.favorizeHomeLogo);
			ImageView favorizeAwayLogo = (ImageView) convertView.findViewById(R.id.favorizeAwayLogo);
			ProgressBar favorizeProgressHome = (ProgressBar) convertView.findViewById(R.id.favorizeProgressHome);
			ProgressBar favorizeProgressAway = (ProgressBar) convertView.findViewById(R.id.favorizeProgressAway);
			// Logos are hidden and spinners shown before loading, so a recycled row does not
			// briefly show the previous match's logos. The loader gets the spinner and a
			// placeholder drawable for each side.
			favorizeHomeLogo.setVisibility(View.INVISIBLE);
			favorizeAwayLogo.setVisibility(View.INVISIBLE);
			favorizeProgressHome.setVisibility(View.VISIBLE);
			favorizeProgressAway.setVisibility(View.VISIBLE);

			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, favorizeHomeLogo,
					favorizeProgressHome, R.drawable.ic_hometeam_placeholder);
			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, favorizeAwayLogo,
					favorizeProgressAway, R.drawable.ic_awayteam_placeholder);
			if (MainActivity.getInstance().getPresenter().getFavorizationManager()
					.isMatchFavorized(ServiceEnum.RUGBY, match.matchid))
				favorize.setImageResource(R.drawable.favorized);
			else
				favorize.setImageResource(R.drawable.tobefavorized);
			// In edit mode both team stars are always visible, and their image shows whether the
			// team is a favorite.
			favorizeHomeTeam.setVisibility(View.VISIBLE);
			favorizeAwayTeam.setVisibility(View.VISIBLE);
			if (MainActivity.getInstance().getPresenter().getFavorizationManager()
					.isHomeTeamFavorized(ServiceEnum.RUGBY, match.uniqueTeamHome))
				favorizeHomeTeam.setImageResource(R.drawable.favorized);
			else
				favorizeHomeTeam.setImageResource(R.drawable.tobefavorized);
			if (MainActivity.getInstance().getPresenter().getFavorizationManager()
					.isAwayTeamFavorized(ServiceEnum.RUGBY, match.uniqueTeamAway))
				favorizeAwayTeam.setImageResource(R.drawable.favorized);
			else
				favorizeAwayTeam.setImageResource(R.drawable.tobefavorized);
		} else {
			rugbyContent.setVisibility(View.VISIBLE);
			favorizeRugbyContent.setVisibility(View.GONE);
			
			
			// Spiel im View speichern
			convertView.setTag(match);
			ImageView homeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
			ImageView awayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
			ProgressBar spinnerHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
			ProgressBar spinnerAway = (ProgressBar) convertView.findViewById(R.id.progressAway);
			// As in edit mode, spinners cover the logo slots until the loader finishes.
			homeLogo.setVisibility(View.INVISIBLE);
			awayLogo.setVisibility(View.INVISIBLE);
			spinnerHome.setVisibility(View.VISIBLE);
			spinnerAway.setVisibility(View.VISIBLE);
			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, homeLogo, spinnerHome,
					R.drawable.ic_hometeam_placeholder);
			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, awayLogo,
					spinnerAway, R.drawable.ic_awayteam_placeholder);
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
			animateGreenLight(match, convertView, false);
			ImageView favorized = (ImageView) convertView.findViewById(R.id.favorized);
			if (MainActivity.getInstance().getPresenter().getFavorizationManager()
					.isMatchFavorized(ServiceEnum.RUGBY, match.matchid))
				favorized.setVisibility(View.VISIBLE);
			else
				favorized.setVisibility(View.INVISIBLE);
			// In score mode the team markers always use the filled image, and their visibility
			// alone tells whether the team is a favorite.
			favorizeHomeTeam.setImageResource(R.drawable.favorized);
			favorizeAwayTeam.setImageResource(R.drawable.favorized);
			if (MainActivity.getInstance().getPresenter().getFavorizationManager()
					.isHomeTeamFavorized(ServiceEnum.RUGBY, match.uniqueTeamHome))
				favorizeHomeTeam.setVisibility(View.VISIBLE);
			else
				favorizeHomeTeam.setVisibility(View.INVISIBLE);
			if (MainActivity.getInstance().getPresenter().getFavorizationManager()
					.isAwayTeamFavorized(ServiceEnum.RUGBY, match.uniqueTeamAway))
				favorizeAwayTeam.setVisibility(View.VISIBLE);
			else
				favorizeAwayTeam.setVisibility(View.INVISIBLE);

			// check notification
			SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);
			if (settings.contains(match.matchid)) {
				notification.setVisibility(View.VISIBLE);
				progressBarBell.setVisibility(View.INVISIBLE);
			} else
				notification.setVisibility(View.INVISIBLE);
		}

		// Set Matchstatus
		TextView matchStatus = (TextView) convertView.findViewById(R.id.matchstatus);
		matchStatus.setText(match.matchStatus);

		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The header data is final so the click listener below can capture it.
		final BIBListData header = data.get(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, unlike the child rows.
			convertView = inflater.inflate(R.layout.soccer_header, null);
		}
		// Normal group headers pass a fixed alpha of 50, while configurePinnedHeader passes on the
		// alpha it receives.
		setGroupHeader(groupPosition, convertView, 50);

		ImageView countryLogo = (ImageView) convertView.findViewById(R.id.countryLogo);
		ProgressBar countrySpinner = (ProgressBar) convertView.findViewById(R.id.progressCountry);
		// This loadImage call passes no placeholder drawable, unlike the team logo calls.
		ContentLoader.getInstance(MainActivity.getInstance()).loadImage(header.pictureName, countryLogo, countrySpinner);
		
		final ImageView favorite = (ImageView) convertView.findViewById(R.id.favorize);
		// Three cases. In favorize mode, an unfavorited league shows an empty star. Any favorited
		// league shows a filled star, in either mode. Otherwise the star is GONE; for example,
		// with favorize mode off and the league not favorited, no star appears.
		if (MainActivity.getInstance().getPresenter().isFavorizeActive()
				&& !MainActivity.getInstance().getPresenter().getFavorizationManager()
						.isLeagueFavorized(ServiceEnum.RUGBY, header.leagueid)) {
			favorite.setImageResource(R.drawable.tobefavorized);
			favorite.setVisibility(View.VISIBLE);
		} else if (MainActivity.getInstance().getPresenter().getFavorizationManager()
				.isLeagueFavorized(ServiceEnum.RUGBY, header.leagueid)) {
			favorite.setImageResource(R.drawable.favorized);
			favorite.setVisibility(View.VISIBLE);
		} else {
			favorite.setVisibility(View.GONE);}

		// Toggles the league together with its contained items, passing the whole header rather
		// than only the leagueid.
		favorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.getInstance().getPresenter().getFavorizationManager()
						.toggleLeagueFavorizationWithChilds(ServiceEnum.RUGBY, header);

				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	@Override
	public void configurePinnedHeader(View v, int position, int alpha) {
		// Repeats getGroupView's binding on the pinned header view, using position as the group
		// index.
		setGroupHeader(position, v, alpha);

		ImageView countryLogo = (ImageView) v.findViewById(R.id.countryLogo);
		ProgressBar countrySpinner = (ProgressBar) v.findViewById(R.id.progressCountry);
		ContentLoader.getInstance(MainActivity.getInstance()).loadImage(data.get(position).pictureName, countryLogo,
				countrySpinner);
		
		// The header is read again after the logo load so the listener can capture it as final.
		final BIBListData header = data.get(position);
		final ImageView favorite = (ImageView) v.findViewById(R.id.favorize);
		// Same three-way star logic as getGroupView, so the pinned header matches the group row
		// beneath it.
		if (MainActivity.getInstance().getPresenter().isFavorizeActive()
				&& !MainActivity.getInstance().getPresenter().getFavorizationManager()
						.isLeagueFavorized(ServiceEnum.RUGBY, header.leagueid)) {
			favorite.setImageResource(R.drawable.tobefavorized);
			favorite.setVisibility(View.VISIBLE);
		} else if (MainActivity.getInstance().getPresenter().getFavorizationManager()
				.isLeagueFavorized(ServiceEnum.RUGBY, header.leagueid)) {
			favorite.setImageResource(R.drawable.favorized);
			favorite.setVisibility(View.VISIBLE);
		} else {
			favorite.setVisibility(View.GONE);}
		// Rebound on each configure, so the listener always toggles the league currently pinned.
		favorite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivity.getInstance().getPresenter().getFavorizationManager()
						.toggleLeagueFavorizationWithChilds(ServiceEnum.RUGBY, header);
				notifyDataSetChanged();
			}
		});
	}

}
