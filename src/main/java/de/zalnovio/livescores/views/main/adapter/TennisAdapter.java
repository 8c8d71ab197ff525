/*
 * Fills an expandable list with tennis matches grouped under league headers. It takes its data
 * from the activity singleton, choosing the today, live or favorite list by the adapter's sport
 * type. Each child row is inflated from one of two layouts, chosen by screen width. The row is
 * then drawn in one of two modes: a favorize mode with toggle icons, or a score mode with set
 * scores, points, server, winner and favorite markers. Group headers and the pinned header share
 * the same league-favorite logic. Every click handler toggles a favorite through the presenter's
 * favorization manager and then calls notifyDataSetChanged, so rows redraw from the new state.
 */
package de.zalnovio.livescores.views.main.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.models.sport.hierarchy.BIBListData;
import de.zalnovio.livescores.data.models.sport.types.TennisMatch;
import de.zalnovio.livescores.helper.network.ContentLoader;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExplvAdapter;
import de.zalnovio.livescores.views.main.MainActivity;

/**
 * Adapter to use as data basis for a
 * explistview
 * For Tennis items
 */
public class TennisAdapter extends PinnedHeaderExplvAdapter {
	/**
	 * Stores the sport type in the parent; setData later switches on it to choose which activity
	 * list to show.
	 */
	public TennisAdapter(ServiceEnum sportType) {
		super(sportType);
	}

