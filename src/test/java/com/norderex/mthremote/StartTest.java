package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norderex.mthremote.helpers.EngineCapabilityHelper;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.EngineStatusEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SplashScreen loads the capabilities and opens Home, which opens the first-launch screen on
 * a first run only.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final TestRule work = AppRunner.awaitingWork();

    @Test
    public void firstRunGoesFromSplashThroughHomeToFirstLaunch() {
        AppRunner.start(SplashScreen.class);
        AppRunner.runStartedServices();
        AppRunner.idle(750);
        assertEquals(HomeActivity.class, AppRunner.followNext().getClass());
        AppRunner.idle(1500);
        assertEquals(FirstLaunchActivity.class, AppRunner.followNext().getClass());
        assertTrue(EngineCapabilityHelper.getAllSupportedCapabilities().size() > 0);
    }

    @Test
    public void laterRunStaysOnHome() {
        DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
        AppRunner.start(SplashScreen.class);
        AppRunner.idle(750);
        assertEquals(HomeActivity.class, AppRunner.followNext().getClass());
        AppRunner.idle(1500);
        assertNull(AppRunner.followNext());
        // The splash started a discovery; its end is awaited so that it does not reach later tests.
        AppRunner.awaitEvent(EngineStatusEvent.TIU_DISCOVERY_COMPLETE, EngineStatusEvent.TIU_DISCOVERY_FAILED);
    }
}
