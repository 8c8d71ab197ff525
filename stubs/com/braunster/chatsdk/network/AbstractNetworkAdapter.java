/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. What a chat backend offers the app.
 */
package com.braunster.chatsdk.network;

import android.graphics.Bitmap;

import com.braunster.chatsdk.adapter.abstracted.ChatSDKAbstractThreadsListAdapter;
import com.braunster.chatsdk.dao.BMessage;
import com.braunster.chatsdk.dao.BThread;
import com.braunster.chatsdk.dao.BUser;
import com.braunster.chatsdk.object.BError;

import java.util.List;

import org.jdeferred.Promise;

public abstract class AbstractNetworkAdapter {

    public static final int THREAD_TYPE_PUBLIC = 1;

    public abstract boolean facebookEnabled();

    /** The logged-in user, or null. */
    public abstract BUser currentUserModel();

    public abstract Promise<BUser, BError, Void> authenticateAnonymously();

    public abstract Promise<BUser, BError, Void> authenticateWithEmail(String email, String password);

    public abstract Promise<BUser, BError, Void> register(String email, String password);

    public abstract Promise<BUser, BError, Void> authenticateWithTwitter();

    public abstract Promise<Void, BError, Void> pushUser();

    /** Resolves with the image's and the thumbnail's address. */
    public abstract Promise<String[], BError, Void> uploadImage(Bitmap image, Bitmap thumbnail);

    public abstract List<BThread> getPublicThreads();

    public abstract <E extends ChatSDKAbstractThreadsListAdapter.ThreadListItem> List<E> threadItemsWithType(int type, ChatSDKAbstractThreadsListAdapter.ThreadListItemMaker<E> maker);

    public abstract Promise<BThread, BError, Void> createPublicThreadWithName(String name);

    public abstract Promise<BThread, BError, Void> addUsersToThread(BThread thread, BUser... users);

    /** The messages of a thread, oldest first. */
    public abstract List<BMessage> getMessagesForThreadId(long threadId);

    public abstract Promise<BMessage, BError, Void> sendMessageWithText(String text, long threadId);

    public abstract AbstractEventManager getEventManager();
}
