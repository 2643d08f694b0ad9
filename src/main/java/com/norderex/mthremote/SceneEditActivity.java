/*
 * Creates a new TrackScene or edits an existing one, depending on whether the starting intent
 * carries a scene id. onCreate looks the scene up through the connection manager and fills the
 * name, favorite flag and component map from it. It then lists the accessories of both connected
 * and unconnected TIUs. saveItem writes the edited fields into the scene and passes it to
 * updateScene or addScene, but only after validateFields accepts them. Deleting goes through a
 * confirmation dialog before the connection manager removes the scene.
 */
package com.norderex.mthremote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.TrackScene;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SceneEditActivity extends ExtensionGroupingEditActivity {
    /**
     * Intent extra key holding the scene id; when it is absent, onCreate reads the default of -1
     * and stays in add mode.
     */
    private final static String PROPERTY_SCENE_ID = "SceneEditActivity.sceneId";

    public static Intent newAddIntent(Context context) {
        return new Intent(context, SceneEditActivity.class);
    }

    /**
     * Only the id travels in the intent, and onCreate fetches the scene object again from the
     * connection manager.
     */
    public static Intent newEditIntent(Context context, TrackScene scene) {
        Intent editIntent = new Intent(context, SceneEditActivity.class);
        editIntent.putExtra(PROPERTY_SCENE_ID, scene.getId());
        return editIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any non-negative id triggers the lookup, so 0 counts as a real scene id; the -1 default
        // skips it.
        int sceneId = getIntent().getIntExtra(PROPERTY_SCENE_ID, -1);
        if (sceneId >= 0) {
            mEditingItem = mConnectionManager.getScene(sceneId);
        }

        if (isEditMode()) {
            mTitleView.setText(R.string.title_edit_scene);
            mName.setText(mEditingItem.getName());
            mFavorite.setChecked(mEditingItem.isFavorite());
            // Later edits go into mEditedSettings, and saveItem hands that map to the scene as its
            // components.
            mEditedSettings.putAll(mEditingItem.getComponents());
            // The delete button appears only in edit mode, so deleteClicked always has a scene to
            // name and remove.
            mDeleteButton.setVisibility(View.VISIBLE);
        } else {
            mTitleView.setText(R.string.title_add_scene);
            mDeleteButton.setVisibility(View.GONE);
        }

        findViewById(R.id.delete_button).setOnClickListener(v -> deleteClicked());

        updateListView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_edit;
    }

    protected void deleteItem() {
        mConnectionManager.deleteScene((TrackScene) mEditingItem);
        closeActivity();
    }

    @Override
    protected void saveItem() {
        // In edit mode the existing scene object is changed in place before updateScene; in add
        // mode a new scene goes to addScene.
        TrackScene item;
        if (isEditMode()) {
            item = (TrackScene) mEditingItem;
        } else {
            item = new TrackScene();
        }
        item.setName(mName.getText().toString());
        item.setComponents(mEditedSettings);
        item.setFavorite(mFavorite.isChecked());
        if (isEditMode()) {
            mConnectionManager.updateScene(item);
        } else {
            mConnectionManager.addScene(item);
        }
        closeActivity();
    }

    protected void updateListView() {
        // Accessories from unconnected TIUs are included too, so a scene can hold accessories
        // whose TIU is not currently reachable.
        List accessories = new ArrayList<>();
        for (TIUConnection tiu : mConnectionManager.getConnections()) {
            accessories.addAll(tiu.getAccessories());
        }
        for (TIUConnection tiu : mConnectionManager.getUnconnectedTius()) {
            accessories.addAll(tiu.getAccessories());
        }

        mListAdapter = new ExtensionItemAdapter(accessories, R.layout.list_item_accessory_inclusion);
        mListView.setAdapter(mListAdapter);
        // The empty view appears only when neither group of TIUs has any accessory.
        if (mListAdapter.getCount() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean validateFields() {
        boolean valid = super.validateFields();
        // Two checks run in order: at least one component, then no component whose mode is null.
        // For example, {A: true, B: null} passes the first and fails the second with the
        // unfinished-component warning.
        if (valid && mEditedSettings.size() == 0) {
            showCloseWarning(getString(R.string.no_accessories_selected));
            valid = false;
        }
        if (valid) {
            Collection<Boolean> modes = mEditedSettings.values();
            for(Boolean mode: modes) {
                if(mode == null) {
                    showCloseWarning(getString(R.string.unfinished_scene_component));
                    valid = false;
                }
            }
        }
        return valid;
    }

    void deleteClicked() {
        // The neutral button has no listener and only closes the dialog; the positive button
        // deletes the scene and closes the activity.
        new AlertDialog.Builder(this)
                .setNeutralButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, (dialog, button) -> {
                    deleteItem();
                })
                .setCancelable(true)
                .setTitle(getString(R.string.delete_scene_confirm_msg, mEditingItem.getName()))
                .create()
                .show();

    }
}
