/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. An entity kept by the SDK.
 */
package com.braunster.chatsdk.dao.entities;

public interface Entity {
}
