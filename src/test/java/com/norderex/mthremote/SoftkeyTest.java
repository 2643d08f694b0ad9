package com.norderex.mthremote;

import static com.norderex.mthremote.EngineRig.*;
import static com.norderex.mthremote.model.EngineCapabilityEnumeration.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineCapability;
import com.norderex.mthremote.model.EngineCapabilityEnumeration;
import com.norderex.mthremote.model.EngineConstants;
import com.norderex.mthremote.model.EngineType;
import com.norderex.mthremote.model.LionelEngine;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.tiustub.EngineState;
import com.norderex.tiustub.TiuStandIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The softkeys tab lists what the engine's capability bytes enable and sends each softkey.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftkeyTest {
    @Rule
    public final TestRule work = AppRunner.awaitingWork();
    /**
     * Set by each test before anything else; stopUnit stops it without a null check.
     */
    private EngineRig rig;
    private EngineControlActivity a;

    @After
    public void stopUnit() {
        rig.stop();
    }

    private void openSoftkeys() {
        // A new activity each call, which the second test relies on after adding the Legacy
        // engine.
        a = Robolectric.buildActivity(EngineControlActivity.class).setup().get();
        a.findViewById(R.id.softkeys_tab).performClick();
    }

    private ListView list() {
        return a.findViewById(R.id.softkey_list);
    }

    /** The rows as the list draws them: the capability of each softkey, null for a header. */
    private List<EngineCapabilityEnumeration> rows() {
        List<EngineCapabilityEnumeration> rows = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            EngineCapability c = (EngineCapability) list().getAdapter().getItem(i);
            rows.add(c == null ? null : c.getCapEnum());
        }
        return rows;
    }

    private View row(EngineCapabilityEnumeration capability) {
        // Builds a row view from the adapter at the index rows() gives, so it works whether or not
        // the row is laid out in the list.
        return list().getAdapter().getView(rows().indexOf(capability), null, list());
    }

    private void tap(EngineCapabilityEnumeration capability) {
        row(capability).performClick();
        // Lets the tap's work run before the next step.
        AppRunner.idle(10);
    }

    @Test
    public void listsTheSoftkeysTheEngineEnablesAndSendsThem() throws Exception {
        rig = EngineRig.connect(TiuStandIn.builder().engine(3, "diesel+trolley", "Trolley", EngineState.capabilityBytesFromBits(
                125, 97, 154, 157, 89, 90, 91, 126, 178, 247, 169, 166, 259, 255)));
        Engine engine = rig.addDcs(3);
        EngineState e = rig.state.engine(3);
        openSoftkeys();
        tap(CrossingSignal); // free tier
        assertEquals(a.getString(R.string.upgrade_dialog_message), message());
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        // Three nulls mark the headers at positions 0, 5 and 8; the order of the rest is the
        // list's own.
        assertEquals("[null, CrossingSignal, ExtendedStartUp, ExtendedShutDown, TrainWreck, null, InteriorOnOff, DitchOnOff, "
                + "null, TrolleyScreen, DisplayOdometer, DisplayTrackVoltage, TrackSignalFeedback, MeasureRoute, "
                + "OperatingPantograph, CoorsDelivery, BatteryCheck]", rows().toString());

        tap(CrossingSignal);
        tap(InteriorOnOff);
        tap(ExtendedStartUp);
        // Waits for all three effects at once: the engine started, the interior light off, and
        // sound "n42" played.
        until(() -> e.isStarted() && "off".equals(e.getSetting("interiorLight")) && e.getSounds().contains("n42"));
        assertFalse(row(InteriorOnOff).isActivated());
        tap(TrainWreck);
        until(() -> "on".equals(e.getSetting("special")));
        // After the train wreck, the app's own Engine model no longer counts as started.
        assertFalse(engine.isStarted());
        tap(DitchOnOff);
        pick(1);
        tap(OperatingPantograph);
        pick(2);
        tap(CoorsDelivery);
        pick(1);
        until(() -> "off".equals(e.getSetting("pfa")) && rig.got("abB") && rig.got("ab6"));
        // After item 1 is chosen from the DitchOnOff list, the row's text reads "Ditch Lights-
        // Auto".
        assertEquals("Ditch Lights- Auto", text(row(DitchOnOff).findViewById(R.id.softkey_text)));

        e.setOdometer(200);
        rig.state.track(e.getTrack()).setVoltage(20);
        settle();
        a.findViewById(R.id.control_tab).performClick();
        a.findViewById(R.id.softkeys_tab).performClick(); // fetches the doppler scale again if it was missed
        until(() -> engine.getDopplerScaleUp() == 100);
        // shown[i] pairs with queries[i]; an answer may come as a dialog message or a title, so
        // both are accepted.
        String[] shown = {"Odometer: 93 scale miles", "20 volts", "Signal strength: 10 of 10", "Battery level is OK."};
        EngineCapabilityEnumeration[] queries = {DisplayOdometer, DisplayTrackVoltage, TrackSignalFeedback, BatteryCheck};
        for (int i = 0; i < queries.length; i++) {
            settle();
            tap(queries[i]);
            String expected = shown[i];
            until(() -> expected.equals(message()) || expected.equals(title()));
        }

        tap(MeasureRoute);
        // The first press records the start odometer of 200; the second press, at 400, measures
        // 400 - 200 = 200, the same count as the odometer query, so it shows the same "93 scale
        // miles".
        alert().findViewById(R.id.route_button).performClick();
        until(() -> engine.getOdometerStart() == 200);
        e.setOdometer(400);
        alert().findViewById(R.id.route_button).performClick();
        View distance = alert().findViewById(R.id.distance_display);
        until(() -> "93 scale miles".equals(text(distance)));

        settle();
        tap(TrolleyScreen);
        // Choice 2 with the arm button must leave the trolley mode "manual"; choice 0 with the
        // auto toggle below sets it back to AUTO.
        pick(2);
        alert().findViewById(R.id.trolley_arm).performClick();
        until(() -> "manual".equals(e.getSetting("trolleyMode")));
        settle();
        tap(TrolleyScreen);
        pick(0);
        alert().findViewById(R.id.trolley_toggle_auto).performClick();
        until(() -> engine.getTrolleyMode() == EngineConstants.TrolleyMode.AUTO);
        assertTrue(rig.got("G8004") && rig.got("GC001") && "auto".equals(e.getSetting("trolleyMode")));
    }

    @Test
    public void sendsLionelAuxAndLegacyLighting() throws Exception {
        // The Lionel checks run on the Standard tier.
        MainApplication.getTierManager().setTier(ProductTier.STANDARD);
        rig = EngineRig.connect(TiuStandIn.builder());
        rig.addLionel(12, LionelEngine.LionelType.TMCC, EngineType.DIESEL);
        openSoftkeys();
        // The aux button sits in the header row at position 0, which row() cannot reach because it
        // maps headers to null.
        list().getAdapter().getView(0, null, list()).findViewById(R.id.tmcc_aux1).performClick();
        tap(Aux_1_1);
        until(() -> rig.t().contains("12:T51"));
        // The log holds exactly two commands for engine 12, T27 and then T51, in that order.
        assertEquals("[12:T27, 12:T51]", rig.t());

        // The log is not cleared, so the Legacy check below starts its expected tail at the
        // earlier "T51".
        rig.addLionel(20, LionelEngine.LionelType.LEGACY, EngineType.STEAM);
        openSoftkeys();
        tap(LegacyDoghouseLight);
        assertTrue(row(LegacyDoghouseLight).isActivated());
        tap(LegacyHazardLight);
        // Choice 2 in the hazard light list is one of the Legacy commands in that tail.
        pick(2);
        tap(LegacyExtendedStartup);
        until(() -> rig.t().contains("20:TF829FB"));
        assertTrue(rig.t().endsWith("T51, 20:TF8297D, 20:TFB28A1, 20:TFB2868, 20:TF8297D, 20:TFB28B2, 20:TFB2857, 20:TF829FB]"));
    }
}
