/*
 * Maps each Wi-Fi encryption mode from its display label (rawValue) to a short code (value).
 */
package com.norderex.mthremote

enum class WifiEncryptionType(val rawValue: String) {
    NO_ENCRYPTION("No Encryption"),
    WPA("WPA-PSK"),
    WPA2("WPA2-PSK"),
    WPA_MIXED("WPA-PSK/WPA2-PSK Mixed Mode");

    val value: String
        get() = when (this) {
            NO_ENCRYPTION -> "none"
            WPA -> "psk"
            WPA2 -> "psk2"
            WPA_MIXED -> "psk-mixed"
        }

    companion object {
        fun fromRawValue(rawValue: String): WifiEncryptionType {
            // An unmatched label such as "WEP" falls back to NO_ENCRYPTION instead of throwing.
            return entries.find { it.rawValue == rawValue } ?: NO_ENCRYPTION
        }
    }
}
