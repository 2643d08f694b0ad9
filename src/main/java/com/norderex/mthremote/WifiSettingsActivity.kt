/*
 * Shows the Wi-Fi settings screen for one TIU. On each start it looks up the TIU connection by the
 * name in the intent, then posts to that unit's ubus endpoint. When the system property
 * mthremote.wtiuAddress is set, it replaces the connection's address.
 */
package com.norderex.mthremote

import android.content.Context
import android.content.Intent

import com.norderex.mthremote.helpers.TIUConnection

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.RequestBody.Companion.toRequestBody

class WifiSettingsActivity : BaseToolbarActivity() {

    companion object {
        private const val PROPERTY_TIU_NAME = "WiFiSettings.TIU_name"

        fun createIntent(context: Context, tiuName: String): Intent =
            Intent(context, WifiSettingsActivity::class.java).apply {
                putExtra(PROPERTY_TIU_NAME, tiuName)
            }
    }

    private var tiuConnection: TIUConnection? = null
    /**
     * Built on the first getAuth call and reused on later starts.
     */
    private val httpClient: OkHttpClient by lazy { OkHttpClient() }

    override fun getContentViewId(): Int = R.layout.activity_wifi_settings

    override fun onStart() {
        super.onStart()
        // This must run before getAuth, because getAuth reads tiuConnection to build the URL.
        initTiuConnection()
        getAuth { _, _ -> }
    }

    private fun initTiuConnection() {
        val tiuName = getTiuName()
        // Without the extra, tiuConnection keeps its earlier value, which is null on first start.
        tiuName?.let {
            tiuConnection = MainApplication.getConnectionManager().getConnectionWithName(it)
        }
    }

    private fun getTiuName(): String? {
        return intent.getStringExtra(PROPERTY_TIU_NAME)
    }

    // Posts an empty JSON request to the TIU's ubus endpoint; only failures are reported.
    private fun getAuth(completion: (String?, Exception?) -> Unit) {

        // If neither source gives an address, the string template writes the text null as the
        // host.
        val server = System.getProperty("mthremote.wtiuAddress") ?: tiuConnection?.networkAddress
        val url = "http://$server/ubus"

        val body = "".toRequestBody("application/json; charset=utf-8".toMediaType())

        val request = Request.Builder()
            .url(url)
            .post(body)
            .build()

        // enqueue returns at once, and the callbacks run on an OkHttp worker thread rather than
        // the main thread.
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                completion(null, e)
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is never read; closing the response frees its connection.
                response.close()
            }
        })
    }

    private fun fetchCurrentSettings(token: String, completion: (String, String, Error) -> Unit) {

    }

}
