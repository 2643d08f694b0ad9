/*
 * Base class for the lashup wizard steps. getController returns the host activity as a
 * LashupWizardController, or null when the host is not one.
 */
package com.norderex.mthremote.fragments;

import androidx.fragment.app.Fragment;

import com.norderex.mthremote.controllers.LashupWizardController;

public class LashUpFragment extends Fragment {

    public LashupWizardController getController() {
        if (getActivity() instanceof LashupWizardController) {
            return (LashupWizardController) getActivity();
        }
        return null;
    }
}
