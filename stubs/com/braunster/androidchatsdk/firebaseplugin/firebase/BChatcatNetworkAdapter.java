/*
 * Stand-in for the chat SDK's Firebase network adapter
 * (com.braunster.androidchatsdk.firebaseplugin), which no registry serves. The Firebase chat
 * server can't be had: users, public threads (one per sport) and messages are kept in memory in
 * the app's process, and the logged-in user is remembered in the app's preferences. Twitter and
 * Facebook sign-in are not rebuilt.
 */
package com.braunster.androidchatsdk.firebaseplugin.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.braunster.chatsdk.adapter.abstracted.ChatSDKAbstractThreadsListAdapter;
import com.braunster.chatsdk.dao.BMessage;
import com.braunster.chatsdk.dao.BThread;
import com.braunster.chatsdk.dao.BUser;
import com.braunster.chatsdk.network.AbstractEventManager;
import com.braunster.chatsdk.network.AbstractNetworkAdapter;
import com.braunster.chatsdk.network.events.Event;
import com.braunster.chatsdk.object.BError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

public class BChatcatNetworkAdapter extends AbstractNetworkAdapter {

    /** The public rooms that exist from the start, one per sport. */
    private static final String[] SPORT_ROOMS = {"DARTS", "SOCCER", "TENNIS", "HANDBALL", "BASKETBALL",
            "ICEHOCKEY", "RUGBY", "VOLLEYBALL", "BEACHVOLLEYBALL", "FOOTBALL"};

    /** The store is shared by every adapter of the process, as a server would be. */
    private static final Store STORE = new Store();

    private static final class Store {
        final Map<String, BUser> users = new HashMap<>();
        final Map<String, String> passwords = new HashMap<>();
        final List<BThread> publicThreads = new ArrayList<>();
        final Map<Long, List<BMessage>> messages = new HashMap<>();
        final Map<String, Bitmap> images = new HashMap<>();
        final List<Event> events = new ArrayList<>();
        long nextThreadId = 1;
        int nextUserId = 1;

        Store() {
            for (String name : SPORT_ROOMS) {
                addThread(name);
            }
        }

        BThread addThread(String name) {
            BThread thread = new BThread();
            thread.setId(nextThreadId++);
            thread.setName(name);
            publicThreads.add(thread);
            messages.put(thread.getId(), new ArrayList<BMessage>());
            return thread;
        }
    }

    private static final String PREFS = "ChatSDKUser";

    private final SharedPreferences prefs;
    private BUser currentUser;
    private final AbstractEventManager eventManager = new AbstractEventManager() {
        @Override
        public boolean removeEventByTag(String tag) {
            synchronized (STORE) {
                for (Event event : STORE.events) {
                    if (TextUtils.equals(event.getTag(), tag)) {
                        return STORE.events.remove(event);
                    }
                }
            }
            return false;
        }

        @Override
        public void addEvent(Event event) {
            synchronized (STORE) {
                STORE.events.add(event);
            }
        }
    };

    public BChatcatNetworkAdapter(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // a user who logged in before stays logged in
        String id = prefs.getString("id", null);
        if (id != null) {
            synchronized (STORE) {
                currentUser = STORE.users.get(id);
                if (currentUser == null) {
                    currentUser = newUser(id, prefs.getString("name", null));
                }
            }
        }
    }

    private BUser newUser(String id, String name) {
        BUser user = new BUser(id);
        user.setMetadataString("name", name);
        STORE.users.put(id, user);
        return user;
    }

    private Promise<BUser, BError, Void> loggedIn(BUser user) {
        currentUser = user;
        prefs.edit().putString("id", user.getEntityID()).putString("name", user.getMetaName()).apply();
        // Promises in this stub are already settled when returned, so done and fail callbacks run
        // at once on the caller's thread, while the Firebase adapter settles them only after the
        // server answers.
        return new DeferredObject<BUser, BError, Void>().resolve(user).promise();
    }

    private static <D> Promise<D, BError, Void> failed(String message) {
        Deferred<D, BError, Void> deferred = new DeferredObject<>();
        return deferred.reject(new BError(message)).promise();
    }

    private void fire(Event.Type type, String entityId) {
        List<Event> events;
        synchronized (STORE) {
            events = new ArrayList<>(STORE.events);
        }
        for (Event event : events) {
            event.onEvent(type, entityId);
        }
    }

    @Override
    public boolean facebookEnabled() {
        return false;
    }

    @Override
    public BUser currentUserModel() {
        return currentUser;
    }

