package com.norderex.mthremote.fragments;

import androidx.fragment.app.Fragment;

import com.norderex.mthremote.controllers.AddWizardController;

/**
 * Base class for fragments in the add extension wizard.
 */
public class WizardFragment extends Fragment {

    /**
     * Gets the controller for the fragment. The controller is the activity that contains the
     * fragment.
     *
     * @return  The AddWizardController for the fragment.
     */
    public AddWizardController getController() {
        if (getActivity() instanceof AddWizardController) {
            return (AddWizardController) getActivity();
        }
        // Returns null under any other activity. Subclasses call it without checking, so they need
        // an AddWizardController host.
        return null;
    }

}
