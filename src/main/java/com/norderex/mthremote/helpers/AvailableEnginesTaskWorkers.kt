package com.norderex.mthremote.helpers

import com.norderex.mthremote.MainApplication
import com.norderex.mthremote.model.Engine
import com.norderex.mthremote.model.LashUp
import com.norderex.mthremote.model.LionelEngine
import com.norderex.mthremote.model.LionelLashUp
import timber.log.Timber

/**
 * Queries all connected TIUs for the engines that are active on the track.
 * </p>
 * Known engines (on-track or saved) are reused for matching addresses; new engines are created for
 * any other active address. The channel voltage status of each TIU connection is updated as well.
 */
internal fun queryForEngines(): List<Engine> {
    val availableEngines = ArrayList<Engine>()
    if (!MainApplication.getConnectionManager().isConnected) {
        // Returns an empty list without querying any TIU when the connection manager reports no
        // connection.
        return availableEngines.toList()
    }
    try {
        // Determine the total bitmap of active engines. Also check voltage supply status of each TIU connection while we're in here
        val connections = MainApplication.getConnectionManager().connections
        if (connections != null) {
            for (connection in connections) {
                if (connection.isConnected) {
                    // "I0" asks for the bitmap of all active addresses rather than for one engine.
                    val engineResponse = connection.sendCommandSync("I0")
                    // Do nothing if the query failed
                    if (null != engineResponse) {
                        Timber.d("DEBUG: engine query response $engineResponse")

                        // A failure reply skips only this TIU, and the remaining connections are
                        // still queried.
                        if (!engineResponse.contains("TIU response failure")) {
                            Timber.d("DEBUG: no failure...")
                            // The query succeeded. decode the engine bitmap string into a list of integer addresses of active engines
                            val engineBytes = parseBytes(engineResponse)
                            if (engineBytes != null) {
                                // The two most significant bits of the first byte report the voltage on channels 1 and 2
                                if (engineBytes.size > 1) {
                                    // Example: a first byte "C1" sets both channel flags (0x80 and
                                    // 0x40). In determineEngineAddress the same byte marks address
                                    // 97.
                                    val bitMask = Integer.parseInt(engineBytes[0], 16)
                                    connection.isChannel1VoltagePresent = bitMask and 0b01000000 != 0
                                    connection.isChannel2VoltagePresent = (bitMask and 0b10000000) != 0
                                }
                                val activeEngineAddresses = determineEngineAddress(engineBytes)
                                // Map the known engines by address; saved engines take precedence over on-track engines
                                val savedEngineAddresses = HashMap<Int, Engine>()
                                val onTrackEngines = MainApplication.getEngineManager().onTrackEngines
                                for (engine in onTrackEngines) {
                                    savedEngineAddresses[engine.address] = engine
                                }
                                val savedEngines = MainApplication.getEngineManager().savedEngines
                                for (engine in savedEngines) {
                                    savedEngineAddresses[engine.address] = engine
                                }
                                // Reuse a known engine for each active address, or create a new one
                                for (engineAddress in activeEngineAddresses) {
                                    // An address that is active on more than one TIU is appended
                                    // once per TIU. A reused engine keeps the connection of the
                                    // last TIU that reported it.
                                    val engine: Engine? = savedEngineAddresses[engineAddress]

                                    if (engine != null) {
                                        availableEngines.add(engine)
                                        engine.setTIUConnection(connection)
                                    } else {
                                        val newEngine = Engine(engineAddress)
                                        newEngine.setTIUConnection(connection)
                                        availableEngines.add(newEngine)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Any exception, including one from a malformed reply, ends the scan early. The engines
        // collected before it are still returned.
        e.printStackTrace()
    }
    return availableEngines.toList()
}

internal fun addLashUps(engines: List<Engine>): List<Engine> {
    val availableEngines = engines.toMutableList()
    // This map is keyed by the addresses of the engines passed in, so a component counts as
    // available only if it is already in that list.
    val temporaryMap = HashMap<Int, Engine>()

    for (engine in engines) {
        temporaryMap[engine.address] = engine
    }

    // Process the saved Lash Ups. A Lash Up is added if its TIU is connected, and reactivated only if all of its component engines are available and not forced inactive
    val savedEngines = MainApplication.getEngineManager().savedEngines

    for (engine in savedEngines) {
        if (engine.isLashUp) {
            val s = engine as LashUp
            val linkedTIU = MainApplication.getConnectionManager().getConnectionWithName(s.tiuName)
            if (linkedTIU != null) {
                s.setTIUConnection(linkedTIU)
                // The lash-up is added whenever its TIU name resolves to a connection, whether or
                // not it is reactivated. Lash-ups whose TIU is not found are left out.
                availableEngines.add(s)

                if (s !is LionelLashUp) {
                    //Reactivate the Lash Up only if every component engine is available and not forced inactive
                    var reactivate = true

                    // An empty component list leaves reactivate true.
                    for (engineComponent in s.components) {
                        val component = MainApplication.getEngineManager().getSavedEngineWithInetAddress(engineComponent.engineAddress)
                        if (temporaryMap[component.address] == null || component.isForcedInactive) {
                            reactivate = false
                            break
                        }
                    }
                    if (reactivate) {
                        // This only clears the flag, and nothing here sets it. A lash-up with a
                        // missing or forced-inactive component keeps its previous state, and
                        // Lionel lash-ups are never changed.
                        s.isForcedInactive = false
                    }
                }
            }
        }

    }
    return availableEngines.toList()
}

internal fun addLionels(engines: List<Engine>): List<Engine> {
    val availableEngines = engines.toMutableList()

    for (engine in MainApplication.getEngineManager().savedEngines) {
        if (engine is LionelEngine) {
            val s = engine
            val connections = MainApplication.getConnectionManager().connections
            // With no connections at all, no Lionel engine is added.
            if (connections.isNotEmpty()) {
                var connection = MainApplication.getConnectionManager().getConnectionWithName(s.tiuName)
                //If we couldn't find a connection with the TIU name, try the matching TIU address instead
                if (connection == null) {
                    connection = MainApplication.getConnectionManager().getConnectionWithAddress(s.tiuAddress)
                }
                if (connection != null) {
                    //There is a connection with this TIU. Add it to the list of available engines and update its connection reference
                    s.setTIUConnection(connection)
                    // A Lionel engine that matches no connection by name or by address is left
                    // out.
                    availableEngines.add(s)
                    }
            }
        }
    }
    return availableEngines.toList()
}

internal fun ensureEngineIsSelected(engines: List<Engine>) {
    // If the current engine is no longer active, pick the most recently-used engine in the list, if possible
    val engine = MainApplication.getEngineManager().currentEngine
    // Nothing changes when there is no current engine or the current engine is still active.
    if (engine != null && !MainApplication.getEngineManager().isEngineActive(engine)) {
        val sorted = MainApplication.getEngineManager().sortEnginesByLastSelected(engines)!!
        // If the most recently selected engine is also inactive, the inactive current engine stays
        // selected.
        if (sorted.isNotEmpty() && MainApplication.getEngineManager().isEngineActive(sorted[0])) {
            MainApplication.getEngineManager().currentEngine = sorted[0]
            MainApplication.getSettingsHelper().updateSelectedAddressesList(sorted[0])
        }
    }
}

private fun parseBytes(engineResponse: String): Array<String>? {
    var bytes: Array<String>? = null

    // Returns null when there is no ':', so the caller skips that TIU.
    if (engineResponse.isNotEmpty() && engineResponse.contains(":")) {
        // The second ':'-separated field starts with a comma-separated list of hex bytes
        // that denote bitmaps of active engines
        val bytesStringList = engineResponse.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Example: "x: 80,01,00 y" yields ["80", "01", "00"]. Only the first space-separated token
        // after the first ':' is kept. If nothing follows the ':', index 1 does not exist, and the
        // exception reaches the catch in queryForEngines.
        val bytesSubstring = bytesStringList[1].trim { it <= ' ' }
        val byteString = bytesSubstring.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].trim { it <= ' ' }
        bytes = byteString.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    return bytes
}

private fun determineEngineAddress(bytes: Array<String>): List<Int> {
    // Parse the bytes and return the addresses of all engines that appear to be active
    val addresses = ArrayList<Int>()
    // Needs at least 13 entries (indices 0 to 12). A shorter list throws out of bounds, which
    // queryForEngines catches.
    if (bytes.isNotEmpty()) {
        // This is a running counter. Index 12 covers addresses 1 to 8, index 11 covers 9 to 16,
        // and so on down to index 1 covering 89 to 96. Addresses therefore come out in ascending
        // order.
        var engineAddress = 0

        // Bytes 12 down to 1 each hold a bitmap of 8 consecutive engine addresses, starting at address 1,
        // with the least significant bit being the lowest address
        for (engineGroup in 12 downTo 1) {
            // A '00' byte has no active engines in its group
            if (bytes[engineGroup] != "00") {
                // Character 7 is the least significant bit. The padding is spaces, not zeros,
                // because replace runs before format. Spaces never equal '1', so they read as
                // clear bits. Example: "05" at index 12 gives "     101", which marks addresses 1
                // and 3.
                val bitField = String.format("%8s", Integer.toBinaryString(bytes[engineGroup].toInt(16)).replace(' ', '0')).toCharArray()
                for (bitCounter in 7 downTo 0) {
                    engineAddress++
                    if (bitField[bitCounter] == '1') {
                        addresses.add(engineAddress)
                    }
                }
            } else {
                // Step eight places to the next group
                engineAddress += 8
            }
        }

        // Finally, the three least significant bits of the first byte hold the highest addresses
        val bitField = String.format("%8s", Integer.toBinaryString(bytes[0].toInt(16)).replace(' ', '0')).toCharArray()
        // Characters 7, 6 and 5 are bits 0 to 2, giving addresses 97, 98 and 99. Bits 6 and 7 of
        // this byte are the channel voltage flags and are not read here.
        for (bit in 7 downTo 5) {
            engineAddress++
            if (bitField[bit] == '1') {
                addresses.add(engineAddress)
            }
        }
    }

    return addresses
}
