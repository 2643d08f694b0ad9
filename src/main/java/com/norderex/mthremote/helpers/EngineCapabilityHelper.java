/*
 * Keeps one static, app-wide list of supported engine capabilities; the setter stores the given
 * list object as-is and the getter returns that same object.
 */
package com.norderex.mthremote.helpers;

import com.norderex.mthremote.model.EngineCapability;

import java.util.ArrayList;
import java.util.List;

public class EngineCapabilityHelper {

    private static List<EngineCapability> allSupportedCapabilities = new ArrayList<>();

    public static void setSupportedCapabilitiesList(List<EngineCapability> engineCapabilityList) {
        allSupportedCapabilities = engineCapabilityList;
    }

    public static List<EngineCapability> getAllSupportedCapabilities() {
        return allSupportedCapabilities;
    }
}
