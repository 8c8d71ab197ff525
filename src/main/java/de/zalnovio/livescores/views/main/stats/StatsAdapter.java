/*
 * Builds a two-level list for the sport currently shown: groups are the entries of the activity's
 * country/league data whose sport matches, and children are each group's leagues. setData rebuilds
 * that list and notifies observers, and the constructor calls it so the adapter is filled at once.
 * Group rows, child rows and the pinned header each show a logo, a title and a favorite marker.
 * Clicks on the markers update the presenter's favorization manager, then call
 * notifyDataSetChanged so every visible row redraws. As the list's scroll listener, it also asks a
 * PinnedHeaderExpListView to redraw its header for the first visible item.
 */
package de.zalnovio.livescores.views.main.stats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.sport.hierarchy.BIBFilterData;
import de.zalnovio.livescores.data.models.sport.hierarchy.BIBFilterLeagueData;
import de.zalnovio.livescores.helper.network.ContentLoader;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExpListView;
import de.zalnovio.livescores.views.main.MainActivity;

import java.util.ArrayList;

public class StatsAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpListView.PinnedHeaderAdapter,AbsListView.OnScrollListener {

	/**
	 * Replaced by a new list on every setData call, so a reference to the old list taken elsewhere
	 * no longer reflects the adapter.
	 */
	public ArrayList<BIBFilterData> statsData;

	/**
	 * MainActivity's instance and presenter must already exist here, because setData reads both.
	 */
	public StatsAdapter() {

		setData();
	}

	/**
	 * Keeps the source order and only the entries whose sportType equals the current sport, e.g.
	 * 10 entries with 3 matching give 3 groups. The equals call needs a non-null sportType on
	 * every entry.
	 */
	public void setData(){

		statsData = new ArrayList<>();
		for (BIBFilterData sportHierarchy : MainActivity.getInstance().countryLeagueData){
			if (sportHierarchy.sportType.equals(MainActivity.getInstance().getPresenter().getCurrentShowingSport())){
				statsData.add(sportHierarchy);
			}
		}
		// Tells the attached list that counts and rows changed, so it queries the new groups
		// instead of indexing the old list.
		notifyDataSetChanged();
	}

	
	@Override
	public int getGroupCount() {
		return statsData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Requires every group's childs list to be non-null.
		return statsData.get(groupPosition).childs.size();
	}

	@Override
	public BIBFilterData getGroup(int groupPosition) {
		return statsData.get(groupPosition);
	}

