/*
 * Shows a screen before an upgrade with two actions. One button opens a web page whose address
 * comes from a string resource. The continue button publishes HIDE_VIEW_HIDER_VIEW on the engine
 * event manager rather than closing anything itself.
 */
package com.norderex.mthremote.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.databinding.FragmentPreUpgradeBinding;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.EngineStatusEvent;

/**
 * Fragment shown before an upgrade, with a shop link and a continue button
 *
 */
public class PreUpgradeFragment extends Fragment {

	protected FragmentPreUpgradeBinding binding;
	Button continueButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentPreUpgradeBinding.inflate(inflater, container, false);
		continueButton = binding.continueButton;

		binding.shopMth.setOnClickListener(view -> shop());
		binding.continueButton.setOnClickListener(view -> dismiss());

		// The continue button is hidden whenever the Explorer system type is selected; this is
		// checked once, when the view is created.
		continueButton.setVisibility(DcsSystemType.explorerIsSelectedSystemType() ? View.GONE : View.VISIBLE);

		return binding.getRoot();
	}

	void shop() {
		startActivity(CommonUtils.getWebIntent(getString(R.string.url_mth_dcs)));
	}

	public void dismiss(){
		MainApplication.getEngineEventManager().publishEvent(EngineStatusEvent.HIDE_VIEW_HIDER_VIEW);
	}
}
