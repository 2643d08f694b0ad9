/*
 * Opens and closes the socket connections as the app comes to the foreground and goes to the
 * background, by counting activities that are started and not yet stopped. The constructor
 * registers this object with the application, so the callbacks arrive from then on. While an
 * activity that implements EngineStatusListener is started, it is also registered with the engine
 * event manager, so only visible activities receive engine events.
 */
package com.norderex.mthremote.managers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.listeners.EngineStatusListener;
import com.norderex.mthremote.model.DcsSystemType;

public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = ActivityLifecycleManager.class.getSimpleName();

    /**
     * Static, so building a second instance replaces the application held here.
     */
    private static Application mApplication;
    /**
     * Number of activities started and not yet stopped; only onActivityStarted and
     * onActivityStopped change it.
     */
    private int mRunningActivities = 0;

    public ActivityLifecycleManager(Application application) {
        mApplication = application;
        mApplication.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (EngineStatusListener.class.isInstance(activity)) {
            getEngineEventManager().registerForEngineEvents((EngineStatusListener) activity);
        }

        // The count goes up before the check, so only the change from 0 to 1 restores connections.
        // A second activity starting while one is visible makes it 2 and skips the restore.
        mRunningActivities++;
        // No restore happens while the selected DCS system type is still UNKNOWN.
        if (mRunningActivities == 1 && DcsSystemType.getSelectedType() != DcsSystemType.UNKNOWN) {
            // The first activity has started, so restore the socket connections
            Log.i(TAG, "Restoring socket connections");
            getConnectionManager().restoreConnections();
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (EngineStatusListener.class.isInstance(activity)) {
            getEngineEventManager().unregisterForEngineEvents((EngineStatusListener) activity);
        }

        mRunningActivities--;
        // Reached when the last started activity stops, for example 1 to 0 as the app leaves the
        // foreground. A later start restores the connections.
        if (mRunningActivities == 0) {
            Log.i(TAG, "No running activities, closing socket connections");
            getConnectionManager().sleepConnections();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Both getters are protected and only delegate to MainApplication, so a subclass can supply
     * other managers.
     */
    protected TIUConnectionManager getConnectionManager() {
        return MainApplication.getConnectionManager();
    }

    protected EngineEventManager getEngineEventManager() {
        return MainApplication.getEngineEventManager();
    }

}
