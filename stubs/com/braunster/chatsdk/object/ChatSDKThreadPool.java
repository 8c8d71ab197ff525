/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. The SDK's
 * background scheduler.
 */
package com.braunster.chatsdk.object;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ChatSDKThreadPool {

    private static ChatSDKThreadPool instance;
    private final Map<Runnable, ScheduledFuture<?>> scheduled = new ConcurrentHashMap<>();
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ChatSDKThreadPool");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static synchronized ChatSDKThreadPool getInstance() {
        if (instance == null) {
            instance = new ChatSDKThreadPool();
        }
        return instance;
    }

    /** Runs the task on a background thread after the given number of seconds. */
    public void scheduleExecute(final Runnable runnable, long delaySeconds) {
        scheduled.put(runnable, executor.schedule(new Runnable() {
            @Override
            public void run() {
                scheduled.remove(runnable);
                runnable.run();
            }
        }, delaySeconds, TimeUnit.SECONDS));
    }

    /** Calls off a task that has not started yet. */
    public boolean removeSchedule(Runnable runnable) {
        ScheduledFuture<?> future = scheduled.remove(runnable);
        return future != null && future.cancel(false);
    }
}
