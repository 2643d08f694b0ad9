/*
 * Shows a multi-step wizard that adds a track switch or edits an existing one, keeping the chosen
 * TIU, AIU, port, name and favorite flag in inherited fields until the last step. A launch intent
 * that carries a switch id opens edit mode: the fields are filled from that switch and the wizard
 * starts at the naming step. Without an id, the wizard starts on a switch-or-route choice, then
 * moves through AIU selection, port selection and naming. The fragments report back through the
 * controller callbacks, and editCompleted saves the result through the connection manager,
 * publishes an event and closes the activity.
 */
package com.norderex.mthremote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.norderex.mthremote.controllers.AddWizardController;
import com.norderex.mthremote.fragments.WizardNameSwitchFragment;
import com.norderex.mthremote.fragments.WizardSelectSwitchPortFragment;
import com.norderex.mthremote.fragments.WizardSwitchRouteChoiceFragment;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.AiuPortExtensionItem;
import com.norderex.mthremote.model.EngineStatusEvent;
import com.norderex.mthremote.model.TrackSwitch;

public class AddSwitchWizardActivity extends AddExtensionWizardActivity implements AddWizardController {

    public static final String PROPERTY_SWITCH_ID = "AddAccessoryWizard.id";

    /**
     * Builds an intent that opens this wizard in edit mode by carrying the existing item's id
     * under PROPERTY_SWITCH_ID.
     */
    public static Intent newEditIntent(Context context, AiuPortExtensionItem extensionItem) {
        Intent intent = new Intent(context, AddSwitchWizardActivity.class);
        intent.putExtra(PROPERTY_SWITCH_ID, extensionItem.getId());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        Intent intent = getIntent();
        // A missing extra reads as -1, so only an intent from newEditIntent (ids of zero or more)
        // enters edit mode. For example, an id of 5 loads that switch and its settings, and any
        // other intent shows the add options.
        int extensionId = intent.getIntExtra(PROPERTY_SWITCH_ID, -1);
        if (extensionId >= 0) {
            // edit mode.
            mEditExtension = MainApplication.getConnectionManager().getSwitch(extensionId);
            mSelectedAiu = mEditExtension.getAiuNumber();
            mSelectedPort = mEditExtension.getPort();
            mFavoriteSelected = mEditExtension.isFavorite();
            mSelectedTiu = mEditExtension.getConnection();
            // Edit mode starts at the naming step with all selections already filled from the
            // stored switch, so the user can save without revisiting the AIU or port steps.
            pushFragment(WizardNameSwitchFragment.newInstance(), false);
        } else {
            showInitialAddOptions();
        }
        setBackNavigationEnabled(false);
    }

    @Override
    public void setBaseToolbarTitle() {
        String extensionType = getString(R.string.switch_display_cap);

        if (isEditMode()) {
            setToolbarTitle(getString(R.string.edit_extension_title, extensionType));
        } else {
            setToolbarTitle(getString(R.string.add_extension_title, extensionType));
        }
    }

    /**
     * Dismisses the switch wizard and starts the route wizard.
     */
    @Override
    public void showAddRoute() {
        Intent startIntent = RouteEditActivity.newAddIntent(this);
        startActivity(startIntent);
        finish();
    }

    /**
     * Move to port selection when the aiu is selected.
     */
    @Override
    public void aiuSelected(int aiuId) {
        mSelectedAiu = aiuId;
        // The port list depends on both the TIU chosen earlier and this AIU, so the port fragment
        // is built from both values.
        pushFragment(WizardSelectSwitchPortFragment.newInstance(mSelectedTiu, aiuId), true);
    }

    @Override
    public void portSelected(int portId) {
        mSelectedPort = portId;
        if (isEditMode()) {
            // In edit mode the AIU and port steps were pushed on top of the naming fragment, so
            // popping every back-stack entry returns the user to naming with the new port kept.
            while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStackImmediate();
            }
            setBackNavigationEnabled(false);
        } else {
            pushFragment(WizardNameSwitchFragment.newInstance(), true);
        }
    }

    @Override
    public void deleteRequested() {
        if (isEditMode()) {
            TrackSwitch switchToDelete = (TrackSwitch) mEditExtension;
            MainApplication.getConnectionManager().deleteSwitch(mSelectedTiu, switchToDelete);
            finish();
        }
    }

    @Override
    public void showAddScene() {
        // no-op.
    }

    private void showInitialAddOptions() {
        pushFragment(new WizardSwitchRouteChoiceFragment(), false);
    }

    @Override
    public String getExtensionType() {
        return getString(R.string.extension_type_switch);
    }

    @Override
    public void editCompleted() {
        if (validateFields()) {
            TrackSwitch thisSwitch;
            // These keep the pre-edit id and TIU, so the code below can detect a changed id or
            // parent after the setters have overwritten the switch.
            int oldSwitchId = -1;
            TIUConnection oldParentTiu = null;
            boolean parentChanged = false;
            if (isEditMode()) {
                thisSwitch = (TrackSwitch) mEditExtension;
                oldSwitchId = thisSwitch.getId();
                oldParentTiu = mEditExtension.getConnection();
                // The parent counts as changed when the TIU names differ, not when the objects
                // differ.
                parentChanged = !oldParentTiu.getName().equals(mSelectedTiu.getName());
            } else {
                thisSwitch = new TrackSwitch();
            }
            thisSwitch.setAiuNumber(mSelectedAiu);
            thisSwitch.setName(mSelectedName);
            thisSwitch.setTiuConnection(mSelectedTiu);
            thisSwitch.setPort(mSelectedPort);
            thisSwitch.setFavorite(mFavoriteSelected);

            boolean success = true;
            if (isEditMode()) {
                // The id is read again after the AIU and port setters run. If it differs from the
                // stored id, the connection manager is given both ids.
                if (oldSwitchId != thisSwitch.getId()) {
                    MainApplication.getConnectionManager().switchIdChanged(oldSwitchId, thisSwitch.getId());
                }

                if (parentChanged) {
                    success = MainApplication.getConnectionManager().moveSwitch(oldParentTiu, mSelectedTiu,
                            thisSwitch);
                } else {
                    // If the TIU is unchanged, the switch was edited in place, so the TIU record
                    // is saved to the database instead of being moved.
                    MainApplication.getDatabase().updateTIU(mSelectedTiu);
                }
            } else {
                // adding...
                success = MainApplication.getConnectionManager().addSwitch(mSelectedTiu, thisSwitch);
            }

            if (success) {
                EngineStatusEvent event = isEditMode() ? EngineStatusEvent.SWITCH_UPDATED : EngineStatusEvent.SWITCH_ADDED;
                MainApplication.getEngineEventManager().publishEvent(event, thisSwitch);
            } else {
                Toast.makeText(this, R.string.switch_add_failure, Toast.LENGTH_SHORT).show();
            }
            // The wizard closes whether or not the save succeeded. On failure, only the toast
            // tells the user.
            finish();
        }
    }
}
