package com.norderex.mthremote.helpers

import android.content.Context
import com.norderex.mthremote.MainApplication
import com.norderex.mthremote.R
import com.norderex.mthremote.commands.CommandHandler
import com.norderex.mthremote.model.Command
import com.norderex.mthremote.model.Engine
import com.norderex.mthremote.model.EngineStatusEvent
import com.norderex.mthremote.model.EngineType
import com.norderex.mthremote.model.LashUp
import com.norderex.mthremote.model.LionelEngine
import java.io.Serializable

internal fun interrogateEngine(engine: Engine, savedEnginesByAddress: Map<Int, Engine>, context: Context) {
    val result = HashMap<String, Any>()
    var success = false
    // Every path publishes ENGINE_INTERROGATED with this map. Only a successful interrogation adds
    // the "Response" key, so listeners can tell the outcomes apart.
    result["EngineInterrogationTask.ResultAddress"] = engine.address

    // Lash-ups and Lionel engines skip interrogation
    if (engine.isLashUp) {
        val lashup = engine as LashUp
        // Set the TIU connection for the lash up
        lashup.setTIUConnection(MainApplication.getConnectionManager().getConnectionWithName(lashup.tiuName))
        // Lash-ups and Lionel engines are never removed from the on-track engines here.
        publishProgress(EngineStatusEvent.ENGINE_INTERROGATED, result)
        return
    }
    else if (engine is LionelEngine) {
        publishProgress(EngineStatusEvent.ENGINE_INTERROGATED, result)
        return
    }

    val unknownEngine = CommonUtils.getEmptyEngineName()

    var resultEngine: Engine = engine

    try {
        val connection = engine.getTIUConnection()
        if (connection.isConnected) {
            // Example: address 12 sends "I12".
            val engineData = connection.sendCommandSync("I" + engine.address)
            if (null != engineData) {
                try {
                    // The response is a ';'-separated list: engine-type bits, engine name and data string
                    val n = engineData.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    // We'll fail if there's no data string here
                    if (n[2].isEmpty()) {
                        // A reply with fewer than three fields throws out of bounds. dropLastWhile
                        // removes a trailing empty data field, so that case also lands in the
                        // catch and removes the engine.
                        throw Exception()
                    }

                    // Position 1 is the engine's stored name.
                    // - If it's the empty engine name use the default engine name
                    // - Otherwise, save it as its own name
                    var engineName = n[1].trim { it <= ' ' }
                    if (engineName == unknownEngine) {
                        engineName = context.getString(R.string.default_engine_name)
                    }

                    // Parse the engine type
                    val engineType = getEngineType(n[0])

                    // Parse the trolley flag
                    val trolleyFlag = isTrolley(n[0])

                    val knownEngine = savedEnginesByAddress[engine.address]

                    // If this is the default Address (01) or has mismatched data, assign it to the next available address
                    if (engine.address == 1 || (knownEngine != null && (knownEngine.name != engineName || knownEngine.getEngineType() != engineType))) {
                        // Try to assign this engine to the next available address. Don't take any action if we don't find one, or if we can't change the address for some reason
                        val newAddress = MainApplication.getEngineManager().nextAvailableEngineAddress()
                        // Addresses stop at 99, the highest address the engine bitmap can report.
                        if (newAddress < 100) {
                            // The address change is sent only after SELECT answers with "okay".
                            // The engine moves only when the change command also answers with "okay".
                            if (engine.getCommandHandler().sendCommandSync(CommandHandler.CommandType.SELECT)?.contains("okay") == true &&
                                connection.sendCommandSync(Command.changeEngineAddressCommand(newAddress))?.contains("okay") == true) {
                                if (knownEngine == null) {
                                    // With no saved engine at this address, the interrogated
                                    // object itself moves to the new address.
                                    engine.address = newAddress
                                } else {
                                    // If we had a matching address but different data, create a new engine alongside the original at a new available address (original engine address remains unchanged)
                                    val newEngine = Engine(newAddress)
                                    newEngine.setTIUConnection(engine.getTIUConnection())
                                    resultEngine = newEngine
                                    MainApplication.getEngineManager().addOnTrackEngine(resultEngine)
                                }
                            }
                        }
                    }

                    //At this point resultEngine is the correct Engine object, either the one we originally interrogated or a newly created one at a new address
                    resultEngine.setName(engineName)
                    resultEngine.setType(engineType)
                    resultEngine.setTrolleyFlag(trolleyFlag)
                    resultEngine.setDatastring(n[2])

                    // After a reassignment, this reports the new address rather than the one that
                    // was interrogated.
                    result["EngineInterrogationTask.ResultAddress"] = resultEngine.address
                    result["EngineInterrogationTask.Response"] = engineData
                    success = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    MainApplication.getEngineManager().removeOnTrackEngine(resultEngine)
                }
            } else {
                //The interrogation failed, so there's no engine at this address
                MainApplication.getEngineManager().removeOnTrackEngine(resultEngine)
            }
        }
    } finally {
        // When the TIU is not connected, only this block removes the engine. After an exception or
        // a null reply, it runs again after the removal above.
        if (!success) {
            //Interrogation failed. Remove the engine from the on-track engines
            MainApplication.getEngineManager().removeOnTrackEngine(resultEngine)
        }

        // This runs even when an exception escapes the outer try, so a result is published for
        // every engine.
        publishProgress(EngineStatusEvent.ENGINE_INTERROGATED, result)
    }
}

/**
 * HashMap is Serializable, so the result map can be passed directly as the extra.
 */
internal fun publishProgress(event: EngineStatusEvent, extra: Serializable?) {
    MainApplication.getEngineEventManager().publishEvent(event, extra)
}

private fun isTrolley(bitString: String): Boolean {
    // This is the 3rd character of the 8-bit binary string (bit 5 counting from the least significant bit)
    val entiretyBits = String.format("%8s", Integer.toBinaryString(bitString.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt(16)))

    // Here padding happens before replace, so the string has real leading zeros. A value above
    // 0xFF gives more than 8 digits and shifts these fixed positions.
    return entiretyBits.replace(' ', '0').substring(2,3) == "1"
}

/**
 * Examines the engine data to determine the engineType
 * @param bitString the string data for the engine
 */
private fun getEngineType(bitString: String) : EngineType {
    // These are the 3 least significant bits
    val entiretyBits = String.format("%8s", Integer.toBinaryString(bitString.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt(16)))

    // With 0x35 the last three characters are "101", giving DIESEL. Any unlisted pattern falls
    // back to STEAM.
    return when (entiretyBits.replace(' ', '0').substring(5, 8)) {
        "101" -> EngineType.DIESEL
        "011" -> EngineType.STEAM_TURBINE
        else -> EngineType.STEAM
    }
}
