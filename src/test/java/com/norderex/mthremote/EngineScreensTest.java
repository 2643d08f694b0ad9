package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.norderex.mthremote.model.EngineType;
import com.norderex.mthremote.model.LionelEngine;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.tiustub.TiuStandIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/** The engine screens at phone size: every shown control can be seen and touched. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineScreensTest {
    @Rule
    public final TestRule work = AppRunner.awaitingWork();
    private EngineRig rig;

    @After
    public void stopUnit() {
        rig.stop();
    }

    /** Lets the screen settle, then saves it as target/screens/NAME.png and checks its controls. */
    private static void check(Activity a, String name) throws IOException {
        AppRunner.idle(1000);
        Controls.check(a, name);
    }

    /**
     * One diesel at address 3 is added as the new-engine list adds it, so engine control has an
     * engine to show when it opens.
     */
    private EngineControlActivity dcs() throws IOException {
        rig = EngineRig.connect(TiuStandIn.builder().engine(3, "diesel", "Geep"));
        rig.addDcs(3);
        return Robolectric.buildActivity(EngineControlActivity.class).setup().get();
    }

    @Test
    public void engineControlPages() throws Exception {
        MainApplication.getTierManager().setTier(ProductTier.STANDARD);
        EngineControlActivity a = dcs();
        check(a, "engine-control");
        // Scrolling the page so section 2's top sits at the top of the view brings the lower
        // controls into the second image.
        a.findViewById(R.id.parent).scrollTo(0, a.findViewById(R.id.section_2).getTop());
        check(a, "engine-control-2");
        a.findViewById(R.id.softkeys_tab).performClick();
        check(a, "engine-softkeys");
        a.findViewById(R.id.settings_tab).performClick();
        check(a, "engine-settings");
    }

    @Test
    public void tmccAuxToggles() throws Exception {
        MainApplication.getTierManager().setTier(ProductTier.STANDARD);
        rig = EngineRig.connect(TiuStandIn.builder());
        // A TMCC engine at Lionel address 12 brings the TMCC aux toggles onto the softkeys tab,
        // the first starting with its off label.
        rig.addLionel(12, LionelEngine.LionelType.TMCC, EngineType.STEAM);
        EngineControlActivity a = Robolectric.buildActivity(EngineControlActivity.class).setup().get();
        a.findViewById(R.id.softkeys_tab).performClick();
        check(a, "engine-tmcc");
        assertEquals(a.getString(R.string.label_engine_aux1_off), EngineRig.text(a.findViewById(R.id.tmcc_aux1)));
    }

    @Test
    public void engineListShowsAddEngineOnce() throws Exception {
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        dcs().binding.expand.performClick();
        EngineListActivity l = (EngineListActivity) AppRunner.followNext();
        // Edit mode is turned on before the image is taken, and the add-engine row must then
        // appear exactly once.
        shadowOf(l).clickMenuItem(R.id.edit);
        check(l, "engine-list");
        ListView rows = l.binding.enginesList;
        int adds = 0;
        // Only laid-out children are counted, which the idle in check has produced; a row without
        // a text view counts zero.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.text);
            adds += text != null && text.getText().toString().equals(l.getString(R.string.add_engine_button)) ? 1 : 0;
        }
        assertEquals(1, adds);
    }

    @Test
    public void recordPlayback() throws Exception {
        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        rig = EngineRig.connect(TiuStandIn.builder());
        RecordPlaybackActivity r = AppRunner.start(RecordPlaybackActivity.class);
        // The first item of the dialog shown as the screen opens is chosen before its image is
        // taken.
        EngineRig.pick(0);
        check(r, "record-playback");
    }
}
