/*
 * Lists the states a firmware update can be in, including two error states.
 */
package com.norderex.mthremote.firmware

enum class FirmwareUpdateStatus {
    IDLE,
    DOWNLOADING_FROM_SERVER,
    UPLOADING_TO_TIU,
    INSTALLING,
    NO_INTERNET_ERROR,
    UPLOAD_ERROR
}
