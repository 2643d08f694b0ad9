package com.norderex.mthremote.helpers;

import android.util.Log;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.adapters.SoftkeyAdapter;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineConstants;

/**
 * Maps a menu number and item index to the command strings sent to the current engine. Any unknown
 * menu or index gives an empty array.
 */
public class CommandArrayRetriever {

    private static final String TAG = CommandArrayRetriever.class.getSimpleName();

    public static final int DITCH_MENU = 0;
    public static final int OPERATING_PANTOGRAPH_MENU = 1;
    public static final int HOPS3_PANTOGRAPH_MENU = 2;
    public static final int COORS_MENU = 3;

    // This static variable holds a reference to the softkey adapter.
    // It is used in case we have to do a notifyDataSetChanged
    // in order to have the softkeys redraw.
    static SoftkeyAdapter adapter = null;
    /**
     * Passing null detaches the adapter. notifyDataSetChanged then does nothing.
     */
    public static void setCallbackAdapter(SoftkeyAdapter newAdapter) {
        adapter = newAdapter;
    }


    public static void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Will return the string array that is specific to the passed in index.
     *
     * @param menuNumber                             used to identify which menu we are in, and which array to grab
     * @param index                       used to identify which item on the menu we are currently on
     * @return                      String array which is the command to be sent to the engine representing
     *                              the item that we have selected
     */
    public static String[] getCommand(int menuNumber, int index) {
        Engine engine = MainApplication.getEngineManager().getCurrentEngine();
        // getCommandForDitchMenu dereferences the current engine without checking it, so this null
        // check must stay ahead of the dispatch.
        if (engine == null) {
            return new String[]{};
        } else {
            // The case values match DITCH_MENU, OPERATING_PANTOGRAPH_MENU, HOPS3_PANTOGRAPH_MENU
            // and COORS_MENU. Renumber both together.
            return (switch (menuNumber) {
                case 0 -> getCommandForDitchMenu(index);
                case 1 -> getCommandForOperatingPantograph(index);
                case 2 -> getCommandForHOPS3Pantograph(index);
                case 3 -> getCommandForCoorsMenu(index);
                default -> {
                    Log.e(TAG, "Not a valid menu number");
                    yield new String[]{};
                }
            });
        }
    }

    /**
     * Returns commands that represent the pantograph that is to be raised
     *
     * @param index                 used to identify which item on the menu we are currently on
     * @return                      String array which is the command to be sent to the engine representing
     *                              the item that we have selected
     */
    private static String[] getCommandForOperatingPantograph(int index) {
        // The index is the menu item position, so reordering the menu items changes which command
        // is sent.
        return switch (index) {
            case 0 -> new String[]{"ab6"};
            case 1 -> new String[]{"ab7"};
            case 2 -> new String[]{"abB"};
            case 3 -> new String[]{"abA"};
            case 4 -> new String[]{"ab9"};
            case 5 -> new String[]{"ab8"};
            default -> {
                Log.e(TAG, "Not in range for a pantograph command");
                yield new String[]{};
            }
        };
    }

    /**
     * Returns commands that represent the pantograph that is to be raised while on HOPS3 mode
     *
     * @param index                 used to identify which item on the menu we are currently on
     * @return                      String array which is the command to be sent to the engine representing
     *                              the item that we have selected
     */
    private static String[] getCommandForHOPS3Pantograph(int index) {
        // Uses the same six indexes as the operating pantograph menu but different codes. Keep the
        // two menus' item order in step.
        return switch (index) {
            case 0 -> new String[]{"ab30"};
            case 1 -> new String[]{"ab35"};
            case 2 -> new String[]{"ab33"};
            case 3 -> new String[]{"ab32"};
            case 4 -> new String[]{"ab3C"};
            case 5 -> new String[]{"ab38"};
            default -> {
                Log.e(TAG, "Not in range for a pantograph command");
                yield new String[]{};
            }
        };
    }

    /**
     * Returns commands that represent what the ditch lights are supposed to do
     *
     * @param index                       used to identify which item on the menu we are currently on
     * @return                      String array which is the command to be sent to the engine representing
     *                              the item that we have selected
     */
    private static String[] getCommandForDitchMenu(int index) {
        // This reads the current engine a second time and relies on getCommand having already
        // checked it for null.
        Engine engine = MainApplication.getEngineManager().getCurrentEngine();
        return switch (index) {
            // Each valid index first records the new ditch light mode on the engine and redraws
            // the softkeys, then returns three commands to be sent in the order listed. The engine
            // state changes before anything is sent.
            case 0: {
                engine.setDitchLightMode(EngineConstants.DitchLights.ON);
                notifyDataSetChanged();
                yield new String[]{"ab7", "abA", "ab8"};
            }
            case 1: {
                engine.setDitchLightMode(EngineConstants.DitchLights.AUTO);
                notifyDataSetChanged();
                yield new String[]{"ab6", "abB", "ab8"};
            }
            case 2: {
                engine.setDitchLightMode(EngineConstants.DitchLights.FLASH);
                notifyDataSetChanged();
                yield new String[]{"ab9", "ab6", "abA"};
            }
            case 3: {
                engine.setDitchLightMode(EngineConstants.DitchLights.OFF);
                notifyDataSetChanged();
                yield new String[]{"ab6", "ab8", "abA"};
            }
            // An out-of-range index leaves the engine's ditch light mode unchanged.
            default: {
                Log.e(TAG, "Not in range for ditch command");
                yield new String[]{};
            }
        };
    }

    /**
     * Returns commands that represent what the coors lights are supposed to do
     *
     * @param index                 used to identify which item on the menu we are currently on
     * @return                      String array which is the command to be sent to the engine representing
     *                              the item that we have selected
     */
    private static String[] getCommandForCoorsMenu(int index) {
        return switch (index) {
            case 0 -> new String[]{"u3"};
            case 1 -> new String[]{"u0"};
            case 2 -> new String[]{"n121"};
            case 3 -> new String[]{"n122"};
            // Unlike the other menus, an out-of-range index here returns an empty array without
            // logging.
            default -> new String[]{};
        };
    }

}
