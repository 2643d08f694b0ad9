/*
 * Hosts the firmware settings screen with the layout from getContentViewId; createIntent is the
 * way to open it for a named TIU.
 */
package com.norderex.mthremote

import android.content.Context
import android.content.Intent

class FirmwareSettingsActivity : BaseToolbarActivity() {

    companion object {
        private const val PROPERTY_TIU_NAME = "FirmwareSettingsActivity.TIU_name"

        /**
         * The TIU name goes under a key prefixed with this class's name.
         */
        fun createIntent(context: Context, tiuName: String): Intent =
            Intent(context, FirmwareSettingsActivity::class.java).apply {
                putExtra(PROPERTY_TIU_NAME, tiuName)
            }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_firmware_settings
    }
}
