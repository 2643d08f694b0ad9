/*
 * Adds or edits a track route, a named set of switches each with a chosen state, and deletes
 * existing ones. An intent from newEditIntent carries the route id; onCreate looks the route up
 * and seeds the form from it, while without an id the form starts empty. The list shows switches
 * of both connected and unconnected TIUs; the selections collect in mEditedSettings, which
 * validateFields checks and saveItem writes into the route before it is updated or added through
 * the connection manager.
 */
package com.norderex.mthremote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.TrackRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity implements the user interface functionality that allows the user to add, edit
 * and delete a track route made up of switches
 */
public class RouteEditActivity extends ExtensionGroupingEditActivity {

    private static final String PROPERTY_ROUTE_ID = "RouteEditActivity.routeId";

    public static Intent newAddIntent(Context context) {
        return new Intent(context, RouteEditActivity.class);
    }

    public static Intent newEditIntent(Context context, TrackRoute route) {
        Intent intent = new Intent(context, RouteEditActivity.class);
        intent.putExtra(PROPERTY_ROUTE_ID, route.getId());
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_route_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing extra gives -1, which skips the lookup, so an intent from newAddIntent opens
        // the form with no route being edited.
        int routeId = intent.getIntExtra(PROPERTY_ROUTE_ID, -1);
        if (routeId >= 0) {
            mEditingItem = mConnectionManager.getRoute(routeId);
        }

        // Set initial title and layout UI settings based on whether we are editing an existing item
        // or adding a new one
        if (isEditMode()) {
            mTitleView.setText(R.string.title_edit_route);
            mName.setText(mEditingItem.getName());
            mFavorite.setChecked(mEditingItem.isFavorite());
            // The saved switch states are copied into mEditedSettings, so the list starts from the
            // route's current selections and saveItem writes the edited map back.
            mEditedSettings.putAll(mEditingItem.getComponents());
            mDeleteButton.setVisibility(View.VISIBLE);
        } else {
            mTitleView.setText(R.string.title_add_route);
            mDeleteButton.setVisibility(View.GONE);
        }

        mDeleteButton.setOnClickListener(v -> deleteClicked());

        // fill in the switch list
        updateListView();
    }

    protected void deleteItem() {
        mConnectionManager.deleteRoute((TrackRoute) mEditingItem);
        closeActivity();
    }

    @Override
    protected void saveItem() {
        // Editing changes the looked-up route in place and calls updateRoute; adding builds a new
        // TrackRoute and calls addRoute.
        TrackRoute route = isEditMode() ? (TrackRoute) mEditingItem : new TrackRoute();

        // update route with new values
        route.setName(mName.getText().toString());
        route.setComponents(mEditedSettings);
        route.setFavorite(mFavorite.isChecked());

        if (isEditMode()) {
            mConnectionManager.updateRoute(route);
        } else {
            mConnectionManager.addRoute(route);
        }

        closeActivity();
    }

    protected void updateListView() {
        List namedObjectList = new ArrayList<>();

        // Switches from connected TIUs come first, then those of unconnected TIUs, so a route can
        // include switches on a TIU that is offline.
        for (TIUConnection tiu : mConnectionManager.getConnections()) {
            namedObjectList.addAll(tiu.getSwitches());
        }

        for (TIUConnection tiu : mConnectionManager.getUnconnectedTius()) {
            namedObjectList.addAll(tiu.getSwitches());
        }

        mListAdapter = new ExtensionItemAdapter(namedObjectList, R.layout.list_item_switch_inclusion);
        mListView.setAdapter(mListAdapter);
        if (mListAdapter.getCount() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A route needs at least one switch, and a null state for any chosen switch counts as
     * unfinished; either case shows a warning and blocks the save.
     */
    @Override
    protected boolean validateFields() {
        // run the base validation first
        boolean isOkay = super.validateFields();

        // now look at the edited information
        if (isOkay && mEditedSettings.size() == 0) {
            // need to show warning
            showCloseWarning(getString(R.string.no_switches_selected));
            isOkay = false;
        }

        // validate the route toggles
        if (isOkay) {
            for (Boolean activeState : mEditedSettings.values()) {
                if (activeState == null) {
                    showCloseWarning(getString(R.string.unfinished_route_component));
                    isOkay = false;
                }
            }
        }

        return isOkay;
    }

    //--------------------------------------------------------------------------
    // event handlers
    //--------------------------------------------------------------------------
    void deleteClicked() {
        // The neutral button has no listener, so Cancel just closes the dialog; only Delete
        // removes the route and closes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setNeutralButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, (dialog, which) -> deleteItem())
                .setCancelable(true);

        builder.setTitle(getString(R.string.delete_route_confirm_msg, mEditingItem.getName()));

        builder.create().show();
    }

}
