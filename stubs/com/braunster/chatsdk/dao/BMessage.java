/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. A message of a thread.
 */
package com.braunster.chatsdk.dao;

import com.braunster.chatsdk.dao.entities.Entity;

import java.util.Date;

public class BMessage implements Entity {

    private final String text;
    private final BUser sender;
    private final Date date;

    public BMessage(String text, BUser sender, Date date) {
        this.text = text;
        this.sender = sender;
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public BUser getBUserSender() {
        return sender;
    }

    public Date getDate() {
        return date;
    }
}
