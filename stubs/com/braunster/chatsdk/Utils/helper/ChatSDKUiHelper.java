/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. UI defaults of the SDK: none are needed here.
 */
package com.braunster.chatsdk.Utils.helper;

public class ChatSDKUiHelper {

    /** The SDK's own screens are not used by the app, so there is nothing to set up. */
    public static void initDefault() {
    }

    /** The screens an SDK fragment can open; the app's fragments open their own. */
    public interface ChatSDKUiHelperInterface {
    }
}
