/*
 * Defines a fixed catalogue of engine capabilities, one enum constant per feature slot, each
 * carrying the command data a control needs to fire it. Each constant picks one of several
 * constructors, which fill simple command strings, separate on/off command strings, or a list of
 * integer legacy commands with a display-name resource id. Each constructor also sets a ButtonType
 * that tells callers which of those fields to read. The getters hand back that per-constant data
 * unchanged. Declaration order fixes each constant's ordinal, so the many Unused, Skip and
 * Placeholder constants occupy positions, and inserting or moving any constant shifts the ordinal
 * of every constant after it.
 */
package com.norderex.mthremote.model;

import com.norderex.mthremote.R;

/**
 * Function Mode: an enumeration of known function modes used in Function menus and Legacy function controls.
 */
public enum EngineCapabilityEnumeration {
    /**
     * Ordinal 0; the no-argument constructor leaves every command array null and keeps the field
     * default ButtonType.SIMPLE.
     */
    DopplerLoopMenu,
    BrakeSoundsOnOff,
    /**
     * An empty array, not null, is stored here, so getSimpleCommand returns a zero-length array
     * for this entry while no-argument entries return null.
     */
    DitchLightMenu(new String[0], ButtonType.OTHER),
    ProtoChuffMenu,
    ProtoSmokeMenu,
    MaxSpeedSet,
    LashUpMenu,
    /**
     * Names in this run count from 1 while ordinals count from 0: UnusedMenu8 sits at ordinal 7,
     * right after the seven named entries above.
     */
    UnusedMenu8,
    UnusedMenu9,
    UnusedMenu10,
    UnusedMenu11,
    UnusedMenu12,
    UnusedMenu13,
    UnusedMenu14,
    UnusedMenu15,
    UnusedMenu16,
    UnusedMenu17,
    UnusedMenu18,
    UnusedMenu19,
    UnusedMenu20,
    UnusedMenu21,
    UnusedMenu22,
    UnusedMenu23,
    UnusedMenu24,
    UnusedMenu25,
    UnusedMenu26,
    UnusedMenu27,
    UnusedMenu28,
    UnusedMenu29,
    UnusedMenu30,
    UnusedMenu31,
    UnusedMenu32,
    UnusedMenu33,
    UnusedMenu34,
    UnusedMenu35,
    UnusedMenu36,
    UnusedMenu37,
    UnusedMenu38,
    UnusedMenu39,
    UnusedMenu40,
    UnusedMenu41,
    UnusedMenu42,
    UnusedMenu43,
    UnusedMenu44,
    UnusedMenu45,
    UnusedMenu46,
    UnusedMenu47,
    UnusedMenu48,
    UnusedMenu49,
    UnusedMenu50,
    /**
     * Each of these passes one string to the single-string constructor, which wraps it in a
     * one-element array and marks the entry SIMPLE.
     */
    CustomSound1("n177"),
    CustomSound2("n178"),
    CustomSound3("n179"),
    CustomSound4("n180"),
    CustomSound5("n181"),
    CustomSound6("n182"),
    CustomSound7("n183"),
    CustomSound8("n184"),
    CustomSound9("n185"),
    CustomSound10("n186"),
    UnusedCustomSound61,
    UnusedCustomSound62,
    UnusedCustomSound63,
    UnusedCustomSound64,
    UnusedCustomSound65,
    UnusedCustomSound66,
    UnusedCustomSound67,
    UnusedCustomSound68,
    UnusedCustomSound69,
    UnusedCustomSound70,
    UnusedCustomSound71,
    UnusedCustomSound72,
    UnusedCustomSound73,
    UnusedCustomSound74,
    UnusedCustomSound75,
    MaintenanceRecipe1("i1"), MaintenanceRecipe2("i2"), MaintenanceRecipe3("i3"), MaintenanceRecipe4("i4"),
    MaintenanceRecipe5("i5"), MaintenanceRecipe6("i6"), MaintenanceRecipe7("i7"), MaintenanceRecipe8("i8"),
    /**
     * CouplerSlack and CouplerClose get one-element simple commands, while CabChatter and
     * BrakeSounds on the same line take no arguments and keep null arrays.
     */
    CouplerSlack("h1"), CouplerClose("w40"), CabChatter, BrakeSounds,
    ClicketyClack, BrakeFans,
    /**
     * ExtendedStartUp carries two simple commands in one array, and getSimpleCommand returns both
     * in their written order.
     */
    ExtendedStartUp(new String[]{"m4", "u6"}, ButtonType.OTHER),
    ExtendedShutDown(new String[]{"u7"}, ButtonType.OTHER),
    TrainWreck(new String[]{"u3"}, ButtonType.OTHER),
    UnusedSkipBit93,
    UnusedSkipBit94,
    FwdHornSignal("n43"), RevHornSignal("n44"), AlternateHorn("n243"),
    CrossingSignal("n42"), QuickToot("n41"), PlayWhistle, SmokeWhistle, SwingingBell,
    UnusedSounds103, UnusedSounds104, UnusedSounds105,
    UnusedSounds106, UnusedSounds107, UnusedSounds108, UnusedSounds109,
    UnusedSounds110, UnusedSounds111, UnusedSounds112, UnusedSounds113,
    UnusedSounds114, UnusedSounds115, UnusedSounds116, UnusedSounds117,
    UnusedSounds118, UnusedSounds119, UnusedSounds120, UnusedSounds121,
    UnusedSounds122, UnusedSounds123, UnusedSounds124, UnusedSounds125,

