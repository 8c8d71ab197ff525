/*
 * Implements the chat's group interface with empty loading hooks, so refresh and
 * refreshOnBackground run whatever loadData and loadDataOnBackground a subclass supplies. The
 * network adapter comes from the SDK's shared manager.
 */
package de.zalnovio.livescores.views.popupview.chat;

import android.support.v4.app.Fragment;
import android.view.View;

import com.braunster.chatsdk.dao.entities.Entity;
import com.braunster.chatsdk.network.AbstractNetworkAdapter;
import com.braunster.chatsdk.network.BNetworkManager;

/**
 * Base of the chat's thread list: a refresh reloads the data; subclasses load it.
 */
public abstract class ChatSDKGroupChatFragment extends Fragment implements ChatSDKGroupInterface {

    protected View mainView;

    @Override
    public void loadData() {
    }

    @Override
    public void loadDataOnBackground() {
    }

    @Override
    public void refresh() {
        loadData();
    }

    @Override
    public void refreshOnBackground() {
        loadDataOnBackground();
    }

    /**
     * Left empty, so refreshing for one entity and clearing do nothing unless a subclass overrides
     * them.
     */
    @Override
    public void refreshForEntity(Entity entity) {
    }

    @Override
    public void clearData() {
    }

    @Override
    public AbstractNetworkAdapter getNetworkAdapter() {
        return BNetworkManager.sharedManager().getNetworkAdapter();
    }
}
