package com.norderex.mthremote.helpers

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.norderex.mthremote.MainApplication
import com.norderex.mthremote.model.EngineStatusEvent

/**
 * This class handles the task of telling all WTIU
 * connections to reconnect.
 */
class TIUReconnectTask(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        // Reconnect all of the disconnected connections
        val connections = MainApplication.connectionManager.connections
        // A null connection list does nothing. Only disconnected connections are asked to
        // reconnect, and success is reported whatever the outcome.
        connections?.forEach {
            if (!it.isConnected) {
                it.reconnect()
            }
        }
        // Active engines are cleared before the event is published, so handlers of
        // TIU_RECONNECT_COMPLETE already see an empty active set.
        MainApplication.engineManager.clearActiveEngines()
        TIUDiscoveryTask.searchFinished()
        MainApplication.engineEventManager.publishEvent(EngineStatusEvent.TIU_RECONNECT_COMPLETE)
        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }

}
