package com.norderex.mthremote.firmware

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.norderex.mthremote.databinding.FragmentUpdateFirmwareUpdateBinding
import timber.log.Timber

class UpdateFirmwareUpdateFragment : Fragment() {

    /**
     * Set in onCreateView; upload callbacks and observers read it, so they must not run before the
     * view exists.
     */
    private lateinit var binding: FragmentUpdateFirmwareUpdateBinding
    private val viewModel: FirmwareUpdateViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUpdateFirmwareUpdateBinding.inflate(inflater, container, false)
        // This button is visible only after an upload succeeds, because startUpdateProcess hides
        // it otherwise.
        binding.dismissButton.setOnClickListener {
            // The dismiss button can be clicked after uploading is successful
            // Before exiting this screen, prompt the user for system warnings
            alertSystemRestartWarning(requireContext())
        }

        // Start the firmware update process
        startUpdateProcess()
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Observe the status because the upload process changes the label to tell the user
        // what's happening. This allows the app to only watch one observable to update the label.
        viewModel.firmwareUpdateStatus.observe(viewLifecycleOwner) { status ->
            when (status) {
                FirmwareUpdateStatus.UPLOADING_TO_TIU -> {
                    binding.statusLabel.text = "Uploading firmware to WTIU"
                }
                FirmwareUpdateStatus.INSTALLING -> {
                    binding.statusLabel.text = "Installing the firmware update.\n\n\nDo not power down or unplug your WTIU.\n\nThe lights on your WTIU will turn off and begin to flash. The update will be complete when the track LEDs turn green and the Wi-Fi status light turns blue.\n\nThis process could take up to 4 minutes to complete."
                }
                FirmwareUpdateStatus.UPLOAD_ERROR -> {
                    // TODO: handle some errors
                    Timber.d("DEBUG: error occurred")
                }
                else -> {
                    // Other statuses leave the label unchanged.
                }
            }
        }

        // Set the progress bar value.
        viewModel.firmwareUploadProgress.observe(viewLifecycleOwner) { progress ->
            binding.progressBar.progress = progress!!
        }
    }

    /**
     * Starts the firmware update process by hiding the dismiss button and updating the
     * firmware on the WTIU.
     *
     * On failure, an alert is shown to the user with a retry option. Otherwise, the dismiss button
     * is shown to allow the user to close this screen.
     */
    private fun startUpdateProcess() {
        // Hidden first so the screen cannot be left while an upload is running; a retry hides it
        // again.
        binding.dismissButton.visibility = View.GONE
        viewModel.uploadFirmwareToWTIU {
            // The callback reports true on success; no alert is shown if the fragment is
            // detached when it arrives.
            if (!it) {
                context?.let { ctx -> alertError(ctx) }
            }

            binding.dismissButton.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    /**
     * Shows a negative alert to tell the user that something went wrong during the firmware update.
     */
    private fun alertError(ctx: Context) {
        AlertDialog.Builder(ctx)
            .setTitle("Error")
            .setMessage("The app lost its connection to the WTIU. Please try again.")
            .setNeutralButton("OK") { dialog, _ ->
                dialog.dismiss()
                // Retry hides the dismiss button again and starts a new upload.
                startUpdateProcess()
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                activity?.finish()
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Shows an information dialog to tell the user to wait 4 minutes before unplugging the WTIU.
     */
    private fun alertSystemRestartWarning(ctx: Context) {
        AlertDialog.Builder(ctx)
            .setCancelable(false)
            .setTitle("Reminder")
            .setMessage("Do not power down or unplug your WTIU for at least 4 minutes and only when the blue Wi-Fi LED is on.")
            .setNeutralButton("OK") { dialog, _ ->
                dialog.dismiss()
                activity?.finish()
            }
            .create()
            .show()
    }
}
