/*
 * Feeds ice hockey leagues and their matches into a pinned-header expandable list, reading
 * everything through the MainActivity singleton and its presenter. setData picks one of three
 * match sets by sportType and refreshes the list. getGroupView and configurePinnedHeader draw a
 * league header with its country logo and a league favourite star. getChildView draws each match
 * either as a score row or as a favourite-editing row, depending on the presenter's
 * isFavorizeActive flag. Every click listener toggles favourites through the presenter's
 * favorization manager and then calls notifyDataSetChanged, so all visible rows are redrawn from
 * the new state.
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
import de.zalnovio.livescores.data.models.sport.types.IcehockeyMatch;
import de.zalnovio.livescores.helper.network.ContentLoader;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExplvAdapter;
import de.zalnovio.livescores.views.main.MainActivity;

public class IceHockeyAdapter extends PinnedHeaderExplvAdapter {

	/**
	 * The ServiceEnum given here decides which of the three data sets setData loads: today, live
	 * or favourite.
	 */
	public IceHockeyAdapter(ServiceEnum serviceEnum) {
		super(serviceEnum);
	}

	/**
	 * Loads the set that matches sportType. For any sportType other than the three ice hockey
	 * cases, the data stays as it was, but the list is still told to refresh.
	 */
	public void setData() {
		switch(sportType){
		case ICEHOCKEY:
			super.setData(MainActivity.getInstance().icehockeyTodayData);
			break;
		case ICEHOCKEYLIVE:
			super.setData(MainActivity.getInstance().icehockeyLiveData);
			break;
		case ICEHOCKEYFAVORITE:
			super.setData(MainActivity.getInstance().icehockeyFavoriteData);
			break;
		}
		notifyDataSetChanged();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The group position indexes data directly, so each group is one BIBListData league
		// header.
		BIBListData header = data.get(groupPosition);
		View v;
		
		// Recycled header views are reused. A new header is inflated without a parent, so it gets
		// no layout params from the list.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance()
					.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.icehockey_header, null);
		} else {
			v = convertView;
		}
		// The same helper that configurePinnedHeader calls with its alpha argument; here the fixed
		// value 50 is passed.
		setGroupHeader(groupPosition,v,50);
		
		ImageView countryLogo = (ImageView) v.findViewById(R.id.countryLogo);
		ProgressBar countrySpinner = (ProgressBar) v.findViewById(R.id.progressCountry);
		// The country logo is looked up by the header's pictureName, and the spinner is handed
		// over together with the ImageView.
		ContentLoader.getInstance(MainActivity.getInstance()).loadImage(header.pictureName, countryLogo, countrySpinner);
		
		ImageView favorite = (ImageView) v.findViewById(R.id.favorize);
		// Three cases. In favourite mode with the league not yet a favourite, the outline star is
		// shown. If the league is a favourite, the filled star is shown in either mode. Otherwise
		// the star is removed from layout. Example: favourite mode off and the league not a
		// favourite gives View.GONE.
		if (MainActivity.getInstance().getPresenter().isFavorizeActive()
				&& !MainActivity.getInstance().getPresenter().getFavorizationManager()
						.isLeagueFavorized(ServiceEnum.ICEHOCKEY, header.leagueid)) {
			favorite.setImageResource(R.drawable.tobefavorized);
			favorite.setVisibility(View.VISIBLE);
		} else if (MainActivity.getInstance().getPresenter().getFavorizationManager()
				.isLeagueFavorized(ServiceEnum.ICEHOCKEY, header.leagueid)) {
			favorite.setImageResource(R.drawable.favorized);
			favorite.setVisibility(View.VISIBLE);
		} else {
			favorite.setVisibility(View.GONE);
		}
		
		// The listener is set again on every bind because header views are recycled. It captures
		// this call's header, so a click always acts on the league now shown.
		favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Liga samt ihrer Spiele favorisieren bzw. entfavorisieren
				MainActivity
						.getInstance()
						.getPresenter()
						.getFavorizationManager()
						.toggleLeagueFavorizationWithChilds(ServiceEnum.ICEHOCKEY,header);
				// Redraws all rows so the league star and the stars of its matches reflect the
				// toggle.
				IceHockeyAdapter.this.notifyDataSetChanged();

			}
		});

		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		Object child = getChild(groupPosition, childPosition);
		// Guards the cast below: a child of any other type stops rendering with an
		// IllegalArgumentException instead of a ClassCastException.
		if (!(child instanceof IcehockeyMatch))
			throw new IllegalArgumentException("The Sportmatch which was served to IcehockeyAdapter wasn`t of type IcehockeyMatch");
		final IcehockeyMatch match = (IcehockeyMatch) getChild(groupPosition, childPosition);
		
		View v;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance()
					.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			// Inflating against the parent without attaching gives the cell the list's layout
			// params.
			v = inflater.inflate(R.layout.icehockey_cell_with_header, parent, false);
		} else {
			v = convertView;
		}
		final RelativeLayout iceHockeyLayout = (RelativeLayout) v.findViewById(R.id.iceHockeyLayout);
		final RelativeLayout favorizeIcehockeyContent = (RelativeLayout) v.findViewById(R.id.favorizeIcehockeyContent);
		
		// Das Benachrichtigungsicon
		final ProgressBar progressBarBell = (ProgressBar) v.findViewById(R.id.progressNotificationBell);
		final ImageView notification = (ImageView) v.findViewById(R.id.notification);

		final ImageView favorize = (ImageView) v.findViewById(R.id.favorize);
		final ImageView favorizeHomeTeam = (ImageView) v.findViewById(R.id.favorizeHomeTeam);
		final ImageView favorizeAwayTeam = (ImageView) v.findViewById(R.id.favorizeAwayTeam);
		final ImageView homeLogo = (ImageView) v.findViewById(R.id.homeLogo);
		final ImageView awayLogo = (ImageView) v.findViewById(R.id.awayLogo);

		// All three favourite listeners are set before the mode branch, so they are attached in
		// both modes, and the final match pins each click to this row's match.
		favorize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Aktiviere oder Deaktiviere Spiel favorisierung
				MainActivity
						.getInstance()
						.getPresenter()
						.getFavorizationManager()
						.toggleMatchFavorization(ServiceEnum.ICEHOCKEY, match, progressBarBell,
								notification);
				IceHockeyAdapter.this.notifyDataSetChanged();
			}
		});
		
		favorizeHomeTeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Aktiviere oder Deaktiviere Hometeam favorisierung
				MainActivity
						.getInstance()
						.getPresenter()
						.getFavorizationManager()
						.toggleTeamFavorization(ServiceEnum.ICEHOCKEY, match,
								match.uniqueTeamHome);

				IceHockeyAdapter.this.notifyDataSetChanged();

			}
		});
		favorizeAwayTeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Aktiviere oder Deaktiviere Awayteam favorisierung
				MainActivity
						.getInstance()
						.getPresenter()
						.getFavorizationManager()
						.toggleTeamFavorization(ServiceEnum.ICEHOCKEY, match,
								match.uniqueTeamAway);
				IceHockeyAdapter.this.notifyDataSetChanged();
			}
		});
		// Favourite mode swaps the whole content: the score layout is removed from layout and the
		// editing layout takes its place.
		if(MainActivity.getInstance().getPresenter().isFavorizeActive() )
		{
			iceHockeyLayout.setVisibility(View.GONE);
			favorizeIcehockeyContent.setVisibility(View.VISIBLE);
			final TextView txt_favorizeHomeTeam = (TextView) v.findViewById(R.id.txt_favorizeHometeam);
			final TextView txt_favorizeAwayTeam = (TextView) v.findViewById(R.id.txt_favorizeAwayteam);
			txt_favorizeHomeTeam.setText(match.homeTeam);
			txt_favorizeAwayTeam.setText(match.awayTeam);
			
			final ImageView favorizeHomeLogo = (ImageView) v.findViewById(R.id.favorizeHomeLogo);
			final ImageView favorizeAwayLogo = (ImageView) v.findViewById(R.id.favorizeAwayLogo);
			final ProgressBar favorizeProgressHome = (ProgressBar) v.findViewById(R.id.favorizeProgressHome);
			final ProgressBar favorizeProgressAway = (ProgressBar) v.findViewById(R.id.favorizeProgressAway);

			// The logos are hidden and the spinners shown before loading, so a recycled row does
			// not keep a previous match's logo while the new one loads.
			favorizeHomeLogo.setVisibility(View.INVISIBLE);
			favorizeAwayLogo.setVisibility(View.INVISIBLE);
			favorizeProgressHome.setVisibility(View.VISIBLE);
			favorizeProgressAway.setVisibility(View.VISIBLE);
			final ImageView favorizeHomeWinner = (ImageView) v.findViewById(R.id.favorizeHomewinner);
			final ImageView favorizeAwayWinner = (ImageView) v.findViewById(R.id.favorizeAwaywinner);
			// Winner "1" marks home and "2" marks away; any other value hides both markers.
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

			// Team logos are keyed by the teams' unique ids. The home and away placeholders differ
			// only in favourite mode.
			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, favorizeHomeLogo, favorizeProgressHome, R.drawable.ic_hometeam_placeholder);
			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, favorizeAwayLogo, favorizeProgressAway, R.drawable.ic_awayteam_placeholder);
			
			// In favourite mode the buttons are always visible, and the image alone shows the
			// state: filled when set, outline when it can be set.
			if (MainActivity.getInstance().getPresenter().getFavorizationManager()
					.isMatchFavorized(ServiceEnum.ICEHOCKEY, match.matchid))
				favorize.setImageResource(R.drawable.favorized);
			else
				favorize.setImageResource(R.drawable.tobefavorized);
			favorizeHomeTeam.setVisibility(View.VISIBLE);
			favorizeAwayTeam.setVisibility(View.VISIBLE);
			if (MainActivity.getInstance().getPresenter().getFavorizationManager()
					.isHomeTeamFavorized(ServiceEnum.ICEHOCKEY, match.uniqueTeamHome))
				favorizeHomeTeam.setImageResource(R.drawable.favorized);
			else
				favorizeHomeTeam.setImageResource(R.drawable.tobefavorized);
			if (MainActivity.getInstance().getPresenter().getFavorizationManager()
					.isAwayTeamFavorized(ServiceEnum.ICEHOCKEY, match.uniqueTeamAway))
				favorizeAwayTeam.setImageResource(R.drawable.favorized);
			else
				favorizeAwayTeam.setImageResource(R.drawable.tobefavorized);
			
			
		}else
		{	iceHockeyLayout.setVisibility(View.VISIBLE);
			// Score mode. Only here is the match stored as the view's tag.
			favorizeIcehockeyContent.setVisibility(View.GONE);
		
			// Zuordnen der Daten
			v.setTag(match);
			final TextView homeTeam = (TextView) v.findViewById(R.id.hometeam);
			final TextView q1ScoreHome = (TextView) v.findViewById(R.id.q1scorehome);
			final TextView q2ScoreHome = (TextView) v.findViewById(R.id.q2scorehome);
			final TextView q3ScoreHome = (TextView) v.findViewById(R.id.q3scorehome);
			final TextView scoreHome = (TextView) v.findViewById(R.id.scorehome);
			final TextView awayTeam = (TextView) v.findViewById(R.id.awayteam);
			final TextView q1ScoreAway = (TextView) v.findViewById(R.id.q1scoreaway);
			final TextView q2ScoreAway = (TextView) v.findViewById(R.id.q2scoreaway);
			final TextView q3ScoreAway = (TextView) v.findViewById(R.id.q3scoreaway);
			final TextView scoreAway = (TextView) v.findViewById(R.id.scoreaway);
	
			homeTeam.setText(match.homeTeam);
			homeTeam.setTypeface(MainActivity.CUSTOMFONT);
			q1ScoreHome.setText(match.q1ScoreHome);
			q1ScoreHome.setTypeface(MainActivity.CUSTOMFONT);
			q2ScoreHome.setText(match.q2ScoreHome);
			q2ScoreHome.setTypeface(MainActivity.CUSTOMFONT);
			q3ScoreHome.setText(match.q3ScoreHome);
			q3ScoreHome.setTypeface(MainActivity.CUSTOMFONT);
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
			scoreAway.setText(match.scoreAway);
			scoreAway.setTypeface(MainActivity.CUSTOMFONT);
	
			// All eight score cells, three periods plus the total for each side, get the same
			// width from Tools, so the columns line up between the two rows.
			q1ScoreAway.setWidth(Tools.getQuarterSize());
			q2ScoreAway.setWidth(Tools.getQuarterSize());
			q3ScoreAway.setWidth(Tools.getQuarterSize());
			scoreHome.setWidth(Tools.getQuarterSize());
	
			q1ScoreHome.setWidth(Tools.getQuarterSize());
			q2ScoreHome.setWidth(Tools.getQuarterSize());
			q3ScoreHome.setWidth(Tools.getQuarterSize());
			scoreAway.setWidth(Tools.getQuarterSize());
	
			final ProgressBar spinnerHome = (ProgressBar) v.findViewById(R.id.progressHome);
			final ProgressBar spinnerAway = (ProgressBar) v.findViewById(R.id.progressAway);
	
			homeLogo.setVisibility(View.INVISIBLE);
			awayLogo.setVisibility(View.INVISIBLE);
			spinnerHome.setVisibility(View.VISIBLE);
			spinnerAway.setVisibility(View.VISIBLE);
	
			final ImageView homeWinner = (ImageView) v.findViewById(R.id.homewinner);
			final ImageView awayWinner = (ImageView) v.findViewById(R.id.awaywinner);
	
			// Score mode uses one placeholder for both teams.
			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, homeLogo, spinnerHome, R.drawable.platzhalter_maennlich_);
			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, awayLogo, spinnerAway, R.drawable.platzhalter_maennlich_);

			if (match.winner.equals("1")) {
				awayWinner.setVisibility(View.INVISIBLE);
				homeWinner.setVisibility(View.VISIBLE);
			} else if (match.winner.equals("2")) {
				homeWinner.setVisibility(View.INVISIBLE);
				awayWinner.setVisibility(View.VISIBLE);
			} else {
				homeWinner.setVisibility(View.INVISIBLE);
				awayWinner.setVisibility(View.INVISIBLE);
			}
	
			// manage the green icon
			animateGreenLight(match, v,true);
	
			// manage the favorite icon
			ImageView favorized = (ImageView) v.findViewById(R.id.favorized);
			// The small favourite mark stays INVISIBLE rather than GONE, so its space is kept and
			// the row layout does not shift.
			if (MainActivity.getInstance().getPresenter().getFavorizationManager()
					.isMatchFavorized(ServiceEnum.ICEHOCKEY, match.matchid)) {
				favorized.setVisibility(View.VISIBLE);
			} else {
				favorized.setVisibility(View.INVISIBLE);
			}
			// In score mode both team icons always show the filled image, and only their
			// visibility carries the favourite state. This overrides any outline image left on a
			// recycled view from favourite mode.
			favorizeHomeTeam.setImageResource(R.drawable.favorized);
			favorizeAwayTeam.setImageResource(R.drawable.favorized);
			// Manage the favorize Hometeam icon
			if (MainActivity.getInstance().getPresenter().getFavorizationManager()
					.isHomeTeamFavorized(ServiceEnum.ICEHOCKEY, match.uniqueTeamHome)) {
				favorizeHomeTeam.setVisibility(View.VISIBLE);
			} else {
				favorizeHomeTeam.setVisibility(View.INVISIBLE);

			}
			// Manage the favorize Awayteam icon
			if (MainActivity.getInstance().getPresenter().getFavorizationManager()
					.isAwayTeamFavorized(ServiceEnum.ICEHOCKEY, match.uniqueTeamAway)) {
				favorizeAwayTeam.setVisibility(View.VISIBLE);
			} else {
				favorizeAwayTeam.setVisibility(View.INVISIBLE);

			}
			
			// Benachrichtigungsicon nur fuer gemerkte Spiele anzeigen
			final SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);
			// When the bell is shown, its spinner is hidden. When the bell is hidden, the
			// spinner's visibility is not changed.
			if (settings.contains(match.matchid)) {
				notification.setVisibility(View.VISIBLE);
				progressBarBell.setVisibility(View.INVISIBLE);
			} else {
				notification.setVisibility(View.INVISIBLE);	
			}
		}
		// The match status is written after the branch, so it is set in both modes.
		TextView textView = (TextView) v.findViewById(R.id.matchstatus);
		textView.setText(match.matchStatus);

		
		return v;
	}
	
	@Override
	public void configurePinnedHeader(View v, int position, int alpha) {
		// Does the same header drawing as getGroupView, but on the pinned header view, with the
		// caller's alpha. The position indexes data as a group position.
		BIBListData header = data.get(position);
		setGroupHeader(position,v,alpha);

		final ImageView countryLogo = (ImageView) v.findViewById(R.id.countryLogo);
		ProgressBar countrySpinner = (ProgressBar) v.findViewById(R.id.progressCountry);
		ContentLoader.getInstance(MainActivity.getInstance()).loadImage(header.pictureName, countryLogo, countrySpinner);
		
		ImageView favorite = (ImageView) v.findViewById(R.id.favorize);
		// The same three cases as in getGroupView, so the pinned header and the list header agree
		// on the league star.
		if (MainActivity.getInstance().getPresenter().isFavorizeActive()
				&& !MainActivity.getInstance().getPresenter().getFavorizationManager()
						.isLeagueFavorized(ServiceEnum.ICEHOCKEY, header.leagueid)) {
			favorite.setImageResource(R.drawable.tobefavorized);
			favorite.setVisibility(View.VISIBLE);
		} else if (MainActivity.getInstance().getPresenter().getFavorizationManager()
				.isLeagueFavorized(ServiceEnum.ICEHOCKEY, header.leagueid)) {
			favorite.setImageResource(R.drawable.favorized);
			favorite.setVisibility(View.VISIBLE);
		} else {
			favorite.setVisibility(View.GONE);
		}
		
		// Set again on each configure call, so the pinned header's star always acts on the league
		// now pinned.
		favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Liga samt ihrer Spiele favorisieren bzw. entfavorisieren
				MainActivity
						.getInstance()
						.getPresenter()
						.getFavorizationManager()
						.toggleLeagueFavorizationWithChilds(ServiceEnum.ICEHOCKEY,header);
				IceHockeyAdapter.this.notifyDataSetChanged();

			}
		});
	}

}
