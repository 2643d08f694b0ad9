/*
 * Worker that rebuilds the on-track engine set: the raw query replies go through addLashUps and
 * then addLionels, the result is checked by ensureEngineIsSelected and stored in the engine
 * manager, and only then are AvailableEnginesTask and the event listeners told that the query has
 * finished.
 */
package com.norderex.mthremote.helpers

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.norderex.mthremote.MainApplication
import com.norderex.mthremote.model.EngineStatusEvent

class QueryEngines(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    override fun doWork(): Result {

        // Send query
        val strings = queryForEngines()

        val lashups = addLashUps(strings)

        val androidEngines = addLionels(lashups)

        ensureEngineIsSelected(androidEngines)

        // Set the collection of on-track engines
        MainApplication.engineManager.setOnTrackEngines(androidEngines)

        AvailableEnginesTask.queryFinished()

        MainApplication.engineEventManager.publishEvent(EngineStatusEvent.AVAILABLE_ENGINES_QUERY_COMPLETE)

        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }
}
