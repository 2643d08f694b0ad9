/*
 * Holds helpers shared by the app's screens. They gate paid features on the selected DCS system
 * type and the product tier, and when access is refused they show either a feature-not-available
 * screen or an upgrade dialog. They also handle touch hit-testing and hiding the keyboard, format
 * TIU names and SSIDs, enable views recursively, show or hide views from their tags, and parse
 * firmware and voltage text. Gating goes through verifyExplorerNotSelected first and then
 * verifyProductTierAtLeast, reading state from MainApplication's tier and engine managers and from
 * DcsSystemType. Only isWifiConnected needs an instance, and it uses the Context given to the
 * constructor.
 */
package com.norderex.mthremote.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norderex.mthremote.FeatureNaActivity;
import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.UpgradeActivity;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineCapabilityEnumeration;
import com.norderex.mthremote.model.EngineType;
import com.norderex.mthremote.model.ProductTier;

import javax.annotation.Nullable;

public class CommonUtils {

    public static final String WIFI = "wifi";

    private static final String TAG = CommonUtils.class.getSimpleName();
    public static final String BILLING_PROCESSOR_LICENSE = "YOUR_BILLING_LICENSE_KEY";

    /**
     * Tag prefixes read by applyEngineTypeDisplayRules; each is followed by a comma-separated list
     * with no spaces, such as "displayEngineTypes:X,Y".
     */
    public static final String CLASS_TYPE_TAG = "displayEngineClasses:";
    public static final String DISPLAY_TYPE_TAG = "displayEngineTypes:";

    /**
     * Used only by isWifiConnected to reach the connectivity service.
     */
    private Context context;

    public CommonUtils(Context context) {
        this.context = context;
    }


    /**
     * Quickly check that the selected DcsSystemType is not Explorer and the current ProductTier is at least the given tier.
     */
    public static boolean canAccessNonFreeFeature(ProductTier productTier) {
        // Same test as verifyCanAccessNonFreeFeatureOrShowModal but with no UI, for places that
        // only need to enable or hide a control.
        return !DcsSystemType.explorerIsSelectedSystemType() && MainApplication.getTierManager().isCurrentTierAtLeast(productTier);
    }

    /**
     * Shows at most one screen: Explorer is checked first, so an Explorer user sees the
     * feature-not-available screen and never gets an upgrade offer.
     */
    public static boolean verifyCanAccessNonFreeFeatureOrShowModal(final ProductTier productTier, Activity activity) {

        // if explorer is selected, show feature_na and return false
        if (!verifyExplorerNotSelected(activity)) {
            return false;
        }

        // if the current tier is below the requested productTier, show the upgrade dialog and return false
        if (!verifyProductTierAtLeast(productTier, activity)) {
            return false;
        }

        return true;
    }

