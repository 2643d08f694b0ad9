/*
 * One lashup wizard step with three buttons: DCS, TMCC and Legacy. Each button passes its
 * EngineConstants.LashupType to the controller's lashupTypeSelected, and the controller moves the
 * wizard on from there. onStart sets the toolbar title and enables back navigation.
 */
package com.norderex.mthremote.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.mthremote.R;
import com.norderex.mthremote.databinding.FragmentLashupChoiceBinding;
import com.norderex.mthremote.model.EngineConstants;

public class LashUpChoiceFragment extends LashUpFragment {

    protected FragmentLashupChoiceBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the lashup choice layout. The returned View is the inflated layout.
        binding = FragmentLashupChoiceBinding.inflate(inflater, container,
                false); // Assign instead of declare here


        binding.buildDcs.setOnClickListener(v -> buildDcsClick());
        binding.buildTmcc.setOnClickListener(v -> buildTmccClick());
        binding.buildLegacy.setOnClickListener(v -> buildLegacyClick());


        return binding.getRoot(); // Return here
    }

    @Override
    public void onStart() {
        super.onStart();

        // getController() returns null when the host is not a LashupWizardController, so this step
        // assumes such a host.
        getController().setToolbarTitle(getString(R.string.select_lashup_type));
        getController().setBackNavigationEnabled(true);
    }


    protected void buildDcsClick() {
        getController().lashupTypeSelected(EngineConstants.LashupType.DCS);
    }

    protected void buildTmccClick() {
        getController().lashupTypeSelected(EngineConstants.LashupType.TMCC);
    }

    protected void buildLegacyClick() {
        getController().lashupTypeSelected(EngineConstants.LashupType.LEGACY);
    }


}
