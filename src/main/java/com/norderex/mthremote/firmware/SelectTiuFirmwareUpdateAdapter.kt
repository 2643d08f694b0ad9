/*
 * This adapter shows view model Items as rows that all use one layout. An EmptyItem row shows an
 * up-to-date message and does nothing when tapped. A TIUItem row shows the TIU's display name, and
 * tapping it passes its TIUConnection to the callback given to the constructor.
 */
package com.norderex.mthremote.firmware

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.norderex.mthremote.databinding.DefaultRowViewBinding
import com.norderex.mthremote.helpers.CommonUtils
import com.norderex.mthremote.helpers.TIUConnection

class SelectTiuFirmwareUpdateAdapter(
    private val didSelectItem: (tiu: TIUConnection) -> Unit): ListAdapter<FirmwareUpdateViewModel.Item, SelectTiuViewHolder>(ItemDiffCallback) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectTiuViewHolder {
            val binding = DefaultRowViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            // viewType is ignored, so every row uses DefaultViewHolder.
            return DefaultViewHolder(binding, didSelectItem)
        }

        override fun onBindViewHolder(holder: SelectTiuViewHolder, position: Int) {
            val tiu = getItem(position)
            holder.bind(tiu)
        }

        /**
         * Both checks use plain equality, so an item whose fields change is treated as a removal
         * plus an insertion rather than an in-place update.
         */
        private object ItemDiffCallback: DiffUtil.ItemCallback<FirmwareUpdateViewModel.Item>() {
            override fun areItemsTheSame(oldItem: FirmwareUpdateViewModel.Item, newItem: FirmwareUpdateViewModel.Item): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: FirmwareUpdateViewModel.Item, newItem: FirmwareUpdateViewModel.Item): Boolean {
                return oldItem == newItem
            }
        }

        inner class DefaultViewHolder(
            private val binding: DefaultRowViewBinding,
            private val didSelectItem: (tiu: TIUConnection) -> Unit): SelectTiuViewHolder(binding.root) {
            override fun bind(item: FirmwareUpdateViewModel.Item) {
                when (item) {
                    is FirmwareUpdateViewModel.Item.EmptyItem -> {
                        // Recycled rows may still hold a TIU row's click listener, so the listener
                        // is cleared here.
                        binding.root.setOnClickListener(null)
                        binding.titleLabel.text = "All WTIUs up to date"
                    }
                    is FirmwareUpdateViewModel.Item.TIUItem -> {
                        // The listener captures this bind's item, so each rebind replaces the TIU
                        // that a tap reports.
                        binding.root.setOnClickListener {
                            didSelectItem(item.tiu)
                        }
                        binding.titleLabel.text = CommonUtils.getDisplayStringForTiu(binding.root.context, item.tiu)
                    }
                }
            }
        }
}
