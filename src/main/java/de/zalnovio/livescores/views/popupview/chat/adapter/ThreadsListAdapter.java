/*
 * Lets the SDK's abstract thread adapter build its items through the maker returned by initMaker,
 * which keeps each thread's id and name. Each item is drawn as a one-line platform list row.
 */
package de.zalnovio.livescores.views.popupview.chat.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braunster.chatsdk.adapter.abstracted.ChatSDKAbstractThreadsListAdapter;
import com.braunster.chatsdk.dao.BThread;

/**
 * The chat threads, one row with the name of each.
 */
public class ThreadsListAdapter extends ChatSDKAbstractThreadsListAdapter<ChatSDKAbstractThreadsListAdapter.ThreadListItem> {

    public ThreadsListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected ThreadListItemMaker<ThreadListItem> initMaker() {
        return new ThreadListItemMaker<ThreadListItem>() {
            @Override
            public ThreadListItem fromBThread(BThread thread) {
                // Only the id and name are kept, and the row shows just the name.
                return new ThreadListItem(thread.getId(), thread.getName());
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when none is recycled; a recycled row is only given the new
            // name.
            convertView = mActivity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return convertView;
    }
}
