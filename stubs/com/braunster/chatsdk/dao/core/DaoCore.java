/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. Storage of entities.
 */
package com.braunster.chatsdk.dao.core;

import com.braunster.chatsdk.dao.entities.Entity;

public class DaoCore {

    /** Entities live in the network adapter's memory, so a changed one is already stored. */
    public static <T extends Entity> T updateEntity(T entity) {
        return entity;
    }
}
