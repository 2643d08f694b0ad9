package com.norderex.mthremote;

import static com.norderex.mthremote.EngineRig.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.tiustub.TiuStandIn;
import com.norderex.tiustub.UnitState;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Advanced -> record and playback records a session on the unit stand-in, plays it, saves and
 * names it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordPlaybackTest {
    @Rule
    public final TestRule work = AppRunner.awaitingWork();
    /**
     * Null until a test connects, and stopUnit skips it then; the second test connects only
     * partway through.
     */
    private EngineRig rig;
    /**
     * The record screen the helpers act on; it is reassigned each time a test opens a new one.
     */
    private RecordPlaybackActivity r;

    @After
    public void stopUnit() {
        if (rig != null) {
            rig.stop();
        }
    }

    /**
     * Types into the session-name field of the latest alert, then confirms with its positive
     * button.
     */
    private void name(String name) {
        ((EditText) alert().findViewById(R.id.session_name)).setText(name);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /** Taps the button, picks the list item unless it is -1, and waits for the unit's mode. */
    private void run(int button, int item, int mode) {
        r.findViewById(button).performClick();
        if (item >= 0) {
            pick(item);
        }
        until(() -> rig.state.getRecordingMode() == mode && r.findViewById(R.id.stop).isEnabled() == (mode != UnitState.IDLE));
    }

    @Test
    public void recordsPlaysSavesAndNamesSessions() throws Exception {
        // Recording needs Premium; the second test shows the upgrade dialog below it.
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        rig = EngineRig.connect(TiuStandIn.builder().engine(3, "steam", "Mikado"));
        rig.addDcs(3);
        AppRunner.start(AdvancedFeaturesActivity.class).findViewById(R.id.record_playback).performClick();
        r = (RecordPlaybackActivity) AppRunner.followNext();
        // Chooses item 0 before recording, so the run below taps record with no list item of its
        // own.
        pick(0);
        run(R.id.record, -1, UnitState.RECORDING);
        assertTrue(r.findViewById(R.id.record).isActivated());
        assertEquals(r.getString(R.string.recording_started), title());
        // Confirming the started dialog finishes the screen and returns
        // RESPONSE_XFER_ENGINE_CONTROL, handing control to the engine screen while the unit
        // records.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(r.isFinishing());
        assertEquals(RecordPlaybackActivity.RESPONSE_XFER_ENGINE_CONTROL, shadowOf(r).getResultCode());

        EngineControlActivity a = AppRunner.start(EngineControlActivity.class);
        assertEquals(r.getString(R.string.recording_in_progress), text(a.findViewById(R.id.recording_status)));
        // This toggle is what gets recorded; the unit must receive ">u4", which later ends the
        // saved session.
        a.findViewById(R.id.startup_toggle).performClick();
        until(() -> rig.state.engine(3).isStarted());
        assertTrue(rig.got(">u4"));

        r = AppRunner.start(RecordPlaybackActivity.class); // finds the recording unit itself
        run(R.id.stop, -1, UnitState.IDLE);
        // The session's text form must end with the recorded "m4, d0, u4".
        assertTrue(rig.state.getCurrentSession().toString().endsWith("m4, d0, u4]"));
        r.findViewById(R.id.save_last_session).performClick();
        pick(0);
        // The name is given with spaces around it and is read back later as "Yard", so it is
        // stored trimmed.
        name(" Yard ");
        // The list item picks the session: 0 for a single play here, 1 for the loop below.
        run(R.id.play, 0, UnitState.PLAYING);
        assertTrue(r.findViewById(R.id.play).isActivated());
        run(R.id.stop, -1, UnitState.IDLE);
        run(R.id.play_loop, 1, UnitState.PLAYING_LOOP);
        assertTrue(rig.got("P40") && rig.got("P50") && rig.got("P6") && r.findViewById(R.id.play_loop).isActivated());
        run(R.id.stop, -1, UnitState.IDLE);
        r.findViewById(R.id.edit_session_names).performClick();
        pick(1);
        name("Hump");
        // Names are read back from the first stored TIU: slot 0 "Yard", slot 1 "Hump" and slot 2
        // empty, which gives the trailing space in "Yard Hump ".
        TIUConnection stored = MainApplication.getDatabase().getAllTIUs().get(0);
        assertEquals("Yard Hump ", stored.getRecordingSessionName(0) + " " + stored.getRecordingSessionName(1) + " "
                + stored.getRecordingSessionName(2));
    }

    @Test
    public void refusesBelowPremiumWithoutAUnitAndWhileRecording() throws Exception {
        // On the free tier the button shows only the upgrade dialog and starts no screen.
        AppRunner.start(AdvancedFeaturesActivity.class).findViewById(R.id.record_playback).performClick();
        assertEquals(MainApplication.getContext().getString(R.string.upgrade_premium_dialog_message), message());
        assertNull(AppRunner.followNext());

        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        // Premium but with no unit: opening the screen reports that there are no TIUs, and record
        // asks for one.
        r = AppRunner.start(RecordPlaybackActivity.class);
        assertEquals(r.getString(R.string.tiu_settings_no_tius_message), message());
        r.findViewById(R.id.record).performClick();
        assertEquals(r.getString(R.string.tiu_required), title());

        rig = EngineRig.connect(TiuStandIn.builder());
        r = AppRunner.start(RecordPlaybackActivity.class);
        pick(0);
        run(R.id.record, -1, UnitState.RECORDING);
        // A second tap while recording only warns; exactly one "P0" reaches the unit, so the tap
        // sent nothing.
        r.findViewById(R.id.record).performClick();
        assertEquals(r.getString(R.string.already_recording), title());
        assertEquals(1, rig.state.getReceived().stream().filter("P0"::equals).count());
        assertFalse(r.findViewById(R.id.play).isEnabled());
        assertEquals(View.VISIBLE, r.findViewById(R.id.tiu_name).getVisibility());
    }
}
