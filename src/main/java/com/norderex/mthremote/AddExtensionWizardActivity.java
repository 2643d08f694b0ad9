/*
 * Shared base for wizards that add or edit an extension attached to a port on a TIU's AIU. It
 * holds the choices made so far (TIU, AIU, port, name and favorite flag), which fragments report
 * through the AddWizardController callbacks and read back through its getters. Picking a TIU
 * pushes the AIU fragment for that TIU. Back navigation pops fragments until none remain and then
 * closes, and validateFields checks the choices before a save, offering to discard edits when they
 * are incomplete.
 */
package com.norderex.mthremote;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;

import com.norderex.mthremote.controllers.AddWizardController;
import com.norderex.mthremote.fragments.WizardSelectAiuFragment;
import com.norderex.mthremote.fragments.WizardSelectTiuFragment;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.AiuPortExtensionItem;

public abstract class AddExtensionWizardActivity extends WizardActivity implements AddWizardController {
    protected TIUConnection mSelectedTiu;
    /**
     * -1 means no AIU chosen yet; mSelectedPort uses the same convention, and validateFields tests
     * it.
     */
    protected int mSelectedAiu = -1;
    protected int mSelectedPort = -1;
    protected boolean mFavoriteSelected;
    protected String mSelectedName;
    /**
     * Non-null only when editing an existing extension; isEditMode depends on it, which lets
     * validateFields skip the port check.
     */
    protected AiuPortExtensionItem mEditExtension;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        findViewById(R.id.bottom_up).setOnClickListener(v -> AddExtensionWizardActivity.this.expandLess());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {

        // Hides the keyboard on touches outside the focused text field, then lets normal dispatch
        // continue.
        CommonUtils.hideKeyboardIfClickedOutsideEditText(paramMotionEvent, getCurrentFocus());
        return super.dispatchTouchEvent(paramMotionEvent);
    }

    @Override
    public void showTiuSelection() {
        pushFragment(new WizardSelectTiuFragment(), true);
    }

    @Override
    public void tiuSelected(TIUConnection selectedTiu) {
        mSelectedTiu = selectedTiu;
        pushFragment(WizardSelectAiuFragment.newInstance(selectedTiu), true);
    }

    @Override
    public void nameEntered(String name) {
        // Stored trimmed, so a name of only spaces becomes empty and fails validateFields.
        mSelectedName = name == null ? null : name.trim();
    }

    @Override
    public void favoriteSelected(boolean favoriteSelected) {
        mFavoriteSelected = favoriteSelected;
    }

    @Override
    public boolean isEditMode() {
        return mEditExtension != null;
    }

    @Override
    public AiuPortExtensionItem getEditingExtension() {
        return mEditExtension;
    }

    @Override
    public TIUConnection getSelectedTiu() {
        return  mSelectedTiu;
    }

    @Override
    public int getSelectedAiu() {
        return mSelectedAiu;
    }

    @Override
    public int getSelectedPort() {
        return mSelectedPort;
    }

    void expandLess() {
        // With fragments on the back stack the bottom bar finishes the edit; with none it just
        // closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            editCompleted();
        } else {
            closeActivity();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void cancelRequested() {
        closeActivity();
    }

    @Override
    public void goBack() {
        // Pops one wizard step at a time; on the first step, with nothing to pop, expandLess
        // closes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            expandLess();
        }

    }

    protected boolean validateFields() {
        String errorMsg = null;
        // Checks stop at the first failure, so a missing port in add mode is reported before an
        // empty name.
        if (!isEditMode() && mSelectedPort == -1) {
            String name = getExtensionType();
            errorMsg = getString(R.string.not_done_adding_msg, name);
        } else if (TextUtils.isEmpty(mSelectedName)) {
            errorMsg = getString(R.string.name_is_empty);
        }

        if (errorMsg != null) {
            showCloseWarning(errorMsg);
            return false;
        }
        return true;
    }

    protected void showCloseWarning(String title) {
        // Only the close-anyway button discards the wizard; the neutral button just dismisses the
        // warning.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setNeutralButton(R.string.cancel, null)
                .setPositiveButton(R.string.close_anyway, (di, i) -> cancelRequested())
                .setCancelable(true)
                .setTitle(title)
                .setMessage(R.string.edits_lost_warning)
                .create();
        dialog.show();
    }
}
