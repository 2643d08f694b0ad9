package com.norderex.mthremote.firmware

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.norderex.mthremote.R
import com.norderex.mthremote.databinding.FragmentSelectTiuFirmwareUpdateBinding

class SelectTiuFirmwareUpdateFragment : Fragment() {

    /**
     * Scoped to the activity, so the TIU chosen here stays visible to the later firmware update
     * screens that share this view model.
     */
    private val viewModel: FirmwareUpdateViewModel by activityViewModels()

    // Declare the RecyclerView adapter, which handles the table rows
    private val adapter: SelectTiuFirmwareUpdateAdapter by lazy {
        // Built once per fragment instance and reused if the view is recreated; the selection is
        // stored before navigating so the next screen can read it.
        SelectTiuFirmwareUpdateAdapter { selectedItem ->
            viewModel.selectedTiu = selectedItem
            // Clicking on an item will navigate to the next screen.
            findNavController().navigate(R.id.action_selectTiuFirmwareUpdateFragment_to_checkInternetFirmwareUpdateFragment)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment manager attaches the view itself, so it must not be attached to the
        // container here.
        val binding = FragmentSelectTiuFirmwareUpdateBinding.inflate(inflater, container, false)
        binding.recyclerView.adapter = adapter
        return binding.root
    }

    /**
     * The eligible list is fetched again each time this screen resumes, including on return from
     * the next screen.
     */
    override fun onResume() {
        super.onResume()

        // Get the list of eligible WTIUs
        viewModel.getEligibleTius { tius ->
            if (tius.isEmpty()) {
                // Show the UI with the "no wtiu found" label when the list is empty
                adapter.submitList(listOf(FirmwareUpdateViewModel.Item.EmptyItem))
            } else {
                // Map each TIU into an Item, then submit to the adapter to update the UI table
                adapter.submitList(tius.map { FirmwareUpdateViewModel.Item.TIUItem(it) })
            }
        }
    }
}
