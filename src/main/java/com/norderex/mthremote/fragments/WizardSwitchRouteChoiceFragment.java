/*
 * Opening wizard screen with two buttons. Add Switch moves the controller to TIU selection, and
 * Add Route moves it to adding a route. Each onStart sets the title.
 */
package com.norderex.mthremote.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.mthremote.R;
import com.norderex.mthremote.databinding.FragmentAddSwitchRouteChoiceBinding;

/**
 * Lets the user choose between adding a switch or a route
 */
public class WizardSwitchRouteChoiceFragment extends WizardFragment {

    protected FragmentAddSwitchRouteChoiceBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAddSwitchRouteChoiceBinding.inflate(inflater, container, false);

        binding.addSwitch.setOnClickListener(view -> addSwitchClick());
        binding.addRoute.setOnClickListener(view -> addRouteClick());

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        getController().setToolbarTitle(getString(R.string.add_switch_or_route));
        // Back navigation is turned off on this first step, while the later selection screens turn
        // it back on.
        getController().setBackNavigationEnabled(false);
    }

    protected void addSwitchClick() {
        getController().showTiuSelection();
    }

    protected void addRouteClick() {
        getController().showAddRoute();
    }
}
