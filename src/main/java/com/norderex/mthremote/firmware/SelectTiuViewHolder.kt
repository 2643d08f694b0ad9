package com.norderex.mthremote.firmware

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base view holder that the adapter can bind the various user interface elements to. This allows
 * [SelectTiuFirmwareUpdateAdapter] to deal with a single view holder while the data can still
 * have multiple types -> [FirmwareUpdateViewModel.Item.EmptyItem] and [FirmwareUpdateViewModel.Item.TIUItem].
 */
abstract class SelectTiuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Subclasses get the base item type and must handle the specific item they were created for.
     */
    abstract fun bind(item: FirmwareUpdateViewModel.Item)
}
