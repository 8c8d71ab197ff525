/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. The base of a list
 * of chat threads.
 */
package com.braunster.chatsdk.adapter.abstracted;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.braunster.chatsdk.dao.BThread;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatSDKAbstractThreadsListAdapter<E extends ChatSDKAbstractThreadsListAdapter.ThreadListItem> extends BaseAdapter {

    /** One row: a thread's id and name. */
    public static class ThreadListItem {
        private final long id;
        private final String name;

        public ThreadListItem(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /** Makes a row of a thread. */
    public interface ThreadListItemMaker<E> {
        E fromBThread(BThread thread);
    }

    protected final Activity mActivity;
    protected List<E> listData = new ArrayList<>();
    private ThreadListItemMaker<E> itemMaker;

    public ChatSDKAbstractThreadsListAdapter(Activity activity) {
        mActivity = activity;
        itemMaker = initMaker();
    }

    /** The maker of this adapter's rows. */
    protected abstract ThreadListItemMaker<E> initMaker();

    public ThreadListItemMaker<E> getItemMaker() {
        return itemMaker;
    }

    public void setThreadItems(List<E> items) {
        listData = items == null ? new ArrayList<E>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public List<E> getThreadItems() {
        return listData;
    }

    /** Replaces the row of the same thread, or adds one. */
    public E replaceOrAddItem(BThread thread) {
        E item = itemMaker.fromBThread(thread);
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).getId() == item.getId()) {
                listData.set(i, item);
                notifyDataSetChanged();
                return item;
            }
        }
        listData.add(item);
        notifyDataSetChanged();
        return item;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public E getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return listData.get(position).getId();
    }
}
