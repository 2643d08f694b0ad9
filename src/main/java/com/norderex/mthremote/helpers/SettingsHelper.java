/*
 * Persists the app's user settings and last control selections in the default SharedPreferences,
 * one key per setting, and each setter writes synchronously with commit. Track selection shares
 * one key with an "AllTracks" sentinel. Two engine address lists are stored as semicolon-separated
 * strings: the on-track set, and a most-recent-first selection list whose head is the last
 * selected address. clearControlSelections resets only the selection state, while clearSharedPrefs
 * wipes everything.
 */
package com.norderex.mthremote.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.ProductTier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SettingsHelper {

  private static final String TAG = SettingsHelper.class.getSimpleName();

  private static final String FIRMWARE_DO_NOT_SHOW = "firmwareDoNotShow";
  private static final String FIRMWARE_WARNING_LAST_SHOWN = "firmwareWarningLastShown";

  private static final String PRODUCT_TIER = "productTier";

  private static final String LAST_SELECTED_LIST = "lasttimeenginesactive";
  private static final String LAST_SELECTED_TRACK = "lastselectedtrack";

  private static final String AUTO_COUPLER_SLACK_KEY = "autocouplerslack";
  private static final String ALL_TRACKS_VOLTAGE = "allTracksVoltage";
  private static final String ALL_ENGINES_MODE = "allEnginesMode";

  private static final String HIDE_ESTOP = "hideestop";

  private static final String MAX_SPEED_LOCK = "max_speed_lock";
  private static final String BETA_PRODUCT_TIER = "beta_upgrade";

  private static final String ENGINES_ON_TRACK = "enginesOnTrack";

  private static final String ENGINE_SPEED_LOCK_PASSWORD = "engine_speed_lock_pw";

  private static final String SELECTED_SYSTEM_TYPE = "selectedSystemType";

  private SharedPreferences prefs;

  public SettingsHelper(Context context) {
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
  }

  /**
   * The warning shows when it was never shown (stored time 0) or when more than a day has passed
   * since logFirmwareWarningShown. For example, if it was last shown at second 1000, it shows
   * again once the clock passes 87400. Once doNotShow is set, it never shows.
   */
  public Boolean shouldShowFirmwareWarning() {
    boolean doNotShow = prefs.getBoolean(FIRMWARE_DO_NOT_SHOW, false);
    long lastShown = prefs.getLong(FIRMWARE_WARNING_LAST_SHOWN, 0);
    if (!doNotShow) {
      if (lastShown == 0) {
        return true;
      }

      long ONE_DAY_IN_SECONDS = 86400;
      long now = System.currentTimeMillis() / 1000;
      if (lastShown + ONE_DAY_IN_SECONDS < now) {
        return true;
      }

      return false;
    }

    // This line is reached only when doNotShow is true, so it always returns false.
    return !doNotShow;
  }

  public void doNotShowFirmwareWarning() {
    prefs.edit().putBoolean(FIRMWARE_DO_NOT_SHOW, true).commit();
  }

  public void logFirmwareWarningShown() {
    // Stored in whole seconds to match the one-day comparison in shouldShowFirmwareWarning.
    long now = System.currentTimeMillis() / 1000;
    prefs.edit().putLong(FIRMWARE_WARNING_LAST_SHOWN, now).commit();
  }

  public ProductTier getSavedProductTier() {
    // Tiers are stored by ordinal, so reordering the ProductTier constants changes which tier
    // saved data maps to. No saved value (-1) or an out-of-range index returns null.
    int index = prefs.getInt(PRODUCT_TIER, -1);
    for (ProductTier value : ProductTier.values()) {
      if (value.ordinal() == index) return value;
    }
    return null;
  }

  public void saveProductTier(ProductTier tier) {
    // A null tier throws here, because ordinal is read before anything is written.
    prefs.edit().putInt(PRODUCT_TIER, tier.ordinal()).commit();
  }

  public void setLastSelectedTrackKey(String key) {
    prefs.edit().putString(LAST_SELECTED_TRACK, key).commit();
  }

  public String getLastSelectedTrackKey() {
    return prefs.getString(LAST_SELECTED_TRACK, null);
  }

  public void setAllTracksSelected() {
    // Uses the same key as setLastSelectedTrackKey, so choosing all tracks replaces any single
    // track key, and vice versa.
    prefs.edit().putString(LAST_SELECTED_TRACK, "AllTracks").commit();
  }

  public boolean isAllTracksSelected() {
    return "AllTracks".equals(getLastSelectedTrackKey());
  }

  public void setAllEnginesMode(boolean value) {
    prefs.edit().putBoolean(ALL_ENGINES_MODE, value).commit();
  }

  public boolean isAllEnginesMode() {
    return prefs.getBoolean(ALL_ENGINES_MODE, false);
  }

  public void setAutoCouplerSlack(boolean value) {
    prefs.edit().putBoolean(AUTO_COUPLER_SLACK_KEY, value).commit();
  }

  public boolean autoCouplerSlackEnabled() {
    return prefs.getBoolean(AUTO_COUPLER_SLACK_KEY, false);
  }

  public void setAllTracksVoltage(float value) {
    prefs.edit().putFloat(ALL_TRACKS_VOLTAGE, value).commit();
  }

  public float getAllTracksVoltage() {
    return prefs.getFloat(ALL_TRACKS_VOLTAGE, 0f);
  }

  public void setEstopHidden(boolean value) {
    prefs.edit().putBoolean(HIDE_ESTOP, value).commit();
  }

  public boolean isEstopHidden() {
    // Defaults to hidden when never set, unlike the other flags here, which default to false.
    return prefs.getBoolean(HIDE_ESTOP, true);
  }

  public boolean isMaxEngineSpeedLocked() {
    return prefs.getBoolean(MAX_SPEED_LOCK, false);
  }

  public void setMaxEngineSpeedLocked(boolean enabled) {
    prefs.edit().putBoolean(MAX_SPEED_LOCK, enabled).commit();
  }

  public String getBetaProductTier() {
    return prefs.getString(BETA_PRODUCT_TIER, null);
  }

  public void setBetaProductTier(String value) {
    prefs.edit().putString(BETA_PRODUCT_TIER, value).commit();
  }

  public String getSpeedLockPassword() {
    return prefs.getString(ENGINE_SPEED_LOCK_PASSWORD, null);
  }

  public void setSpeedLockPassword(String pwd) {
    prefs.edit().putString(ENGINE_SPEED_LOCK_PASSWORD, pwd).commit();
  }

  public void updateOnTrackEngineAddresses(Collection<Integer> addresses) {
    // Joins addresses without a trailing separator, e.g. 3, 12 and 40 become "3;12;40"; an empty
    // collection stores an empty string.
    StringBuilder sb = new StringBuilder();
    for (Integer address : addresses) {
      if (!sb.toString().isEmpty()) {
        sb.append(";");
      }
      sb.append(address);
    }
    prefs.edit().putString(ENGINES_ON_TRACK, sb.toString()).commit();
  }

  public List<Integer> getLastOnTrackAddresses() {
    List<Integer> returnList = new ArrayList<>();
    String backedValuesTemp = prefs.getString(ENGINES_ON_TRACK, "");

    // An empty stored string splits into one empty entry whose parse fails, which yields an empty
    // list. A bad entry ends the loop, so the entries after it are lost while the earlier ones are
    // kept.
    String[] backedValues = backedValuesTemp.split(";");
    try {
      for (String s : backedValues) {
        returnList.add(Integer.parseInt(s));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return returnList;
  }

  public void updateSelectedAddressesList(Engine engine) {
    // Moves the engine to the front without duplicating it. For example, stored "15;5;" with
    // address 5 becomes ";15;" after removal, "15;" after the added leading ';' is dropped, and
    // then "5;15;". Every entry, the last included, ends in ';'.
    String newValue = engine.getAddress() + ";";
    // Match whole entries only, so that removing "5;" leaves "15;" intact
    String oldValue = ";" + prefs.getString(LAST_SELECTED_LIST, "");
    oldValue = oldValue.replace(";" + newValue, ";").substring(1);
    newValue = newValue + oldValue;

    prefs.edit().putString(LAST_SELECTED_LIST, newValue).commit();
  }

  public void removeAddressFromSelectedList(int address) {
    String newValue = address + ";";
    // Match whole entries only, so that removing "5;" leaves "15;" intact
    String oldValue = ";" + prefs.getString(LAST_SELECTED_LIST, "");
    // Same removal as updateSelectedAddressesList, without re-adding; an address that is not
    // present leaves the list unchanged.
    oldValue = oldValue.replace(";" + newValue, ";").substring(1);

    prefs.edit().putString(LAST_SELECTED_LIST, oldValue).commit();
  }

  public List<Integer> getSelectedAddresses() {
    String[] oldAddresses = prefs.getString(LAST_SELECTED_LIST, "").split(";");
    List<Integer> returnList = new ArrayList<>();

    // Unlike getLastOnTrackAddresses, each bad entry is skipped on its own. The empty entry
    // produced by an empty stored string is logged and skipped.
    for (int i = 0; i < oldAddresses.length; i++) {
      try {
        int val = Integer.parseInt(oldAddresses[i]);
        returnList.add(val);
      } catch (NumberFormatException nfe) {
        Log.w(TAG, "Invalid number in sharedPrefs:" + oldAddresses[i]);
      }
    }

    return returnList;
  }

  public String getSelectedSystemType() {
    // With nothing saved, returns the UNKNOWN type's string form.
    return prefs.getString(SELECTED_SYSTEM_TYPE, DcsSystemType.UNKNOWN.stringRepresentation());
  }

  public void setSelectedSystemType(String systemType) {
    prefs.edit().putString(SELECTED_SYSTEM_TYPE, systemType).commit();
  }

  public void clearControlSelections() {
    // Only these selection keys are removed, in one commit. Firmware, tier, e-stop, speed lock,
    // password and system type settings are kept.
    String[] controlKeys = new String[]{
        LAST_SELECTED_LIST,
        LAST_SELECTED_TRACK,
        ALL_TRACKS_VOLTAGE,
        ENGINES_ON_TRACK,
        ALL_ENGINES_MODE
    };
    SharedPreferences.Editor editor = prefs.edit();
    for (String key : controlKeys) {
      editor.remove(key);
    }
    boolean success = editor.commit();
    if (!success) {
      Log.e(TAG, "Failed to commit cleared control selections!");
    }
  }

  public int getLastSelectedAddress() {
    List<Integer> selectedAddrs = getSelectedAddresses();
    // The head of the most-recent-first list, or -1 when none is stored.
    return selectedAddrs.isEmpty() ? -1 : selectedAddrs.get(0);
  }

  public void clearSharedPrefs() {
    Log.w(TAG, "CLEARING SHARED PREFERENCES");
    // Removes every key in the app's default preferences, including keys not named in this class.
    prefs.edit().clear().commit();
  }
}
