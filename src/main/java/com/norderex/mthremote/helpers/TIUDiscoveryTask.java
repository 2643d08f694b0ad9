package com.norderex.mthremote.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * Starts TIU discovery, reconnect and sleep as one-time WorkManager jobs. searchPending stays true
 * from enqueue of a discovery or reconnect job until that job reports or has finished.
 */
public class TIUDiscoveryTask {

    private static final String TAG = "TIUDiscoveryTask";

    private static final boolean DISCOVER_FAKE_TIUS = false;

    private static final int DISCOVERY_TIMEOUT_MS = 5000;

    private static final String SERVICE_NAME = "_mth-dcs._tcp";
    private static final String TIU_MODEL_KEY = "model";

    private static final String ACTION_DISCOVER = "Discover";
    private static final String ACTION_DISCOVER_WITHOUT_CONNECTING = "DiscoverWithoutConnecting";
    private static final String ACTION_SLEEP = "Sleep";
    private static final String ACTION_RECONNECT = "Reconnect";
    private static final String ACTION_DISCOVER_ENGINES = "DiscoverEngines";

    /**
     * Set true before each discovery or reconnect job is enqueued and set false by that job before
     * it reports, or by its listener once it has finished. The sleep job never touches it.
     */
    private static boolean searchPending;

    public static void discoverTIUConnectionsWithoutConnecting(Context context){
        performDiscoveryWithoutConnecting(context);
    }
    public static void discoverTIUConnections(Context context) {
        performDiscovery(context, false);
    }

    public static void discoverTIUConnectionsAndEngines(Context context) {
        performDiscovery(context, true);
    }

    public static void reconnectTius(Context context) {
        performReconnect(context);
    }


    /**
     * A sleep request made while a search is pending is dropped, not deferred.
     */
    public static void sleepTius(Context context) {
        if (!isSearchPending()) {
            performSleep(context);
        }
    }

    public static boolean isSearchPending() {
        return searchPending;
    }

    /**
     * Called by the discovery and reconnect workers before they report their result, so the
     * listeners of that report see no search pending.
     */
    static void searchFinished() {
        searchPending = false;
    }

    /**
     * Runs then on the main thread once the job with this id has finished, whatever its outcome.
     */
    static void runWhenFinished(final Context context, final UUID id, final Runnable then) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final LiveData<WorkInfo> liveData = WorkManager.getInstance(context).getWorkInfoByIdLiveData(id);
                liveData.observeForever(new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        if (workInfo != null && workInfo.getState().isFinished()) {
                            then.run();
                            liveData.removeObserver(this);
                        }
                    }
                });
            }
        });
    }

    private static void performSleep(Context context) {
        WorkRequest sleepTask = new OneTimeWorkRequest.Builder(TIUSleepTask.class)
                .build();
        WorkManager.getInstance(context).enqueue(sleepTask);
        WorkManager.getInstance(context).getWorkInfoById(sleepTask.getId())
                .addListener(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        command.run();
                    }
                });
    }

    private static void performReconnect(Context context) {
        searchPending = true;
        WorkRequest reconnectTask = new OneTimeWorkRequest.Builder(TIUReconnectTask.class)
                .build();
        WorkManager.getInstance(context).enqueue(reconnectTask);
        // TIUReconnectTask publishes TIU_RECONNECT_COMPLETE once it has reconnected.
        runWhenFinished(context, reconnectTask.getId(), () -> searchPending = false);
    }

    private static void performDiscoveryWithoutConnecting(Context context){
        // Set before enqueue so that a sleepTius call arriving while this job is queued is
        // skipped.
        searchPending = true;
        WorkRequest discoveryTask = new OneTimeWorkRequest.Builder(TIUDiscoveryWithoutConnecting.class)
                .build();
        WorkManager.getInstance(context).enqueue(discoveryTask);
        runWhenFinished(context, discoveryTask.getId(), () -> searchPending = false);
    }
    private static void performDiscovery(Context context, boolean alsoDiscoverEngines) {
        searchPending = true;
        // TIUDiscovery receives the flag only under this exact key. If the key differs, Data
        // returns the reader's default instead.
        Data input = new Data.Builder()
                .putBoolean("alsoDiscoverEngines", alsoDiscoverEngines)
                .build();
        WorkRequest discoveryTask = new OneTimeWorkRequest.Builder(TIUDiscovery.class)
                .setInputData(input)
                .build();
        WorkManager.getInstance(context).enqueue(discoveryTask);
        runWhenFinished(context, discoveryTask.getId(), () -> searchPending = false);
    }
}
