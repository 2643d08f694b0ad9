/*
 * Test helper that lays out an activity, walks its visible view tree and collects a line of text
 * for each clickable view that is under 40dp on a side or draws nothing. check() first saves a
 * screenshot under the given screen name, then asserts the list is empty.
 */
package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The shown controls of a screen (laid out as AppRunner.screenshot does) that a finger can't use. */
final class Controls {
    /** Saves the screen as target/screens/NAME.png and fails on each control a finger can't use. */
    static void check(Activity activity, String name) throws IOException {
        File shot = AppRunner.screenshot(activity, new File("target/screens"));
        shot.renameTo(new File(shot.getParentFile(), name + ".png"));
        // Comparing with an empty list, not asserting isEmpty, puts every fault found into the
        // failure message.
        assertEquals(List.of(), faults(activity));
    }

    static List<String> faults(Activity activity) {
        List<String> faults = new ArrayList<>();
        walk(AppRunner.layOut(activity), activity.getResources().getDisplayMetrics().density, faults);
        return faults;
    }

    private static void walk(View v, float density, List<String> faults) {
        // A view that is not VISIBLE is skipped along with all its children, since none of them
        // are shown.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.isClickable() || v.hasOnClickListeners()) {
            // Views without a positive id are reported as "?".
            String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "?";
            // Size is compared in pixels against 40dp; at density 2 a 70px-wide button is 35dp and
            // is reported as "name Button 35xHdp".
            if (v.getWidth() < 40 * density || v.getHeight() < 40 * density) {
                faults.add(name + " " + v.getClass().getSimpleName() + " " + Math.round(v.getWidth() / density)
                        + "x" + Math.round(v.getHeight() / density) + "dp");
            }
            // A clickable view counts as showing something if it is a TextView with text, has a
            // background, is an ImageView with a drawable, or is a ViewGroup, whose own children
            // are checked in turn.
            if (!(v instanceof TextView && ((TextView) v).getText().length() > 0)
                    && v.getBackground() == null && !(v instanceof ImageView && ((ImageView) v).getDrawable() != null)
                    && !(v instanceof ViewGroup)) {
                faults.add(name + " shows nothing");
            }
        }
        // Children are walked whether or not their group is clickable.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                walk(((ViewGroup) v).getChildAt(i), density, faults);
            }
        }
    }
}
