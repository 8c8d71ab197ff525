/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. An event that a screen registers to hear of changes.
 */
package com.braunster.chatsdk.network.events;

public class Event {

    public enum Type { AppEvent, ThreadEvent, MessageEvent }

    private final String tag;
    private final String entityId;
    private final Type type;

    public Event(String tag, String entityId, Type type) {
        this.tag = tag;
        this.entityId = entityId;
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public Type getType() {
        return type;
    }

    /** Called by the event manager when something of this event's type changed. */
    public void onEvent(Type type, String entityId) {
    }
}
