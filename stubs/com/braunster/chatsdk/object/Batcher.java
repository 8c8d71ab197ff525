/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. What a batched event reports.
 */
package com.braunster.chatsdk.object;

import java.util.List;

public class Batcher {

    public interface BatchedAction<T> {
        void triggered(List<T> list);
    }
}
