/*
 * First wizard screen, where the user chooses between adding an accessory and adding scenes; each
 * choice is handed to the wizard controller. onStart sets the title and turns off back navigation,
 * so this screen acts as the wizard's starting point.
 */
package com.norderex.mthremote.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.mthremote.R;
import com.norderex.mthremote.databinding.FragmentAddAccessorySceneChoiceBinding;

/**
 * Shows the UI that allows the user to choose whether to add a new accessory, or add/edit scenes.
 */

public class WizardAccessorySceneChoiceFragment extends WizardFragment {

    protected FragmentAddAccessorySceneChoiceBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAddAccessorySceneChoiceBinding.inflate(inflater, container, false);
        binding.addAccessory.setOnClickListener(v -> addAccessoryClick());
        binding.addScene.setOnClickListener(v -> addSceneClick());
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        getController().setToolbarTitle(getString(R.string.add_accessory_or_scene));
        // Back navigation stays off here; later steps such as AIU selection turn it back on.
        getController().setBackNavigationEnabled(false);
    }

    protected void addAccessoryClick() {
        // Adding an accessory begins with choosing a TIU.
        getController().showTiuSelection();
    }

    protected void addSceneClick() {
        getController().showAddScene();
    }

}
