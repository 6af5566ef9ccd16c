/*
 * Lazily creates one shared holder whose fixed pool runs at most two tasks at a time. Callers
 * submit work through getExecutorService, and the tests read the pool's completed-task count from
 * it.
 */
package com.velmerix.mycamera.imageedit.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One pool of background threads for the app's decoding and loading work.
 */
public class ExecutorThread {

    private static ExecutorThread executorThread;
    private final ExecutorService executorService = Executors.newFixedThreadPool(2);

    /**
     * Synchronized so that two threads calling first cannot each create an instance with its own
     * pool.
     */
    public static synchronized ExecutorThread getExecutorThread() {
        if (executorThread == null) {
            executorThread = new ExecutorThread();
        }
        return executorThread;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
