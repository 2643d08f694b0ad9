/*
 * Contract for a lash-up wizard that steps through type choice, TIU choice and component
 * selection. It keeps the chosen TIU, type and name, receives the selected components, and
 * controls the toolbar title and back navigation.
 */
package com.norderex.mthremote.controllers;

import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.EngineConstants;
import com.norderex.mthremote.model.LashUpComponent;

import java.util.List;

public interface LashupWizardController {

	void showLashUpTypeChoice();

	void showLashUpTiuChoice();

	void showLashUpComponentSelection();

	void setSelectedTiu(TIUConnection tiu);

	TIUConnection getSelectedTiu();
	
	void lashupTypeSelected(EngineConstants.LashupType type);
	
	String getLashUpName();
	
	void setLashUpName(String name);
	
	EngineConstants.LashupType getLashupType();
	
	void setToolbarTitle(String title);

	void componentsSelected(List<LashUpComponent> components);

	void setBackNavigationEnabled(boolean enabled);
	
}
