/*
 * Binds football match data to an expandable list with pinned league headers. setData picks one of
 * three lists held by MainActivity, based on the adapter's sportType, and refreshes the list.
 * getChildView then draws each match row, and getGroupView and configurePinnedHeader draw the
 * league headers. Each row and header has two looks, chosen by the presenter's isFavorizeActive
 * flag: a score view, and an edit view with buttons to favorite the match, either team or the
 * whole league. Click handlers call the favorization manager and then notifyDataSetChanged, so the
 * list redraws and the icons follow the new state.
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
import de.zalnovio.livescores.data.models.sport.types.FootballMatch;
import de.zalnovio.livescores.helper.network.ContentLoader;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExplvAdapter;
import de.zalnovio.livescores.views.main.MainActivity;

/**
 * Adapter which displays the football matches.
 */
public class FootballAdapter extends PinnedHeaderExplvAdapter {

	/**
	 * sportType is kept by the superclass and decides, in setData, which of the three MainActivity
	 * lists this adapter shows.
	 */
	public FootballAdapter(ServiceEnum sportType) {
		super(sportType);
	}

	@Override
	public void setData() {
		// Any other ServiceEnum value falls to default, which leaves the current data in place,
		// though the list is still told to redraw.
		switch (sportType) {
		case FOOTBALL:
			// The lists are read from MainActivity's fields at call time, so setData must be
			// called again after MainActivity replaces one of those fields before the adapter
			// shows it.
			super.setData(MainActivity.getInstance().footballTodayData);
			break;
		case FOOTBALLLIVE:
			super.setData(MainActivity.getInstance().footballLiveData);
			break;
		case FOOTBALLFAVORITE:
			super.setData(MainActivity.getInstance().footballFavoriteData);
			break;
		default:
			break;
		}
		notifyDataSetChanged();
	}