    /**
     * The || short-circuits, so the tier check and any modal happen only after the free engine
     * allowance is used up.
     */
    public static boolean verifyCanAddMoreEnginesOrShowModal(Activity activity) {
        // Once no more engines can be added for free, the
        // STANDARD tier is needed to add any more.
        return MainApplication.getEngineManager().canAddAnotherEngineForFree() || verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.STANDARD, activity);
    }

    private static boolean verifyProductTierAtLeast(ProductTier requestedTier, Activity activity) {

        // Returning early here means a dialog is built only when the tier is too low.
        if (MainApplication.getTierManager().isCurrentTierAtLeast(requestedTier)) return true;

        String dlgMsg;
        switch (requestedTier) {
            // Both premium tiers share one message; STANDARD gets the general upgrade text.
            case PREMIUM:
            case PREMIUM_UPGRADE:
                dlgMsg = activity.getString(R.string.upgrade_premium_dialog_message);
                break;
            case STANDARD:
                dlgMsg = activity.getString(R.string.upgrade_dialog_message);
                break;
            // Any other tier is logged as an error, and the dialog still appears with the literal
            // message "Unknown".
            default:
                Log.e(TAG, "Should not get here with tier: " + requestedTier + "!");
                dlgMsg = "Unknown";
                break;
        }
        showUpgradeRequiredDialog(activity, dlgMsg);
        return false;
    }

    private static boolean verifyExplorerNotSelected(Activity activity) {
        if (DcsSystemType.explorerIsSelectedSystemType()) {
            showFeatureNaActivity(activity);
            return false;
        }
        return true;
    }

    private static void showUpgradeRequiredDialog(final Activity activity, String msg) {
        // A null request code makes showUpgradeActivity use plain startActivity, so the caller
        // gets no result back.
        showUpgradeRequiredDialog(activity, msg, null);
    }

    private static void showUpgradeRequiredDialog(final Activity activity, String msg, Integer requestCode) {
        // The neutral button has no listener, so pressing it just dismisses the dialog;
        // UpgradeActivity opens only from the positive button.
        new AlertDialog.Builder(activity)
            .setNeutralButton(R.string.upgrade_cancel, null)
            .setPositiveButton(R.string.upgrade_ok, (dialog, id) -> showUpgradeActivity(activity, requestCode))
            .setCancelable(true)
            .setTitle(R.string.app_upgrade_title)
            .setMessage(msg)
            .create()
            .show();
    }

    private static void showUpgradeActivity(final Activity activity, Integer requestCode) {
        // With a request code, startActivityForResult sends the outcome to the calling activity's
        // onActivityResult under that code.
        if (requestCode == null) {
            activity.startActivity(new Intent(activity, UpgradeActivity.class));
        } else {
            activity.startActivityForResult(new Intent(activity, UpgradeActivity.class), requestCode);
        }
        // overridePendingTransition takes effect only when called right after startActivity, so it
        // must stay after the launch.
        activity.overridePendingTransition(R.anim.slide_left, R.anim.no_translation);
    }

    private static void showFeatureNaActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FeatureNaActivity.class));
        activity.overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.no_translation);
    }

    public static boolean isMotionEventInsideView(MotionEvent event, View view) {
        // Uses raw (screen) coordinates because isPointInsideView compares against
        // getLocationOnScreen.
        return isPointInsideView(event.getRawX(), event.getRawY(), view);
    }

    public static boolean isPointInsideView(float x, float y, View view) {
        boolean withinX;
        boolean withinY;

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        //point is inside view bounds
        withinX = x > viewX && x < (viewX + view.getWidth());
        withinY = y > viewY && y < (viewY + view.getHeight());

        return withinX && withinY;
    }

    public static void printLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        Log.d(TAG, "location on screen: (" + viewX + ", " + viewY + "); (" + view.getWidth() + ", " + view.getHeight() + ")");
    }

    public static void hideKeyboardIfClickedOutsideEditText(MotionEvent event, View view) {
        // Only the initial touch is checked, so moves and releases never hide the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (view instanceof EditText) {
                Rect outRect = new Rect();
                // The global visible rect is in screen coordinates, matching getRawX and getRawY;
                // the casts truncate the fractional part.
                view.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                    // Focus is cleared before the keyboard is hidden, so the field does not stay
                    // focused after the keyboard goes away.
                    view.clearFocus();
                    hideKeyboard(view);
                }
            }
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The window token identifies the window whose keyboard to hide; the flags value 0 sets no
        // options.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getDisplayStringForTiu(Context context, TIUConnection tiuConnection) {
        String wifiId = null;
        // The 7 added to the index skips the "mthdcs-" prefix, and the part up to the next space
        // is the id: a name "X mthdcs-A1B2 (y)" gives "A1B2".
        int idx = tiuConnection.getName().indexOf("mthdcs-");
        if (idx > -1) {
            wifiId = tiuConnection.getName().substring(idx + 7).split(" ")[0];
        }

        StringBuilder sb = new StringBuilder();
        sb.append(tiuConnection.getDisplayTiuAddress());
        // Without the prefix, only the display address is shown, with no " - id" suffix.
        if (wifiId != null) {
            sb.append(" - ").append(wifiId);
        }
        return context.getString(R.string.tiu_list_option, sb.toString());
    }

    /**
     * Returns null when the name has no "mthdcs-" part; otherwise the same id as
     * getDisplayStringForTiu, with "MTH_DCS-" in front.
     */
    @Nullable
    public static String getSSID(TIUConnection tiu) {
        String wifiId = null;
        int idx = tiu.getName().indexOf("mthdcs-");
        if (idx > -1) {
            wifiId = tiu.getName().substring(idx + 7).split(" ")[0];
        }

        if (wifiId != null) {
            return "MTH_DCS-" + wifiId;
        }
        return null;
    }

    public static String getImportedTiuName(Context context, int ordinal) {
        // Converts a zero-based ordinal to a one-based number, so ordinal 0 produces the name for
        // TIU 1.
        int num = ordinal + 1;
        return context.getString(R.string.import_tiu_name, num);
    }

    /**
     * Standard way to show messages in this application.
     */
    public static void showMessage(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null title or message is left off the dialog rather than shown as text.
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        builder.setNeutralButton(R.string.ok, (dialog, id) -> dialog.dismiss());

        builder.show();
    }

    /**
     * TIU stores an empty string into string data in the engine data.
     * Currently this is a string of 0x85 characters.
     *
     * @return String representing the value in the TIU
     */
    public static String getEmptyEngineName() {
        // This always means an empty string of 16 characters.
        byte[] empty = new byte[16];
        // The encoding is fixed at sixteen bytes; the TIU comparison depends on that exact length.
        for (int ii = 0; ii < empty.length; ii++) {
            empty[ii] = (byte) 0x85;
        }
        try {
            return new String(empty, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // getNetworkInfo can return null, for example on a device without Wi-Fi, and that counts
        // as not connected.
        if (wifiNetwork == null) return false;

        return wifiNetwork.isConnected();
    }

    /**
     * Walks the view tree depth-first, giving every descendant the same enabled state; a null view
     * is ignored.
     */
    public static void setEnabledStatusAll(View v, boolean isEnabled) {
        if (v == null) return;

        v.setEnabled(isEnabled);
        if (ViewGroup.class.isInstance(v)) {
            ViewGroup g = (ViewGroup) v;
            for (int ii = 0; ii < g.getChildCount(); ii++) {
                setEnabledStatusAll(g.getChildAt(ii), isEnabled);
            }
        }
    }

    public static Intent getWebIntent(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The BROWSABLE category limits handlers to activities that accept links opened from a
        // browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));

        return intent;
    }

    /**
     * This method looks to find any views with the tag "display...."  This will set the View's visibility
     * to GONE, unless the engine's type or the engine's class types are selected in the tag.  This way,
     * the visibility of a view can be set as part of the XML definition of a layout.
     */
    public static void applyEngineTypeDisplayRules(View v, Engine e) {
        if (v == null || e == null) return;

        Object tag = v.getTag();
        if (tag != null && String.class.isInstance(tag) && tag.toString().startsWith(DISPLAY_TYPE_TAG)) {
            String[] types = tag.toString().substring(DISPLAY_TYPE_TAG.length()).split(",");
            // The view is hidden first and made visible on the first exact match, so an unmatched
            // or empty list leaves it GONE. Entries are not trimmed, so "X, Y" never matches Y.
            v.setVisibility(View.GONE);

            for (String type : types) {
                if (type.equals(e.getEngineType().getValue())) {
                    v.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        // The class rule is checked after the type rule on the same tag, but one tag cannot start
        // with both prefixes, so at most one applies to a view.
        if (tag != null && String.class.isInstance(tag) && tag.toString().startsWith(CLASS_TYPE_TAG)) {
            String[] classTypes = tag.toString().substring(CLASS_TYPE_TAG.length()).split(",");
            v.setVisibility(View.GONE);

            // Compares against the engine's runtime subclass name, so the tag must name the
            // concrete class and not a superclass.
            String thisClass = e.getClass().getSimpleName();
            for (String className : classTypes) {
                if (className.equals(thisClass)) {
                    v.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        // Children are processed even when the parent was hidden; a child rule can make the child
        // visible, but it still won't show inside a GONE parent.
        if (ViewGroup.class.isInstance(v)) {
            ViewGroup g = (ViewGroup) v;
            for (int ii = 0; ii < g.getChildCount(); ii++) {
                applyEngineTypeDisplayRules(g.getChildAt(ii), e);
            }
        }
    }

    public static final String formatVoltage(double volts) {
        // Uses the default locale with one decimal place: 12.34 gives "12.3", and a comma locale
        // gives "12,3".
        return String.format("%.1f", volts);
    }

    public static final void initLionelSoftkeyNames(Context ctx, Engine eng, EngineType engineType) {
        // Runs only when the engine has no custom names yet, so names the user already has are
        // never overwritten.
        if (eng.getCustomSoundNames().size() != 0) {
            return;
        }

        // Steam engines get six specific names and every other type gets three. With the four
        // shared names below, that makes ten or seven in total, keyed by each enum constant's
        // ordinal.
        if (engineType == EngineType.STEAM) {
            eng.setCustomSoundName(EngineCapabilityEnumeration.Aux_1_2.ordinal(), ctx.getString(R.string.tmcc_crew_talk));
            eng.setCustomSoundName(EngineCapabilityEnumeration.Aux_1_3.ordinal(), ctx.getString(R.string.tmcc_blow_off));
            eng.setCustomSoundName(EngineCapabilityEnumeration.Aux_1_6.ordinal(), ctx.getString(R.string.tmcc_steam_release));
            eng.setCustomSoundName(EngineCapabilityEnumeration.Aux_1_7.ordinal(), ctx.getString(R.string.tmcc_tower_com));
            eng.setCustomSoundName(EngineCapabilityEnumeration.Aux_1_8.ordinal(), ctx.getString(R.string.tmcc_smoke_toggle));
            eng.setCustomSoundName(EngineCapabilityEnumeration.Aux_1_9.ordinal(), ctx.getString(R.string.tmcc_press_and_hold_smoke_boost));
        } else {
            eng.setCustomSoundName(EngineCapabilityEnumeration.Aux_1_3.ordinal(), ctx.getString(R.string.tmcc_start_rev));
            eng.setCustomSoundName(EngineCapabilityEnumeration.Aux_1_6.ordinal(), ctx.getString(R.string.tmcc_rev_down));
            eng.setCustomSoundName(EngineCapabilityEnumeration.Aux_1_8.ordinal(), ctx.getString(R.string.tmcc_strobe_toggle));
        }
        // All engines have the same softkeys for these
        eng.setCustomSoundName(EngineCapabilityEnumeration.Aux_1_0.ordinal(), ctx.getString(R.string.tmcc_engine_reset));
        eng.setCustomSoundName(EngineCapabilityEnumeration.Aux_1_1.ordinal(), ctx.getString(R.string.tmcc_volume_up));
        eng.setCustomSoundName(EngineCapabilityEnumeration.Aux_1_4.ordinal(), ctx.getString(R.string.tmcc_volume_down));
        eng.setCustomSoundName(EngineCapabilityEnumeration.Aux_1_5.ordinal(), ctx.getString(R.string.tmcc_shut_down));
    }

    public static String noTiusFoundTitle(Context ctx) {
        // The Explorer and WIU types get their own text; every other selected type falls back to
        // the general TIU string.
        switch (DcsSystemType.getSelectedType()) {
            case EXPLORER_TIU:
                return ctx.getString(R.string.explorer_not_found_title);
            case WIU_TIU:
                return ctx.getString(R.string.wiu_not_found_title);
            default:
                return ctx.getString(R.string.tiu_not_found_title);
        }
    }

    public static String tiuNetworkConnectionPrompt(Context ctx) {
        switch (DcsSystemType.getSelectedType()) {
            case EXPLORER_TIU:
                return ctx.getString(R.string.explorer_network_connection_prompt);
            case WIU_TIU:
                return ctx.getString(R.string.wiu_network_connection_prompt);
            default:
                return ctx.getString(R.string.tiu_network_connection_prompt);
        }
    }

    public static String parseFirmwareResponse(final String response) {
        // With no '!', indexOf returns -1, so the start index is 0 and the whole response is
        // parsed.
        int startIndex = response.indexOf('!') + 1;
        String rawReadout = response.substring(startIndex);
        String[] parts = rawReadout.split(" ");

        // Any count other than four space-separated parts returns the first part, which is the
        // text up to the first space.
        if (parts.length != 4) {
            return parts[0]; // Cannot understand this string--just show what we have.
        }

        try {
            char workingArray[] = new char[4];
            for (int i = 0; i < 4; i++){
                // Each part is a hex character code; for example "!31 32 30 35" becomes
                // '1','2','0','5' and is returned as "12.05".
                workingArray[i] = (char)Integer.parseInt(parts[i], 16 );
            }
            return new StringBuilder()
                    .append(workingArray[0])
                    .append(workingArray[1])
                    .append('.')
                    .append(workingArray[2])
                    .append(workingArray[3])
                    .toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only when a part is not valid hex; the full response, including any prefix, is
        // returned unchanged.
        return response;
    }
}
