package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.AiuPortExtensionItem;
import com.norderex.mthremote.model.TrackAccessory;
import com.norderex.mthremote.model.TrackSwitch;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** What the accessory and switch tests do on their screens: pick rows, read dialogs, seed a unit. */
final class ExtensionScreens {
    private ExtensionScreens() {
    }

    /** Saves the unit as an earlier run left it, holding the given accessories and switches. */
    static void seed(String unitName, AiuPortExtensionItem... items) {
        TIUConnection saved = new TIUConnection();
        saved.setName(unitName);
        for (AiuPortExtensionItem item : items) {
            // Switches go to the unit's switch list; any other item is cast to TrackAccessory, so
            // only those two kinds may be passed.
            if (item instanceof TrackSwitch) {
                saved.getSwitches().add((TrackSwitch) item);
            } else {
                saved.getAccessories().add((TrackAccessory) item);
            }
        }
        MainApplication.getDatabase().addTIU(saved);
    }

    /**
     * Sets name, AIU number and port on the given item and returns it, so an item can be built
     * inline as an argument to seed.
     */
    static <T extends AiuPortExtensionItem> T item(T item, String name, int aiu, int port) {
        item.setName(name);
        item.setAiuNumber(aiu);
        item.setPort(port);
        return item;
    }

    static TIUConnection savedUnit(String unitName) {
        for (TIUConnection c : MainApplication.getDatabase().getAllTIUs()) {
            // The first saved unit with the name wins; no match fails the test.
            if (c.getName().equals(unitName)) {
                return c;
            }
        }
        throw new AssertionError("unit not saved");
    }

    /** Waits for what the screen sent to reach the unit. */
    static void eventually(BooleanSupplier condition) {
        // The wait is given a limit of 10000, and the test fails if the wait ends without the
        // condition holding.
        assertTrue(AppRunner.waitFor(condition, 10000));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppRunner.idle(100);
    }

    static String dialogTitle() {
        // Both dialog readers take whichever dialog was shown last and read its title or message
        // view by id, so a test must read them before another dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.idle(100);
    }

    /** Checks the list's length and clicks its row at the position. */
    static void pick(Activity wizard, int listId, int position, int count) {
        ListView list = wizard.findViewById(listId);
        assertEquals(count, list.getCount());
        // The row's position also serves as its id.
        list.performItemClick(null, position, position);
        AppRunner.idle(100);
    }

    /** Clicks the named unit in the wizard's unit list; other units may be listed too. */
    static void pickUnit(Activity wizard, String name) {
        ListView list = wizard.findViewById(R.id.tiu_list);
        for (int i = 0; i < list.getCount(); i++) {
            // The unit list's adapter holds TIUConnection items, matched here by name.
            if (((TIUConnection) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.performItemClick(null, i, i);
                AppRunner.idle(100);
                return;
            }
        }
        throw new AssertionError("unit not listed");
    }

    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        // Returns the first attached support fragment of the type, failing the test when none is
        // shown.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
