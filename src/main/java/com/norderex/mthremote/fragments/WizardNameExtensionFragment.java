/*
 * Shared naming screen for wizard extensions: each subclass supplies a layout, and this class
 * wires that layout's views to the wizard controller. Every text change, favorite toggle, path
 * edit, delete confirmation and Done tap is passed straight to the controller, which holds the
 * extension being edited. In edit mode onStart shows the edit section and fills in the name and
 * favorite from that extension; the full path line is filled in both modes.
 */
package com.norderex.mthremote.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norderex.mthremote.R;

/**
 * Base class for the generic UI that allows naming of any extension (switch, accessory).
 */
public abstract class WizardNameExtensionFragment extends WizardFragment {

    protected EditText mExtensionName;
    protected CheckBox mFavorite;
    protected View mEditSection;
    protected TextView mFullPath, mDeleteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that the Done item added in onCreateOptionsMenu appears in the toolbar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View root = inflater.inflate(getLayoutId(), container, false);
        // Views are found by id, so every layout returned by getLayoutId must contain all of these
        // ids, edit_path_button included.
        mExtensionName = root.findViewById(R.id.extension_name);
        mFavorite = root.findViewById(R.id.favorite);
        mEditSection = root.findViewById(R.id.edit_section);
        mFullPath = root.findViewById(R.id.full_extension_path);
        mDeleteButton = root.findViewById(R.id.delete_button);

        root.findViewById(R.id.edit_path_button).setOnClickListener(v -> editPathClick());
        mDeleteButton.setOnClickListener(v -> deleteClick());
        mFavorite.setOnCheckedChangeListener((buttonView, isChecked) -> favClick(isChecked));
        // The watcher also fires on setText from code, so when initUi fills the name in edit mode,
        // that name is reported to the controller too.
        mExtensionName.addTextChangedListener(nameChangeWatcher);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        initUi();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_done, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public abstract int getLayoutId();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done finishes the edit through the controller; the event is still passed to super, and
        // super's result is returned.
        if (item.getItemId() == R.id.done) {
            getController().editCompleted();
        }
        return super.onOptionsItemSelected(item);
    }

    void editPathClick() {
        getController().showTiuSelection();
    }

    void deleteClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setNeutralButton(R.string.cancel, null);
        // The title joins the delete button's own label with the extension name in quotes. Only
        // the positive button deletes; cancel or a tap outside just closes the dialog.
        builder.setPositiveButton(R.string.delete, (dialog, which) -> deleteConfirmed()).
                setCancelable(true).
                setTitle(mDeleteButton.getText() + " '" + getController().getEditingExtension().getName() + "'?").
                create().show();
    }

    void favClick(boolean isChecked) {
        getController().favoriteSelected(isChecked);
    }

    // Forward name changes to the controller.
    private final TextWatcher nameChangeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Reports the whole current text after each change, empty text included.
            getController().nameEntered(s.toString());
        }
    };


    private void deleteConfirmed() {
        getController().deleteRequested();
    }

    /**
     * Initializes the UI elements.
     */
    private void initUi() {
        if (getController().isEditMode()) {
            mEditSection.setVisibility(View.VISIBLE);
            mExtensionName.setText(getController().getEditingExtension().getName());
            // setChecked fires the favorite listener whenever it changes the box, so the stored
            // flag is also reported to the controller.
            mFavorite.setChecked(getController().getEditingExtension().isFavorite());
        } else {
            mEditSection.setVisibility(View.GONE);
        }
        // The AIU and port are stored zero-based and shown one-based, so AIU 0 and port 2 appear
        // as 1 and 3.
        mFullPath.setText(getString(R.string.full_accessory_path, getController().getSelectedTiu().getDisplayTiuAddress(),
                getController().getSelectedAiu() + 1, getController().getSelectedPort() + 1));
    }

}
