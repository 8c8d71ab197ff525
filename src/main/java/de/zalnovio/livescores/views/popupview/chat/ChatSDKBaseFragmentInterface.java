/*
 * Contract for chat fragments built on the chat SDK UI helper: supply the network adapter and
 * react to authentication success or failure.
 */
package de.zalnovio.livescores.views.popupview.chat;

import com.braunster.chatsdk.Utils.helper.ChatSDKUiHelper;
import com.braunster.chatsdk.network.AbstractNetworkAdapter;

interface ChatSDKBaseFragmentInterface extends ChatSDKUiHelper.ChatSDKUiHelperInterface {

    public AbstractNetworkAdapter getNetworkAdapter();

    public void onAuthenticationFailed();

    public void onAuthenticated();
}
