/*
 * Lets a user pick a DCS system type (Explorer or WIU TIU) and then checks whether a TIU of that
 * type can be found. Picking a type stores it both in this activity and through
 * DcsSystemType.setSelectedType. It then covers the screen and asks the connection manager to
 * discover TIUs without connecting. The result is handled in engineStatusChange, which removes the
 * cover, compares the list of found systems with the chosen type and shows a modal dialog. The
 * info buttons reveal a shared system-info fragment through a ViewSwitcher, which
 * HIDE_VIEW_HIDER_VIEW hides again.
 */
package com.norderex.mthremote;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;

import com.norderex.mthremote.databinding.ActivityFirstLaunchBinding;
import com.norderex.mthremote.fragments.DcsSystemInfoFragment;
import com.norderex.mthremote.fragments.ViewHiderViewIndex;
import com.norderex.mthremote.listeners.EngineStatusListener;
import com.norderex.mthremote.managers.TIUConnectionManager;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.EngineStatusEvent;

import java.io.Serializable;
import java.util.ArrayList;

public class FirstLaunchActivity extends AppCompatActivity implements EngineStatusListener {
	private static final String TAG = FirstLaunchActivity.class.getSimpleName();

	protected ActivityFirstLaunchBinding binding;

	private AlertDialog mSearchDialog;
	private AlertDialog mInfoDialog;

	/**
	 * Stays UNKNOWN until a system button is tapped; while it is UNKNOWN a completed discovery
	 * only logs an error and shows no dialog.
	 */
	private DcsSystemType mSelectedSystemType = DcsSystemType.UNKNOWN;

	/**
	 * Cover shown for the whole discovery run; it is removed when discovery completes, whatever
	 * the outcome.
	 */
	private ViewStub coverStub;
	protected ViewSwitcher mSystemInfoHider;
	protected ViewStub mSystemInfoBackingCover;

	/**
	 * SUCCESS when the chosen type is among the systems found, NONE_FOUND when nothing was found,
	 * and MATCH_NOT_FOUND when systems were found but none of the chosen type.
	 */
	private enum SystemSearchDialogType {
		SUCCESS,
		NONE_FOUND,
		MATCH_NOT_FOUND
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = ActivityFirstLaunchBinding.inflate(LayoutInflater.from(this));
		setContentView(binding.getRoot());

		mSystemInfoHider = binding.systemInfoSwitcher;
		mSystemInfoBackingCover = binding.systemInfoCoverStub;

		binding.dcsExplorerSelected.setOnClickListener(v -> dcsExplorerSelected());
		binding.dcsWiuSelected.setOnClickListener(v -> dcsWiuSelected());
		binding.dcsExplorerInfo.setOnClickListener(v -> showDcsExplorerInfo());
		binding.dcsWiuInfo.setOnClickListener(v -> showDcsWiuInfo());

		coverStub = (ViewStub) findViewById(R.id.cover_stub);
	}

	@Override
	public void engineStatusChange(EngineStatusEvent status, Serializable details) {
		switch (status) {
			// A null or empty list gives NONE_FOUND; otherwise the first entry equal to the
			// selected type's stringRepresentation gives SUCCESS. For example, choosing WIU_TIU
			// when only an Explorer string comes back leaves MATCH_NOT_FOUND.
			case CONNECTIONLESS_TIU_DISCOVERY_COMPLETE:
				DcsSystemType selectedSystem = getUserSelection();

				toggleScreenCover(false);

				if (selectedSystem == DcsSystemType.UNKNOWN) {
					Log.e(TAG, "No system type selected!");
				} else {
					SystemSearchDialogType dialogType = SystemSearchDialogType.MATCH_NOT_FOUND;
					// Unchecked cast: details must be an ArrayList of strings or null, because any
					// other type throws ClassCastException here.
					ArrayList<String> systemsFound = (ArrayList<String>) details;

					if(systemsFound == null || systemsFound.size() == 0) {
						dialogType = SystemSearchDialogType.NONE_FOUND;
					} else {
						for(String system : systemsFound) {
							if(system.equals(selectedSystem.stringRepresentation())) {
								dialogType = SystemSearchDialogType.SUCCESS;

								break;
							}
						}
					}

					showSystemSearchDialog(dialogType, selectedSystem);
				}

				break;
			// Closes the system-info panel that showInfoDialog opened.
			case HIDE_VIEW_HIDER_VIEW:
				setSystemInfoVisible(false);
			default:
				break;
		}
	}

	/**
	 * Activates only the Explorer button and records the choice in this activity and globally,
	 * then starts discovery at once, so each tap triggers a new search.
	 */
	void dcsExplorerSelected() {
		getExplorerButton().setActivated(true);
		getWiuButton().setActivated(false);
		mSelectedSystemType = DcsSystemType.EXPLORER_TIU;
		DcsSystemType.setSelectedType(DcsSystemType.EXPLORER_TIU);

		search();
	}

