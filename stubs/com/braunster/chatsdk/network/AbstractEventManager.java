/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. The registry of the events a network adapter tells of.
 */
package com.braunster.chatsdk.network;

import com.braunster.chatsdk.network.events.Event;

public abstract class AbstractEventManager {

    public abstract boolean removeEventByTag(String tag);

    public abstract void addEvent(Event event);
}
