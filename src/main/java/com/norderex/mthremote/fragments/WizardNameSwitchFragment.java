/*
 * Switch version of the naming screen. It supplies the switch layout and, once the base onStart
 * has filled the fields, sets the edit-switch title in edit mode or the base title for a new
 * switch.
 */
package com.norderex.mthremote.fragments;

import com.norderex.mthremote.R;

/**
 * The edit/view UI that allows naming/renaming of a switch.
 */
public class WizardNameSwitchFragment extends WizardNameExtensionFragment {

    public static WizardNameSwitchFragment newInstance() {
        return new WizardNameSwitchFragment();
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getController().isEditMode()) {
            getController().setToolbarTitle(getString(R.string.edit_switch_title));
        } else {
            getController().setBaseToolbarTitle();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_switch_naming;
    }
}
