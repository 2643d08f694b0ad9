/*
 * Names the kinds of DCS system the app can be set to, and links each one to a fixed lower-case
 * key and to localized display text. WIU_TIU and EXPLORER_TIU also get descriptive text, an item
 * number and an image from app resources. The key is what gets stored in settings: setSelectedType
 * writes it, and getSelectedType reads it back through fromString on every call. Changing the
 * selection also clears saved control, connection and engine state, and then publishes an engine
 * status event.
 */
package com.norderex.mthremote.model;

import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;

import java.util.Locale;

import javax.annotation.Nullable;

public enum DcsSystemType {
    WIU_TIU(DcsSystemTypeConstants.WIU_TIU_NAME),
    EXPLORER_TIU(DcsSystemTypeConstants.EXPLORER_TIU_NAME),
    HOBBY_TIU(DcsSystemTypeConstants.HOBBY_TIU_NAME),
    UNKNOWN(DcsSystemTypeConstants.UNKNOWN_TIU_NAME)
    ;

    private final static String TAG = DcsSystemType.class.getSimpleName();
    /**
     * Lower-case key that is saved in settings and matched by fromString; unlike toString, it does
     * not depend on the device language.
     */
    private final String stringRepresentation;

    DcsSystemType(final String s){
        stringRepresentation = s;
    }

    public String stringRepresentation(){
        return stringRepresentation;
    }


    static public class DcsSystemTypeConstants{
        static final String WIU_TIU_NAME = "tiu";
        static final String EXPLORER_TIU_NAME = "explorer";
        /**
         * Accepted by fromString as another spelling of the WIU_TIU key, but no constant uses it
         * as its own key, so setSelectedType never writes it.
         */
        public static final String WTIU_NAME = "wtiu";
        static final String HOBBY_TIU_NAME = "hobby";
        static final String UNKNOWN_TIU_NAME = "unknown";
    }

    @Override
    public String toString() {
        // UNKNOWN has no case in the switch below, so it keeps this default resource.
        int stringResId = R.string.dcs_system_type_unknown;
        switch(this){
            case WIU_TIU:
                stringResId = R.string.dcs_system_type_wiu_tiu;
                break;
            case EXPLORER_TIU:
                stringResId = R.string.dcs_system_type_explorer;
                break;
            case HOBBY_TIU:
                stringResId = R.string.dcs_system_type_hobby_tiu;
                break;
        }
        return MainApplication.getContext().getResources().getString(stringResId);
    }

    public static DcsSystemType fromString(String dcsSystemType){
        DcsSystemType type;
        // Matching ignores case through Locale.ROOT, so "WTIU" becomes "wtiu" and maps to WIU_TIU,
        // and any string not listed maps to UNKNOWN. The argument must not be null, because
        // toLowerCase is called on it.
        switch(dcsSystemType.toLowerCase(Locale.ROOT)){
            case DcsSystemTypeConstants.WIU_TIU_NAME:
            case DcsSystemTypeConstants.WTIU_NAME:
                type = WIU_TIU;
                break;
            case DcsSystemTypeConstants.HOBBY_TIU_NAME:
                type = HOBBY_TIU;
                break;
            case DcsSystemTypeConstants.EXPLORER_TIU_NAME:
                type = EXPLORER_TIU;
                break;
            case DcsSystemTypeConstants.UNKNOWN_TIU_NAME:
            default:
                type = UNKNOWN;
                break;
        }
        return type;
    }


    @Nullable
    public String dcsSystemDescription(){
        // Only WIU_TIU and EXPLORER_TIU have a description; HOBBY_TIU and UNKNOWN return null. The
        // three methods below follow the same rule.
        String dcsDescription = null;

        switch(this){
            case WIU_TIU:
                dcsDescription = MainApplication.getContext().getResources().getString(R.string.dcs_wiu_description);
                break;
            case EXPLORER_TIU:
                dcsDescription = MainApplication.getContext().getResources().getString(R.string.dcs_explorer_description);
                break;
        }
        return dcsDescription;
    }

    @Nullable
    public String dcsSystemInfoDescription(){
        String dcsOptionDescription = null;

        switch(this){
            case WIU_TIU:
                dcsOptionDescription = MainApplication.getContext().getResources().getString(R.string.dcs_wiu_option_choice);
                break;
            case EXPLORER_TIU:
                dcsOptionDescription = MainApplication.getContext().getResources().getString(R.string.dcs_explorer_option_choice);
                break;
        }
        return dcsOptionDescription;
    }

    @Nullable
    public String dcsSystemItemNumber(){
        String dcsItemNumber = null;

        switch(this){
            case WIU_TIU:
                dcsItemNumber = MainApplication.getContext().getResources().getString(R.string.dcs_wiu_item_number);
                break;
            case EXPLORER_TIU:
                dcsItemNumber = MainApplication.getContext().getResources().getString(R.string.dcs_explorer_item_number);
                break;
        }
        return dcsItemNumber;
    }

    @Nullable
    public Drawable dcsSystemImage(){
        Drawable image = null;
        switch(this){
            case WIU_TIU:
                image = ContextCompat.getDrawable(MainApplication.getContext(), R.drawable.wiu);
                break;
            case EXPLORER_TIU:
                image = ContextCompat.getDrawable(MainApplication.getContext(), R.drawable.dcs_explorer);
                break;
        }
        return image;
    }

    public static boolean explorerIsSelectedSystemType(){
        return EXPLORER_TIU == getSelectedType();
    }

    /**
     * Nothing is cached here: each call reads the stored key again, so the result reflects the
     * latest setSelectedType.
     */
    public static  DcsSystemType getSelectedType(){
        return DcsSystemType.fromString(MainApplication.getSettingsHelper().getSelectedSystemType());
    }

    public static  void setSelectedType(DcsSystemType selectedType){

        // UNKNOWN is refused and only logged, so this method never stores the UNKNOWN key.
        if(selectedType == UNKNOWN){
            Log.e(TAG, "Not going to set system type to UNKNOWN!");
            return;
        }
        // Selecting the type already in use does nothing, so the clearing and the event below run
        // only on a real change.
        if(selectedType != getSelectedType()) {
            // The new key is saved before anything is cleared or announced, so it is already in
            // settings when the event is published.
            MainApplication.getSettingsHelper().setSelectedSystemType(selectedType.stringRepresentation());

            // engine information from a real tiu is now stale; clear all saved engine data.
            MainApplication.getSettingsHelper().clearControlSelections();
            MainApplication.getConnectionManager().clearAll();
            MainApplication.getEngineManager().clearAll();
            MainApplication.getEngineManager().clearForcedInactives();

            // publish an engine status event to announce the system type change
            MainApplication.getEngineEventManager().publishEvent(EngineStatusEvent.SELECTED_SYSTEM_TYPE_CHANGED);
        }
    }
}
