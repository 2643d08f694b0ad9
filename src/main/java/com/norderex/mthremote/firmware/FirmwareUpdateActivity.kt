/*
 * This activity hosts the firmware update screens inside a NavHostFragment and owns the
 * FirmwareUpdateViewModel that those fragments share through activityViewModels. The screen is
 * kept on from onCreate until onDestroy. The toolbar's up button is wired to the navigation
 * controller.
 */
package com.norderex.mthremote.firmware

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupActionBarWithNavController
import com.norderex.mthremote.R
import com.norderex.mthremote.databinding.ActivityFirmwareUpdateBinding

class FirmwareUpdateActivity: AppCompatActivity() {
    private lateinit var binding: ActivityFirmwareUpdateBinding
    private lateinit var navController: NavController
    /**
     * Fragments that use activityViewModels receive this same instance.
     */
    private val viewModel: FirmwareUpdateViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_firmware_update)
        // Stops the display from sleeping while an update is in progress.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setSupportActionBar(binding.toolbar)
        // The cast throws if the container view does not hold a NavHostFragment.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment
        navController = navHostFragment.navController
        setupActionBarWithNavController(navController)
    }

    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Falls back to the default up behaviour when the navigation back stack has nothing left
        // to pop.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }
}
