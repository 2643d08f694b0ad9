package com.norderex.mthremote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.tiustub.TiuStandIn;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;

/**
 * The unit stand-in as the track and unit-settings tests meet it. Other sessions' stand-ins may
 * announce themselves on this machine too, so each unit gets its own id and the tests look for it
 * by name.
 */
final class Units {
    private Units() {
    }

    static TiuStandIn start(TiuStandIn.Builder builder) throws IOException {
        return builder.id("9" + (int) (Math.random() * 9000 + 1000)).start();
    }

    /** The app's connection to the unit. */
    static TIUConnection connection(TiuStandIn unit) {
        return MainApplication.getConnectionManager().getConnectionWithName(unit.state().getServiceName());
    }

    /** The unit's row in the database. */
    static TIUConnection stored(TiuStandIn unit) {
        for (TIUConnection c : MainApplication.getDatabase().getAllTIUs()) {
            if (c.getName().equals(unit.state().getServiceName())) {
                return c;
            }
        }
        return null;
    }

    /** Engine control's Track tab. */
    static ActivityController<? extends Activity> trackScreen(TiuStandIn unit) {
        var engines = AppRunner.startConnectedAndRun(unit.state().getServiceName());
        engines.get().findViewById(R.id.track).performClick();
        return AppRunner.open(engines);
    }

    /** The row of a track list (or add-track list) whose heading is the given text ("Add Track", "ALL"). */
    static View row(Activity activity, String heading) {
        ListView list = activity.findViewById(R.id.tracks_list);
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tiu_name);
            if (title != null && heading.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Selects a track of the unit in the track list opened from track control, and returns. */
    static void selectTrack(ActivityController<? extends Activity> control, TiuStandIn unit, int listing) {
        control.get().findViewById(R.id.expand).performClick();
        var list = AppRunner.open(control);
        row(list.get(), unit).findViewById(listing).findViewById(R.id.text).performClick();
        AppRunner.back(list, control);
    }

    /** The view of the page of the given type that track control's pager shows. */
    static View page(ActivityController<? extends Activity> control, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) control.get()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** A finger moving a bar: its listener hears the change as the user's. */
    static void slide(SeekBar bar, int progress) {
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, bar, "setProgressInternal", ClassParameter.from(int.class, progress),
                ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
    }

    /** A finger on (ACTION_DOWN) or off (ACTION_UP) a view. */
    static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** The unit's row in a track list. */
    static View row(Activity activity, TiuStandIn unit) {
        return row(activity, CommonUtils.getDisplayStringForTiu(activity, connection(unit)));
    }
}
