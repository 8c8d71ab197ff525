/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. Facebook helpers of the SDK.
 */
package com.braunster.chatsdk.network;

public class BFacebookManager {

    public static String getPicUrl(String facebookUserId) {
        return "https://graph.facebook.com/" + facebookUserId + "/picture?type=large";
    }
}
