/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. An event that a screen registers to hear of changes.
 */
package com.braunster.chatsdk.network.events;

public class Event {

    public enum Type { AppEvent, ThreadEvent, MessageEvent }

    private final String tag;

    public Event(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /** Called by the event manager when something of this event's type changed. */
    public void onEvent(Type type, String entityId) {
    }
}
