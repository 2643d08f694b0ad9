/*
 * Builds the rows of a softkey list for the current engine and turns taps on those rows into
 * engine commands, dialogs and engine-state changes. A null entry in the backing list is drawn as
 * a section header, and every other entry is drawn as a button whose icon, label and activated
 * state come from the engine's stored light, ditch and legacy states. Clicks are routed by the
 * capability's button type: some send commands at once, some toggle state, and others open choice
 * dialogs whose picks are then sent. The battery check is a two-step chain of asynchronous
 * queries, and the Aux 1 key on Lionel engines repeats its command while held. The current engine
 * is always fetched fresh from the application's engine manager instead of being cached.
 */
package com.norderex.mthremote.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.norderex.mthremote.EngineControlActivity;
import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.commands.CommandHandler;
import com.norderex.mthremote.fragments.MeasureRouteDialog;
import com.norderex.mthremote.fragments.SoftkeyFragment;
import com.norderex.mthremote.helpers.CommandArrayRetriever;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.HexStringHelper;
import com.norderex.mthremote.listeners.QueryHelper;
import com.norderex.mthremote.listeners.TrackSignalListener;
import com.norderex.mthremote.managers.EngineManager;
import com.norderex.mthremote.model.ButtonType;
import com.norderex.mthremote.model.Command;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineCapability;
import com.norderex.mthremote.model.EngineCapabilityEnumeration;
import com.norderex.mthremote.model.EngineConstants;
import com.norderex.mthremote.model.LionelEngine;
import com.norderex.mthremote.model.LionelInterface;
import com.norderex.mthremote.model.ProductTier;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SoftkeyAdapter extends ArrayAdapter<EngineCapability> {

    /**
     * Log tag for the warnings written when a command cannot be sent or a response cannot be read.
     */
    private String TAG = "SoftkeyAdapter";
    /**
     * Backing rows, shared with the ArrayAdapter base. A null entry marks a header and a non-null
     * entry marks a softkey button, and the positions in this list are the positions that getView
     * and onChildClick receive.
     */
    private final ArrayList<EngineCapability> contents;
    private final SoftkeyFragment fragment;
    private final LayoutInflater inflater;
    private final FragmentActivity activity;
    /**
     * Read only when a row is built, so rows already on screen keep their old enabled state until
     * they are drawn again.
     */
    private boolean isEnabled;
    /**
     * Only the listener from the latest Track Signal click is kept, because each click replaces
     * it; cleanup releases that one.
     */
    private TrackSignalListener trackSignalListener;

    public SoftkeyAdapter(int textViewResourceId, ArrayList<EngineCapability> contents, FragmentActivity activity, SoftkeyFragment fragment, LayoutInflater inflater) {
        // The base adapter gets the application context, while the activity is kept separately for
        // dialogs, resources and the casts to EngineControlActivity.
        super(activity.getApplicationContext(), textViewResourceId, contents);
        this.contents = contents;
        this.inflater = inflater;
        this.fragment = fragment;
        this.activity = activity;
        this.isEnabled = true; //adapter enabled default
    }

    /**
     * Releases the track signal listener, if a Track Signal click has created one; otherwise it
     * does nothing.
     */
    public void cleanup() {
        if (trackSignalListener != null) {
            trackSignalListener.cleanup();
        }
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    /**
     * Inflates a new row on every call, choosing a header layout for null entries and a button
     * layout for all other entries. The convertView argument is not reused.
     */
    @Override
    public View getView(int groupPosition, View convertView, ViewGroup parent) {
        EngineCapability header = contents.get(groupPosition);
        if (header == null) {
            // Header
            View v = this.inflater.inflate(R.layout.softkey_header, null);
            TextView view = (TextView) v.findViewById(R.id.text);

            Engine currentEngine = getEngineManager().getCurrentEngine();
            // The first header becomes the TMCC aux selector only when the current engine
            // implements LionelInterface. That check also guarantees the cast inside
            // createTmccHeaderView holds.
            if(groupPosition == 0 && currentEngine instanceof LionelInterface){
                v = createTmccHeaderView();
            }else {

                // A header's title comes from the type of the row after it: 0 gives sounds, 1
                // lights and 2 functions. With type 3, or a header at the end of the list (-1),
                // the text is left as inflated.
                int nextGroupType = (groupPosition + 1) < getCount() ? getItem(groupPosition + 1).getType() : -1;
                if (nextGroupType == 0) {
                    view.setText(getContext().getString(R.string.softkey_sounds_header));
                } else if (nextGroupType == 1) {
                    view.setText(getContext().getString(R.string.softkey_lights_header));
                } else if (nextGroupType == 2) {
                    view.setText(getContext().getString(R.string.softkey_functions_header));
                }
            }
            return v;

        } else {
            // Softkey
            EngineCapabilityEnumeration capEnum = contents.get(groupPosition).getCapEnum();
            View v = this.inflater.inflate(R.layout.softkey_button_row, null);
            TextView text = (TextView) v.findViewById(R.id.softkey_text);
            text.setText(header.getDisplayName());

            // Types 2 and 3 share the functions icon, and any other type keeps the layout's
            // default image.
            switch (header.getType()) {

                case 0: {

                    v.findViewById(R.id.softkey_image).setBackgroundResource(R.drawable.image_softkeys_sounds);
                    break;
                }

                case 1: {
                    v.findViewById(R.id.softkey_image).setBackgroundResource(R.drawable.image_softkeys_lights);
                    break;
                }

                case 2:
                case 3: {
                    v.findViewById(R.id.softkey_image).setBackgroundResource(R.drawable.image_softkeys_functions);
                    break;
                }

                default:

                    break;
            }

            Engine currentEngine = getEngineManager().getCurrentEngine();

            // State-dependent styling and labels are applied only when an engine is selected;
            // without one, the row shows its plain display name.
            if (getEngineManager().getCurrentEngine() != null) {

                if (header.getCapEnum().getButtonType() == ButtonType.TOGGLE) {

                    // A toggle light counts as on unless the engine's disabled-lights collection
                    // holds it, which matches the way the TOGGLE branch of onChildClick adds and
                    // removes it.
                    v.setActivated(!currentEngine.getDisabledLights().contains(capEnum) );
                } else if (header.getCapEnum() == EngineCapabilityEnumeration.DitchOnOff) {
                    // Ditch lights are activated for every mode except OFF. ON, AUTO and FLASH add
                    // entries 0, 1 and 2 of ditch_array to the label.
                    v.setActivated(currentEngine.getDitchLightMode() != EngineConstants.DitchLights.OFF);
                    // Also update the displayed ditch light level.
                    if (currentEngine.getDitchLightMode() == EngineConstants.DitchLights.ON) {
                        text.setText(header.getDisplayName() + "- " + activity.getResources().getStringArray(R.array.ditch_array)[0]);
                    }
                    else if (currentEngine.getDitchLightMode() == EngineConstants.DitchLights.AUTO) {
                        text.setText(header.getDisplayName() + "- " + activity.getResources().getStringArray(R.array.ditch_array)[1]);
                    }
                    else if (currentEngine.getDitchLightMode()== EngineConstants.DitchLights.FLASH) {
                        text.setText(header.getDisplayName() + "- " + activity.getResources().getStringArray(R.array.ditch_array)[2]);
                    }
                    else {  // For OFF and any other
                        text.setText(header.getDisplayName());
                    }

                } else if (header.getCapEnum().getButtonType() == ButtonType.LIONEL_LEGACY_TOGGLE) {
                    // A legacy toggle counts as on whenever its key exists in the legacy-lights
                    // map, whatever value is stored under it.
                    if (currentEngine.getLegacyLights().containsKey((header.getCapEnum()))) {
                        v.setActivated(true);
                    } else {
                        v.setActivated(false);
                    }
                } else if (header.getCapEnum().getButtonType() == ButtonType.LIONEL_LEGACY_ENUM) {

                    if (currentEngine.getLegacyLights().containsKey((header.getCapEnum()))) {
                        v.setActivated(true);
                    } else {
                        v.setActivated(false);
                    }

                    // For multi-state legacy lights, the stored value is an index into the
                    // capability's display-name array, and a missing value falls back to index 0.
                    String[] displayNames = activity.getResources().getStringArray(header.getCapEnum().getDisplayNames());
                    if (displayNames != null) {

                        Integer index = (Integer) currentEngine.getLegacyLights().get(header.getCapEnum());

                        if(index == null || index > displayNames.length){
                            index = 0;
                        }

                        // For example, a stored index of 2 produces the display name followed by
                        // "- " and the third display name.
                        text.setText(header.getDisplayName() + "- " + displayNames[index]);
                    }
                }

                // A custom sound name stored under this capability's bit replaces any label set
                // above, including the ditch or legacy suffixes.
                if(currentEngine.getCustomSoundNames().containsKey(header.getBit())){
                    text.setText((CharSequence) currentEngine.getCustomSoundNames().get(header.getBit()));
                }

            }

            // Aux 1 reacts to touch rather than click so that its command can repeat for as long
            // as the key is held.
            if (capEnum == EngineCapabilityEnumeration.Aux_1_9) {
                v.setOnTouchListener(this::aux9Touch);
            } else {
                // Handler for extra functions.
                v.setOnClickListener(view -> SoftkeyAdapter.this.onChildClick(view, groupPosition));
            }

            // Applied after the listeners are attached, so a disabled row keeps its listeners but
            // the view is marked disabled.
            v.setEnabled(this.isEnabled);

            return v;
        }
    }

    /**
     * Handles a tap on the button at groupPosition. It returns false for header rows and when the
     * Protocast dialog is shown instead, and true in all other cases, including when no engine is
     * selected or a tier check blocks the action. Gating runs in a fixed order: the premium check
     * for Battery Check, then the standard-tier check for every button, then the Protocast block,
     * and only then the dispatch by button type.
     */
    public boolean onChildClick(View v, int groupPosition) {
        Engine currentEngine = getEngineManager().getCurrentEngine();
        if (currentEngine != null) {
            EngineCapability ec = contents.get(groupPosition);
            if (ec == null) {
                return false;
            }
            EngineCapabilityEnumeration eid = ec.getCapEnum();

            // based on the button type, execute the relevant command
            ButtonType buttonType = eid.getButtonType();

            // Battery Check must pass the premium check first and then the standard check below as
            // well.
            if(eid == EngineCapabilityEnumeration.BatteryCheck && !CommonUtils.verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.PREMIUM, activity)){
                return true;
            }
            if (!CommonUtils.verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.STANDARD, activity)) {
                return true;
            }

            //protocast warning about some commands not working
            if(currentEngine.isProtocastEnabled()){

                ((EngineControlActivity)this.activity).displayProtocastDialog();

                // While Protocast is enabled, no softkey command is sent; only the dialog is
                // shown.
                return false;
            }

            switch (buttonType) {

                case LIONEL_LEGACY_TOGGLE: // Lionel Legacy Toggle

                    // Presence in the legacy-lights map is the current on state. After it is
                    // flipped, index 1 of the legacy commands turns the light on and index 0 turns
                    // it off, and the map value becomes 1 or null to match.
                    boolean enabled = currentEngine.getLegacyLights().containsKey(eid);
                    int[] commandArray = eid.getLegacyCommands();

                    // toggle the state
                    enabled = !enabled;

                    // update the UI to show the new "selected" status
                    v.setActivated(enabled);
                    this.notifyDataSetChanged();

                    // send the command, since this is a toggle we send the second command to turn on and the first command to turn off
                    if (enabled) {
                        currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.LIONEL_LEGACY_LIGHTING, null, commandArray[1]);
                        currentEngine.setLegacyLightState(eid, 1);
                    } else {
                        currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.LIONEL_LEGACY_LIGHTING, null, commandArray[0]);
                        currentEngine.setLegacyLightState(eid, null);
                    }

                    break;
                case LIONEL_LEGACY_ENUM: // Lionel Legacy Multi Mode

                    // The stored index becomes the preselected choice, with 0 used when none is
                    // stored yet.
                    Integer state = (Integer) currentEngine.getLegacyLights().get(ec.getCapEnum());

                    // display the dialog menu, when a new state is selected, send command for state and update UI
                    showLegacyLightingDialogMenu(v, currentEngine, ec, state== null ? 0 : state);

                    break;
                case LIONEL_LEGACY: // Lionel Legacy

                    // send the command
                    currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.LIONEL_LEGACY_SOFTKEY, null, eid);
                    break;
                case LIONEL_AUX: // Lionel TMCC aux button

                    // send the command
                    currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.LIONEL_AUX, null, eid);
                    break;
                case TOGGLE: // Regular Toggle

                    // enabled holds whether the light was on before this click
                    enabled = currentEngine.getDisabledLights().contains(eid);
                    // After this negation, enabled is true when the light was on, meaning absent
                    // from the disabled set. In that case the off commands are sent, the row is
                    // deactivated and the light is added to the disabled set; otherwise the on
                    // commands are sent and the light is removed.
                    enabled = !enabled;
                    String[] toggleCommands = enabled
                            ? eid.getOffCommand()
                            : eid.getOnCommand();

                    // When the chosen command array is null, nothing happens: the UI and the
                    // engine state both stay unchanged.
                    if (toggleCommands != null) {

                        // update the UI to show the new "selected" status
                        v.setActivated(!enabled);
                        this.notifyDataSetChanged();

                        // send the command
                        for (String command : toggleCommands) {
                            sendCommand(command);
                        }

                        // update the engine
                        if (enabled) {
                            currentEngine.getDisabledLights().add(eid);
                        } else {
                            currentEngine.getDisabledLights().remove(eid);
                        }
                    }
                    break;
                case OTHER: // Special Other - these buttons do different things based on the engine type and selected button, so we have custom UI feedback and code to handle each

                    // handle special cases that need more than just sending the command

                    switch (eid) {
                        // The first argument to showDialogMenu selects the CommandArrayRetriever
                        // group, so each menu maps its picked index to that group's commands.
                        case OperatingPantograph: // Pantograph
                            showDialogMenu(1, R.array.pantograph_array, R.string.pantograph_title);
                            break;
                        case HoPs3Pantograph: // Pantograph
                            showDialogMenu(2, R.array.pantograph_array, R.string.pantograph_title);
                            break;
                        case ExtendedStartUp: // Extended Startup
                        case ExtendedShutDown: // Extended Shutdown

                            // execute if speed is 0
                            if (currentEngine.getSpeed() == 0) {
                                // Extended startup and shutdown are silently ignored unless the
                                // engine's speed is exactly 0.
                                startupShutdownCommand(ec, eid);
                            }
                            break;
                        case TrainWreck: // Train Wreck
                            trainWreck(eid);
                            break;
                        case DitchOnOff: // Ditch Lights
                            // The adapter is registered with CommandArrayRetriever before the
                            // ditch menu opens, and the menu preselects the entry at the ordinal
                            // of the current ditch mode.
                            CommandArrayRetriever.setCallbackAdapter(this);
                            showDialogMenu(0, R.array.ditch_array, R.string.softkey_ditch_menu,  currentEngine.getDitchLightMode().ordinal());
                            break;
                        case TrolleyScreen: // Trolley Screen
                            if (activity != null) {
                                ((EngineControlActivity) activity).handleTrolleyClick();
                            }
                            break;
                        case CoorsDelivery: // Coors Delivery
                            showDialogMenu(3, R.array.coors_array, R.string.coors_title);
                            break;
                        case MeasureRoute: // Measure Route
                            MeasureRouteDialog measureRouteDialog = new MeasureRouteDialog();
                            measureRouteDialog.show(activity.getSupportFragmentManager(), "MeasureRouteDialog");
                            break;
                        case TrackSignalFeedback: // Track Signal
                            // A new listener is created on each click and handed the tapped view,
                            // replacing the one kept earlier.
                            trackSignalListener = new TrackSignalListener(activity);
                            trackSignalListener.onClick(v);
                            break;
                        default:
                            break;
                    }
                    break;
                case QUERY: // Query
                    // Battery Check runs its own two-query sequence, and every other query is
                    // handed to a fresh QueryHelper built from the capability's simple command.
                    if (eid == EngineCapabilityEnumeration.BatteryCheck) {
                        batteryCheck(eid);
                    } else {
                        String[] queryArray = eid.getSimpleCommand();
                        QueryHelper queryHelper = new QueryHelper(queryArray, eid, activity);
                        queryHelper.onClick(v);
                    }
                    break;
                default: // Non-Legacy Simple Command
                    // These horn and signal buttons first send DISABLE_PLAYABLE_WHISTLE when the
                    // playable whistle is enabled, and then send their own commands.
                    if ((eid == EngineCapabilityEnumeration.FwdHornSignal || eid == EngineCapabilityEnumeration.RevHornSignal || eid == EngineCapabilityEnumeration.CrossingSignal || eid == EngineCapabilityEnumeration.AlternateHorn || eid == EngineCapabilityEnumeration.QuickToot)
                            && currentEngine.isPlayableWhistleEnabled()) {
                        currentEngine.getCommandHandler().sendCommand(CommandHandler.CommandType.DISABLE_PLAYABLE_WHISTLE);

                    }
                    String[] commands = eid.getSimpleCommand();
                    if (commands != null) {
                        for (String command : commands) {
                            sendCommand(command);
                        }
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Starts sending the Aux 1 command immediately and then every 200 ms on a new single-thread
     * executor. Calling stopAux9Timer first means a repeated touch-down never leaves an earlier
     * executor running.
     */
    private void startAux9Timer() {
        stopAux9Timer();
        mAux9Scheduler = Executors.newSingleThreadScheduledExecutor();

        // The current engine is looked up on every tick, so a repeat always goes to whichever
        // engine is current at that moment.
        Runnable taskWrapper = () -> getEngineManager().getCurrentEngine().getCommandHandler().sendCommand(CommandHandler.CommandType.LIONEL_AUX, null, EngineCapabilityEnumeration.Aux_1_9);
        mAux9Task = mAux9Scheduler.scheduleAtFixedRate(taskWrapper, 0, 200, TimeUnit.MILLISECONDS);
    }

    /**
     * Cancels the repeating task with interruption, shuts down its executor and clears both
     * fields. It can be called when nothing is running.
     */
    private void stopAux9Timer() {
        if (mAux9Task != null)
            mAux9Task.cancel(true);
        mAux9Task = null;
        if (mAux9Scheduler != null)
            mAux9Scheduler.shutdown();
        mAux9Scheduler = null;
    }

    /**
     * The executor and task handle for the Aux 1 repeat. Both are non-null only while the key is
     * held.
     */
    private ScheduledExecutorService mAux9Scheduler;
    private ScheduledFuture mAux9Task;

    /**
     * Returning true on ACTION_DOWN claims the gesture, so the view goes on to deliver the UP or
     * CANCEL event that stops the repeat. Other events return false.
     */
    private boolean aux9Touch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setSelected(true);
            startAux9Timer();
            v.setActivated(true);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            stopAux9Timer();
            v.setActivated(false);
            v.setSelected(false);
        }
        return false;
    }

    /**
     * Builds the TMCC header, in which two toggle buttons mirror the engine's aux state. When no
     * engine is selected, the header is hidden.
     */
    private View createTmccHeaderView() {

        View v = this.inflater.inflate(R.layout.softkey_tmcc_header, null);
        View selectAux = v.findViewById(R.id.tmcc_select_aux);
        ToggleButton aux1Button = (ToggleButton) v.findViewById(R.id.tmcc_aux1);
        ToggleButton aux2Button = (ToggleButton) v.findViewById(R.id.tmcc_aux2);

        LionelInterface lionelEngine = (LionelInterface) getEngineManager().getCurrentEngine();

        if(lionelEngine == null){
            v.setVisibility(View.GONE);
            return v;
        }

        aux1Button.setChecked(lionelEngine.getAuxState() == LionelEngine.AuxState.AUX1);
        aux2Button.setChecked(lionelEngine.getAuxState() == LionelEngine.AuxState.AUX2);


        // The select-aux prompt is shown only while neither aux mode is chosen.
        if (lionelEngine.getAuxState() == LionelEngine.AuxState.NONE) {
            selectAux.setVisibility(View.VISIBLE);
        } else {
            selectAux.setVisibility(View.GONE);
        }

        // The listeners are attached after setChecked, so setting the initial checked states does
        // not send any commands.
        aux1Button.setOnCheckedChangeListener((buttonView, isChecked) -> auxCheckChange(aux1Button, isChecked));
        aux2Button.setOnCheckedChangeListener((buttonView, isChecked) -> auxCheckChange(aux2Button, isChecked));

        return v;
    }

    /**
     * Keeps the two aux buttons exclusive and the engine's aux state in line with them. Calling
     * setChecked(false) on the other button runs this method again for that button. That nested
     * call finds one button still checked but not the changed one, and it returns in the final
     * else branch. Example: with AUX2 active, checking aux1 unchecks aux2, the nested call
     * returns, and then the state becomes AUX1, AUX1_SELECT is sent and the fragment refreshes.
     */
    private void auxCheckChange(ToggleButton changedButton, boolean isChecked) {

        LionelInterface lionelEngine = (LionelInterface)getEngineManager().getCurrentEngine();

        if(lionelEngine == null){
            return;
        }

        // Both buttons are found through the changed button's parent, so the method works on
        // whichever header view fired the event.
        ToggleButton aux1Button = (ToggleButton) ((ViewGroup) changedButton.getParent()).findViewById(R.id.tmcc_aux1);
        ToggleButton aux2Button = (ToggleButton) ((ViewGroup) changedButton.getParent()).findViewById(R.id.tmcc_aux2);
        // When both buttons end up unchecked, the state is set to NONE without sending any
        // command. If it is already NONE, the method returns early and skips the refresh.
        if (!aux1Button.isChecked() && !aux2Button.isChecked()) {
            // turned both off or changed from one to the other.
            if (lionelEngine.getAuxState() != LionelEngine.AuxState.NONE) {
                lionelEngine.setAuxState(LionelEngine.AuxState.NONE);
            } else {
                return;
            }
        } else if (aux1Button.isChecked() && changedButton.getId() == R.id.tmcc_aux1) {
            aux2Button.setChecked(false);
            if (lionelEngine.getAuxState() != LionelEngine.AuxState.AUX1) {
                lionelEngine.setAuxState(LionelEngine.AuxState.AUX1);
                getEngineManager().getCurrentEngine().getCommandHandler().sendCommand(CommandHandler.CommandType.AUX1_SELECT);
            } else {
                return;
            }
        } else if (aux2Button.isChecked() && changedButton.getId() == R.id.tmcc_aux2) {
            aux1Button.setChecked(false);
            if (lionelEngine.getAuxState() != LionelEngine.AuxState.AUX2) {
                lionelEngine.setAuxState(LionelEngine.AuxState.AUX2);
                getEngineManager().getCurrentEngine().getCommandHandler().sendCommand(CommandHandler.CommandType.AUX2_SELECT);
            } else {
                return;
            }
        } else {
            return;
        }


        // The fragment is refreshed only when the aux state actually changed, because every branch
        // without a change returns before this point.
        if(fragment != null) {
            fragment.refreshUI();
        }
    }

    /**
     * Every lookup goes through the application's engine manager, so each call sees the engine
     * that is current at that moment.
     */
    private EngineManager getEngineManager() {
        return MainApplication.getEngineManager();
    }

    /**
     * Display dialog menu
     *
     * @param group Group for command array retriever.
     * @param array Array ID.
     * @param title Menu title.
     */
    private void showDialogMenu(final int group, int array, int title) {
        // The picked index and the group are passed to CommandArrayRetriever, and each returned
        // string is sent as a raw command. Cancel sends nothing.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(title))
                .setItems(array, (dialog, which) -> {
                    // The 'which' argument contains the index position of the selected item
                    String[] cmd = CommandArrayRetriever.getCommand(group, which);
                    for(String command : cmd) {
                        sendCommand(command);
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), null)
                .show();
    }

    /**
     * Display dialog menu with current item selected.
     *
     * @param group   Group for command array retriever.
     * @param array   Array ID.
     * @param title   Menu title.
     * @param current Current item.
     */
    private void showDialogMenu(final int group, int array, int title, int current) {
        // Unlike the other overload, this one preselects current and closes the dialog as soon as
        // an item is picked, before its commands are sent.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(title))
                .setSingleChoiceItems(array, current, (DialogInterface dialog, int which) -> {
                    dialog.dismiss();
                    // The 'which' argument contains the index position of the selected item
                    String[] cmd = CommandArrayRetriever.getCommand(group, which);
                    for(String command : cmd) {
                        sendCommand(command);
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), null)
                .show();
    }

    /**
     * Display a dialog menu for more than 2 state lights. Once a state is selected the lights are selected
     *
     * @param view        the view to update with the new selection
     * @param engine       the engine to send the commands and update state on
     * @param capability       the capability to  button selected
     * @param selected    the currently selected state
     */
    private void showLegacyLightingDialogMenu(final View view, final Engine engine, final EngineCapability capability, int selected) {

        new AlertDialog.Builder(activity)
                .setTitle(capability.getDisplayName())
                .setSingleChoiceItems(capability.getCapEnum().getDisplayNames(), selected, (DialogInterface dialog, int which) -> {
                    dialog.dismiss();

                    // The 'which' argument contains the index position of the selected item
                    engine.setLegacyLightState(capability.getCapEnum(), which);

                    engine.getCommandHandler().sendCommand(CommandHandler.CommandType.LIONEL_LEGACY_LIGHTING, null, capability.getCapEnum().getLegacyCommands()[which]);

                    // Index 0 is treated as off, so any higher pick activates the row.
                    boolean isLightEnabled = which > 0;
                    view.setActivated(isLightEnabled);
                    SoftkeyAdapter.this.notifyDataSetChanged();
                })
                .setNegativeButton(activity.getString(R.string.cancel), null)
                .show();
    }

    /**
     * Check battery level.
     */
    private void batteryCheck(EngineCapabilityEnumeration eid) {
        // First step of the battery check. The capability's simple command is sent as an array,
        // and its reply goes to mySettingsQueryComplete together with the same engine.
        String command[] = eid.getSimpleCommand();
        final Engine engine = MainApplication.getEngineManager().getCurrentEngine();

        if (engine != null) {
            engine.getCommandHandler().sendCommandArray(command, (response) -> mySettingsQueryComplete(response, engine));
        }else{
            Log.w(TAG, "No engine selected, battery command not sent");
            CommonUtils.showMessage(activity, activity.getString(R.string.command_failed), null);
        }
    }

    /**
     * Callback for "my settings" query.
     *
     */
    private void mySettingsQueryComplete(String[] linesArray, Engine engine) {
        // Grab the last line of the response
        String lastLine = linesArray[linesArray.length - 1];
        // The voltage type has to be known before the battery query, because toBatteryLevel uses
        // different divisors and thresholds for each system.
        boolean is3VoltSystem;

        if (!TextUtils.isEmpty(lastLine)) {
            // The voltage bits of the settings response tell whether this is a 3 volt system.
            is3VoltSystem = (batteryResponseToNumber(lastLine) & EngineConstants.MY_SETTINGS_VOLTAGE_BITMASK) == EngineConstants.MY_SETTINGS_VOLTAGE_BITMASK;
            batteryCheckStep2(is3VoltSystem, engine);  // Second step in battery check process
        }else{
            Log.w(TAG, "Invalid settings response");
            CommonUtils.showMessage(activity, activity.getString(R.string.command_failed), null);
        }
    }

    /**
     * Finish battery check.
     *
     * @param is3VoltSystem Is engine on 3 volt?
     */
    private void batteryCheckStep2(boolean is3VoltSystem, Engine engine) {
        // The voltage flag is captured in the callback, so the battery reply is judged with the
        // result from step one.
        engine.getCommandHandler().sendCommandArray(Command.BATTERY_CHECK, response -> batteryQueryComplete(response, is3VoltSystem));
    }

    /**
     * Callback for battery query.
     *
     */
    private void batteryQueryComplete(String[] linesArray, boolean is3VoltSystem) {
        // Grab the last line of the response
        String lastLine = linesArray[linesArray.length - 1];

        if (!TextUtils.isEmpty(lastLine)) {
            // Only the last line of the reply is parsed, the same way as in the settings step.
            EngineConstants.BatteryLevel batteryLevel = toBatteryLevel(batteryResponseToNumber(lastLine), is3VoltSystem);

            // This switch has cases only for LOW, OK and HIGH.
            switch(batteryLevel) {

                case LOW:
                    CommonUtils.showMessage(activity, activity.getString(R.string.battery_low), null);
                    break;
                case OK:
                    CommonUtils.showMessage(activity, activity.getString(R.string.battery_ok), null);
                    break;
                case HIGH:
                    CommonUtils.showMessage(activity, activity.getString(R.string.battery_high), null);
                    break;
            }
        }else{
            Log.w(TAG, "Invalid battery level response");
            CommonUtils.showMessage(activity, activity.getString(R.string.command_failed), null);
        }
    }

    /**
     * Convert a battery number into the right battery level based on voltage.
     *
     * @param battNum        Binary representation of battery level.
     * @param is3VoltSystem  Is engine on 3 volt?
     *
     * @return Level of battery.
     */
    private EngineConstants.BatteryLevel toBatteryLevel(int battNum, boolean is3VoltSystem) {
        // Integer division drops the remainder. For example, a reading of seven times the divisor
        // plus a remainder gives a value of 7.
        int value = battNum / (is3VoltSystem ? EngineConstants.THREE_VOLT_BATTERY_DIVISOR : EngineConstants.NON_THREE_VOLT_BATTERY_DIVISOR);

        // On 3 volt systems, values 0 to 1 are LOW, 2 to 3 are OK and 4 or more are HIGH.
        if (is3VoltSystem) {
            if (value < 2) {
                return EngineConstants.BatteryLevel.LOW;
            }
            else if (value > 3) {
                return EngineConstants.BatteryLevel.HIGH;
            }
            else {
                return EngineConstants.BatteryLevel.OK;
            }
        }
        else {
            // On other systems, values below 6 are LOW, 6 to 10 are OK and 11 or more are HIGH. So
            // the value 7 from the example above is OK.
            if (value < 6) {
                return EngineConstants.BatteryLevel.LOW;
            }
            else if (value > 10) {
                return EngineConstants.BatteryLevel.HIGH;
            }
            else {
                return EngineConstants.BatteryLevel.OK;
            }
        }
    }

    /**
     * Bytes are returned as ASCII hex bytes strings i.e. "89 BB". Convert a battery response into
     * a number.
     *
     * @param battResp  Response of a battery query operation.
     * @return Number of battery response.
     */
    private int batteryResponseToNumber(String battResp) {
        // Only the first two space-separated tokens are used. For example, a reply of "12 34 56"
        // is reduced to "12 34" and then passed to HexStringHelper.hexToInt with a space
        // separator.
        String[] parts = battResp.split(" ");
        String battValue = parts[0] + " " + parts[1];
        int battNumber = 0;

        if (!TextUtils.isEmpty(battValue)) {
            battNumber = HexStringHelper.hexToInt(battValue, " ");
        }
        return battNumber;
    }

    /**
     * Handle send of train wreck.
     */
    private void trainWreck(EngineCapabilityEnumeration eid) {
        // Send commands.
        String[] cmds = eid.getSimpleCommand();
        // The commands are sent first, and the engine is then marked as not started so that the
        // control screen shows it stopped.
        for(String command : cmds) {
            sendCommand(command);
        }
        // Set engine started to false.
        getEngineManager().getCurrentEngine().setStarted(false);

        // Assumes the host activity is an EngineControlActivity; the cast throws otherwise.
        if(activity != null) {
            EngineControlActivity controlActivity = (EngineControlActivity) activity;
            controlActivity.updateEngineControlFragment();
        }
    }

    /**
     * Handle Startup & Shutdown commands.
     *
     * @param engineCapability EngineCapability header to determine if startup or shutdown.
     * @param eid Engine Capability enumeration of the button.
     */
    private void startupShutdownCommand(EngineCapability engineCapability, EngineCapabilityEnumeration eid) {
        // All commands are sent even when no engine is selected; sendCommand drops and logs each
        // one in that case.
        String[] cmds = eid.getSimpleCommand();
        for(String command : cmds) {
            sendCommand(command);
        }

        // Set engine started and bell to false on shutdown and started to true on startup.
        if ((getEngineManager().getCurrentEngine()!= null) && (engineCapability.getCapEnum() == EngineCapabilityEnumeration.ExtendedStartUp)) {
            getEngineManager().getCurrentEngine().setStarted(true);
        }
        else if ((getEngineManager().getCurrentEngine() != null) && engineCapability.getCapEnum() == EngineCapabilityEnumeration.ExtendedShutDown) {
            getEngineManager().getCurrentEngine().setStarted(false);
            getEngineManager().getCurrentEngine().setBellEnabled(false);
        }

        // The control fragment is refreshed whether or not an engine was selected.
        if(activity != null) {
            EngineControlActivity controlActivity = (EngineControlActivity) activity;
            controlActivity.updateEngineControlFragment();
        }
    }

    /**
     * Send a raw command
     * @param cmd string command
     */
    private void sendCommand(String cmd) {
        // Each raw command goes to the engine that is current at send time. When there is none,
        // the command is logged and dropped without any message to the user.
        final Engine engine =  MainApplication.getEngineManager().getCurrentEngine();
        if(engine != null) {
            engine.getCommandHandler().sendCommand(CommandHandler.CommandType.RAW_COMMAND, null, cmd);
        }else{
            Log.w(TAG, "currentEngine is null, did not send command");
        }
    }
}