    /**
     * Two strings select the toggle constructor: the first becomes the one-element on command, the
     * second the off command, and the type becomes TOGGLE.
     */
    InteriorOnOff("ab3", "ab2"),
    /**
     * Uses the array constructor with ButtonType.OTHER and an empty array, so this entry is
     * neither SIMPLE nor TOGGLE and its on/off arrays stay null.
     */
    DitchOnOff(new String[0], ButtonType.OTHER),
    MarsOnOff("ab5", "ab4"),
    BeaconOnOff("abD", "abC"),
    HeadlightOnOff,
    MarkerLed("ab1C", "ab1d"),
    /**
     * Same on/off pair as InteriorOnOff; FireboxOnlyOnInterior and Aux1OnInterior share it too, so
     * the command strings alone do not identify the constant.
     */
    MarkerLightOnInterior("ab3", "ab2"),
    HeadlightOnInterior,
    NumberBoardOnMars("ab5", "ab4"),
    TrackInspectionLightsOnDitch("ab7", "ab6"),
    NumberBoardsOnDitch("ab7", "ab6"),
    FireboxOnlyOnInterior("ab3", "ab2"),
    MarkerLightOnDitch("ab7", "ab6"),
    /**
     * Array form of the toggle constructor: the on array joins the on strings used by the Mars and
     * Ditch entries, and the off array joins their off strings, in the same Mars-then-Ditch order.
     */
    RunningLightsOnMarsAndDitch(new String[]{"ab5", "ab7"}, new String[]{"ab4", "ab6"}),
    InteriorOnMars("ab5", "ab4"),
    InteriorOnDitch("ab7", "ab6"),
    NumberBoardsOnMarsAndDitch(new String[]{"ab5", "ab7"}, new String[]{"ab4", "ab6"}),
    FireboxOnlyOnMars("ab5", "ab4"),
    FireboxOnlyOnDitch("ab7", "ab6"),
    MarkerLightOnMars("ab5", "ab4"),
    UnusedSkipBit146,
    UnusedSkipBit147,
    Aux1OnInterior("ab3", "ab2"),
    Aux2OnMars("ab5", "ab4"),
    Aux3OnDitch("ab7", "ab6"),
    ClicketyClackOnOff, DirectionLockOnOffA, ConventionalMode, DirectionLockOnOffB,
    /**
     * QUERY entries take their command from the Command class through the constructor that accepts
     * a command and a ButtonType.
     */
    DisplayOdometer(Command.DISPLAY_ODOMETER, ButtonType.QUERY),
    DisplayChronometer(Command.DISPLAY_CHRONOMETER, ButtonType.QUERY),
    DisplayTripOdometer(Command.DISPLAY_TRIP_ODOMETER, ButtonType.QUERY),
    DisplayTrackVoltage(Command.DISPLAY_TRACK_VOLTAGE, ButtonType.QUERY),
    UnusedSkipBit159,
    ResetMaintenance, UnusedSkipBit161, UnusedSkipBit162, UnusedSkipBit163,
    UnusedSkipBit164, UnusedSkipBit165, LegacyMode,
    /**
     * Only a ButtonType is given, so all command arrays stay null and getDisplayNames returns 0.
     */
    TrackSignalFeedback(ButtonType.OTHER),
    UnusedSkipBit168, UnusedSkipBit169,
    MeasureRoute(ButtonType.OTHER),
    UnusedSkipBit171, UnusedSkipBit172, UnusedSkipBit173, UnusedSkipBit174,
    UnusedSkipBit175, UnusedSkipBit176, UnusedSkipBit177,
    EmergencyStop,
    OperatingPantograph(ButtonType.OTHER), UnusedSkipBit180, UnusedSkipBit181, ElectricEngineSmoke,
    GasLighting, TailLightRule17,

