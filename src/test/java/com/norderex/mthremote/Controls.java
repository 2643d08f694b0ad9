package com.norderex.mthremote;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Probe: the shown controls of a screen (laid out as AppRunner.screenshot does) that a finger can't use. */
final class Controls {
    static List<String> faults(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> faults = new ArrayList<>();
        walk(root, activity.getResources().getDisplayMetrics().density, faults);
        return faults;
    }

    private static void walk(View v, float density, List<String> faults) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.isClickable() || v.hasOnClickListeners()) {
            String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "?";
            if (v.getWidth() < 40 * density || v.getHeight() < 40 * density) {
                faults.add(name + " " + v.getClass().getSimpleName() + " " + Math.round(v.getWidth() / density)
                        + "x" + Math.round(v.getHeight() / density) + "dp");
            }
            if (!(v instanceof TextView && ((TextView) v).getText().length() > 0)
                    && v.getBackground() == null && !(v instanceof ImageView && ((ImageView) v).getDrawable() != null)
                    && !(v instanceof ViewGroup)) {
                faults.add(name + " shows nothing");
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                walk(((ViewGroup) v).getChildAt(i), density, faults);
            }
        }
    }
}
