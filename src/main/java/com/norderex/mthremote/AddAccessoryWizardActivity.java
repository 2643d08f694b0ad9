/*
 * Runs a fragment-based wizard that adds a track accessory or edits an existing one. An accessory
 * id in the intent puts it in edit mode: AIU, port, favorite flag and TIU are copied from the
 * stored accessory, and the wizard opens on the naming step. Otherwise it opens on a choice
 * between accessory and scene, and choosing scene hands off to the scene editor. Choosing an AIU
 * leads to the port step. editCompleted writes the collected fields into the accessory and
 * registers it with the connection manager. On success it publishes an added or updated event, and
 * in all cases it then closes.
 */
package com.norderex.mthremote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.norderex.mthremote.controllers.AddWizardController;
import com.norderex.mthremote.fragments.WizardAccessorySceneChoiceFragment;
import com.norderex.mthremote.fragments.WizardNameAccessoryFragment;
import com.norderex.mthremote.fragments.WizardSelectAccessoryPortFragment;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.AiuPortExtensionItem;
import com.norderex.mthremote.model.EngineStatusEvent;
import com.norderex.mthremote.model.TrackAccessory;

public class AddAccessoryWizardActivity extends AddExtensionWizardActivity implements AddWizardController {

    /** The id of an existing Accessory object to edit. */
    public static final String PROPERTY_ACCESSORY_ID = "AddAccessoryWizard.id";


    /**
     * The stored id is what onCreate reads to enter edit mode.
     */
    public static Intent newEditIntent(final Context context, final AiuPortExtensionItem accessory) {
        Intent intent = new Intent(context, AddAccessoryWizardActivity.class);
        intent.putExtra(PROPERTY_ACCESSORY_ID, accessory.getId());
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

        // If we are editing an existing accessory assignment, retrieve it and prepopulate
        // the wizard's state fields from the existing object.

        int accessoryId = getIntent().getIntExtra(PROPERTY_ACCESSORY_ID, -1);

        // A missing extra defaults to -1 and gives add mode; any id of zero or more, such as 5,
        // loads that accessory for editing.
        if (accessoryId >= 0) {
            mEditExtension = MainApplication.getConnectionManager().getAccessory(accessoryId);
            mSelectedAiu = mEditExtension.getAiuNumber();
            mSelectedPort = mEditExtension.getPort();
            mFavoriteSelected = mEditExtension.isFavorite();
            mSelectedTiu = mEditExtension.getConnection();

            pushFragment(WizardNameAccessoryFragment.newInstance(), false);
        } else {
            showInitialAddOptions();
        }
        // Back navigation starts off on the first page, whichever mode was chosen.
        setBackNavigationEnabled(false);
    }


    @Override
    public void setBaseToolbarTitle() {
        if(isEditMode()) {
            // Both titles are built from the same accessory display name and differ only in the
            // edit or add format.
            setToolbarTitle(getString(R.string.edit_extension_title, getString(R.string.accessory_display_cap)));
        }
        else {
            setToolbarTitle(getString(R.string.add_extension_title, getString(R.string.accessory_display_cap)));
        }
    }

    private void showInitialAddOptions() {
        WizardAccessorySceneChoiceFragment childFragment = new WizardAccessorySceneChoiceFragment();
        pushFragment(childFragment, false);
    }

    @Override
    public void showAddRoute() {
    }


    @Override
    public void showAddScene() {
        // Choosing scene leaves this wizard completely: the scene editor is started and this
        // activity finishes, so pressing back does not return here.
        startActivity(SceneEditActivity.newAddIntent(this));
        finish();
    }


    @Override
    public void aiuSelected(int aiuNumber) {
        mSelectedAiu = aiuNumber;

        // The port step is built for the currently selected TIU and the AIU just chosen.
        WizardSelectAccessoryPortFragment childFragment = WizardSelectAccessoryPortFragment.newInstance(mSelectedTiu, aiuNumber);
        pushFragment(childFragment, true);
    }

    @Override
    public void portSelected(int port) {
        mSelectedPort = port;

        if (isEditMode()) {
            // For edits, there is no more info to collect, so return to the base page.
            while(getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStackImmediate();
            }
            setBackNavigationEnabled(false);
        }
        else {
            // Otherwise, advance to the next step in the process.
            WizardNameAccessoryFragment childFragment = WizardNameAccessoryFragment.newInstance();
            pushFragment(childFragment, true);
        }
    }


    @Override
    public void deleteRequested() {
        // In add mode there is nothing stored to delete, so the request is ignored.
        if (isEditMode()) {
            MainApplication.getConnectionManager().deleteAccessory(mSelectedTiu, (TrackAccessory)mEditExtension);
            finish();
        }
    }


    @Override
    public String getExtensionType() {
        return getString(R.string.extension_type_accessory);
    }

    @Override
    public void editCompleted() {
        // If validation fails nothing happens and the wizard stays open.
        if (validateFields()) {

            // Get the accessory object to be updated, whether existing or new.

            TrackAccessory accessory;
            int currentId = -1;
            TIUConnection oldTiu = null;
            boolean success = true;
            boolean tiuChanged = false;

            if (isEditMode()) {
                accessory = (TrackAccessory)mEditExtension;
                currentId = accessory.getId();
                oldTiu = mEditExtension.getConnection();
                // A TIU change is detected by comparing connection names, not object identity.
                tiuChanged = !(oldTiu.getName().equals(mSelectedTiu.getName()));
            } else {
                accessory = new TrackAccessory();
            }

            // Update its properties.

            accessory.setAiuNumber(mSelectedAiu);
            accessory.setName(mSelectedName);
            accessory.setTiuConnection(mSelectedTiu);
            accessory.setPort(mSelectedPort);
            accessory.setFavorite(mFavoriteSelected);

            // Add or update it in the various internal mappings.

            if (isEditMode()) {
                // If the object's id has changed, update the id mapping.
                if(currentId != accessory.getId()) {
                    MainApplication.getConnectionManager().accessoryIdChanged(currentId, accessory.getId());
                }

                if (tiuChanged) {
                    // Only a move between TIUs or an add can report failure; an update on the same
                    // TIU is treated as success.
                    success = MainApplication.getConnectionManager().moveAccessory(oldTiu, mSelectedTiu, accessory);
                } else {
                    MainApplication.getDatabase().updateTIU(mSelectedTiu);
                }

            } else {
                success = MainApplication.getConnectionManager().addAccessory(mSelectedTiu, accessory);
            }

            // The event is published only on success, while a failure shows a toast, but the
            // activity finishes in both cases.
            if(success) {
                // Notify any listeners.
                MainApplication.getEngineEventManager().publishEvent(isEditMode() ?
                        EngineStatusEvent.ACCESSORY_UPDATED : EngineStatusEvent.ACCESSORY_ADDED, accessory);
            }
            else {
                Toast.makeText(this, R.string.accessory_add_failure, Toast.LENGTH_SHORT).show();
            }

            finish();
        }
    }

}
