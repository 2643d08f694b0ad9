/*
 * Accessory version of the naming screen. It supplies the accessory layout and, after the base has
 * filled the fields, shows the edit title in edit mode or the wizard's base title otherwise.
 */
package com.norderex.mthremote.fragments;

import com.norderex.mthremote.R;

/**
 * The edit/view UI that allows naming/renaming of an accessory.
 */
public class WizardNameAccessoryFragment extends WizardNameExtensionFragment {

    public static WizardNameAccessoryFragment newInstance() {
        return new WizardNameAccessoryFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getController().isEditMode()) {
            getController().setToolbarTitle(getString(R.string.edit_accessory_title));
        } else {
            getController().setBaseToolbarTitle();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_accessory_naming;
    }
}
