/*
 * Holds five fixed, publicly reachable arrays that sort EngineCapabilityEnumeration constants into
 * sound, lights, functions and two Lionel aux groups. The static import lets each constant be
 * named here without its enum prefix. The arrays are plain static fields, so every caller shares
 * the same array instances. The order of each array is exactly the order in which its constants
 * are listed here.
 */
package com.norderex.mthremote.model;

import static com.norderex.mthremote.model.EngineCapabilityEnumeration.*;

public class CapabilityMasterLists {

    /**
     * Sound group of 30 entries: eight leading entries, then CustomSound1 to CustomSound10,
     * MaintenanceRecipe1 to MaintenanceRecipe8, two more sounds, and the two Legacy entries last.
     */
    public static EngineCapabilityEnumeration[] soundCapabilitiesMasterList = {
            FwdHornSignal,
            RevHornSignal,
            CrossingSignal,
            QuickToot,
            CouplerSlack,
            CouplerClose,
            ExtendedStartUp,
            ExtendedShutDown,
            CustomSound1,
            CustomSound2,
            CustomSound3,
            CustomSound4,
            CustomSound5,
            CustomSound6,
            CustomSound7,
            CustomSound8,
            CustomSound9,
            CustomSound10,

                MaintenanceRecipe1,
                MaintenanceRecipe2,
                MaintenanceRecipe3,
                MaintenanceRecipe4,
                MaintenanceRecipe5,
                MaintenanceRecipe6,
                MaintenanceRecipe7,
                MaintenanceRecipe8,

            AlternateHorn,
            TrainWreck,

            LegacyExtendedStartup,
            LegacyExtendedShutdown,
    };

    /**
     * Lights group of 32 entries, with the eleven Legacy light entries kept together at the end of
     * the array.
     */
    public static EngineCapabilityEnumeration[] lightsCapabilityMasterList = {
            InteriorOnOff,
            InteriorOnMars,
            InteriorOnDitch,
            MarkerLightOnInterior,

            MarkerLed,
            MarkerLightOnDitch,
            MarkerLightOnMars,
            NumberBoardOnMars,
            NumberBoardsOnDitch,
            NumberBoardsOnMarsAndDitch,
            DitchOnOff,
                MarsOnOff,
            BeaconOnOff,

            FireboxOnlyOnInterior,
            FireboxOnlyOnMars,
            FireboxOnlyOnDitch,
            RunningLightsOnMarsAndDitch,
            TrackInspectionLightsOnDitch,
                Aux1OnInterior,
                Aux2OnMars,
                Aux3OnDitch,

            LegacyDoghouseLight,
            LegacyHazardLight,
            LegacyDitchLights,
            LegacyLocomotiveLight,
            LegacyTenderMarkerLight,
            LegacyGroundLights,
            LegacyStrobeLight,
            LegacyMarsLight,
            LegacyCabLight,
            LegacyRule17Light,
            LegacyCarCabinLight,
    };

    /**
     * Functions group of 13 entries, running from TrolleyScreen through BatteryCheck.
     */
    public static EngineCapabilityEnumeration[] functionsCapabilityMasterList = {
            TrolleyScreen,
            DisplayOdometer,
            DisplayTripOdometer,
            DisplayChronometer,
            DisplayTrackVoltage,
            TrackSignalFeedback,
            MeasureRoute,
                OperatingPantograph,
                HoPs3Pantograph,
                BoilerStartup,
                PressureRelease,
                CoorsDelivery,
                BatteryCheck,
    };

    /**
     * Ten entries whose numeric suffix matches their index, so index 3 holds Aux_1_3; the Aux_2
     * list below keeps the same rule.
     */
    public static EngineCapabilityEnumeration[] functionsLionelAux1MasterList = {
            Aux_1_0,
            Aux_1_1,
            Aux_1_2,
            Aux_1_3,
            Aux_1_4,
            Aux_1_5,
            Aux_1_6,
            Aux_1_7,
            Aux_1_8,
            Aux_1_9,
    };

    public static EngineCapabilityEnumeration[] functionsLionelAux2MasterList= {
            Aux_2_0,
            Aux_2_1,
            Aux_2_2,
            Aux_2_3,
            Aux_2_4,
            Aux_2_5,
            Aux_2_6,
            Aux_2_7,
            Aux_2_8,
            Aux_2_9,
    };
}
