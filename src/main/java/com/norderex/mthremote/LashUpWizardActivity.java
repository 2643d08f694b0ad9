/*
 * Wizard that builds a lash up through fragments that call back into it as a
 * LashupWizardController. It opens on the type choice; choosing a type stores it and moves to the
 * TIU choice. The chosen name, type and TIU are kept here between steps until componentsSelected
 * builds, saves and activates the lash up. Back steps out one fragment at a time and then finishes
 * with RESULT_OK, while a created lash up finishes with result code 1.
 */
package com.norderex.mthremote;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.norderex.mthremote.commands.CommandHandler;
import com.norderex.mthremote.controllers.LashupWizardController;
import com.norderex.mthremote.databinding.ActivityWizardBinding;
import com.norderex.mthremote.fragments.LashUpChoiceFragment;
import com.norderex.mthremote.fragments.LashUpComponentsFragment;
import com.norderex.mthremote.fragments.LashUpTiuChoiceFragment;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.EngineConstants;
import com.norderex.mthremote.model.LashUp;
import com.norderex.mthremote.model.LashUpComponent;
import com.norderex.mthremote.model.LegacyLashUp;
import com.norderex.mthremote.model.LionelLashUp;

import java.util.List;

public class LashUpWizardActivity extends WizardActivity implements LashupWizardController {
	private EngineConstants.LashupType mLashupType;
	private String mLashUpName;
	private TIUConnection mSelectedTiu;

	protected ActivityWizardBinding binding;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = ActivityWizardBinding.inflate(LayoutInflater.from(this));
		setContentView(binding.getRoot());

		// A tap on the bottom bar closes the wizard without creating anything.
		binding.bottomUp.getRoot().setOnClickListener(v -> expandLess());

		setSupportActionBar(mToolbar);

		ActionBar appBar = getSupportActionBar();
		if(appBar != null) {
			appBar.setDisplayHomeAsUpEnabled(true);
			appBar.setHomeButtonEnabled(true);
		}

		showLashUpTypeChoice();
		setBackNavigationEnabled(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle the "Up" arrow (same as on back) on the app bar.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Each pop returns to the previous wizard step; when the back stack is empty the wizard
		// ends with RESULT_OK, which is also what the Up arrow leads to.
		if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		} else {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean dispatchTouchEvent( MotionEvent event ) {
		// Tapping outside an edit text hides the keyboard before the touch is dispatched normally.
		CommonUtils.hideKeyboardIfClickedOutsideEditText(event, getCurrentFocus());
		return super.dispatchTouchEvent( event );
	}

	@Override
	public TIUConnection getSelectedTiu() {
		return mSelectedTiu;
	}

	@Override
	public void setSelectedTiu(TIUConnection tiu) {
		mSelectedTiu = tiu;
	}

	@Override
	public String getLashUpName() {
		return mLashUpName;
	}

	@Override
	public EngineConstants.LashupType getLashupType() {
		return mLashupType;
	}

	@Override
	public void setLashUpName(String lashUpName) {
		mLashUpName = lashUpName;
	}

	@Override
	public void showLashUpTypeChoice() {
		Fragment choice = new LashUpChoiceFragment();
		pushFragment(choice, false);
	}

	@Override
	public void showLashUpComponentSelection() {
		Fragment select = new LashUpComponentsFragment();
		pushFragment(select, true);
	}

	@Override
	public void showLashUpTiuChoice() {
		Fragment choice = new LashUpTiuChoiceFragment();
		pushFragment(choice, true);
	}

	@Override
	public void lashupTypeSelected(EngineConstants.LashupType type) {
		mLashupType = type;
		showLashUpTiuChoice();
	}

	/**
	 * Requires the type and TIU from earlier steps, because mSelectedTiu.getName() is called. The
	 * head engine must already be saved, because the result of its lookup is used directly.
	 */
	@Override
	public void componentsSelected(List<LashUpComponent> components) {
		LashUp lash = new LashUp();
		boolean tmcc = mLashupType == EngineConstants.LashupType.TMCC;
		boolean legacy = mLashupType == EngineConstants.LashupType.LEGACY;
		boolean dcs = mLashupType == EngineConstants.LashupType.DCS;
		// TMCC and LEGACY search for a free address starting at 92, all other types starting at 2.
		// The Lionel address is newAddress minus 91, so engine address 92 gives 1 and 95 gives 4.
		int startAddress = tmcc || legacy ? 92 : 2;

		int newAddress = MainApplication.getEngineManager().nextAvailableEngineAddress(startAddress);

		// Any type other than TMCC or LEGACY stays a plain LashUp, and only DCS also gets the
		// default datastring.
		if (tmcc) {
			lash = new LionelLashUp();
			((LionelLashUp) lash).setLionelAddress(newAddress - 91);
		} else if (legacy) {
			lash = new LegacyLashUp();
			((LegacyLashUp) lash).setLionelAddress(newAddress - 91);
		} else if(dcs) {
			// DCS lash ups get a default datastring.
			lash.setDatastring("FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,FF,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,CE,18,58,00,03,FC,00,00,00,00,00,00");
		}

		lash.setAddress(newAddress);
		lash.setName(mLashUpName);
		lash.setTIUConnection(mSelectedTiu);
		lash.setTiuName(mSelectedTiu.getName());
		lash.setLashupType(mLashupType);
		lash.setComponents(components);

		// Make sure lash type is set to the head engine's type.
		int headEngineAddress = lash.getHeadEngineAddress();

		// The head engine is looked up by Lionel address for TMCC and LEGACY and by inet address
		// for all other types.
		if (tmcc || legacy) {
			lash.setType(MainApplication.getEngineManager().getSavedEngineWithLionelAddress(headEngineAddress).getEngineType());
		} else {
			lash.setType(MainApplication.getEngineManager().getSavedEngineWithInetAddress(headEngineAddress).getEngineType());
		}

		// Persist the new lash up.
		MainApplication.getEngineManager().saveEngine(lash);
		// After saving, the lash up is placed on track, forced active and made the current engine
		// before the selected-address list is updated.
		MainApplication.getEngineManager().addOnTrackEngine(lash);
		MainApplication.getEngineManager().setEngineForceActiveState(lash, true);
		MainApplication.getEngineManager().setCurrentEngine(lash);

		MainApplication.getSettingsHelper().updateSelectedAddressesList(lash);

		// Inform tiu lash up was created.
		lash.getCommandHandler().sendCommand(CommandHandler.CommandType.LASHUP_CREATE);

		// Result code for a created lash up.
		setResult(1);
		// Result 1 differs from the RESULT_OK (-1) that backing out of the wizard sets.
		closeActivity();
	}

	void expandLess() {
		closeActivity();
	}
}
