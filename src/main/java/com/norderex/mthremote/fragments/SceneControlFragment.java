/*
 * Lists the scenes known to the connection manager, favorites first, and turns the selected scene
 * on or off across every TIU connection. The On and Off buttons switch the scene and latch their
 * highlighted state. Activate acts only while held: pressing sends the on commands, and releasing
 * or cancelling sends the off commands. The selection is an index into an adapter rebuilt at each
 * onStart, which then reselects the scene just edited or the one chosen before, matched by id.
 * Edit opens SceneEditActivity after remembering the scene.
 */
package com.norderex.mthremote.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.SceneEditActivity;
import com.norderex.mthremote.adapters.MultiSectionListAdapter;
import com.norderex.mthremote.databinding.FragmentSceneControlBinding;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.listeners.EngineStatusListener;
import com.norderex.mthremote.model.Command;
import com.norderex.mthremote.model.EngineStatusEvent;
import com.norderex.mthremote.model.TrackScene;
import com.norderex.mthremote.views.RefreshableComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The Fragment to handle Scene Control
 * 
 */
public class SceneControlFragment extends Fragment implements RefreshableComponent, EngineStatusListener {

	protected FragmentSceneControlBinding binding;
	private SceneListAdapter mListAdapter;
	Button mOnButton;
	Button mOffButton;
	ListView mListView;
	/**
	 * Adapter index; 0 is treated as no selection, and the value resets to 0 whenever the adapter
	 * is rebuilt.
	 */
	private int mSelectedSceneIndex;
	/**
	 * Scene opened for editing; the next list rebuild uses it once to restore the selection.
	 */
	private TrackScene mRecentlyEdited;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentSceneControlBinding.inflate(inflater, container, false);
		mOnButton = binding.toggleOn;
		mOffButton = binding.toggleOff;
		mListView = binding.sceneList;
		

		binding.toggleOn.setOnClickListener(v -> sceneOnClick());
		binding.toggleOff.setOnClickListener(v -> accessoryOffClick());
		binding.activate.setOnTouchListener((v, event) -> activateButtonEvent(event));
		binding.sceneList.setOnItemClickListener((parent, v, position, id) -> itemClicked(position));
		binding.edit.setOnClickListener(v -> editClick());