	void dcsWiuSelected() {
		getExplorerButton().setActivated(false);
		getWiuButton().setActivated(true);
		mSelectedSystemType = DcsSystemType.WIU_TIU;
		DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);

		search();
	}

	void showDcsExplorerInfo() {
		showInfoDialog(DcsSystemType.EXPLORER_TIU);
	}

	void showDcsWiuInfo() {
		showInfoDialog(DcsSystemType.WIU_TIU);
	}

	private void close() {
		this.finish();
		overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
	}

	/**
	 * The cover goes up before discovery starts, so the user cannot tap another choice while it
	 * runs.
	 */
	private void search() {
		toggleScreenCover(true);

		TIUConnectionManager mgr = MainApplication.getConnectionManager();
		mgr.discoverConnectionsWithoutConnecting();
	}

	private Button getExplorerButton() {
		return (Button) findViewById(R.id.dcs_explorer_selected);
	}

	private Button getWiuButton() {
		return (Button) findViewById(R.id.dcs_wiu_selected);
	}

	private DcsSystemType getUserSelection() {
		return mSelectedSystemType;
	}

	/**
	 * Reuses the info fragment declared in the layout; if that fragment is not found, nothing is
	 * shown.
	 */
	private void showInfoDialog(DcsSystemType forType) {
		DcsSystemInfoFragment frag = (DcsSystemInfoFragment)
				getSupportFragmentManager().findFragmentById(R.id.fragment_dcs_system_info);

		if (frag != null) {
			frag.setSystemType(forType);
			frag.reset();

			setSystemInfoVisible(true);
		}
	}

	/**
	 * The backing cover and the switcher change together. The child index is the ordinal of
	 * ViewHiderViewIndex, so the switcher's children must follow that enum's order.
	 */
	private void setSystemInfoVisible(boolean visible) {
		mSystemInfoBackingCover.setVisibility(visible ? View.VISIBLE : View.GONE);

		ViewHiderViewIndex hiderIndex = visible ? ViewHiderViewIndex.SHOWN : ViewHiderViewIndex.HIDDEN;

		mSystemInfoHider.setDisplayedChild(hiderIndex.ordinal());
	}

	private void showSystemSearchDialog(SystemSearchDialogType type, DcsSystemType selectedSystem) {
		View v = getLayoutInflater().inflate(R.layout.first_launch_alert, null);

		// All three buttons start visible; only SUCCESS hides two of them, which leaves just the
		// proceed button.
		v.findViewById(R.id.proceed_to_app).setVisibility(View.VISIBLE);
		v.findViewById(R.id.change_selected_system).setVisibility(View.VISIBLE);
		v.findViewById(R.id.search_again).setVisibility(View.VISIBLE);

		Integer title;
		Integer message;
		switch(type) {
			case SUCCESS:
				// Any selected type other than Explorer or WIU falls through to the wtiu title.
				if (selectedSystem == DcsSystemType.EXPLORER_TIU) {
					title = R.string.dcs_explorer_found;
				} else if (selectedSystem == DcsSystemType.WIU_TIU) {
					title = R.string.dcs_wiu_found;
				} else {
					title = R.string.dcs_wtiu_found;
				}

				v.findViewById(R.id.change_selected_system).setVisibility(View.GONE);
				v.findViewById(R.id.search_again).setVisibility(View.GONE);
				message = R.string.youre_all_set;
				break;
			case NONE_FOUND:
				title = R.string.no_system_found_title;
				message = R.string.no_system_found_message;
				break;
			case MATCH_NOT_FOUND:
				if (selectedSystem == DcsSystemType.EXPLORER_TIU) {
					title = R.string.no_explorer_systems_found;
				} else if (selectedSystem == DcsSystemType.WIU_TIU) {
					title = R.string.no_wiu_systems_found;
				} else {
					title = R.string.no_wtiu_systems_found;
				}

				message = R.string.no_system_found_message;
				break;
			default:
				title = -1;
				message = -1;
				break;
		}

		// The dialog is not cancelable, so the user has to leave it through one of its three
		// buttons.
		mSearchDialog = new AlertDialog
				.Builder(this)
				.setTitle(getString(title))
				.setMessage(getString(message))
				.setView(v)
				.setCancelable(false)
				.create();

		v.findViewById(R.id.proceed_to_app).setOnClickListener((view -> {
			mSearchDialog.dismiss();
			close();
		}));

		v.findViewById(R.id.search_again).setOnClickListener((view) -> {
			mSearchDialog.dismiss();
			search();
		});

		// Clears the buttons' activated look only; mSelectedSystemType and the global selection
		// keep the last choice until another system button is tapped.
		v.findViewById(R.id.change_selected_system).setOnClickListener((view) -> {
			getExplorerButton().setActivated(false);
			getWiuButton().setActivated(false);
			mSearchDialog.dismiss();
		});

		mSearchDialog.setView(v);
		mSearchDialog.show();
	}

	private void toggleScreenCover(boolean visible) {
		coverStub.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