	/**
	 * Match View
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Every child must be a FootballMatch; anything else ends binding with
		// IllegalArgumentException before any view is touched.
		if (!(getChild(groupPosition, childPosition) instanceof FootballMatch))
			throw new IllegalArgumentException(
					"The Sportmatch which was served to NflAdapter wasn`t of type NflMatch");

		final FootballMatch match = (FootballMatch) getChild(groupPosition,
				childPosition);

		// A recycled row keeps the visibilities its last match left, so the code below sets them
		// again for this match. Inflating against parent without attaching lets the list add the
		// row itself while keeping the XML layout params.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) MainActivity
					.getInstance().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.football_cell_with_header,
					parent, false);
		}

		final RelativeLayout footballLayout = (RelativeLayout) convertView
				.findViewById(R.id.footballLayout);
		final RelativeLayout favorizeNflContent = (RelativeLayout) convertView
				.findViewById(R.id.favorizeFootballContent);
		final ProgressBar progressBarBell = (ProgressBar) convertView
				.findViewById(R.id.progressNotificationBell);
		final ImageView notification = (ImageView) convertView
				.findViewById(R.id.notification);
		final ImageView favorize = (ImageView) convertView
				.findViewById(R.id.favorize);
		final ImageView favorizeHomeTeam = (ImageView) convertView
				.findViewById(R.id.favorizeHomeTeam);
		final ImageView favorizeAwayTeam = (ImageView) convertView
				.findViewById(R.id.favorizeAwayTeam);

		// The listeners are replaced on every bind, each capturing this call's final match, so a
		// recycled row never acts on the match it showed before. All favorization calls here pass
		// ServiceEnum.FOOTBALL, whatever sportType the adapter shows.
		favorize.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.getInstance().getPresenter()
						.getFavorizationManager()
						.toggleMatchFavorization(ServiceEnum.FOOTBALL, match,progressBarBell,notification);
				// Redrawing after the toggle makes getChildView run again and re-read the favorite
				// state, which swaps the icons.
				notifyDataSetChanged();
			}
		});

		favorizeHomeTeam.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The team toggle gets both the match and the team key, uniqueTeamHome here and
				// uniqueTeamAway in the next listener.
				MainActivity.getInstance().getPresenter()
						.getFavorizationManager()
						.toggleTeamFavorization(ServiceEnum.FOOTBALL, match,
								match.uniqueTeamHome);
				notifyDataSetChanged();

			}
		});

		favorizeAwayTeam.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.getInstance().getPresenter()
						.getFavorizationManager()
						.toggleTeamFavorization(ServiceEnum.FOOTBALL, match,
								match.uniqueTeamAway);
				notifyDataSetChanged();

			}
		});

		/*
		 * If favorize is active show another Layout
		 */
		if (MainActivity.getInstance().getPresenter().isFavorizeActive()) {
			// Edit mode: GONE takes the score layout out of the layout entirely and the favorize
			// layout takes its place; the other branch does the reverse, so one inflated row holds
			// both looks.
			footballLayout.setVisibility(View.GONE);
			favorizeNflContent.setVisibility(View.VISIBLE);

			TextView txt_favorizeHomeTeam = (TextView) convertView
					.findViewById(R.id.txt_favorizeHometeam);
			TextView txt_favorizeAwayTeam = (TextView) convertView
					.findViewById(R.id.txt_favorizeAwayteam);

			txt_favorizeHomeTeam.setText(match.homeTeam);
			txt_favorizeAwayTeam.setText(match.awayTeam);

			// Image Loading
			final ImageView favorizeHomeLogo = (ImageView) convertView
					.findViewById(R.id.favorizeHomeLogo);
			final ImageView favorizeAwayLogo = (ImageView) convertView
					.findViewById(R.id.favorizeAwayLogo);
			final ProgressBar favorizeProgressHome = (ProgressBar) convertView
					.findViewById(R.id.favorizeProgressHome);
			final ProgressBar favorizeProgressAway = (ProgressBar) convertView
					.findViewById(R.id.favorizeProgressAway);
			// set logos invisible
			favorizeHomeLogo.setVisibility(View.INVISIBLE);
			favorizeAwayLogo.setVisibility(View.INVISIBLE);

			// set spinner visible
			favorizeProgressHome.setVisibility(View.VISIBLE);
			favorizeProgressAway.setVisibility(View.VISIBLE);

			ImageView favorizeHomeWinner = (ImageView) convertView
					.findViewById(R.id.favorizeHomewinner);
			ImageView favorizeAwayWinner = (ImageView) convertView
					.findViewById(R.id.favorizeAwaywinner);

			// winner picks the trophy icon: "1" shows the home one, "2" the away one, and any
			// other string hides both. winner must not be null, since equals is called on it.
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

			// Because the logos were hidden and the spinners shown just above, a recycled row does
			// not show the previous match's logo while loadImage fetches this team's image, with
			// the given placeholder drawable.
			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(
					match.uniqueTeamHome, favorizeHomeLogo,
					favorizeProgressHome, R.drawable.ic_hometeam_placeholder);
			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(
					match.uniqueTeamAway, favorizeAwayLogo,
					favorizeProgressAway, R.drawable.ic_awayteam_placeholder);

			// In edit mode each of the three buttons stays visible and its image shows the state:
			// favorized when set, tobefavorized when not.
			if (MainActivity
					.getInstance()
					.getPresenter()
					.getFavorizationManager()
					.isMatchFavorized(ServiceEnum.FOOTBALL,
							match.matchid)) {
				favorize.setImageResource(R.drawable.favorized);
			} else {
				favorize.setImageResource(R.drawable.tobefavorized);

			}

			if (MainActivity
					.getInstance()
					.getPresenter()
					.getFavorizationManager()
					.isHomeTeamFavorized(ServiceEnum.FOOTBALL,
							match.uniqueTeamHome)) {
				favorizeHomeTeam.setImageResource(R.drawable.favorized);
			} else {
				favorizeHomeTeam.setImageResource(R.drawable.tobefavorized);
			}
			favorizeHomeTeam.setVisibility(View.VISIBLE);

			if (MainActivity
					.getInstance()
					.getPresenter()
					.getFavorizationManager()
					.isAwayTeamFavorized(ServiceEnum.FOOTBALL,
							match.uniqueTeamAway)) {
				favorizeAwayTeam.setImageResource(R.drawable.favorized);
			} else {
				favorizeAwayTeam.setImageResource(R.drawable.tobefavorized);
			}
			favorizeAwayTeam.setVisibility(View.VISIBLE);

			ImageView favorized = (ImageView) convertView
					.findViewById(R.id.favorized);
			// The plain favorite marker from the score view is hidden in edit mode, where the
			// favorize button already shows whether the match is a favorite.
			favorized.setVisibility(View.INVISIBLE);
		}