		return binding.getRoot();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MainApplication.getEngineEventManager().unregisterForEngineEvents(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		refreshUI();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void refreshUI() {
		updateListView();
	}


	private void selectScene(TrackScene scene) {
		for(int i = 0; i < mListAdapter.getCount(); i++){
			TrackScene si = mListAdapter.getItem(i);
			// Matched by id, so the scene is found in the rebuilt list even if it is a different
			// object.
			if(si != null && si.getId() == scene.getId()){
				setSelectedSceneIndex(i);
				mListAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	private void setSelectedSceneIndex(int index){
		mSelectedSceneIndex = index;
		TrackScene scene = mListAdapter.getItem(mSelectedSceneIndex);
		mListView.setItemChecked(mSelectedSceneIndex, true);
		// On selection, the On/Off highlight follows the scene's own isOn state rather than the
		// last button pressed.
		if(scene != null){
			mOnButton.setActivated(scene.isOn());
			mOffButton.setActivated(!scene.isOn());
		}
	}

	
	private TrackScene getSelectedScene(){
		// Null unless the index is above 0 and below the adapter count.
		if(mSelectedSceneIndex > 0 && mSelectedSceneIndex < mListAdapter.getCount()){
			return mListAdapter.getItem(mSelectedSceneIndex);
		}
		return null;
	}
	
	private void updateListView(){		
		List<TrackScene> favs = new ArrayList<TrackScene>();
		List<TrackScene> all = new ArrayList<TrackScene>();
		
		Collection<TrackScene> scenes = MainApplication.getConnectionManager().getAllScenes();
		for(TrackScene scene : scenes){
			if(scene.isFavorite()){
				favs.add(scene);
			}else{
				all.add(scene);
			}
		}
		
		// All controls are disabled when there are no scenes at all.
		CommonUtils.setEnabledStatusAll(getView(), !(favs.size() == 0 && all.size() == 0));
		// Taken before the reset and the adapter swap, because it reads the old adapter.
		TrackScene previouslySelected = getSelectedScene();
		mSelectedSceneIndex = 0;
		mListAdapter = new SceneListAdapter(getActivity(), favs, all);
		mListView.setAdapter(mListAdapter);
		
		// Restore the last selected index
		TrackScene recentlyEdited = mRecentlyEdited;
		if(recentlyEdited != null){
			// Deferred with post so the reselection runs after the list view has taken the new
			// adapter.
			mListView.post(() -> selectScene(recentlyEdited));
		}else if(previouslySelected != null){
			mListView.post(() -> selectScene(previouslySelected));
		}
		mRecentlyEdited = null;
	}
	
	void sceneOnClick(){
		if(!checkForSelection(true)) return;
		// The highlight is set as soon as the commands are sent, without waiting for any reply.
		setSceneActivated(getSelectedScene(), true);
		mOnButton.setActivated(true);
		mOffButton.setActivated(false);		
	}
	
	void accessoryOffClick(){
		if(!checkForSelection(true)) return;
		setSceneActivated(getSelectedScene(), false);
		mOnButton.setActivated(false);
		mOffButton.setActivated(true);		
	}
	
	boolean activateButtonEvent(MotionEvent e){
		int action = e.getAction();
		// The alert is shown only for the down event, so one touch without a selection raises a
		// single dialog. Every event of that touch then returns true, so nothing is sent and the
		// button's own touch handling never sees it.
		if(!checkForSelection(action == MotionEvent.ACTION_DOWN)){
			return true;
		}
		if(action == MotionEvent.ACTION_DOWN){
			setSceneActivated(getSelectedScene(), true);
			mOnButton.setActivated(true);
			mOffButton.setActivated(false);
		}else if(action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP){
			setSceneActivated(getSelectedScene(), false);
			mOffButton.setActivated(true);
			mOnButton.setActivated(false);			
		}
		// Returning false lets the button's own touch handling also process the event.
		return false;
	}
	
	void itemClicked(int i) {
		TrackScene scene = mListAdapter.getItem(i);
		// Rows for which the adapter returns no scene leave the selection as it was.
		if(scene != null){
			setSelectedSceneIndex(i);
		}
	}	
	
	void editClick(){
		if(checkForSelection(true)){
			// Remembered so the rebuild on return selects this scene again.
			mRecentlyEdited = getSelectedScene();
			startActivity(SceneEditActivity.newEditIntent(getActivity(), getSelectedScene()));
		}
	}
	
	
	private void setSceneActivated(TrackScene scene, boolean turnOn){
		// Send the scene commands over every connection
		for(TIUConnection c : MainApplication.getConnectionManager().getConnections()){
			// The commands are generated for each connection and for the on/off state, and are
			// sent in the order they are returned.
			for(String command : Command.sceneCommands(scene, c, turnOn)){
				c.sendCommand(command);
			}
		}
	}
	
	private boolean checkForSelection(boolean showAlert){
		if(getSelectedScene() == null){
			// Callers pass false to check silently, as the touch handler does for every event
			// after the down.
			if(showAlert)showFailureMessage(getString(R.string.select_scene));
			return false;
		}
		return true;
	}
	
	private void showFailureMessage(String message){
		new AlertDialog.Builder(getActivity())
		.setNeutralButton(R.string.ok, null)
		.setCancelable(true)
		.setMessage(message)
		.create()
		.show();
	}	
	

	/**
	 * Supplies the header, the row names and the empty-list label to the shared two-section
	 * adapter for favorite and other scenes.
	 */
	class SceneListAdapter  extends MultiSectionListAdapter<TrackScene>{


		public SceneListAdapter(Context context, List<TrackScene> favorites, List<TrackScene> all) {
			super(context, favorites, all);
		}

		@Override
		protected String getHeaderLabel() {
			return getString(R.string.scenes_cap);
		}

		@Override
		protected String getDisplayName(int index) {
			TrackScene item = (TrackScene) getItem(index);
			return item.getName();
		}
	
		@Override
		protected String getEmptyName() {
			return getString(R.string.no_scenes);
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}
	}


	@Override
	public void engineStatusChange(EngineStatusEvent statusEvent, Serializable extraData) {
	}
}
