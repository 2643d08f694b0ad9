/*
 * Lists the routes known to the connection manager, in two sections (favorites and the rest), and
 * lets the user pick one to send or edit. The selection is kept as an adapter index. Each onStart
 * rebuilds the adapter and reselects either the route just opened for editing or the one selected
 * before, matching by id. Activate sends the selected route's command on each TIU connection as
 * soon as the button is pressed. Edit opens RouteEditActivity after remembering the route, so it
 * is reselected on return.
 */
package com.norderex.mthremote.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.RouteEditActivity;
import com.norderex.mthremote.adapters.MultiSectionListAdapter;
import com.norderex.mthremote.databinding.FragmentRouteControlBinding;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.listeners.EngineStatusListener;
import com.norderex.mthremote.model.Command;
import com.norderex.mthremote.model.EngineStatusEvent;
import com.norderex.mthremote.model.TrackRoute;
import com.norderex.mthremote.views.RefreshableComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The Fragment to handle Route Control
 * 
 */
public class RouteControlFragment extends Fragment implements RefreshableComponent, EngineStatusListener {

	protected FragmentRouteControlBinding binding;
	private RouteListAdapter mListAdapter;
	ListView mListView;
	/**
	 * Index into the current adapter; it is reset to 0 whenever the adapter is rebuilt, and 0
	 * counts as no selection.
	 */
	private int mSelectedRouteIndex;
	/**
	 * Route opened for editing; the next list rebuild uses it and then clears it.
	 */
	private TrackRoute mRecentlyEdited;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentRouteControlBinding.inflate(inflater, container, false);

		mListView = binding.routeList;

		binding.routeList.setOnItemClickListener((parent, v, position, id) -> itemClicked(position));
		binding.edit.setOnClickListener(v -> editClick());
		binding.activate.setOnTouchListener((v, event) -> activateButtonEvent(event));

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


	private void selectRoute(TrackRoute route) {
		for(int i = 0; i < mListAdapter.getCount(); i++){
			TrackRoute ri = mListAdapter.getItem(i);
			// Matches by id rather than by reference, so the route is found even when the rebuilt
			// list holds a different object for it.
			if(ri != null && ri.getId() == route.getId()){
				setSelectedRouteIndex(i);
				mListAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	private void setSelectedRouteIndex(int index){
		mSelectedRouteIndex = index;
		mListView.setItemChecked(mSelectedRouteIndex, true);
	}
	
	private TrackRoute getSelectedRoute(){
		// Returns null unless the index is above 0 and below the adapter count.
		if(mSelectedRouteIndex > 0 && mSelectedRouteIndex < mListAdapter.getCount()){
			return mListAdapter.getItem(mSelectedRouteIndex);
		}
		return null;
	}
	
	private void updateListView(){		
		List<TrackRoute> favs = new ArrayList<TrackRoute>();
		List<TrackRoute> all = new ArrayList<TrackRoute>();
		
		Collection<TrackRoute> routes = MainApplication.getConnectionManager().getAllRoutes();
		for(TrackRoute route : routes){
			if(route.isFavorite()){
				favs.add(route);
			}else{
				all.add(route);
			}
		}
		
		// With no routes at all, every control in the view is disabled.
		CommonUtils.setEnabledStatusAll(getView(), !(favs.size() == 0 && all.size() == 0));
		// Read before the index is reset and the adapter replaced, because it looks up the old
		// adapter.
		TrackRoute previouslySelected = getSelectedRoute();
		mSelectedRouteIndex = 0;
		mListAdapter = new RouteListAdapter(getActivity(), favs, all);
		mListView.setAdapter(mListAdapter);
		
		// Restore the last selected index
		TrackRoute recentlyEdited = mRecentlyEdited;
		if(recentlyEdited != null){
			// Posted so the selection is applied after the list view has taken the new adapter,
			// not during this same call.
			mListView.post(() -> selectRoute(recentlyEdited));
		}else if(previouslySelected != null){
			mListView.post(() -> selectRoute(previouslySelected));
		}
		mRecentlyEdited = null;
	}
	
	void itemClicked(int i) {
		TrackRoute route = mListAdapter.getItem(i);
		// Rows for which the adapter returns no route leave the selection unchanged.
		if(route != null){
			setSelectedRouteIndex(i);
		}
	}	
	
	boolean activateButtonEvent(MotionEvent e){
		int action = e.getAction();
		// Acts on the press itself, not the release; returning false leaves the event to the
		// button's own touch handling.
		if(action == MotionEvent.ACTION_DOWN){
			if(checkForSelection()){
				activateRoute(getSelectedRoute());
			}
		}
		return false;
	}
	
	void editClick(){
		if(checkForSelection()){
			// Remembered so the refresh on return selects this route again.
			mRecentlyEdited = getSelectedRoute();
			startActivity(RouteEditActivity.newEditIntent(getActivity(), getSelectedRoute()));
		}
	}
	
	private void activateRoute(TrackRoute route){
		// Send the route command over every connection
		for(TIUConnection c : MainApplication.getConnectionManager().getConnections()){
			// Built per connection, because routeCommand takes the connection the command will go
			// out on.
			String command = Command.routeCommand(route, c);
			c.sendCommand(command);
		}
	}
	
	private boolean checkForSelection(){
		if(getSelectedRoute() == null){
			showFailureMessage(getString(R.string.select_route));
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
	 * Feeds favorites and other routes to the shared two-section list adapter, supplying the
	 * header text, the row names and the empty-list label.
	 */
	class RouteListAdapter  extends MultiSectionListAdapter<TrackRoute>{

		List<TrackRoute> mFavs;
		
		public RouteListAdapter(Context context, List<TrackRoute> favorites, List<TrackRoute> all) {
			super(context, favorites, all);
			mFavs = favorites;
		}

		@Override
		protected String getHeaderLabel() {
			return getString(R.string.routes_cap);
		}

		@Override
		protected String getDisplayName(int index) {
			TrackRoute item = (TrackRoute) getItem(index);
			return item.getName();
		}
	
		@Override
		protected String getEmptyName() {
			return getString(R.string.no_routes);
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
