/*
 * Builds the capability loader service under Robolectric, calls its read method directly with the
 * application context, and checks what EngineCapabilityHelper holds afterwards.
 */
package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norderex.mthremote.helpers.CapabilityLoaderService;
import com.norderex.mthremote.helpers.EngineCapabilityHelper;
import com.norderex.mthremote.model.EngineCapabilityEnumeration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Capability loading: the service reads res/raw/capabilities.json into EngineCapabilityHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class CapabilityLoadingTest {
    @Test
    public void loadsEveryCapabilityOfTheJson() {
        CapabilityLoaderService service = Robolectric.buildService(CapabilityLoaderService.class).create().get();
        service.readAllSupportedCapabilities(RuntimeEnvironment.getApplication());

        assertFalse(EngineCapabilityHelper.getAllSupportedCapabilities().isEmpty());
        // The expected count is one less than the number of enum constants, so the JSON must yield
        // every constant but one; a capability added to the enum without a JSON entry fails this.
        assertEquals(EngineCapabilityEnumeration.values().length - 1,
                EngineCapabilityHelper.getAllSupportedCapabilities().size());
    }
}
