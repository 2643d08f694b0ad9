/*
 * Passes engine status events to in-process listeners by way of broadcasts inside the app. The
 * constructor registers one non-exported receiver for each EngineStatusEvent value, using that
 * event's string value as the action. publishEvent sends an intent limited to this package, with
 * optional serializable extras. Each receiver maps the action back to its event and notifies every
 * listener in the current set.
 */
package com.norderex.mthremote.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.norderex.mthremote.listeners.EngineStatusListener;
import com.norderex.mthremote.model.EngineStatusEvent;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Provides event messaging about EngineStatus events through broadcasts.
 * Maintains a list of registered listeners.
 */
public class EngineEventManager {

    /**
     * The same key is used when publishing and when receiving, so both sides must keep it in step.
     */
    public static final String KEY_EVENT_EXTRAS = "EngienEvent.extras";

    private Context mContext;
    /**
     * A HashSet, so registering the same listener twice keeps one entry. The order in which
     * listeners are notified is not defined.
     */
    private final Set<EngineStatusListener> mListeners = new HashSet<EngineStatusListener>();

    public EngineEventManager(Context context) {
        mContext = context;
        for (EngineStatusEvent event : EngineStatusEvent.values()) {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // An action that maps to no event is ignored.
                    EngineStatusEvent event = EngineStatusEvent.fromString(intent.getAction());
                    if (event != null) {
                        // Null when the event was published without extras.
                        Serializable extras = intent.getSerializableExtra(KEY_EVENT_EXTRAS);
                        for (EngineStatusListener listener : mListeners) {
                            listener.engineStatusChange(event, extras);
                        }

                    }
                }
            };
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver.
            ContextCompat.registerReceiver(mContext, receiver, new IntentFilter(event.getValue()), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    public void publishEvent(EngineStatusEvent event) {
        publishEvent(event, null);
    }

    public void publishEvent(EngineStatusEvent event, Serializable extras) {
        // A null event sends nothing.
        if (event != null) {
            Intent intent = new Intent(event.getValue());
            // Limits delivery to this app's own package.
            intent.setPackage(mContext.getPackageName());
            if (extras != null) {
                intent.putExtra(KEY_EVENT_EXTRAS, extras);
            }
            mContext.sendBroadcast(intent);
        }
    }

    public void registerForEngineEvents(EngineStatusListener listener) {
        mListeners.add(listener);

    }

    public void unregisterForEngineEvents(EngineStatusListener listener) {
        mListeners.remove(listener);
    }

}
