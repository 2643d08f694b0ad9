package com.norderex.mthremote.helpers;

import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

/**
 * This class queues background work to query the TIU for the list of
 * available engines.
 */
public class AvailableEnginesTask {
    private final static String TAG = AvailableEnginesTask.class.getSimpleName();
    private static final String TIU_RESPONSE_FAILURE = "TIU response failure";

    /**
     * A single static flag shared by all callers across the whole process.
     */
    private static boolean mQueryPending;

    /**
     * Check to see if a query is already running for this task.
     *
     * @return true if a query is already running, false if no query is running.
     */
    public static boolean isQueryPending() {
        return mQueryPending;
    }

    /**
     * Called by the QueryEngines worker before it reports its result, so the listeners of that
     * report see no query pending.
     */
    static void queryFinished() {
        mQueryPending = false;
    }

    public static void queryForEngines(final Context context) {

        // Only one query is enqueued at a time. Calls made while the flag is set are dropped, not
        // queued.
        if (!mQueryPending) {
            mQueryPending = true;

            // Create work object that will query the TIUs for running engines.
            WorkRequest dataCopyRequest =
                    new OneTimeWorkRequest.Builder(QueryEngines.class)
                            .build();
            WorkManager.getInstance(context).enqueue(dataCopyRequest);

            // Register a callback listener with WorkManager so we know when
            // the query is complete.
            TIUDiscoveryTask.runWhenFinished(context, dataCopyRequest.getId(), () -> mQueryPending = false);
        }
    }
}
