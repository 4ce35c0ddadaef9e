/*
 * Holds one single-thread scheduled executor that CallRequest and the s2s image downloads share. A
 * slow image fetch therefore delays queued requests, and a slow request delays image fetches.
 */
package com.yd.config.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The one background thread on which the SDK's requests run, in the order they are given.
 */
public class ScheduledExecutorUtil {
    private static ScheduledExecutorUtil instance;
    /**
     * Created once with the singleton; its one thread runs tasks in the order they are submitted.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public static synchronized ScheduledExecutorUtil getInstance() {
        if (instance == null) {
            instance = new ScheduledExecutorUtil();
        }
        return instance;
    }

    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }
}
