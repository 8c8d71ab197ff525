/*
 * Binds volleyball matches to an expandable list whose current league header stays pinned at the
 * top. setData picks one of three lists held on the MainActivity singleton by sportType and hands
 * it to the superclass. getGroupView and configurePinnedHeader then draw league headers from that
 * list, and getChildView draws match rows. Each row view holds a score layout and a favorization
 * layout, and the presenter's isFavorizeActive flag picks which one shows. Star clicks go through
 * the presenter's favorization manager and then call notifyDataSetChanged, so the visible rows and
 * headers are redrawn with the new star state.
 */
package de.zalnovio.livescores.views.main.adapter;

import android.content.Context;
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
import de.zalnovio.livescores.data.models.sport.types.VolleyballMatch;
import de.zalnovio.livescores.helper.network.ContentLoader;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExplvAdapter;
import de.zalnovio.livescores.views.main.MainActivity;

/**
 * This is the Adapter which is responsible for displaying the received data into an expandablelistview (PinnedHeaderExplvAdapter).
 * The data received by the service is a list. Each position in the list represents a header(league)
 * Each header contains also a list which represents the content of the header.
 */

public class VolleyballAdapter extends PinnedHeaderExplvAdapter {
	public VolleyballAdapter(ServiceEnum sport) {
		super(sport);
	}