		else {
			footballLayout.setVisibility(View.VISIBLE);
			favorizeNflContent.setVisibility(View.GONE);

			// The match is stored as the row's tag only in score mode, so in edit mode the tag
			// keeps whatever an earlier bind set, or stays null.
			convertView.setTag(match);

			TextView homeTeam = (TextView) convertView
					.findViewById(R.id.hometeam);
			TextView q1ScoreHome = (TextView) convertView
					.findViewById(R.id.q1scorehome);
			TextView q2ScoreHome = (TextView) convertView
					.findViewById(R.id.q2scorehome);
			TextView q3ScoreHome = (TextView) convertView
					.findViewById(R.id.q3scorehome);
			TextView q4ScoreHome = (TextView) convertView
					.findViewById(R.id.q4scorehome);
			TextView scoreHome = (TextView) convertView
					.findViewById(R.id.scorehome);

			TextView awayTeam = (TextView) convertView
					.findViewById(R.id.awayteam);
			TextView q1ScoreAway = (TextView) convertView
					.findViewById(R.id.q1scoreaway);
			TextView q2ScoreAway = (TextView) convertView
					.findViewById(R.id.q2scoreaway);
			TextView q3ScoreAway = (TextView) convertView
					.findViewById(R.id.q3scoreaway);
			TextView q4ScoreAway = (TextView) convertView
					.findViewById(R.id.q4scoreaway);
			TextView scoreAway = (TextView) convertView
					.findViewById(R.id.scoreaway);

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

			// Setting fixed width for the score columns
			q1ScoreAway.setWidth(Tools.getQuarterSize());
			// All ten score cells get the same width from Tools.getQuarterSize, so home and away
			// columns line up from row to row.
			q2ScoreAway.setWidth(Tools.getQuarterSize());
			q3ScoreAway.setWidth(Tools.getQuarterSize());
			q4ScoreAway.setWidth(Tools.getQuarterSize());
			scoreAway.setWidth(Tools.getQuarterSize());

			q1ScoreHome.setWidth(Tools.getQuarterSize());
			q2ScoreHome.setWidth(Tools.getQuarterSize());
			q3ScoreHome.setWidth(Tools.getQuarterSize());
			q4ScoreHome.setWidth(Tools.getQuarterSize());
			scoreHome.setWidth(Tools.getQuarterSize());

			// Image loading
			ImageView homeLogo = (ImageView) convertView
					.findViewById(R.id.homeLogo);
			ImageView awayLogo = (ImageView) convertView
					.findViewById(R.id.awayLogo);
			ProgressBar spinnerHome = (ProgressBar) convertView
					.findViewById(R.id.progressHome);
			ProgressBar spinnerAway = (ProgressBar) convertView
					.findViewById(R.id.progressAway);

			// set logos invisible
			homeLogo.setVisibility(View.INVISIBLE);
			awayLogo.setVisibility(View.INVISIBLE);

			// set spinner visible
			spinnerHome.setVisibility(View.VISIBLE);
			spinnerAway.setVisibility(View.VISIBLE);

			ImageView homeWinner = (ImageView) convertView
					.findViewById(R.id.homewinner);
			ImageView awayWinner = (ImageView) convertView
					.findViewById(R.id.awaywinner);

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

			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(
					match.uniqueTeamHome, homeLogo, spinnerHome,
					R.drawable.ic_hometeam_placeholder);
			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(
					match.uniqueTeamAway, awayLogo, spinnerAway,
					R.drawable.ic_awayteam_placeholder);

			// Runs after the scores, logos and winner icons are set, with this row's match and
			// view.
			animateGreenLight(match, convertView, true);

			ImageView favorized = (ImageView) convertView
					.findViewById(R.id.favorized);

			if (MainActivity.getInstance().getPresenter()
					.getFavorizationManager()
					.isMatchFavorized(ServiceEnum.FOOTBALL, match.matchid)) {
				favorized.setVisibility(View.VISIBLE);
			} else {
				favorized.setVisibility(View.INVISIBLE);
			}

			// In score mode the team buttons act as markers: the image is always favorized, and
			// visibility alone shows whether the team is a favorite, so a team that is not a
			// favorite leaves an empty slot rather than a tobefavorized icon.
			favorizeHomeTeam.setImageResource(R.drawable.favorized);
			favorizeAwayTeam.setImageResource(R.drawable.favorized);
			if (MainActivity
					.getInstance()
					.getPresenter()
					.getFavorizationManager()
					.isHomeTeamFavorized(ServiceEnum.FOOTBALL,
							match.uniqueTeamHome)) {
				favorizeHomeTeam.setVisibility(View.VISIBLE);
			} else {
				favorizeHomeTeam.setVisibility(View.INVISIBLE);
			}

			if (MainActivity
					.getInstance()
					.getPresenter()
					.getFavorizationManager()
					.isAwayTeamFavorized(ServiceEnum.FOOTBALL,
							match.uniqueTeamAway)) {
				favorizeAwayTeam.setVisibility(View.VISIBLE);
			} else {
				favorizeAwayTeam.setVisibility(View.INVISIBLE);
			}

			// A stored key equal to matchid means a notification is already set for this match.
			SharedPreferences settings = MainActivity.getInstance()
					.getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);

