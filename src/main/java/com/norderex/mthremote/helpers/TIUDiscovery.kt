package com.norderex.mthremote.helpers

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 *         This task is used to find and connect the
 *         TIU connections.
 */

class TIUDiscovery(val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        @Suppress("LocalVariableName") val alsoDiscoverEngines = inputData.getBoolean("alsoDiscoverEngines", false)

        // Blocks for about five seconds while Bonjour announcements are collected.
        @Suppress("LocalVariableName") val WIUNames = findBonjourServices(context)

        val connections = ArrayList<TIUConnection>()
        connections.addAll(performSearch(WIUNames, context))

        // When true, engines are queried from the track instead of being restored from saved
        // engines.
        if (alsoDiscoverEngines) {
            AvailableEnginesTask.queryForEngines(context)
        } else {
            loadEnginesFromDatabase(connections)
        }
        TIUDiscoveryTask.searchFinished()
        // A failure event is published when no connection was made.
        reportResults(connections)

        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }

}
