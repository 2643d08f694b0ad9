/*
 * Before a firmware update starts, this screen shows a warning dialog, and confirming it runs
 * scanNetwork. scanNetwork reads the selected TIU from the activity-scoped view model and asks
 * that view model to verify a LuCI connection. A successful check navigates to the update screen,
 * and a failed one shows a could-not-connect dialog. Choosing Cancel in either dialog finishes the
 * host activity and ends the flow.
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
import com.norderex.mthremote.databinding.FragmentCheckSsidFirmwareUpdateBinding
import com.norderex.mthremote.helpers.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckSSIDFirmwareUpdateFragment : Fragment() {
    private lateinit var binding: FragmentCheckSsidFirmwareUpdateBinding
    /**
     * Scoped to the activity, so the TIU chosen on an earlier screen is visible here.
     */
    private val viewModel: FirmwareUpdateViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Local binding, stored in the field only after the click listener is set up.
        val binding = FragmentCheckSsidFirmwareUpdateBinding.inflate(inflater, container, false)
        binding.scanNetworkButton.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle("Warning")
                .setMessage("Do not disconnect the WTIU from its power source once the update has begun. It could result in an unrecoverable state.")
                .setNeutralButton("Begin Installation") { dialog, _ ->
                    scanNetwork()
                    // scanNetwork only launches a coroutine, so dismissing right after it does not
                    // wait for the connection check.
                    dialog.dismiss()
                }
                .setNegativeButton("Cancel") { dialog, _ ->
                    activity?.finish()
                    dialog.dismiss()
                }
                .create()
                .show()
        }
        this.binding = binding
        return binding.root
    }

    private fun scanNetwork() {
        // Quietly does nothing when no TIU is selected or getSSID returns null for it; the SSID
        // itself is not used.
        val tiu = viewModel.selectedTiu ?: return
        CommonUtils.getSSID(tiu) ?: return
        // This scope is not tied to the fragment's lifecycle, so the callback may run after the
        // fragment is gone.
        CoroutineScope(Dispatchers.Main).launch {
            // The callback first checks isAdded and view, because findNavController and
            // requireContext throw once the fragment is detached.
            viewModel.verifyLuCIConnection { success ->
                if (!isAdded || view == null) return@verifyLuCIConnection
                if (success) {
                    findNavController().navigate(R.id.action_checkSSIDFirmwareUpdateFragment_to_updateFirmwareUpdateFragment)
                } else {
                    alertCannotConnect(requireContext())
                }
            }
        }
    }

    /**
     * OK only closes the dialog, so the user can press the scan button again to retry.
     */
    private fun alertCannotConnect(ctx: Context) {
        AlertDialog.Builder(ctx)
            .setTitle("Could Not Connect")
            .setMessage("The app was not able to connect to the WTIU. Please check your WiFi settings and try again.")
            .setNeutralButton("OK") { dialog, _ ->
                dialog.dismiss()
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                activity?.finish()
                dialog.dismiss()
            }
            .create()
            .show()
    }
}
