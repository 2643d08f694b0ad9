package com.norderex.mthremote.helpers

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.norderex.mthremote.MainApplication
import com.norderex.mthremote.model.EngineStatusEvent

/**
 *         This task is used to find TIU services to connect to without connecting to them,
 *         for populating the DCS system type picker menu item list
 */
class TIUDiscoveryWithoutConnecting(val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        val systemTypes = mutableListOf<String>()
        for (service in findBonjourServices(context)) {
            // One entry per service, so several services of the same type produce repeated
            // strings.
            systemTypes.add(getSystemTypeFromBonjourService(service).stringRepresentation())
        }
        TIUDiscoveryTask.searchFinished()
        // The list is empty when no service answered during the discovery window.
        MainApplication.engineEventManager.publishEvent(EngineStatusEvent.CONNECTIONLESS_TIU_DISCOVERY_COMPLETE, ArrayList(systemTypes))
        return Result.success()
    }
}
