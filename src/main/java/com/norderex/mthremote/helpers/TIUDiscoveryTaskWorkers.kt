/*
 * Helpers behind the discovery workers: findBonjourServices collects advertised DCS services, and
 * performSearch connects to those of the selected system type. loadEnginesFromDatabase binds saved
 * engines to those connections by TIU name. After connecting, a firmware check walks the
 * connections one reply at a time, and reportResults turns the outcome into an event.
 */
package com.norderex.mthremote.helpers

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AlertDialog

import com.norderex.mthremote.MainApplication
import com.norderex.mthremote.R
import com.norderex.mthremote.firmware.FirmwareUpdateActivity
import com.norderex.mthremote.model.DcsSystemType
import com.norderex.mthremote.model.Engine
import com.norderex.mthremote.model.EngineStatusEvent

import de.mannodermaus.rxbonjour.RxBonjour
import de.mannodermaus.rxbonjour.model.BonjourEvent
import de.mannodermaus.rxbonjour.model.BonjourService

import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Collections
import java.util.Locale

/**
 * Replaces the on-track set with the saved engines that both match a connection by TIU name and
 * were on track last time; each saved engine with a matching connection gets it attached even if
 * it is not put on track.
 */
fun loadEnginesFromDatabase(connections: List<TIUConnection>) {
    val engines: Collection<Engine> = MainApplication.engineManager.savedEngines
    val connectionsHash = HashMap<String, TIUConnection>()
    for (c in connections) {
        connectionsHash[c.name] = c
    }

    val lastEngines: Set<Int> = HashSet(MainApplication.getSettingsHelper().lastOnTrackAddresses)
    val lastOnTrackEngines = ArrayList<Engine>()

    for (engine in engines) {
        val c = connectionsHash[engine.tiuName]
        if (c != null) {
            engine.setTIUConnection(c)
            if (lastEngines.contains(engine.address)) {
                lastOnTrackEngines.add(engine)
            }
        }
    }
    MainApplication.engineManager.setOnTrackEngines(lastOnTrackEngines)
}

/**
 * Blocks the calling thread for about five seconds while discovery events arrive, then stops
 * listening and returns what was seen; a discovery error publishes TIU_DISCOVERY_FAILED through
 * reportResults(null).
 */
fun findBonjourServices(ctx: Context): List<BonjourService> {
    // Synchronized because the subscription callback may add entries from another thread while
    // this thread later copies the list.
    val bonjourServices: MutableList<BonjourService> = Collections.synchronizedList(ArrayList<BonjourService>())
    val discovery = RxBonjour.newDiscovery(ctx, "_mth-dcs._tcp")
    val subscription = discovery
            .subscribe({ event ->
                if (event.type == BonjourEvent.Type.ADDED) {
                    bonjourServices.add(event.service)
                }
            }
            ) { reportResults(null) }
    try {
        Thread.sleep(5000)
    } catch (e: InterruptedException) {
        e.printStackTrace()
    }
    subscription.unsubscribe()
    return synchronized(bonjourServices) { bonjourServices.toList() }
}

private fun systemTypeString(service: BonjourService): String {
    // Without TXT records, or when the "model" lookup throws, the result is "UNKNOWN"; otherwise
    // the model value is lower-cased with the root locale.
    return if (service.txtRecordCount != 0) {
        try {
            service.getTxtRecord("model", "").lowercase(Locale.ROOT)
        } catch (ignored: IllegalArgumentException) {
            "UNKNOWN"
        }
    } else {
        "UNKNOWN"
    }
}

/**
 * Falls back to WIU_TIU both when there are no TXT records and when DcsSystemType.fromString
 * rejects the string with IllegalArgumentException.
 */
fun getSystemTypeFromBonjourService(service: BonjourService): DcsSystemType {
    return if (service.txtRecordCount != 0) {
        try {
            DcsSystemType.fromString(systemTypeString(service))
        } catch (ignored: IllegalArgumentException) {
            DcsSystemType.WIU_TIU
        }
    } else {
        DcsSystemType.WIU_TIU
    }
}