    UnusedFuncMode185,
    UnusedFuncMode186, UnusedFuncMode187, UnusedFuncMode188,
    UnusedFuncMode189, UnusedFuncMode190, UnusedFuncMode191,
    UnusedFuncMode192, UnusedFuncMode193, UnusedFuncMode194,
    UnusedFuncMode195, UnusedFuncMode196, UnusedFuncMode197,
    UnusedFuncMode198, UnusedFuncMode199, UnusedFuncMode200,
    UnusedFuncMode201, UnusedFuncMode202, UnusedFuncMode203,
    UnusedFuncMode204, UnusedFuncMode205, UnusedFuncMode206,
    UnusedFuncMode207, UnusedFuncMode208, UnusedFuncMode209,
    UnusedFuncMode210, UnusedFuncMode211, UnusedFuncMode212,
    UnusedFuncMode213, UnusedFuncMode214, UnusedFuncMode215,
    UnusedFuncMode216, UnusedFuncMode217, UnusedFuncMode218,
    UnusedFuncMode219, UnusedFuncMode220, UnusedFuncMode221,
    UnusedFuncMode222, UnusedFuncMode223, UnusedFuncMode224,
    UnusedFuncMode225, UnusedFuncMode226, UnusedFuncMode227,
    UnusedFuncMode228, UnusedFuncMode229, UnusedFuncMode230,
    UnusedFuncMode231, UnusedFuncMode232, UnusedFuncMode233,
    UnusedFuncMode234, UnusedFuncMode235, UnusedFuncMode236,
    UnusedFuncMode237, UnusedFuncMode238, UnusedFuncMode239,
    UnusedFuncMode240, UnusedFuncMode241, UnusedFuncMode242,
    UnusedFuncMode243, UnusedFuncMode244, UnusedFuncMode245,
    UnusedFuncMode246, UnusedFuncMode247,
    CoorsDelivery(ButtonType.OTHER),
    CoorsDoorOpen, CoorsDoorsClosed, Ho, HoPs3Pantograph(ButtonType.OTHER),
    UnusedFuncMode253,
    BoilerStartup("w1000"),
    PressureRelease("w0800"),

    TrolleyScreen(ButtonType.OTHER),

    /**
     * Ditch light bits, included here as placeholders.
     */
    DitchLightBit0, DitchLightBit1, DitchLightBit2,

    /**
     * Used for requesting voltage in 'my settings'.
     */
    BatteryCheck(Command.MY_SETTINGS, ButtonType.QUERY),

    Placeholder2, Placeholder3, Placeholder4, Placeholder5,

