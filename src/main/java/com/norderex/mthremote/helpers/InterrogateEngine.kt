/*
 * Background worker that interrogates either one on-track engine, named by the "engineAddress"
 * input, or every on-track engine, matching each against the saved engine records by address.
 * Whichever path is taken, it ends by publishing ENGINE_INTERROGATION_COMPLETE and returns
 * success.
 */
package com.norderex.mthremote.helpers

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.norderex.mthremote.MainApplication
import com.norderex.mthremote.model.Engine
import com.norderex.mthremote.model.EngineStatusEvent

class InterrogateEngine(val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        // A missing input gives -1, which selects the all-engines path below; any address of 0 or
        // more selects the single-engine path.
        val resultAddress = inputData.getInt("engineAddress", -1)

        // Only interrogate when connected to the device
        if(MainApplication.connectionManager.isConnected) {

            // Copy the current on-track engines into a list of our own.
            val engineCopy = java.util.ArrayList<Engine>()
            val oldEngines = MainApplication.engineManager.onTrackEngines
            engineCopy.addAll(oldEngines)

            // Now get saved engine info
            val dbEngines = MainApplication.engineManager.savedEngines
            // Keyed by address; if two saved engines share an address, the later one in the
            // collection wins.
            val engineMap = LinkedHashMap<Int, Engine>()
            for(e in dbEngines) {
                engineMap[e.address] = e
            }

            if(resultAddress >= 0) {        // this is a single-engine task
                val e = MainApplication.engineManager.getOnTrackEngine(resultAddress)
                if (null != e) {
                    interrogateEngine(e, engineMap, context)
                } else {
                    // The requested engine is not on track, so only its address is reported back,
                    // under the key "EngineInterrogationTask.ResultAddress".
                    val progress = hashMapOf<String, Any>(Pair("EngineInterrogationTask.ResultAddress", resultAddress))
                    publishProgress(EngineStatusEvent.ENGINE_INTERROGATED, progress)
                }
            }
            else {
                for (e in engineCopy) {
                    interrogateEngine(e, engineMap, context)
                }
            }
        } else {
            publishProgress(EngineStatusEvent.ENGINE_INTERROGATED, null)
        }
        publishProgress(EngineStatusEvent.ENGINE_INTERROGATION_COMPLETE, null)

        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }


}