/**
 * Any exception while connecting to one service is logged and that service skipped, so one
 * unreachable unit does not stop the rest; services of other system types are not contacted at
 * all.
 */
fun performSearch(bonjourServices: List<BonjourService>, ctx: Context): List<TIUConnection> {
    val connections = ArrayList<TIUConnection>()
    val selectedType = DcsSystemType.getSelectedType()
    for (service in bonjourServices) {
        if (selectedType == getSystemTypeFromBonjourService(service)) {
            try {
                val c = connectToService(service)
                if (c != null) {
                    connections.add(c)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    checkFirmwareUpgrade(connections, ctx, 0)
    MainApplication.connectionManager.setConnections(connections.toList())
    return connections.toList()
}

/**
 * Each next connection is checked only from inside the previous one's reply callback, so the chain
 * ends at the first unit reporting the listed firmware version, or at the first unit for which
 * warnings are off or authenticate returns false.
 */
private fun checkFirmwareUpgrade(connections: List<TIUConnection>, ctx: Context, index: Int) {
    if (index <= connections.lastIndex) {
        val c = connections[index]
        if (MainApplication.getSettingsHelper().shouldShowFirmwareWarning() && c.authenticate()) {
            c.sendCommand("!") { message ->
                if (CommonUtils.parseFirmwareResponse(message) == "v1.03-0-g0ee3b4c") {
                    AlertDialog.Builder(MainApplication.getCurrentActivity()!!)
                            .setTitle(R.string.firmware_version_title)
                            .setMessage("One or more of the WTIUs on your network is running outdated firmware. Please upgrade to the latest version.")
                            .setCancelable(false)
                            .setPositiveButton(R.string.firmware_update_now) { dialog, _ ->
                                dialog.dismiss()
                                val myIntent = Intent(ctx, FirmwareUpdateActivity::class.java)
                                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                ctx.startActivity(myIntent)
                            }
                            .setNeutralButton(R.string.firmware_update_later) { dialog, _ ->
                                dialog.dismiss()
                            }
                            .setNegativeButton("Do not warn me again") { dialog, _ ->
                                MainApplication.getSettingsHelper().doNotShowFirmwareWarning()
                                dialog.dismiss()
                            }
                            .create().show()
                    // Logged as soon as the dialog is shown, whichever button is later pressed.
                    MainApplication.getSettingsHelper().logFirmwareWarningShown()
                } else {
                    checkFirmwareUpgrade(connections, ctx, index + 1)
                }
            }
        }
    }
}

private fun connectToService(service: BonjourService): TIUConnection? {
    val socket = Socket()
    try {
        // A refused connection is not rethrown: the socket is closed and stays unconnected, so
        // null is returned; other connect errors close it and propagate to performSearch.
        socket.connect(InetSocketAddress(service.host.hostAddress, service.port))
    } catch (ignored: ConnectException) {
        ignored.printStackTrace()
        socket.close()
    } catch (e: Exception) {
        socket.close()
        throw e
    }


    var c: TIUConnection? = null
    if (socket.isConnected) {
        c = TIUConnection(socket, service.name)
        c.mSystemTypeString = systemTypeString(service)
        c.setSystemType(getSystemTypeFromBonjourService(service))
        // The handshake reads the unit's address and AIU count.
        try {
            c.authenticate()
        } catch (e: Exception) {
            // On a failed handshake the socket is closed before rethrowing, so no half-open
            // connection is returned.
            socket.close()
            throw e
        }
    }
    return c
}


fun reportResults(connections: List<TIUConnection>?) {
    if (!connections.isNullOrEmpty()) {
        MainApplication.engineEventManager.publishEvent(EngineStatusEvent.TIU_DISCOVERY_COMPLETE)
    } else {
        MainApplication.engineEventManager.publishEvent(EngineStatusEvent.TIU_DISCOVERY_FAILED)
    }
}
