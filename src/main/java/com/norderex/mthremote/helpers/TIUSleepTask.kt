package com.norderex.mthremote.helpers

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.norderex.mthremote.MainApplication

/**
 * This class handles the task of telling all WTIU
 * connections to go to sleep.
 */
class TIUSleepTask(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        val connections = MainApplication.connectionManager.connections
        // A null list does nothing, and disconnected connections are not stopped. Success is
        // reported either way.
        connections?.forEach {
            // call the stop function on each connected WTIU
            if (it.isConnected) {
                it.stop()
            }
        }
        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }
}
