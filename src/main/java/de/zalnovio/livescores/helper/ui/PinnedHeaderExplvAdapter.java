package de.zalnovio.livescores.helper.ui;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.models.sport.hierarchy.BIBListData;
import de.zalnovio.livescores.data.models.sport.types.SportMatch;
import de.zalnovio.livescores.views.main.MainActivity;

import java.util.ArrayList;

/**
 * Adapter for the Expandable List View with a pinned header.
 */
public abstract class PinnedHeaderExplvAdapter extends BaseExpandableListAdapter implements
        PinnedHeaderExpListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

    /**
     * data is what the list displays. originalData is the unfiltered set that data is rebuilt
     * from.
     */
    public ArrayList<BIBListData> data;
    public ArrayList<BIBListData> originalData;
    public ServiceEnum sportType;

    public PinnedHeaderExplvAdapter(ServiceEnum sportType) {
        this.sportType = sportType;
        data = new ArrayList<BIBListData>();
        originalData = new ArrayList<BIBListData>();
    }

    /**
     * Setting the Data for the Expandable List View.
     */
    public abstract void setData();
    /**
     * A null argument leaves both lists unchanged. data is a shallow clone, so filtering it never
     * alters originalData, which is the caller's own list.
     */
    public void setData(ArrayList<BIBListData> newData){
        System.out.println("inside set data");
        if(newData != null){
            originalData = newData;
            data = newData != null ? (ArrayList<BIBListData>)newData.clone() : null;
        }
    }

    /**
     * Filters only when there is original data and the sport has a filter. Otherwise data is left
     * as it is and only a redraw is requested.
     */
    public void applyFilter(){
        if((originalData.size() > 0) && MainActivity.getInstance().getPresenter().getFilterManager().hasFilterInSport(sportType)) {
            data.clear();
            for(BIBListData dat : originalData){
                // A group matches when the filter key equals sport name + pictureName +
                // headerText, concatenated with no separator.
                if(MainActivity.getInstance().getPresenter().getFilterManager().hasFilter(sportType.name() + dat.pictureName + dat.headerText)){
                    data.add(dat);
                }
            }

            // nothing matched the filter: fall back to the unfiltered data
            if((originalData.size() > 0) && data.size() <= 0){
                data = (ArrayList<BIBListData>)originalData.clone();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Positions index into the filtered data, not originalData.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.data.get(groupPosition).childs.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds returns false. A filter change moves
        // groups to new positions.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.data.get(groupPosition).childs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.data.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.data.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Header pinning works only with PinnedHeaderExpListView. Any other list view scrolls
        // without it.
        if (view instanceof PinnedHeaderExpListView) {
            ((PinnedHeaderExpListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    /**
     * Animates the green live light only if the status of the item is {@code live}
     *
     * @param item Single Item of the expandable list view
     * @param view View context elements
     * @param stopGif Determines whether the match status text is set to the live text.
     */
    public void animateGreenLight(SportMatch item, View view, boolean stopGif) {

        // The view must contain a greenlight image. For live items the fade-in restarts on every
        // call.
        ImageView imageView = (ImageView) view.findViewById(R.id.greenlight);

        if (item.isLive) {
            imageView.setVisibility(View.VISIBLE);
            Animation fadeIn = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.fadein);
            imageView.setAnimation(fadeIn);
            imageView.startAnimation(fadeIn);
            // The match status text is replaced only when stopGif is true.
            if(stopGif){
                ((TextView)view.findViewById(R.id.matchstatus)).setText(R.string.gameLiveText);
            }
        } else {
            imageView.clearAnimation();
            imageView.setVisibility(View.GONE);
        }

    }

    /**
     * Just setting the object data to the layout data objects from the leaguerow layout.
     * Shared by all different models and call context.
     *
     * @param groupPosition Position
     * @param convertView   Layout context elements
     * @param alpha         Alpha value of the textview for the placholder
     */
    public void setGroupHeader(int groupPosition, View convertView, int alpha) {
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.leagueHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        if (getGroup(groupPosition) instanceof BIBListData) {
            lblListHeader.setText(((BIBListData) getGroup(groupPosition)).headerText);
        }

        lblListHeader.setTypeface(MainActivity.CUSTOMFONT);

        // 255 maps to half opacity. Any other value goes straight to setAlpha, which uses a 0 to 1
        // scale, so 0 hides the header.
        if (alpha == 255) {
            lblListHeader.setAlpha(0.5f);
        } else {
            lblListHeader.setAlpha((float) alpha);
        }
    }
}
