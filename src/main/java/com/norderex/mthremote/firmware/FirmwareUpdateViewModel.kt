/*
 * Drives a firmware update of a wireless TIU. It downloads a firmware image into app storage,
 * pushes it to the device's ubus JSON-RPC endpoint and then starts the install.
 * downloadFirmwareIfRequired publishes the local File through firmwareFile and has to finish
 * before uploadFirmwareToWTIU, which reads that file. The upload is a chain of callbacks: delete
 * any old image on the device, Base64-encode and split the file, append each chunk in order, then
 * run sysupgrade. Every device request logs in first to get a fresh session token, network work
 * runs on Dispatchers.IO, and the status LiveData moves through FirmwareUpdateStatus values as
 * each step succeeds or fails.
 */
package com.norderex.mthremote.firmware

import android.content.Context
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import com.norderex.mthremote.MainApplication
import com.norderex.mthremote.helpers.TIUConnection
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * The three MutableLiveData fields are written with .value, which needs the main thread, so any
 * write made from IO work is wrapped in a Dispatchers.Main launch.
 */
class FirmwareUpdateViewModel : ViewModel() {

    /**
     * These are list entries: TIUItem wraps one connection and EmptyItem carries no data.
     */
    sealed class Item {
        data class TIUItem(val tiu: TIUConnection) : Item()
        data object EmptyItem : Item()
    }


    /**
     * This name is used both for the cached file in filesDir and for the target path on the device
     * (firmwareUploadDir plus this name), so changing it moves where the delete, write and
     * sysupgrade calls all point.
     */
    private val firmwareFileName = "WTIU Update 102124.bin"

    var selectedTiu: TIUConnection? = null

    /**
     * Read once per instance from the system property mthremote.firmwareDownloadUrl, falling back
     * to the built-in URL when the property is unset.
     */
    private val firmwareUpdateDownloadPath = System.getProperty("mthremote.firmwareDownloadUrl",
        "https://downloads.example/sites/default/files/download/oldcats/$firmwareFileName")

    /**
     * Host for every ubus request; the system property mthremote.wtiuAddress overrides the
     * default.
     */
    private val wtiuIpAddress = System.getProperty("mthremote.wtiuAddress", "192.168.143.1")

    /**
     * This has to end in a slash because it is joined to the file name by plain string
     * concatenation.
     */
    private val firmwareUploadDir = "/tmp/"


    // MARK: Live Data
    private val mutableFirmwareUpdateStatus =
        MutableLiveData(FirmwareUpdateStatus.IDLE)
    /**
     * Each read of this getter wraps the source in a new distinctUntilChanged LiveData, so an
     * observer should keep the instance it subscribed to; equal statuses in a row are not
     * delivered again.
     */
    val firmwareUpdateStatus: LiveData<FirmwareUpdateStatus>
        get() = mutableFirmwareUpdateStatus.distinctUntilChanged()

    private val mutableFirmwareUploadProgress = MutableLiveData(0)
    /**
     * Upload percent from 0 to 100, set by processChunks before each chunk is sent.
     */
    val firmwareUploadProgress: LiveData<Int>
        get() = mutableFirmwareUploadProgress.distinctUntilChanged()
    /**
     * Null until a download finishes or a cached file is found, and set back to null on any
     * download failure.
     */
    private val mutableFirmwareFile = MutableLiveData<File?>(null)
    val firmwareFile: LiveData<File?>
        get() = mutableFirmwareFile.distinctUntilChanged()

    // Firmware Process

    fun getEligibleTius(completion: (List<TIUConnection>) -> Unit) {
        // The list from connectionManager is passed on unchanged, on whatever thread that manager
        // calls back.
        MainApplication.connectionManager.getUpgradeableWTIUs { tius ->
            completion(tius)
        }
    }

    /**
     * Succeeds when a ubus login returns a session token; the result is posted to the main thread.
     */
    fun verifyLuCIConnection(completion: (Boolean) -> Unit) {
        tiuAuthToken { authToken ->
            CoroutineScope(Dispatchers.Main).launch {
                completion(authToken != null)
            }
        }
    }

