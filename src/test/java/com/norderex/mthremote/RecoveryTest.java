package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.tiustub.TiuStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Recovering engines through a chosen unit, from the advanced features. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryTest extends EngineJobs {
    @Test
    public void recoversALostEngineAfterTheUnitChecks() throws Exception {
        DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        AppRunner.start(AdvancedFeaturesActivity.class).findViewById(R.id.recover_engines).performClick();
        RecoveryEnginesActivity recovery = (RecoveryEnginesActivity) AppRunner.followNext();
        recovery.findViewById(R.id.select_tiu).performClick();
        assertEquals(recovery.getString(R.string.tiu_settings_no_tius_message), dialogText());
        shadowOf(recovery).clickMenuItem(R.id.recover);
        assertEquals(recovery.getString(R.string.tiu_required), dialogText());

        // The lost engine named "Lost" is the one the unit must report at address 1 after
        // recovery.
        start(TiuStandIn.builder().engine(3, "steam", "Reading").lostEngine("diesel", "Lost", null));
        saveEngines(3);
        connect();
        // Engine 3 is made current, so the last step can show it being selected again.
        MainApplication.getEngineManager().setCurrentEngine(MainApplication.getEngineManager().getOnTrackEngine(3));
        recovery.findViewById(R.id.select_tiu).performClick();
        pickUnit();
        // The shown name must end with the unit name minus its first seven characters.
        assertTrue(((TextView) recovery.findViewById(R.id.tiu_name)).getText().toString().endsWith(unitName().substring(7)));
        shadowOf(recovery).clickMenuItem(R.id.recover);
        await("recovery", () -> recovery.getString(R.string.engine_recovered).equals(dialogText()));
        assertEquals("Lost", unit.state().engine(1).getName());
        // IR, the engine at address 1 shut down, then the current engine selected again.
        await("the engine selected again", () -> unit.state().getSelectedAddress() == 3);
        List<String> sent = unit.state().getReceived();
        // Only the commands from the last "IR" onward are compared, so anything sent earlier does
        // not matter.
        assertEquals(Arrays.asList("IR", "y1", "u5", "y3"), sent.subList(sent.lastIndexOf("IR"), sent.size()));
    }
}