	@Override
	public void setData() {
		// Only the three tennis types pick a list; any other type leaves the parent's data as it
		// was, but the change notification below still runs.
		switch (sportType){
			case TENNIS:
				super.setData(MainActivity.getInstance().tennisTodayData);
				break;
			case TENNISLIVE:
				super.setData(MainActivity.getInstance().tennisLiveData);
				break;
			case TENNISFAVORITE:
				super.setData(MainActivity.getInstance().tennisFavoriteData);
				break;
			default: break;
		}
		// Makes the list view ask for its rows again after the parent's data has been replaced.
		notifyDataSetChanged(); //To realize a potential data change
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Guards the cast below, so a child of any other type stops drawing with an
		// IllegalArgumentException instead of a ClassCastException.
		if(!(getChild(groupPosition, childPosition) instanceof TennisMatch))
			throw new IllegalArgumentException("The Sportmatch which was served to SoccerAdapter wasn`t of type SoccerMatch");

		final TennisMatch match = (TennisMatch) getChild(groupPosition, childPosition);

		//Check which display is used
		DisplayMetrics metrics = MainActivity.getInstance().getResources().getDisplayMetrics(); //In order to check the size
		// Read on every call, but only used when a fresh row is inflated; a recycled row keeps
		// whichever layout it was first inflated with.
		final int screenWidth = metrics.widthPixels;

		if (convertView == null) {
			//Inflate the layout
			LayoutInflater infalInflater = (LayoutInflater) MainActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Below 720 pixels wide, for example on a 480 px screen, the compact layout is used;
			// 720 px and wider get the other one. Passing false lets the list attach the row
			// itself.
			if(screenWidth<720){	//With 480 px inflate the other layout then with the lower screen
				convertView = infalInflater.inflate(
						R.layout.tennis_cell_480,
						parent, false);
			}else{
				convertView = infalInflater.inflate(
						R.layout.tennis_cell_720,
						parent, false);
			}
		}

		//Layouts for normal or setted as favorize
		final RelativeLayout tennisLayout = (RelativeLayout) convertView.findViewById(R.id.tennisLayout);
		// Both mode layouts live in one row view, so every bind must set the visibility of both,
		// or a recycled row could show the wrong mode.
		RelativeLayout favorizeTennisLayout = (RelativeLayout) convertView.findViewById(R.id.favorizeTennisLayout);

		//Favorize Icons
		ProgressBar progressBarBell = (ProgressBar) convertView.findViewById(R.id.progressNotificationBell);
		// Final because the match click handler passes it to the favorization manager together
		// with the bell progress bar.
		final ImageView notification = (ImageView)convertView.findViewById(R.id.notification);
		ImageView favorize = (ImageView) convertView.findViewById(R.id.favorize);
		ImageView favorizeHomeTeam =(ImageView) convertView.findViewById(R.id.favorizeHomeTeam);
		ImageView favorizeAwayTeam =(ImageView) convertView.findViewById(R.id.favorizeAwayTeam);

		// The listeners are set again on each bind, so a recycled row's icons act on the match now
		// shown, not on the one that was bound when the row was first built.
		favorize.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle always uses ServiceEnum.TENNIS, whether the adapter shows today, live
				// or favorite data, so all three lists read and write the same favorites.
				MainActivity.getInstance().getPresenter().getFavorizationManager().toggleMatchFavorization(ServiceEnum.TENNIS, match, progressBarBell, notification);
				notifyDataSetChanged();
			}
		});
		favorizeHomeTeam.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The team's unique id is the key, so favoriting a player applies to every match
				// carrying that id.
				MainActivity.getInstance().getPresenter().getFavorizationManager().toggleTeamFavorization(ServiceEnum.TENNIS, match, match.uniqueTeamHome);
				notifyDataSetChanged();
			}
		});
		favorizeAwayTeam.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same as the home toggle, but keyed by the away id.
				MainActivity.getInstance().getPresenter().getFavorizationManager().toggleTeamFavorization(ServiceEnum.TENNIS, match, match.uniqueTeamAway);
				notifyDataSetChanged();
			}
		});


		//Check if only favorized items
		if(MainActivity.getInstance().getPresenter().isFavorizeActive()){
			// In favorize mode only names, status, logos and the three toggle icons are filled;
			// the score views are not touched.
			tennisLayout.setVisibility(View.GONE);
			favorizeTennisLayout.setVisibility(View.VISIBLE);
			//Player
			TextView favorizeHomePlayer = (TextView) convertView.findViewById(R.id.favorizeHomePlayer);
			favorizeHomePlayer.setTypeface(MainActivity.CUSTOMFONT);
			favorizeHomePlayer.setText(match.homeTeam);

			TextView favorizeAwayPlayer = (TextView) convertView.findViewById(R.id.favorizeAwayPlayer);
			favorizeAwayPlayer.setTypeface(MainActivity.CUSTOMFONT);
			favorizeAwayPlayer.setText(match.awayTeam);

			//Match status
			TextView favorizeMatchStatus = (TextView) convertView.findViewById(R.id.favorizeMatchStatus);
			favorizeMatchStatus.setText(match.matchStatus);

			//Logo and spinners
			ImageView favorizeHomeLogo = (ImageView) convertView.findViewById(R.id.favorizeHomeLogo);
			ImageView favorizeAwayLogo = (ImageView) convertView.findViewById(R.id.favorizeAwayLogo);

			ProgressBar favorizeSpinnerHome = (ProgressBar) convertView.findViewById(R.id.favorizeProgressHome);
			ProgressBar favorizeSpinnerAway = (ProgressBar) convertView.findViewById(R.id.favorizeProgressAway);

			// The logos are hidden and the spinners shown before the load starts, so a recycled
			// row does not keep showing the previous match's logo. The loader receives both views
			// and a placeholder drawable.
			favorizeHomeLogo.setVisibility(View.INVISIBLE);
			favorizeAwayLogo.setVisibility(View.INVISIBLE);

			favorizeSpinnerHome.setVisibility(View.VISIBLE);
			favorizeSpinnerAway.setVisibility(View.VISIBLE);

			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, favorizeHomeLogo, favorizeSpinnerHome, R.drawable.platzhalter_maennlich_);
			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, favorizeAwayLogo, favorizeSpinnerAway, R.drawable.platzhalter_maennlich_);

			//Favorize symbols
			//Match
			if(MainActivity.getInstance().getPresenter().getFavorizationManager().isMatchFavorized(ServiceEnum.TENNIS, match.matchid)){
				// The icon image shows the current state: the favorized drawable when the match is
				// set, tobefavorized otherwise. Both team icons below use the same pair.
				favorize.setImageResource(R.drawable.favorized);
			}else{
				favorize.setImageResource(R.drawable.tobefavorized);
			}

			// Set visible explicitly because score mode hides these icons for teams that are not
			// favorites, and this view may be recycled from that mode.
			favorizeHomeTeam.setVisibility(View.VISIBLE);
			favorizeAwayTeam.setVisibility(View.VISIBLE);
			//HomeTeam
			if(MainActivity.getInstance().getPresenter().getFavorizationManager().isHomeTeamFavorized(ServiceEnum.TENNIS, match.uniqueTeamHome)){
				favorizeHomeTeam.setImageResource(R.drawable.favorized);
			}else{
				favorizeHomeTeam.setImageResource(R.drawable.tobefavorized);
			}

			//AwayTeam
			if(MainActivity.getInstance().getPresenter().getFavorizationManager().isAwayTeamFavorized(ServiceEnum.TENNIS, match.uniqueTeamAway)){
				favorizeAwayTeam.setImageResource(R.drawable.favorized);
			}else{
				favorizeAwayTeam.setImageResource(R.drawable.tobefavorized);
			}

		}else{
			// Score mode: the full scoreboard is shown and the favorize layout is removed from the
			// layout pass.
			tennisLayout.setVisibility(View.VISIBLE);
			favorizeTennisLayout.setVisibility(View.GONE);
			//set pointer to current listitem to conserve the state of the item
			convertView.setTag(match);

			//Get all TextViews
			TextView homePlayer = (TextView) convertView.findViewById(R.id.homePlayer);
			homePlayer.setTypeface(MainActivity.CUSTOMFONT);
			homePlayer.setText(match.homeTeam);

			//Homeround scores
			TextView homest = (TextView) convertView.findViewById(R.id.home_st);
			// The st column takes the overall score and p1 to p5 take the per-set values. Each
			// TextView gets the match's string as it stands.
			homest.setText(match.scoreHome);
			homest.setTypeface(MainActivity.CUSTOMFONT);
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

			//AwayPlayer
			TextView awayPlayer = (TextView) convertView.findViewById(R.id.awayPlayer);
			awayPlayer.setTypeface(MainActivity.CUSTOMFONT );
			awayPlayer.setText(match.awayTeam);

			//Awayround scores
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

			//Ball values
			TextView home_pt = (TextView) convertView.findViewById(R.id.home_pt);
			home_pt.setTypeface(MainActivity.CUSTOMFONT);
			TextView away_pt = (TextView) convertView.findViewById(R.id.away_pt);
			away_pt.setTypeface(MainActivity.CUSTOMFONT);

			// Reset to VISIBLE on every bind, because the ended-match branches below hide them on
			// this same recycled view.
			home_pt.setVisibility(View.VISIBLE);
			away_pt.setVisibility(View.VISIBLE);

			//Winner icons
			ImageView winner_home = (ImageView) convertView.findViewById(R.id.winner_home);
			ImageView winner_away = (ImageView) convertView.findViewById(R.id.winner_away);
			// Both winner icons start hidden; only the ended-match branches below show one.
			winner_home.setVisibility(View.INVISIBLE);
			winner_away.setVisibility(View.INVISIBLE);


			//Check which team made the last punkt
			if(match.lastGoalTeam.equals("1")){   //Ball was scored by HOME
				// A lastGoalTeam of "1" colors the home point red and the away point black, "2"
				// does the reverse, and any other value leaves both black.
				home_pt.setTextColor(ContextCompat.getColor(MainActivity.getInstance(), R.color.bib_red));
				away_pt.setTextColor(ContextCompat.getColor(MainActivity.getInstance(), R.color.bib_black));

				//Animate PT Value
				if(match.animationHomeMustPlay){
					// The flag lives on the match, not on the view, and is cleared after the
					// animation starts. The animation therefore plays once per new point, not on
					// every scroll that rebinds this row.
					Animation newPT = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.tennis_pt_animation);
					home_pt.setAnimation(newPT);
					home_pt.startAnimation(newPT);
					match.animationHomeMustPlay = false;
				}

			}else if(match.lastGoalTeam.equals("2")){  //Ball was scored by AWAY
				home_pt.setTextColor(ContextCompat.getColor(MainActivity.getInstance(), R.color.bib_black));
				away_pt.setTextColor(ContextCompat.getColor(MainActivity.getInstance(), R.color.bib_red));
				//Animate PT Value
				if(match.animationAwayMustPlay){
					Animation newPT = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.tennis_pt_animation);
					away_pt.setAnimation(newPT);
					away_pt.startAnimation(newPT);
					// Cleared for the same reason as the home flag, so the away animation does not
					// repeat on a rebind.
					match.animationAwayMustPlay = false;
				}
			}else{ //Unknown team
				home_pt.setTextColor(ContextCompat.getColor(MainActivity.getInstance(), R.color.bib_black));
				away_pt.setTextColor(ContextCompat.getColor(MainActivity.getInstance(), R.color.bib_black));
			}
			// The point text is set whichever color branch ran, including the unknown-team case.
			home_pt.setText(match.pointHome);
			away_pt.setText(match.pointAway);

			//Match status
			TextView matchStatus = (TextView) convertView.findViewById(R.id.matchStatus);
			matchStatus.setText(match.matchStatus);

			//Logo and spinners
			ImageView homeLogo = (ImageView) convertView.findViewById(R.id.homeLogo);
			ImageView awayLogo = (ImageView) convertView.findViewById(R.id.awayLogo);

			ProgressBar spinnerHome = (ProgressBar) convertView.findViewById(R.id.progressHome);
			ProgressBar spinnerAway = (ProgressBar) convertView.findViewById(R.id.progressAway);

			homeLogo.setVisibility(View.INVISIBLE);
			awayLogo.setVisibility(View.INVISIBLE);

			spinnerHome.setVisibility(View.VISIBLE);
			spinnerAway.setVisibility(View.VISIBLE);

			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamHome, homeLogo, spinnerHome, R.drawable.platzhalter_maennlich_);
			ContentLoader.getInstance(MainActivity.getInstance()).loadImage(match.uniqueTeamAway, awayLogo, spinnerAway, R.drawable.platzhalter_maennlich_);

			animateGreenLight(match,convertView,false); //Remove green light

			/**
			 * Determine and show visually which player serves
			 */
			ImageView tennis_ball_home = (ImageView) convertView.findViewById(R.id.tennis_ball_home);
			ImageView tennis_ball_away = (ImageView) convertView.findViewById(R.id.tennis_ball_away);

			// Both serve balls start hidden, and at most one is shown below.
			tennis_ball_home.setVisibility(View.INVISIBLE);
			tennis_ball_away.setVisibility(View.INVISIBLE);

			// The order matters: an ended match with a winner of "2" or "1" hides both point
			// values and shows that winner icon, and the server check runs only otherwise. For
			// example, an ended status with winner "1" and servingPlayer "1" shows winner_home and
			// no ball. The status must equal the localized ended string exactly.
			if(match.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended)) && match.winner.equals("2")){  //Away won
				away_pt.setVisibility(View.INVISIBLE);
				winner_away.setImageResource(R.drawable.winner);
				winner_away.setVisibility(View.VISIBLE);
				home_pt.setVisibility(View.INVISIBLE);
			}else if(match.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended)) && match.winner.equals("1")){  //Home won
				home_pt.setVisibility(View.INVISIBLE);
				winner_home.setImageResource(R.drawable.winner);
				winner_home.setVisibility(View.VISIBLE);
				away_pt.setVisibility(View.INVISIBLE);
			}else if(match.servingPlayer.equals("1")){	//Home serves
				tennis_ball_home.setImageResource(R.drawable.tennis_ball);
				tennis_ball_away.setVisibility(View.INVISIBLE);
				tennis_ball_home.setVisibility(View.VISIBLE);
			}else if(match.servingPlayer.equals("2")){  //Away serves
				tennis_ball_away.setImageResource(R.drawable.tennis_ball);
				tennis_ball_home.setVisibility(View.INVISIBLE);
				tennis_ball_away.setVisibility(View.VISIBLE);
			}else{
				tennis_ball_home.setVisibility(View.INVISIBLE);
				tennis_ball_away.setVisibility(View.INVISIBLE);
			}

			//Handle favorize visability
			ImageView favorized = (ImageView) convertView.findViewById(R.id.favorized);
			//Match
			if(MainActivity.getInstance().getPresenter().getFavorizationManager().isMatchFavorized(ServiceEnum.TENNIS, match.matchid)){
				// The star marker appears only for a match that is stored as a favorite.
				favorized.setVisibility(View.VISIBLE);
			}else{
				favorized.setVisibility(View.INVISIBLE);
			}
			// In score mode the team icons act only as markers: they always use the favorized
			// image and are shown only when that team is a favorite.
			favorizeHomeTeam.setImageResource(R.drawable.favorized);
			favorizeAwayTeam.setImageResource(R.drawable.favorized);
			//HomeTeam
			if(MainActivity.getInstance().getPresenter().getFavorizationManager().isHomeTeamFavorized(ServiceEnum.TENNIS, match.uniqueTeamHome)){
				favorizeHomeTeam.setVisibility(View.VISIBLE);
			}else{
				favorizeHomeTeam.setVisibility(View.INVISIBLE);
			}
			//AwayTeam
			if(MainActivity.getInstance().getPresenter().getFavorizationManager().isAwayTeamFavorized(ServiceEnum.TENNIS, match.uniqueTeamAway)){
				favorizeAwayTeam.setVisibility(View.VISIBLE);
			}else{
				favorizeAwayTeam.setVisibility(View.INVISIBLE);
			}

			//Check if a notification already is added
			SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);
			// A notification counts as added when the match id is a key in the LiveViewPrefs
			// preferences; the bell then shows and its progress bar is hidden. Otherwise only the
			// bell is hidden, and the progress bar keeps whatever visibility it had.
			if(settings.contains(match.matchid)){
				notification.setVisibility(View.VISIBLE);
				progressBarBell.setVisibility(View.INVISIBLE);
			}else{
				notification.setVisibility(View.INVISIBLE);
			}

		}
		// Returns the same view whether it was just inflated or recycled, now filled for this
		// match.
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The group position indexes data directly; the header's leagueid is the key for league
		// favorites.
		final BIBListData header = data.get(groupPosition);

		if (convertView == null) {
			LayoutInflater inf = (LayoutInflater) MainActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.tennis_header, null);
		}

		// The same helper is used by configurePinnedHeader, which passes its own alpha instead of
		// the fixed 50 used here.
		setGroupHeader(groupPosition, convertView,50);

		//Favorize symbol
		final ImageView favorite =(ImageView) convertView.findViewById(R.id.favorize);

		// Three cases: in favorize mode a league that is not a favorite shows tobefavorized, a
		// favorite league shows favorized in either mode, and outside favorize mode a non-favorite
		// league hides the icon with GONE.
		if(MainActivity.getInstance().getPresenter().isFavorizeActive() && !MainActivity.getInstance().getPresenter().getFavorizationManager().isLeagueFavorized(ServiceEnum.TENNIS,header.leagueid)){
			favorite.setImageResource(R.drawable.tobefavorized);
			favorite.setVisibility(View.VISIBLE);
		}else if(MainActivity.getInstance().getPresenter().getFavorizationManager().isLeagueFavorized(ServiceEnum.TENNIS,header.leagueid)){
			favorite.setImageResource(R.drawable.favorized);
			favorite.setVisibility(View.VISIBLE);
		}else{
			favorite.setVisibility(View.GONE);
		}

		favorite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the whole header rather than just the league id to the league toggle.
				MainActivity.getInstance().getPresenter().getFavorizationManager().toggleLeagueFavorizationWithChilds(ServiceEnum.TENNIS, header);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	@Override
	public void configurePinnedHeader(View v, int position, int alpha) {

		// Called for the pinned header view, which is reused across positions, so every field and
		// the listener are set again for the given position.
		BIBListData header = data.get(position);

		// The alpha comes from the caller, unlike the fixed value used for normal group rows.
		setGroupHeader(position, v,alpha);

		//Favorize symbol
		final ImageView favorite =(ImageView) v.findViewById(R.id.favorize);

		// A final local so the click handler below can capture it.
		final BIBListData favoHeader = header;

		// Same three-way choice as in getGroupView, so the pinned header and the scrolling header
		// always agree.
		if(MainActivity.getInstance().getPresenter().isFavorizeActive() && !MainActivity.getInstance().getPresenter().getFavorizationManager().isLeagueFavorized(ServiceEnum.TENNIS,header.leagueid)){
			favorite.setImageResource(R.drawable.tobefavorized);
			favorite.setVisibility(View.VISIBLE);
		}else if(MainActivity.getInstance().getPresenter().getFavorizationManager().isLeagueFavorized(ServiceEnum.TENNIS,header.leagueid)){
			favorite.setImageResource(R.drawable.favorized);
			favorite.setVisibility(View.VISIBLE);
		}else{
			favorite.setVisibility(View.GONE);
		}

		// Each call replaces the listener, so a click always targets the league of the header
		// currently pinned.
		favorite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.getInstance().getPresenter().getFavorizationManager().toggleLeagueFavorizationWithChilds(ServiceEnum.TENNIS, favoHeader);
				notifyDataSetChanged();
			}
		});

	}
}
