/*
 * Lets the user download firmware before the update flow goes on. The refresh button asks the
 * activity-scoped FirmwareUpdateViewModel to download. The fragment then follows two LiveData
 * streams. A non-null firmware file moves navigation to the SSID check step. Status changes set
 * the button's state and text, and can show a no-internet dialog.
 */
package com.norderex.mthremote.firmware

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import com.norderex.mthremote.R
import com.norderex.mthremote.databinding.FragmentCheckInternetFirmwareUpdateBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckInternetFirmwareUpdateFragment : Fragment() {

    /**
     * Scoped to the activity, so the downloaded file and status outlive navigation between
     * fragments.
     */
    private val viewModel: FirmwareUpdateViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentCheckInternetFirmwareUpdateBinding.inflate(inflater, container, false)
        binding.refreshButton.setOnClickListener {
            // Each click starts a new coroutine on the main dispatcher. The button is disabled
            // only once the status becomes DOWNLOADING_FROM_SERVER.
            CoroutineScope(Dispatchers.Main).launch {
                viewModel.downloadFirmwareIfRequired(requireContext())
            }
        }

        // LiveData hands over its current value when observation starts. If a file already exists
        // when the view is recreated, navigation fires at once.
        viewModel.firmwareFile.observe(viewLifecycleOwner) {
            if (it != null) {
                findNavController()
                    .navigate(R.id.action_checkInternetFirmwareUpdateFragment_to_checkSSIDFirmwareUpdateFragment)
            }
        }
        viewModel.firmwareUpdateStatus.observe(viewLifecycleOwner) { status ->
            when (status) {
                FirmwareUpdateStatus.DOWNLOADING_FROM_SERVER -> {
                    binding.refreshButton.isEnabled = false
                    binding.refreshButton.text = "Downloading..."
                }

                // The dialog appears each time this status is delivered, including the redelivery
                // after the view is recreated.
                FirmwareUpdateStatus.NO_INTERNET_ERROR -> {
                    alertNoInternet(requireContext())
                    binding.refreshButton.isEnabled = true
                    binding.refreshButton.text = "Download Firmware"
                }

                else -> {
                    binding.refreshButton.isEnabled = true
                    binding.refreshButton.text = "Download Firmware"
                }
            }
        }
        return binding.root
    }

    private fun alertNoInternet(ctx: Context) {
        AlertDialog.Builder(ctx)
            .setTitle("No Internet Connection")
            .setMessage("You do not appear to be connected to the Internet. Please go to settings and make sure you are connected to a valid WiFi network.")
            .setNeutralButton("OK") { di, _ -> di.dismiss() }
            .setNegativeButton("Cancel") { di, _ ->
                activity?.finish()
                di.dismiss()
            }.create().show()
    }
}
