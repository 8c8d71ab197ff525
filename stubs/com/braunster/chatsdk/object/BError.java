/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. An error of a chat request.
 */
package com.braunster.chatsdk.object;

public class BError {

    public String message;

    public BError(String message) {
        this.message = message;
    }
}