    @Override
    public Promise<BUser, BError, Void> authenticateAnonymously() {
        synchronized (STORE) {
            int n = STORE.nextUserId++;
            return loggedIn(newUser("anonymous" + n, "Guest " + n));
        }
    }

    @Override
    public Promise<BUser, BError, Void> authenticateWithEmail(String email, String password) {
        synchronized (STORE) {
            if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
                return failed("E-mail and password are needed.");
            }
            if (!password.equals(STORE.passwords.get(email))) {
                return failed("Wrong e-mail or password.");
            }
            return loggedIn(STORE.users.get(email));
        }
    }

    @Override
    public Promise<BUser, BError, Void> register(String email, String password) {
        synchronized (STORE) {
            if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
                return failed("E-mail and password are needed.");
            }
            if (STORE.passwords.containsKey(email)) {
                return failed("This e-mail is already registered.");
            }
            STORE.passwords.put(email, password);
            return loggedIn(newUser(email, email.split("@")[0]));
        }
    }

    @Override
    public Promise<BUser, BError, Void> authenticateWithTwitter() {
        return failed("Twitter login is not available.");
    }

    @Override
    public Promise<Void, BError, Void> pushUser() {
        synchronized (STORE) {
            if (currentUser == null) {
                return failed("Not logged in.");
            }
            STORE.users.put(currentUser.getEntityID(), currentUser);
        }
        return new DeferredObject<Void, BError, Void>().resolve(null).promise();
    }

    @Override
    public Promise<String[], BError, Void> uploadImage(Bitmap image, Bitmap thumbnail) {
        synchronized (STORE) {
            String key = "image" + STORE.images.size();
            STORE.images.put(key, image);
            STORE.images.put(key + "-thumbnail", thumbnail);
            // The returned strings are "memory:" keys into this process's image map, not addresses
            // of uploaded files.
            return new DeferredObject<String[], BError, Void>().resolve(new String[]{"memory:" + key, "memory:" + key + "-thumbnail"}).promise();
        }
    }

    @Override
    public List<BThread> getPublicThreads() {
        synchronized (STORE) {
            return new ArrayList<>(STORE.publicThreads);
        }
    }

    @Override
    public <E extends ChatSDKAbstractThreadsListAdapter.ThreadListItem> List<E> threadItemsWithType(int type, ChatSDKAbstractThreadsListAdapter.ThreadListItemMaker<E> maker) {
        List<E> items = new ArrayList<>();
        // Only public threads are listed; any other type, such as private threads, gives an empty
        // list in this stub.
        if (type == THREAD_TYPE_PUBLIC) {
            for (BThread thread : getPublicThreads()) {
                items.add(maker.fromBThread(thread));
            }
        }
        return items;
    }

    @Override
    public Promise<BThread, BError, Void> createPublicThreadWithName(String name) {
        BThread thread;
        synchronized (STORE) {
            thread = STORE.addThread(name);
        }
        fire(Event.Type.AppEvent, String.valueOf(thread.getId()));
        return new DeferredObject<BThread, BError, Void>().resolve(thread).promise();
    }

    @Override
    public Promise<BThread, BError, Void> addUsersToThread(BThread thread, BUser... users) {
        synchronized (STORE) {
            for (BUser user : users) {
                if (user != null && !thread.getUsers().contains(user)) {
                    thread.getUsers().add(user);
                }
            }
        }
        return new DeferredObject<BThread, BError, Void>().resolve(thread).promise();
    }

    @Override
    public List<BMessage> getMessagesForThreadId(long threadId) {
        synchronized (STORE) {
            List<BMessage> list = STORE.messages.get(threadId);
            return list == null ? Collections.<BMessage>emptyList() : new ArrayList<>(list);
        }
    }

    @Override
    public Promise<BMessage, BError, Void> sendMessageWithText(String text, long threadId) {
        BMessage message;
        synchronized (STORE) {
            List<BMessage> list = STORE.messages.get(threadId);
            if (currentUser == null) {
                return failed("Not logged in.");
            }
            if (list == null) {
                return failed("No such thread.");
            }
            if (TextUtils.isEmpty(text)) {
                return failed("The message is empty.");
            }
            message = new BMessage(text, currentUser);
            list.add(message);
        }
        fire(Event.Type.MessageEvent, String.valueOf(threadId));
        return new DeferredObject<BMessage, BError, Void>().resolve(message).promise();
    }

    @Override
    public AbstractEventManager getEventManager() {
        return eventManager;
    }
}