    // Lionel AUX-name command "buttons".
    Aux_1_0("T50",ButtonType.LIONEL_AUX), Aux_1_1("T51",ButtonType.LIONEL_AUX), Aux_1_2("T52",ButtonType.LIONEL_AUX),
            /**
             * Each Aux_1_N holds a one-element simple command array, but its type is LIONEL_AUX
             * rather than SIMPLE because the two-argument constructor takes the type from its
             * argument.
             */
            Aux_1_3("T53",ButtonType.LIONEL_AUX), Aux_1_4("T54",ButtonType.LIONEL_AUX),Aux_1_5("T55",ButtonType.LIONEL_AUX),
            Aux_1_6("T56",ButtonType.LIONEL_AUX), Aux_1_7("T57",ButtonType.LIONEL_AUX),Aux_1_8("T58",ButtonType.LIONEL_AUX),
            Aux_1_9("T59",ButtonType.LIONEL_AUX),

    // Same commands as the Aux_1_N bits.
    Aux_2_0("T50",ButtonType.LIONEL_AUX), Aux_2_1("T51",ButtonType.LIONEL_AUX), Aux_2_2("T52",ButtonType.LIONEL_AUX),
            Aux_2_3("T53",ButtonType.LIONEL_AUX), Aux_2_4("T54",ButtonType.LIONEL_AUX),Aux_2_5("T55",ButtonType.LIONEL_AUX),
            Aux_2_6("T56",ButtonType.LIONEL_AUX), Aux_2_7("T57",ButtonType.LIONEL_AUX),Aux_2_8("T58",ButtonType.LIONEL_AUX),
            Aux_2_9("T59",ButtonType.LIONEL_AUX),

    // Capabilities for legacy features. The important distinction is the
    // 'int[] mLegacyEnumeratedCommands' attribute containing a list of commands that are possible with this feature.
    LegacyExtendedStartup("", ButtonType.LIONEL_LEGACY),
    /**
     * As with LegacyExtendedStartup, the string constructor wraps the empty literal into a
     * one-element array, so getSimpleCommand is non-null here while getLegacyCommands stays null.
     */
    LegacyExtendedShutdown("", ButtonType.LIONEL_LEGACY),
    /**
     * Two-command toggle entries pass 0 as the display-name id, which getDisplayNames returns
     * unchanged; the multi-state entries pass an R.array id instead.
     */
    LegacyDoghouseLight(new int[] { 160, 161 }, 0, ButtonType.LIONEL_LEGACY_TOGGLE),
    LegacyHazardLight(new int[] { 176, 177, 178 },
            R.array.legacy_lighting_three_state_display, ButtonType.LIONEL_LEGACY_ENUM),
    /**
     * Four commands go with the ditch display array, while the three-command entries use the
     * three-state or strobe arrays.
     */
    LegacyDitchLights(new int[] { 192, 193, 194, 195 },
            R.array.legacy_lighting_ditch_display, ButtonType.LIONEL_LEGACY_ENUM),
    LegacyLocomotiveLight(new int[] { 200, 201 }, 0, ButtonType.LIONEL_LEGACY_TOGGLE),
    LegacyTenderMarkerLight(new int[] { 204, 205 }, 0, ButtonType.LIONEL_LEGACY_TOGGLE),
    LegacyGroundLights(new int[] { 208, 209, 210 },
            R.array.legacy_lighting_three_state_display, ButtonType.LIONEL_LEGACY_ENUM),
    LegacyStrobeLight(new int[] { 224, 225, 226 },
            R.array.legacy_lighting_strobe_display, ButtonType.LIONEL_LEGACY_ENUM),
    LegacyMarsLight(new int[] { 232, 233 }, 0, ButtonType.LIONEL_LEGACY_TOGGLE),
    LegacyCabLight(new int[] { 240, 241, 242 },
            R.array.legacy_lighting_three_state_display, ButtonType.LIONEL_LEGACY_ENUM),
    /**
     * The commands are listed as 244, 246, 245, not ascending, and getLegacyCommands returns them
     * in this written order.
     */
    LegacyRule17Light(new int[] { 244, 246, 245 },
            R.array.legacy_lighting_three_state_display, ButtonType.LIONEL_LEGACY_ENUM),
    LegacyCarCabinLight(new int[] { 248, 249, 250 },
            R.array.legacy_lighting_three_state_display, ButtonType.LIONEL_LEGACY_ENUM),
    /**
     * Last constant, so its ordinal equals the number of constants declared before it; it uses the
     * no-argument constructor and holds no command data.
     */
    EngineCapabilityIdTypeMax;

