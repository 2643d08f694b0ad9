package com.norderex.mthremote;

import android.app.Activity;

import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.EngineStatusEvent;
import com.norderex.tiustub.TiuStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The host's start of the app (README): starts the unit stand-in, launches SplashScreen under
 * Robolectric and follows the app where it goes, printing each activity reached and saving a PNG
 * of its screen under target/screens. With -DsystemType=tiu (or explorer) the run starts as one
 * whose system type was chosen before, and the app connects to the unit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String systemType = System.getProperty("systemType", "");
        TiuStandIn unit = TiuStandIn.builder()
                .model(systemType.equals("explorer") ? "explorer" : "wtiu")
                .aius(2).engine(2, "diesel", "Switcher").start();
        try {
            if (!systemType.isEmpty()) {
                DcsSystemType.setSelectedType(DcsSystemType.fromString(systemType));
            }
            // The host's part of a phone on the unit's Wi-Fi: the Wi-Fi network is connected.
            HomeTest.setWifi(true);
            File screens = new File("target/screens");
            Activity activity = AppRunner.start(SplashScreen.class);
            AppRunner.runStartedServices();
            if (!systemType.isEmpty()) {
                System.out.println("Discovery: " + AppRunner.awaitEvent(
                        EngineStatusEvent.TIU_DISCOVERY_COMPLETE, EngineStatusEvent.TIU_DISCOVERY_FAILED));
                for (TIUConnection connection : MainApplication.getConnectionManager().getConnections()) {
                    System.out.println("Connected to " + connection.getName() + " at "
                            + connection.getNetworkAddress());
                }
            }
            while (activity != null) {
                System.out.println("Reached " + activity.getClass().getSimpleName() + ", screen "
                        + AppRunner.screenshot(activity, screens));
                AppRunner.idle(2000);
                activity = AppRunner.followNext();
            }
        } finally {
            unit.stop();
        }
    }
}
