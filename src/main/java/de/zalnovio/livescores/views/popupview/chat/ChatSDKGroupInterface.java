/*
 * Contract for chat group views on the chat SDK UI helper: build views, load or refresh data on
 * the foreground or background, refresh one entity, clear data and supply the network adapter.
 */
package de.zalnovio.livescores.views.popupview.chat;

import com.braunster.chatsdk.Utils.helper.ChatSDKUiHelper;
import com.braunster.chatsdk.dao.entities.Entity;
import com.braunster.chatsdk.network.AbstractNetworkAdapter;

interface ChatSDKGroupInterface extends ChatSDKUiHelper.ChatSDKUiHelperInterface{


    public void initViews();
    public void loadData();
    public void loadDataOnBackground();
    public void refresh();
    public void refreshOnBackground();
    public void refreshForEntity(Entity entity);
    public void clearData();
    public AbstractNetworkAdapter getNetworkAdapter();
}