    /**
     * Must be called on the main thread, because it writes the status with .value before any
     * thread hop.
     */
    fun uploadFirmwareToWTIU(completion: (Boolean) -> Unit) {
        mutableFirmwareUpdateStatus.value = FirmwareUpdateStatus.UPLOADING_TO_TIU

        val firmwareFile = firmwareFile.value

        // A null file means nothing was downloaded, so the status becomes UPLOAD_ERROR and
        // completion(false) runs at once, with no network call.
        if (firmwareFile == null) {
            mutableFirmwareUpdateStatus.value = FirmwareUpdateStatus.UPLOAD_ERROR
            completion(false)
            return
        }

        // The old image is removed first because chunks are written with append set; otherwise a
        // leftover file would get the new bytes added to its end.
        deleteBinFileFromTIU { deleteBin ->
            Timber.d("DEBUG: deleted bin $deleteBin")

            if (deleteBin) {
                chunkFirmwareFileData(firmwareFile) { chunks ->
                    Timber.d("DEBUG: chunks created ${chunks.size}")
                    // An empty chunk list reaches the end of processChunks at once and reports
                    // true, so the isNotEmpty check below is what turns a failed file read into
                    // UPLOAD_ERROR.
                    processChunks(chunks) { allChunksCompleted ->

                        if (allChunksCompleted && chunks.isNotEmpty()) {
                            CoroutineScope(Dispatchers.Main).launch {
                                mutableFirmwareUpdateStatus.value =
                                    FirmwareUpdateStatus.INSTALLING
                            }
                            // The status stays INSTALLING, and completion(true) is posted after
                            // startSysUpgrade calls back, with the Boolean it reports left unread.
                            startSysUpgrade { startSysUpgrade ->
                                CoroutineScope(Dispatchers.Main).launch {
                                    completion(true)
                                }
                            }
                        } else {
                            CoroutineScope(Dispatchers.Main).launch {
                                mutableFirmwareUpdateStatus.value =
                                    FirmwareUpdateStatus.UPLOAD_ERROR
                                completion(false)
                            }
                        }
                    }
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    mutableFirmwareUpdateStatus.value = FirmwareUpdateStatus.UPLOAD_ERROR
                    completion(false)
                }
            }
        }

    }

