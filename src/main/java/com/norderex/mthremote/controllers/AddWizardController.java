/*
 * Contract that the screens of an add/edit wizard call to move between steps (TIU selection,
 * route, scene) and report each choice: TIU, AIU, port, name and favorite flag. It also exposes
 * edit mode, the extension being edited, and toolbar and back navigation.
 */
package com.norderex.mthremote.controllers;

import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.AiuPortExtensionItem;

public interface AddWizardController {

	void showTiuSelection();

	void setBaseToolbarTitle();

	boolean isEditMode();

	void tiuSelected(TIUConnection selectedTIU); 
	
	void showAddRoute();
	
	void showAddScene();

	TIUConnection getSelectedTiu();
	
	void deleteRequested();
	
	void cancelRequested();
	
	void editCompleted();

	void aiuSelected(int selection);

	void favoriteSelected(boolean isFavorite);

	void portSelected(int selection);

	void nameEntered(String nameText);

	int getSelectedAiu();

	int getSelectedPort();

	AiuPortExtensionItem getEditingExtension();

	String getExtensionType();

	void goBack();

	void setToolbarTitle(String title);

	void setBackNavigationEnabled(boolean b);

}
