package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineType;
import com.norderex.mthremote.model.LionelEngine;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.tiustub.TiuStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** J12: adding a TMCC/Legacy engine, behind the premium tier, with each check of its form. */
@RunWith(RobolectricTestRunner.class)
public class AddLegacyEngineTest {
    private TiuStandIn unit;

    @After
    public void stopUnit() {
        if (unit != null) {
            unit.stop();
        }
    }

    private static String done(AddLegacyEngineActivity add) {
        shadowOf(add).clickMenuItem(R.id.done);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String title = add.isFinishing() ? null : shadowOf(dialog).getTitle().toString();
        dialog.dismiss();
        return title;
    }

    @Test
    public void premiumGateThenEachFieldCheckThenSavesTheEngine() throws Exception {
        DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
        SelectEngineTypeActivity type = AppRunner.start(SelectEngineTypeActivity.class);
        type.binding.addTmcc.performClick();
        AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(type.getString(R.string.upgrade_premium_dialog_message), shadowOf(gate).getMessage().toString());
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(10);
        assertEquals(UpgradeActivity.class, AppRunner.followNext().getClass());

        MainApplication.getTierManager().setTier(ProductTier.PREMIUM);
        type.binding.addTmcc.performClick();
        AddLegacyEngineActivity add = (AddLegacyEngineActivity) AppRunner.followNext();
        // No unit is connected yet.
        assertEquals(add.getString(R.string.tiu_settings_no_tius_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(add.getString(R.string.tiu_required), done(add));

        unit = Units.start(TiuStandIn.builder());
        Units.connect(unit);
        add.binding.editTiu.performClick();
        Units.pick(ShadowAlertDialog.getLatestAlertDialog(), unit);
        assertTrue(add.mTiuName.getText().toString().endsWith(unit.state().getServiceName().substring(7)));
        add.mEngineName.setText("   ");
        assertEquals(add.getString(R.string.legacy_engine_name_required), done(add));
        add.mEngineName.setText(" Berkshire ");
        for (String address : new String[] {"", "1a", "0", "100"}) {
            add.mEngineAddress.setText(address);
            assertEquals(add.getString(R.string.legacy_engine_invalid_address_title), done(add));
        }
        add.mEngineAddress.setText("12");
        add.mTmccLegacyGroup.check(R.id.type_legacy);
        add.mSteamDieselGroup.check(R.id.type_diesel);
        done(add);
        assertEquals(AddLegacyEngineActivity.RESULT_OK, shadowOf(add).getResultCode());

        List<Engine> saved = MainApplication.getDatabase().getAllEngines();
        assertEquals(1, saved.size());
        LionelEngine engine = (LionelEngine) saved.get(0);
        assertEquals("Berkshire", engine.getName());
        assertEquals(12, engine.getLionelAddress());
        assertEquals(LionelEngine.LionelType.LEGACY, engine.getLionelEngineType());
        assertEquals(EngineType.DIESEL, engine.getEngineType());
        assertEquals(unit.state().getServiceName(), engine.getTiuName());
        assertEquals(engine.getAddress(), MainApplication.getEngineManager().getCurrentEngine().getAddress());
        assertEquals(engine.getAddress(), MainApplication.getSettingsHelper().getLastSelectedAddress());
        // The engine list shows it among the active engines.
        EngineListActivity list = AppRunner.start(EngineListActivity.class);
        int row = EngineChoiceTest.row(list.binding.enginesList, "Berkshire", 0);
        assertTrue(row >= 0 && row < EngineChoiceTest.row(list.binding.enginesList, null,
                com.norderex.mthremote.adapters.EngineListAdapter.HEADER_INACTIVE));
    }
}