    /**
     * Call from the main thread, because the early writes use .value directly and only the HTTP
     * transfer moves to Dispatchers.IO. If a file under firmwareFileName already exists in
     * filesDir, it is published at once and no request is made.
     */
    suspend fun downloadFirmwareIfRequired(context: Context) {
        val fileName = firmwareFileName
        val internalStorageDir = context.filesDir
        val file = File(internalStorageDir, fileName)

        // Check if the file already exists
        if (file.exists()) {
            mutableFirmwareFile.value = file
            mutableFirmwareUpdateStatus.value = FirmwareUpdateStatus.IDLE
            return
        }

        // Set initial state before download
        mutableFirmwareFile.value = null
        mutableFirmwareUpdateStatus.value = FirmwareUpdateStatus.DOWNLOADING_FROM_SERVER

        val client = OkHttpClient()
        val request = Request.Builder().url(firmwareUpdateDownloadPath).build()

        // An unsuccessful HTTP status and a missing body are both reported as NO_INTERNET_ERROR,
        // with firmwareFile cleared.
        withContext(Dispatchers.IO) {
            try {
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        withContext(Dispatchers.Main) {
                            mutableFirmwareFile.value = null
                            mutableFirmwareUpdateStatus.value =
                                FirmwareUpdateStatus.NO_INTERNET_ERROR
                        }
                        return@withContext
                    }

                    val inputStream = response.body?.byteStream()

                    if (inputStream == null) {
                        withContext(Dispatchers.Main) {
                            mutableFirmwareFile.value = null
                            mutableFirmwareUpdateStatus.value =
                                FirmwareUpdateStatus.NO_INTERNET_ERROR
                        }
                        return@withContext
                    }

                    // Creating the stream makes or truncates the target, and use closes both
                    // streams even if copyTo throws.
                    val fileOutputStream = FileOutputStream(file)

                    inputStream.use {
                        fileOutputStream.use {
                            inputStream.copyTo(fileOutputStream)
                        }
                    }

                    withContext(Dispatchers.Main) {
                        if (file.exists()) {
                            mutableFirmwareFile.value = file
                            mutableFirmwareUpdateStatus.value = FirmwareUpdateStatus.IDLE
                        } else {
                            mutableFirmwareFile.value = null
                            mutableFirmwareUpdateStatus.value =
                                FirmwareUpdateStatus.NO_INTERNET_ERROR
                        }
                    }
                }
            } catch (e: Exception) {
                // Removes any partial file, because the exists() check at the top would otherwise
                // accept it as a complete download on the next call.
                file.delete()
                withContext(Dispatchers.Main) {
                    e.printStackTrace()
                    mutableFirmwareFile.value = null
                    mutableFirmwareUpdateStatus.value = FirmwareUpdateStatus.NO_INTERNET_ERROR
                }
            }
        }
    }

    /**
     * Logs in through the ubus session object and returns the ubus_rpc_session string, or null on
     * an HTTP error, a bad body or a missing field. completion runs on an IO thread, so callers
     * hop to Main before touching LiveData.
     */
    private fun tiuAuthToken(completion: (String?) -> Unit) {
        val url = "http://$wtiuIpAddress/ubus"

        val client = OkHttpClient()
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val body = """
      {
        "jsonrpc": "2.0",
        "id": "1",
        "method": "call",
        "params": [
          "00000000000000000000000000000000",
          "session",
          "login",
          {
            "username": "root",
            "password": "PASSWORD_PLACEHOLDER"
          }
        ]
      }
    """.trimIndent().toRequestBody(mediaType)

        val request = Request.Builder().url(url).post(body).build()

        CoroutineScope(Dispatchers.IO).launch {
            try {
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        completion(null)
                        return@launch
                    }

                    val responseData = response.body?.string()
                    // The token sits in the object at index 1 of the result array. A wrong type
                    // makes an as? cast yield null, while bad JSON or a short array throws and the
                    // catch reports null.
                    var sessionToken = responseData?.let {
                        (((JSONObject(it)["result"] as? JSONArray)?.get(1) as? JSONObject)?.get(
                            "ubus_rpc_session"
                        )) as? String
                    }

                    completion(sessionToken)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                completion(null)
            }
        }
    }

    /**
     * Runs rm on the device copy of the image. Only the HTTP status decides the result; the body
     * is logged but not parsed.
     */
    private fun deleteBinFileFromTIU(completion: (Boolean) -> Unit) {
        tiuAuthToken { authToken ->
            if (authToken == null) {
                completion(false)
                return@tiuAuthToken
            }

            val url = "http://$wtiuIpAddress/ubus"

            val client = OkHttpClient()
            val mediaType = "application/json; charset=utf-8".toMediaType()
            val body = """
                {
                  "jsonrpc": "2.0",
                  "id": "1",
                  "method": "call",
                  "params": [
                    "${authToken}",
                    "file",
                    "exec",
                    {
                      "command": "rm",
                      "params": ["$firmwareUploadDir$firmwareFileName"]
                    }
                  ]
                }
            """.trimIndent().toRequestBody(mediaType)

            val request = Request.Builder().url(url).post(body).build()

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    client.newCall(request).execute().use { response ->
                        val responseData = response.body?.string()
                        Timber.d("DEBUG: delete bin file response body ${responseData}")

                        if (!response.isSuccessful) {
                            completion(false)
                            return@launch
                        }

                        completion(true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    completion(false)
                }
            }
        }
    }

    /**
     * Uploads chunks strictly in order by recursing from each upload's callback with index + 1, so
     * only one write is in flight at a time. Progress is index divided by size: with 4 chunks,
     * index 1 gives 25, and the final call at index 4 gives 100.
     */
    private fun processChunks(
        chunks: List<String>,
        index: Int = 0,
        completion: (Boolean) -> Unit,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // Guards the division. With no chunks, index 0 is already past lastIndex (-1), so
            // completion(true) runs at once.
            if (chunks.isNotEmpty()) {
                val updatePercentage = ((index / chunks.size.toFloat()) * 100.0).toInt()
                mutableFirmwareUploadProgress.value = updatePercentage
            }
        }

        if (index > chunks.lastIndex) {
            completion(true)
            return
        }

        val chunk = chunks[index]
        uploadChunk(chunk) { chunkCompleted ->
            if (chunkCompleted) {
                // Blocks the current IO thread for half a second between writes, which delays the
                // next chunk's login and upload.
                Thread.sleep(500)
                processChunks(chunks, index + 1, completion)
            } else {
                completion(false)

                CoroutineScope(Dispatchers.Main).launch {
                    mutableFirmwareUpdateStatus.value = FirmwareUpdateStatus.UPLOAD_ERROR
                }
            }
        }
    }

    /**
     * Appends one Base64 chunk to the device file, and each chunk gets its own login. A JSON-RPC
     * body with an error key counts as failure even when the HTTP status is a success, and a body
     * that is not JSON throws and is reported as false.
     */
    private fun uploadChunk(chunk: String, completion: (Boolean) -> Unit) {
        tiuAuthToken { authToken ->
            if (authToken == null) {
                completion(false)
                return@tiuAuthToken
            }

            val url = "http://$wtiuIpAddress/ubus"

            val mediaType = "application/json".toMediaType()
            val body = """
                {
                  "jsonrpc": "2.0",
                  "id": "1",
                  "method": "call",
                  "params": [
                    "${authToken}",
                    "file",
                    "write",
                    {
                      "path": "$firmwareUploadDir$firmwareFileName",
                      "data": "$chunk",
                      "base64": true,
                      "append": true
                    }
                  ]
                }
            """.trimIndent().toRequestBody(mediaType)

            val client = OkHttpClient()
            val request = Request.Builder().url(url).post(body).build()

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    client.newCall(request).execute().use { response ->
                        val responseData = response.body?.string()
                        val hasRpcError = responseData?.let { JSONObject(it).has("error") } ?: false
                        if (!response.isSuccessful || hasRpcError) {
                            completion(false)
                            return@launch
                        }

                        completion(true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    completion(false)
                }
            }
        }
    }

    /**
     * Runs sysupgrade on the uploaded image; -n tells it not to keep the current configuration and
     * -v makes it verbose. Only the HTTP status is checked.
     */
    private fun startSysUpgrade(completion: (Boolean) -> Unit) {
        tiuAuthToken { authToken ->
            if (authToken == null) {
                completion(false)
                return@tiuAuthToken
            }

            val url = "http://$wtiuIpAddress/ubus"

            val mediaType = "application/json; charset=utf-8".toMediaType()
            val body = """
                {
                  "jsonrpc": "2.0",
                  "id": "1",
                  "method": "call",
                  "params": [
                    "${authToken}",
                    "file",
                    "exec",
                    {
                      "command": "sysupgrade",
                      "params": ["-n", "-v", "$firmwareUploadDir$firmwareFileName"]
                    }
                  ]
                }
            """.trimIndent().toRequestBody(mediaType)

            val client = OkHttpClient()
            val request = Request.Builder().url(url).post(body).build()

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    client.newCall(request).execute().use { response ->
                        val responseData = response.body?.string()
                        Timber.d("DEBUG: sysupgrade response body ${responseData}")

                        if (!response.isSuccessful) {
                            completion(false)
                            return@launch
                        }

                        completion(true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    completion(false)
                }
            }
        }
    }

    /**
     * Reads the whole file into memory, encodes it and splits the text. A read or encode failure
     * yields an empty list, which the upload treats as an error, and completion runs on the
     * caller's thread.
     */
    private fun chunkFirmwareFileData(file: File, completion: (List<String>) -> Unit) {
        try {
            val base64EncodedData = fileToBase64(file)
            Timber.d(base64EncodedData)

            // Size of each Base64 chunk sent in a single write request
            val chunkSize = 55000
            completion(base64EncodedData.splitByLength(chunkSize))
        } catch (e: Exception) {
            // Handle the case when reading the file fails
            e.printStackTrace()
            completion(emptyList())
        }
    }

    /**
     * Reads a file into a ByteArray and encodes it into a Base64 string.
     * @param file the file to encode.
     * @return the Base64 encoded string of the file contents.
     */
    private fun fileToBase64(file: File): String {
        val fileData = file.readBytes()
        // NO_WRAP keeps the output on one line, because line breaks would otherwise land inside
        // the JSON string the chunk is embedded in.
        return Base64.encodeToString(fileData, Base64.NO_WRAP)
    }

}
