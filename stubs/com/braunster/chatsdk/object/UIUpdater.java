/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. A scheduled UI update that can be called off.
 */
package com.braunster.chatsdk.object;

public abstract class UIUpdater implements Runnable {

    private volatile boolean killed;

    public void setKilled(boolean killed) {
        this.killed = killed;
    }

    public boolean isKilled() {
        return killed;
    }
}