	@Override
	public BIBFilterLeagueData getChild(int groupPosition, int childPosition) {
		return statsData.get(groupPosition).childs.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they change when setData reorders or filters the groups;
		// hasStableIds returns false to match.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child id is only unique within its group: the first child of every group gets id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final BIBFilterData filterData = getGroup(groupPosition);
		
		// A recycled view is reused and only a null one is inflated, so every widget below is set
		// again on each bind to clear the previous group's state.
		if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.stats_group_item, parent, false);
        }

        TextView txtTitle = (TextView)convertView.findViewById(R.id.leagueHeader);
        txtTitle.setText(filterData.headerText);
        
        ImageView countryLogo = (ImageView)convertView.findViewById(R.id.countryLogo);
        ProgressBar countrySpinner = (ProgressBar) convertView.findViewById(R.id.progressCountry);
        ContentLoader.getInstance(MainActivity.getInstance()).loadImage(filterData.pictureQualifier, countryLogo, countrySpinner);
        
        ImageView favorize = (ImageView)convertView.findViewById(R.id.favorize);
        
        // The marker has three states, checked in this order: a filled icon when the group is
        // favorited, an open icon while favorize mode is on, and hidden otherwise.
        if(MainActivity.getInstance().getPresenter().getFavorizationManager().isCountryFavorized(MainActivity.getInstance().getPresenter().getCurrentShowingSport(), filterData.pictureQualifier)){
        	favorize.setImageResource(R.drawable.favorized);
        	favorize.setVisibility(View.VISIBLE);
        }
        else if(MainActivity.getInstance().getPresenter().isFavorizeActive()){
        	favorize.setImageResource(R.drawable.tobefavorized);
        	favorize.setVisibility(View.VISIBLE);
        }
        else{
        	favorize.setVisibility(View.GONE);              	
        }
        // A new listener is set on every bind so that it captures this position's filterData; a
        // recycled view must not toggle the group it showed before.
        favorize.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

               // The boolean returned by setCountryFavorization picks the branch. When it is true,
               // every league of the group is favorited as well. When it is false, each league and
               // then the group itself are removed. For example, a group with 3 leagues either
               // gains 3 league entries or loses them along with its country entry.
               if (MainActivity.getInstance().getPresenter().getFavorizationManager().setCountryFavorization(MainActivity.getInstance().getPresenter().getCurrentShowingSport(), filterData.pictureQualifier)) {                                                              
                    for (BIBFilterLeagueData leagueData : filterData.childs) {
                    	MainActivity.getInstance().getPresenter().getFavorizationManager().setLeagueFavorization(MainActivity.getInstance().getPresenter().getCurrentShowingSport(), leagueData.leagueId, "");
                    }
                }
                else {
                    for (BIBFilterLeagueData leagueData : filterData.childs) {
                        MainActivity.getInstance().getPresenter().getFavorizationManager().removeLeagueFavorization(MainActivity.getInstance().getPresenter().getCurrentShowingSport(), leagueData.leagueId, "");
                    }
                    MainActivity.getInstance().getPresenter().getFavorizationManager().removeCountryFavorization(MainActivity.getInstance().getPresenter().getCurrentShowingSport(), filterData.pictureQualifier);
                }
                // Redraws all rows, so the child markers, which also read the country state,
                // update together with the group marker.
                notifyDataSetChanged();
            }
        });
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,  boolean isLastChild, View convertView, ViewGroup parent) {

		final BIBFilterData headerData = getGroup(groupPosition);
		
		if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.stats_child_item, parent, false);
        }
		FrameLayout leagueContainer = (FrameLayout)convertView.findViewById(R.id.leagueContainer);
		leagueContainer.setVisibility(View.VISIBLE);
        
        ImageView leagueLogo = (ImageView)convertView.findViewById(R.id.leagueLogo);
        ProgressBar leagueSpinner = (ProgressBar) convertView.findViewById(R.id.progressLeague);
        // The league logo key is the league id followed by "lid", e.g. id 42 gives "42lid".
        ContentLoader.getInstance(MainActivity.getInstance()).loadImage(headerData.childs.get(childPosition).leagueId + "lid", leagueLogo, leagueSpinner);              

        
        TextView txtTitle = (TextView)convertView.findViewById(R.id.leagueHeader);
        txtTitle.setText(headerData.childs.get(childPosition).leagueName);
        
        ImageView favorize = (ImageView)convertView.findViewById(R.id.favorize);             
        // A child shows as favorited when its league is favorited or its whole country is.
        if       (MainActivity.getInstance().getPresenter().getFavorizationManager().isCountryFavorized(MainActivity.getInstance().getPresenter().getCurrentShowingSport(), headerData.pictureQualifier) || MainActivity.getInstance().getPresenter().getFavorizationManager().isLeagueFavorized(MainActivity.getInstance().getPresenter().getCurrentShowingSport(), headerData.childs.get(childPosition).leagueId)){
         	favorize.setImageResource(R.drawable.favorized);
         	favorize.setVisibility(View.VISIBLE);
        } 
       
        else if(MainActivity.getInstance().getPresenter().isFavorizeActive()){
        	favorize.setImageResource(R.drawable.tobefavorized);
        	favorize.setVisibility(View.VISIBLE);
        }
        else {
            favorize.setVisibility(View.GONE);
        }             
        
        favorize.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
						
				// A favorited country is cleared before the league is toggled, so tapping one
				// league never leaves the country-wide mark in place.
				if(MainActivity.getInstance().getPresenter().getFavorizationManager().isCountryFavorized(MainActivity.getInstance().getPresenter().getCurrentShowingSport(), headerData.pictureQualifier)){
					
					MainActivity.getInstance().getPresenter().getFavorizationManager().removeCountryFavorization( MainActivity.getInstance().getPresenter().getCurrentShowingSport(), headerData.pictureQualifier);
				}
				
				// If the group click earlier favorited the country and all its leagues, tapping
				// one league removes the country and that league, while its sibling leagues stay
				// favorited.
				if (MainActivity.getInstance().getPresenter().getFavorizationManager().isLeagueFavorized(MainActivity.getInstance().getPresenter().getCurrentShowingSport(), headerData.childs.get(childPosition).leagueId		)) {
					MainActivity.getInstance().getPresenter().getFavorizationManager().removeLeagueFavorization( MainActivity.getInstance().getPresenter().getCurrentShowingSport(), headerData.childs.get(childPosition).leagueId, "");
				}
				else {
					MainActivity.getInstance().getPresenter().getFavorizationManager().setLeagueFavorization( MainActivity.getInstance().getPresenter().getCurrentShowingSport(), headerData.childs.get(childPosition).leagueId, "");
				}

				notifyDataSetChanged();
			}
		});
        
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must be selectable, or the fragment's child click listener would not fire.
		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// Only a PinnedHeaderExpListView has a header to redraw; any other list is ignored.
		if(view instanceof PinnedHeaderExpListView) {
			((PinnedHeaderExpListView)view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// Draws the header like a group row but without a click listener, and the alpha argument
		// is not used.
		final BIBFilterData headerData = getGroup(position);
		
		TextView txtTitle = (TextView)header.findViewById(R.id.leagueHeader);
        txtTitle.setText(headerData.headerText);
        
        ImageView countryLogo = (ImageView)header.findViewById(R.id.countryLogo);
        ProgressBar countrySpinner = (ProgressBar) header.findViewById(R.id.progressCountry);
        ContentLoader.getInstance(MainActivity.getInstance()).loadImage(headerData.pictureQualifier, countryLogo, countrySpinner);
               
        ImageView favorize = (ImageView)header.findViewById(R.id.favorize);             
        if       (MainActivity.getInstance().getPresenter().getFavorizationManager().isCountryFavorized(MainActivity.getInstance().getPresenter().getCurrentShowingSport(), headerData.pictureQualifier)){
        	favorize.setImageResource(R.drawable.favorized);
        	favorize.setVisibility(View.VISIBLE);
        }
        else if(MainActivity.getInstance().getPresenter().isFavorizeActive()){
        	favorize.setImageResource(R.drawable.tobefavorized);
        	favorize.setVisibility(View.VISIBLE);
        }
        else {
            favorize.setVisibility(View.GONE);              	
        }              
	}
	
	
}