    /**
     * Set only by the legacy constructor; null for every other constant.
     */
    private int[] mLegacyEnumeratedCommands;
    /**
     * R.array resource id, or 0 for toggle legacy entries and for every constant built without the
     * legacy constructor.
     */
    private int mDisplayNames;
    /**
     * Filled by the simple-command constructors; null for toggle, legacy, type-only and
     * no-argument constants.
     */
    private String[] mSimpleCommand;
    /**
     * Set together with mOffCommand, only by the two toggle constructors, which also force TOGGLE.
     */
    private String[] mOnCommand;
    private String[] mOffCommand;
    /**
     * The initializer runs before each constructor body, so constants whose constructor never
     * assigns a type stay SIMPLE.
     */
    private ButtonType mButtonType = ButtonType.SIMPLE;

    EngineCapabilityEnumeration(){

    }

    EngineCapabilityEnumeration(String simpleCommand) {
        mSimpleCommand = new String[1];
        mSimpleCommand[0] = simpleCommand;
        mButtonType = ButtonType.SIMPLE;
    }

    EngineCapabilityEnumeration(String[] simpleCommand) {
        mSimpleCommand = simpleCommand;
        mButtonType = ButtonType.SIMPLE;
    }

    /**
     * Both arrays are stored as given with no length check, so nothing here enforces that on and
     * off have the same length.
     */
    EngineCapabilityEnumeration(String[] onCommand, String[] offCommand) {
        mOnCommand = onCommand;
        mOffCommand = offCommand;
        mButtonType = ButtonType.TOGGLE;
    }

    EngineCapabilityEnumeration(String onCommand, String offCommand) {
        mOnCommand = new String[1];
        mOnCommand[0] = onCommand;

        mOffCommand = new String[1];
        mOffCommand[0] = offCommand;

        mButtonType = ButtonType.TOGGLE;
    }

    /**
     * Lets a constant store simple commands under a non-SIMPLE type such as OTHER, QUERY,
     * LIONEL_AUX or LIONEL_LEGACY.
     */
    EngineCapabilityEnumeration(String[] simpleCommand, ButtonType buttonType) {
        mSimpleCommand = simpleCommand;
        mButtonType = buttonType;
    }

    EngineCapabilityEnumeration(String simpleCommand, ButtonType buttonType) {
        mSimpleCommand = new String[1];
        mSimpleCommand[0] = simpleCommand;

        mButtonType = buttonType;
    }

    EngineCapabilityEnumeration(int[] legacyEnumeratedCommands, int names, ButtonType buttonType) {
        mLegacyEnumeratedCommands = legacyEnumeratedCommands;
        mDisplayNames = names;
        mButtonType = buttonType;
    }

    EngineCapabilityEnumeration(ButtonType buttonType) {
        mButtonType = buttonType;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes the command for
     * every user of this shared constant; the same holds for the on, off and legacy getters.
     */
    public String[] getSimpleCommand(){
        return mSimpleCommand;
    }
    public ButtonType getButtonType(){return mButtonType;}
    public String[] getOnCommand() {return mOnCommand;}
    public String[] getOffCommand(){return mOffCommand;}
    public int[] getLegacyCommands() { return mLegacyEnumeratedCommands; }
    public int getDisplayNames() { return mDisplayNames; }
}