	/**
	 * This method is responsible for assigning the volleyballdata-list to the superclass depending on the flag.
	 */
	@Override
	public void setData() {
		// Only VOLLEYBALL, VOLLEYBALLLIVE and VOLLEYBALLFAVORITE hand a list to the superclass;
		// for any other sportType the data already held by the superclass stays in place.
		switch (sportType) {
		case VOLLEYBALL:
			super.setData(MainActivity.getInstance().volleyballTodayData);
			break;
		case VOLLEYBALLLIVE:
			super.setData(MainActivity.getInstance().volleyballLiveData);
			break;
		case VOLLEYBALLFAVORITE:
			super.setData(MainActivity.getInstance().volleyballFavoriteData);
			break;
		default:
			break;
		}
		// This runs in every case, including default, so the list is redrawn from whatever data
		// the superclass holds at that moment.
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean,
	 * android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// The type is checked before the cast, so a child of the wrong type raises
		// IllegalArgumentException instead of ClassCastException.
		if (!(getChild(groupPosition, childPosition) instanceof VolleyballMatch)) {
			throw new IllegalArgumentException("The Sportmatch which was served to SoccerAdapter wasn`t of type SoccerMatch");
		}
		final VolleyballMatch match = (VolleyballMatch) getChild(groupPosition, childPosition);
		DisplayMetrics metrics = MainActivity.getInstance().getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance().getSystemService(MainActivity.LAYOUT_INFLATER_SERVICE);
			// The layout is chosen by raw pixel width: 480 or 719 px gives volleyball_cell_480,
			// while 720 or 1080 px gives volleyball_cell_720.
			if (screenWidth < 720) {
				// Passing parent with false lets the layout params resolve against the list
				// without attaching the row; the list attaches the returned view itself.
				convertView = inflater.inflate(R.layout.volleyball_cell_480, parent, false);
			} else {
				convertView = inflater.inflate (R.layout.volleyball_cell_720, parent, false);
			}
			
		}
		// Both layouts live in one row view; every bind sets the visibility of both, because a
		// recycled view may still show the other mode.
		RelativeLayout volleyballContent = (RelativeLayout) convertView.findViewById(R.id.volleyballContent);
		RelativeLayout favorizeVolleyballContent = (RelativeLayout) convertView.findViewById(R.id.favorizeVolleyballContent);
		final ProgressBar progressBarBell = (ProgressBar) convertView.findViewById(R.id.progressNotificationBell);
		final ImageView notification = (ImageView) convertView.findViewById(R.id.notification);
		final ImageView favorize = (ImageView) convertView.findViewById(R.id.favorize);
		final ImageView favorizeHomeTeam = (ImageView) convertView.findViewById(R.id.favorizeHomeTeam);
		final ImageView favorizeAwayTeam = (ImageView) convertView.findViewById(R.id.favorizeAwayTeam);
		// Listeners are set again on every bind because a recycled row may have served another
		// match; each listener captures this call's match and views.
		favorize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bell spinner and notification icon of this row go to the manager along with
				// the match. notifyDataSetChanged then redraws the row so the star image shows the
				// new state.
				MainActivity.getInstance().getPresenter().getFavorizationManager().toggleMatchFavorization(ServiceEnum.VOLLEYBALL, match, progressBarBell, notification);
				notifyDataSetChanged();
			}
		});
		favorizeHomeTeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The team is identified by uniqueTeamHome, the same key used for the logo lookup
				// and for isHomeTeamFavorized below.
				MainActivity.getInstance().getPresenter().getFavorizationManager().toggleTeamFavorization(ServiceEnum.VOLLEYBALL, match, match.uniqueTeamHome);
				notifyDataSetChanged();
			}
		});
		favorizeAwayTeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.getInstance().getPresenter().getFavorizationManager().toggleTeamFavorization(ServiceEnum.VOLLEYBALL, match, match.uniqueTeamAway);
				notifyDataSetChanged();
			}
		});

		if (MainActivity.getInstance().getPresenter().isFavorizeActive()) {
			volleyballContent.setVisibility(View.GONE);
			favorizeVolleyballContent.setVisibility(View.VISIBLE);
			TextView favorizeHomePlayer = (TextView) convertView.findViewById(R.id.favorizeHomePlayer);
			favorizeHomePlayer.setTypeface(MainActivity.CUSTOMFONT);
			favorizeHomePlayer.setText(match.homeTeam);
			TextView favorizeAwayPlayer = (TextView) convertView.findViewById(R.id.favorizeAwayPlayer);
			favorizeAwayPlayer.setTypeface(MainActivity.CUSTOMFONT);
			favorizeAwayPlayer.setText(match.awayTeam);
			TextView favorizeMatchStatus = (TextView) convertView.findViewById(R.id.favorizeMatchStatus);
			// In favorize mode the status line shows the printable match date rather than
			// matchStatus.
			favorizeMatchStatus.setText(match.getMatchDateForPrinting(MainActivity.getInstance()));
			ImageView favorizeHomeLogo = (ImageView) convertView.findViewById(R.id.favorizeHomeLogo);
			ImageView favorizeAwayLogo = (ImageView) convertView.findViewById(R.id.favorizeAwayLogo);
			ProgressBar favorizeSpinnerHome = (ProgressBar) convertView.findViewById(R.id.favorizeProgressHome);
			ProgressBar favorizeSpinnerAway = (ProgressBar) convertView.findViewById(R.id.favorizeProgressAway);

			// show spinners until the logos are loaded
			favorizeHomeLogo.setVisibility(View.INVISIBLE);
			// Logos are hidden and spinners shown before loading, so a recycled row does not keep
			// showing the previous match's logos while ContentLoader, which receives the spinner,
			// works.
			favorizeAwayLogo.setVisibility(View.INVISIBLE);
			favorizeSpinnerHome.setVisibility(View.VISIBLE);
			favorizeSpinnerAway.setVisibility(View.VISIBLE);
			// Favorize mode passes separate home and away placeholder drawables; the normal layout
			// passes the same placeholder for both teams.
			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, favorizeHomeLogo, favorizeSpinnerHome, R.drawable.ic_hometeam_placeholder);
			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, favorizeAwayLogo, favorizeSpinnerAway, R.drawable.ic_awayteam_placeholder);

			// The match star shows the stored state for this matchid, so its image changes after
			// each toggle and redraw.
			if (MainActivity.getInstance().getPresenter().getFavorizationManager().isMatchFavorized(ServiceEnum.VOLLEYBALL, match.matchid)) {
				favorize.setImageResource(R.drawable.favorized);
			} else {
				favorize.setImageResource(R.drawable.tobefavorized);
			}
			// The team stars are made visible again here because the normal branch may have hidden
			// them on this recycled view.
			favorizeHomeTeam.setVisibility(View.VISIBLE);
			favorizeAwayTeam.setVisibility(View.VISIBLE);
			if (MainActivity.getInstance().getPresenter().getFavorizationManager().isHomeTeamFavorized(ServiceEnum.VOLLEYBALL, match.uniqueTeamHome)) {
				favorizeHomeTeam.setImageResource(R.drawable.favorized);
			} else {
				favorizeHomeTeam.setImageResource(R.drawable.tobefavorized);
			}
			if (MainActivity.getInstance().getPresenter().getFavorizationManager().isAwayTeamFavorized(ServiceEnum.VOLLEYBALL, match.uniqueTeamAway)) {
				favorizeAwayTeam.setImageResource(R.drawable.favorized);
			} else {
				favorizeAwayTeam.setImageResource(R.drawable.tobefavorized);
			}
		} else {
			// Normal TableView
			volleyballContent.setVisibility(View.VISIBLE);
			favorizeVolleyballContent.setVisibility(View.GONE);
			// Here you add the data to the cell
			// you can simple do it by changing the textviews content to the
			// data from the sportmatch
			// add data to every new view which has been set
			convertView.setTag(match);
			TextView homePlayer = (TextView) convertView.findViewById(R.id.homePlayer);
			homePlayer.setTypeface(MainActivity.CUSTOMFONT);
			homePlayer.setText(match.homeTeam);
			TextView homest = (TextView) convertView.findViewById(R.id.home_st);
			homest.setText(match.scoreHome);
			homest.setTypeface(MainActivity.CUSTOMFONT);
			// Set columns p1 to p5 are filled the same way for the home side and mirrored for the
			// away side below.
			TextView home_p1 = (TextView) convertView.findViewById(R.id.home_p1);
			home_p1.setText(match.p1ScoreHome);
			home_p1.setTypeface(MainActivity.CUSTOMFONT);
			TextView home_p2 = (TextView) convertView.findViewById(R.id.home_p2);
			home_p2.setText(match.p2ScoreHome);
			home_p2.setTypeface(MainActivity.CUSTOMFONT);
			TextView home_p3 = (TextView) convertView.findViewById(R.id.home_p3);
			home_p3.setText(match.p3ScoreHome);
			home_p3.setTypeface(MainActivity.CUSTOMFONT);
			TextView home_p4 = (TextView) convertView.findViewById(R.id.home_p4);
			home_p4.setText(match.p4ScoreHome);
			home_p4.setTypeface(MainActivity.CUSTOMFONT);
			TextView home_p5 = (TextView) convertView.findViewById(R.id.home_p5);
			home_p5.setText(match.p5ScoreHome);
			home_p5.setTypeface(MainActivity.CUSTOMFONT);
			TextView awayPlayer = (TextView) convertView.findViewById(R.id.awayPlayer);
			awayPlayer.setTypeface(MainActivity.CUSTOMFONT);
			awayPlayer.setText(match.awayTeam);
			TextView awayst = (TextView) convertView.findViewById(R.id.away_st);
			awayst.setText(match.scoreAway);
			awayst.setTypeface(MainActivity.CUSTOMFONT);
			TextView away_p1 = (TextView) convertView.findViewById(R.id.away_p1);
			away_p1.setText(match.p1ScoreAway);
			away_p1.setTypeface(MainActivity.CUSTOMFONT);
			TextView away_p2 = (TextView) convertView.findViewById(R.id.away_p2);
			away_p2.setText(match.p2ScoreAway);
			away_p2.setTypeface(MainActivity.CUSTOMFONT);
			TextView away_p3 = (TextView) convertView.findViewById(R.id.away_p3);
			away_p3.setText(match.p3ScoreAway);
			away_p3.setTypeface(MainActivity.CUSTOMFONT);
			TextView away_p4 = (TextView) convertView.findViewById(R.id.away_p4);
			away_p4.setText(match.p4ScoreAway);
			away_p4.setTypeface(MainActivity.CUSTOMFONT);
			TextView away_p5 = (TextView) convertView.findViewById(R.id.away_p5);
			away_p5.setText(match.p5ScoreAway);
			away_p5.setTypeface(MainActivity.CUSTOMFONT);

			TextView matchStatus = (TextView) convertView.findViewById(R.id.matchStatus);
			matchStatus.setText(match.matchStatus);
			ImageView homeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
			ImageView awayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);
			ProgressBar spinnerHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
			ProgressBar spinnerAway = (ProgressBar) convertView.findViewById(R.id.progressAway);

			// show spinners until the logos are loaded
			homeLogo.setVisibility(View.INVISIBLE);
			awayLogo.setVisibility(View.INVISIBLE);
			spinnerHome.setVisibility(View.VISIBLE);
			spinnerAway.setVisibility(View.VISIBLE);

			// load the team logos
			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, homeLogo, spinnerHome, R.drawable.platzhalter_maennlich_);
			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, awayLogo, spinnerAway, R.drawable.platzhalter_maennlich_);

			animateGreenLight(match, convertView, false);

			// In the normal layout this star is only an indicator with no click listener; its
			// visibility follows isMatchFavorized for this matchid.
			ImageView favorized = (ImageView) convertView.findViewById(R.id.favorized);
			if (MainActivity.getInstance().getPresenter().getFavorizationManager().isMatchFavorized(ServiceEnum.VOLLEYBALL, match.matchid)) {
				favorized.setVisibility(View.VISIBLE);
			} else {
				favorized.setVisibility(View.INVISIBLE);
			}
			// In the normal block the team star views serve only as markers, shown with the
			// favorized image when favorized and hidden otherwise.
			favorizeHomeTeam.setImageResource(R.drawable.favorized);
			favorizeAwayTeam.setImageResource(R.drawable.favorized);
			if (MainActivity.getInstance().getPresenter().getFavorizationManager().isHomeTeamFavorized(ServiceEnum.VOLLEYBALL, match.uniqueTeamHome)) {
				favorizeHomeTeam.setVisibility(View.VISIBLE);
			} else {
				favorizeHomeTeam.setVisibility(View.INVISIBLE);
			}
			if (MainActivity.getInstance().getPresenter().getFavorizationManager().isAwayTeamFavorized(ServiceEnum.VOLLEYBALL, match.uniqueTeamAway)) {
				favorizeAwayTeam.setVisibility(View.VISIBLE);
			} else {
				favorizeAwayTeam.setVisibility(View.INVISIBLE);
			}

			// Only the presence of the match id as a key is checked, and its stored value is
			// never read.
			SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);
			if (settings.contains(match.matchid)) {
				notification.setVisibility(View.VISIBLE);
				// The bell spinner is hidden only when the key exists. If the key is missing, its
				// visibility stays as the layout, an earlier bind or a toggle left it.
				progressBarBell.setVisibility(View.INVISIBLE);
			} else {
				notification.setVisibility(View.INVISIBLE);
			}
		}
		// The returned view is either the recycled convertView or the newly inflated one, now
		// holding this match's data.
		return convertView;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Each group entry of the superclass list is cast to BIBListData; an entry of another type
		// raises ClassCastException here.
		final BIBListData header = (BIBListData) data.get(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance().getSystemService(MainActivity.LAYOUT_INFLATER_SERVICE);
			// Unlike the match rows, the header is inflated with no parent, so the layout params
			// of its XML root are not resolved against the list.
			convertView = inflater.inflate(R.layout.volleyball_header, null);
		}
		// Group rows always pass 50 as the alpha argument, while the pinned header passes whatever
		// alpha it receives.
		setGroupHeader(groupPosition, convertView, 50);
		final ImageView countryLogo = (ImageView) convertView.findViewById(R.id.countryLogo);
		ProgressBar countrySpinner = (ProgressBar) convertView.findViewById(R.id.progressCountry);
		// The country logo loads without a placeholder resource, using the three-argument
		// loadImage.
		ContentLoader.getInstance(MainActivity.getInstance()).loadImage(header.pictureName, countryLogo, countrySpinner);
		ImageView favorite = (ImageView) convertView.findViewById(R.id.favorize);
		// There are three cases. In favorize mode an unfavorized league shows the empty star, and
		// a favorized league shows the filled star in either mode. Otherwise the star is GONE. For
		// example, in normal mode an unfavorized league takes the last branch.
		if (MainActivity.getInstance().getPresenter().isFavorizeActive()
				&& !MainActivity.getInstance().getPresenter().getFavorizationManager().isLeagueFavorized(ServiceEnum.VOLLEYBALL, header.leagueid)) {
			favorite.setImageResource(R.drawable.tobefavorized);
			favorite.setVisibility(View.VISIBLE);
		} else if (MainActivity.getInstance().getPresenter().getFavorizationManager().isLeagueFavorized(ServiceEnum.VOLLEYBALL, header.leagueid)) {
			favorite.setImageResource(R.drawable.favorized);
			favorite.setVisibility(View.VISIBLE);
		} else {
			favorite.setVisibility(View.GONE);
		}
		// The listener is set even when the star is GONE; a GONE view receives no clicks, so the
		// toggle can only be reached while the star is shown.
		favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole header object goes to the manager, not just leagueid, so the toggle
				// works from the header's full data.
				MainActivity.getInstance().getPresenter().getFavorizationManager().toggleLeagueFavorizationWithChilds(ServiceEnum.VOLLEYBALL, header);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * This method is responsible for setting the header of the expandablelistview which is pinned to the top
	 * 
	 * @param v
	 * @param position
	 * @param alpha
	 */
	@Override
	public void configurePinnedHeader(View v, int position, int alpha) {
		// The same pinned view v is reconfigured for different positions as the list scrolls, so
		// every field and listener is rewritten on each call.
		setGroupHeader(position, v, alpha);
		final ImageView countryLogo = (ImageView) v.findViewById(R.id.countryLogo);
		final ProgressBar countrySpinner = (ProgressBar) v.findViewById(R.id.progressCountry);
		ContentLoader.getInstance(MainActivity.getInstance()).loadImage(((BIBListData) data.get(position)).pictureName, countryLogo, countrySpinner);
		final BIBListData header = (BIBListData) data.get(position);
		ImageView favorite = (ImageView) v.findViewById(R.id.favorize);
		// This repeats the three-way star logic of getGroupView; both must change together, or the
		// pinned header and the group row would disagree.
		if (MainActivity.getInstance().getPresenter().isFavorizeActive()
				&& !MainActivity.getInstance().getPresenter().getFavorizationManager().isLeagueFavorized(ServiceEnum.VOLLEYBALL, header.leagueid)) {
			favorite.setImageResource(R.drawable.tobefavorized);
			favorite.setVisibility(View.VISIBLE);
		} else if (MainActivity.getInstance().getPresenter().getFavorizationManager().isLeagueFavorized(ServiceEnum.VOLLEYBALL, header.leagueid)) {
			favorite.setImageResource(R.drawable.favorized);
			favorite.setVisibility(View.VISIBLE);
		} else {
			favorite.setVisibility(View.GONE);
		}
		// configure click listeners
		favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is replaced on every configure call, so a click acts on the league
				// at the most recently configured position.
				MainActivity.getInstance().getPresenter().getFavorizationManager().toggleLeagueFavorizationWithChilds(ServiceEnum.VOLLEYBALL, header);
				notifyDataSetChanged();
			}
		});
	}
}
