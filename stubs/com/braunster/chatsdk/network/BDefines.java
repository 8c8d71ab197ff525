/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. Constants of the SDK.
 */
package com.braunster.chatsdk.network;

public class BDefines {

    /** The version written into the user's metadata after a login. */
    public static String BAppVersion = "1.0";
}
