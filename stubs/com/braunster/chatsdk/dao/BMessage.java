/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. A message of a thread.
 */
package com.braunster.chatsdk.dao;

import com.braunster.chatsdk.dao.entities.Entity;

public class BMessage implements Entity {

    private final String text;
    private final BUser sender;
    public BMessage(String text, BUser sender) {
        this.text = text;
        this.sender = sender;
    }

    public String getText() {
        return text;
    }

    public BUser getBUserSender() {
        return sender;
    }

}
