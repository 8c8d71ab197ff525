/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. An event that collects what happens and reports it at most once per interval.
 */
package com.braunster.chatsdk.network.events;

import android.os.Handler;

import com.braunster.chatsdk.object.Batcher;

import java.util.ArrayList;
import java.util.List;

public class BatchedEvent extends Event {

    private final Handler handler;
    private final List<String> pending = new ArrayList<>();
    private Type batchedType;
    private long interval;
    private Batcher.BatchedAction<String> action;

    public BatchedEvent(String tag, String entityId, Type type, Handler handler) {
        super(tag);
        this.handler = handler;
    }

    public void setBatchedAction(Type type, long intervalMillis, Batcher.BatchedAction<String> action) {
        this.batchedType = type;
        this.interval = intervalMillis;
        this.action = action;
    }

    @Override
    public void onEvent(Type type, String entityId) {
        if (action == null || type != batchedType) {
            return;
        }
        synchronized (pending) {
            pending.add(entityId);
            if (pending.size() > 1) {
                return;
            }
        }
        // the first event of a batch schedules the report; later ones join it
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> batch;
                synchronized (pending) {
                    batch = new ArrayList<>(pending);
                    pending.clear();
                }
                action.triggered(batch);
            }
        }, interval);
    }
}
