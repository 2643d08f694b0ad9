package com.norderex.mthremote.helpers

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.norderex.mthremote.MainApplication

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
        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }

}