			// When a notification is stored, the bell shows and its spinner hides; otherwise only
			// the bell is hidden and the spinner keeps its current visibility.
			if (settings.contains(match.matchid)) {
				// Schon vorgemerkt
				notification.setVisibility(View.VISIBLE);
				progressBarBell.setVisibility(View.INVISIBLE);
			} else {
				notification.setVisibility(View.INVISIBLE);

			}

		}

		TextView matchStatus = (TextView) convertView
				.findViewById(R.id.matchstatus);
		// The status text is set after the branch, so it is filled in both modes.
		matchStatus.setText(match.matchStatus);
		return convertView;
	}

	/**
	 * Group View
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) MainActivity
					.getInstance().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			// Unlike match rows, the header is inflated with no parent, so the root layout params
			// from its XML are not applied.
			convertView = inflater.inflate(R.layout.football_header, null);
		}

		// setGroupHeader fills the shared header content; this call passes 50 where
		// configurePinnedHeader passes the alpha it is given.
		setGroupHeader(groupPosition, convertView, 50);
		// data holds one BIBListData per group position; header is final so the click listener
		// below can capture it.
		final BIBListData header = data.get(groupPosition);

		final ImageView favorite = (ImageView) convertView
				.findViewById(R.id.favorize);

		// Three cases: in edit mode, a league that is not a favorite shows tobefavorized; a
		// favorite league shows favorized in either mode; in score mode, a league that is not a
		// favorite hides the button with GONE. For example, score mode with the league not
		// favorited fails the first test, fails the second and lands in the last.
		if (MainActivity.getInstance().getPresenter().isFavorizeActive()
				&& !MainActivity
						.getInstance()
						.getPresenter()
						.getFavorizationManager()
						.isLeagueFavorized(ServiceEnum.FOOTBALL,
								header.leagueid)) {
			// Nicht favorisiert
			favorite.setImageResource(R.drawable.tobefavorized);
			favorite.setVisibility(View.VISIBLE);
		} else if (MainActivity
				.getInstance()
				.getPresenter()
				.getFavorizationManager()
				.isLeagueFavorized(ServiceEnum.FOOTBALL, header.leagueid)) {
			// Favorisiert
			favorite.setImageResource(R.drawable.favorized);
			favorite.setVisibility(View.VISIBLE);

		} else {
			// Nix von beidem -> egal
			favorite.setVisibility(View.GONE);
		}

		favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole header is handed over, not just leagueid, and the redraw then
				// refreshes the header and every row below it.
				MainActivity
						.getInstance()
						.getPresenter()
						.getFavorizationManager()
						.toggleLeagueFavorizationWithChilds(
								ServiceEnum.FOOTBALL, header);
				notifyDataSetChanged();
			}
		});

		return convertView;

	}

	@Override
	public void configurePinnedHeader(View v, int position, int alpha) {
		// Uses the same icon logic as getGroupView, applied to the view v the caller passes, with
		// the caller's alpha. Keeping the two in step makes this copy match the real header at the
		// same position.
		setGroupHeader(position, v, alpha);
		final BIBListData header = data.get(position);
		final ImageView favorite = (ImageView) v.findViewById(R.id.favorize);
		if (MainActivity.getInstance().getPresenter().isFavorizeActive()
				&& !MainActivity
						.getInstance()
						.getPresenter()
						.getFavorizationManager()
						.isLeagueFavorized(ServiceEnum.FOOTBALL,
								header.leagueid)) {
			favorite.setImageResource(R.drawable.tobefavorized);

			favorite.setVisibility(View.VISIBLE);
		} else if (MainActivity
				.getInstance()
				.getPresenter()
				.getFavorizationManager()
				.isLeagueFavorized(ServiceEnum.FOOTBALL, header.leagueid)) {
			favorite.setImageResource(R.drawable.favorized);
			favorite.setVisibility(View.VISIBLE);

		} else {
			favorite.setVisibility(View.GONE);
		}

		// The listener is reset on each call, so it always toggles the league at position and
		// never one configured earlier.
		favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				MainActivity
						.getInstance()
						.getPresenter()
						.getFavorizationManager()
						.toggleLeagueFavorizationWithChilds(
								ServiceEnum.FOOTBALL, header);
				notifyDataSetChanged();
			}
		});

	}

}
