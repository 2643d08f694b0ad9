/*
 * Lists the TIU connections that have tracks, sorted by TIU address and then by name, and each row
 * shows up to two of its tracks. The TIU rows are followed by an optional All Tracks row and an
 * add-track row. setupListView rebuilds the ordered multimap, numbers every listed track across
 * the whole list, and hands the flattened list to TrackListAdapter, which picks a row kind by
 * position. Choosing a track or All Tracks updates the connection manager and settings and then
 * finishes. Edit mode reveals delete buttons, and deleting a track saves its TIU and rebuilds the
 * list.
 */
package com.norderex.mthremote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.common.collect.Multimap;
import com.google.common.collect.Ordering;
import com.google.common.collect.TreeMultimap;
import com.norderex.mthremote.databinding.ActivityTrackListBinding;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.listeners.EngineStatusListener;
import com.norderex.mthremote.managers.TIUConnectionManager;
import com.norderex.mthremote.model.EngineStatusEvent;
import com.norderex.mthremote.model.Track;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Displays a list of tracks grouped by TIU.
 */
public class TrackListActivity extends AppCompatActivity implements EngineStatusListener {
    /**
     * Compared against the result code, not the request code, that the add-track screen returns; a
     * match also closes this screen.
     */
    private static final int REQUEST_ADD_TRACK = 1;

    /**
     * Keys are TIU addresses in natural order, and values under one key are ordered by name; two
     * connections with the same address and name count as one value, so only one is kept.
     */
    private Multimap<Integer, TIUConnection> mOrderedTius;

    private TIUConnectionManager mConnectionManager;

    private TrackListAdapter mListAdapter;

    /**
     * Counts tracks only on connections from getConnections, not on unconnected TIUs; the All
     * Tracks row appears only when this is above 1.
     */
    private int mTotalActiveTracks = 0;

    /**
     * Flipped by edit() and reset to false on every onStart.
     */
    private boolean mEdit = false;

    protected Toolbar mToolbar;

    protected TextView mTitleView;

    protected ListView mTrackList;

    protected ActivityTrackListBinding binding;

    /**
     * Registered as a field initialiser, because the Activity Result API needs registration before
     * the activity reaches the started state.
     */
    protected ActivityResultLauncher<Intent> startActivityResult
            = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == REQUEST_ADD_TRACK) {
                    finish();
                }
            }
    );

    /**
     * Handles displaying the list.
     */
    class TrackListAdapter extends ArrayAdapter<TIUConnection> {
        private final LayoutInflater inflater;
        private final List<TIUConnection> mConnections;

        public TrackListAdapter(Context context, List<TIUConnection> objects) {
            super(context, R.layout.list_item_tracks_by_tiu, objects);
            this.inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            this.mConnections = objects;
        }

        @Override
        public int getCount() {
            // One add button view.
            // Plus one All Tracks row when there is more than one active track.
            return (mConnections.size()) + 1 + (mTotalActiveTracks > 1 ? 1 : 0);
        }

        @Override
        public boolean isEnabled(int position) {
            TIUConnection connection = null;
            // Positions past the TIU list have no item, so connection stays null and the row
            // counts as enabled.
            if (position < mConnections.size()) {
                connection = getItem(position);
            }

            // Rows of offline TIUs are disabled; the extra rows at the end are always enabled.
            return connection == null || connection.isConnected();
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            // add cell at end, All Tracks item above that. Everything else is a Tiu.
            if (position == getCount() - 1) {
                return getAddView();
            } else if (position == mConnections.size()) {
                return getAllView();
            } else {
                TIUConnection engine = this.getItem(position);
                // A new row is inflated on every call instead of reusing the passed-in view, so no
                // listener or visibility from an earlier binding carries over. The TIU name is
                // activated when that TIU is offline.
                row = (ViewGroup) inflater.inflate(R.layout.list_item_tracks_by_tiu, null);
                TextView tiuname = row.findViewById(R.id.tiu_name);
                tiuname.setText(CommonUtils.getDisplayStringForTiu(getContext(), engine));
                tiuname.setActivated(!engine.isConnected());
                View trackV1 = row.findViewById(R.id.track_listing_1);
                View trackV2 = row.findViewById(R.id.track_listing_2);
                View none = row.findViewById(R.id.no_tracks_text);
                List<Track> tracks = engine.getTracks();

                // Should only be showing 2 tracks.
                if (tracks.size() < 2) {
                    trackV2.setVisibility(View.GONE);
                } else {
                    trackV2.setVisibility(View.VISIBLE);
                    setupTrackView(trackV2, tracks.get(1));
                }

                if (tracks.size() < 1) {
                    trackV1.setVisibility(View.GONE);
                    none.setVisibility(View.VISIBLE);
                } else {
                    trackV1.setVisibility(View.VISIBLE);
                    setupTrackView(trackV1, tracks.get(0));
                    none.setVisibility(View.GONE);
                }
                return row;
            }
        }

        private void setupTrackView(View row, final Track track) {
            CheckedTextView trackName = row.findViewById(R.id.text);
            // The track number comes from the list-wide numbering done in setupListView.
            trackName.setText(track.getTrackNumber() + " - " +track.getName());

            // Compared by identity, not by key, so only the exact Track object the manager holds
            // is checked, and only while its TIU is connected.
            if (track == mConnectionManager.getCurrentTrack() && track.getTiuConnection().isConnected()) {
                trackName.setChecked(true);
                trackName.setActivated(true);
            } else {
                trackName.setChecked(false);
                trackName.setActivated(false);
            }

            Button deleteButton = row.findViewById(R.id.delete_button);
            if (mEdit) {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(v -> deleteTrack(track));
            } else {
                deleteButton.setVisibility(View.GONE);
            }

            // Offline tracks get no click listener and a disabled text view, so only tracks on
            // connected TIUs can be selected.
            if (track.getTiuConnection().isConnected()) {
                trackName.setOnClickListener(v -> selectTrack(track));
            }
            trackName.setEnabled(track.getTiuConnection().isConnected());
        }

        private View getAllView() {
            // Reuses the TIU layout with only the first slot visible; its checked state comes from
            // the saved all-tracks setting.
            ViewGroup row = (ViewGroup) inflater.inflate(R.layout.list_item_tracks_by_tiu, null);
            TextView allName = row.findViewById(R.id.tiu_name);
            allName.setText(R.string.all_cap);
            View trackV1 = row.findViewById(R.id.track_listing_1);
            trackV1.setVisibility(View.VISIBLE);
            View trackV2 = row.findViewById(R.id.track_listing_2);
            trackV2.setVisibility(View.GONE);
            CheckedTextView trackName1 = trackV1.findViewById(R.id.text);
            trackName1.setChecked(MainApplication.getSettingsHelper().isAllTracksSelected());
            trackName1.setText(R.string.all_tracks);
            trackName1.setOnClickListener(v -> selectAllTracks());
            return row;
        }

        private View getAddView() {
            View b = inflater.inflate(R.layout.list_item_add_track, null);
            View vv = b.findViewById(R.id.add_track_row);

            // With no TIU rows at all, only the add row is listed, and it carries the no-TIUs
            // message.
            if (mConnections.size() == 0) {
                b.findViewById(R.id.no_tius_found).setVisibility(View.VISIBLE);
            } else {
                b.findViewById(R.id.no_tius_found).setVisibility(View.GONE);
            }

            vv.setOnClickListener(v -> showAddTrack());
            return b;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTrackListBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        mTitleView = binding.toolbar.toolbarTitle;
        mToolbar = binding.toolbar.toolbar;
        mTrackList = binding.tracksList;

        binding.bottomUp.getRoot().setOnClickListener(v -> expandLess());

        // Keys use natural Integer order, and values are compared with String.compareTo on their
        // names.
        mOrderedTius = TreeMultimap.create(Ordering.natural(), (o1, o2) -> o1.getName().compareTo(o2.getName()));

        mConnectionManager = MainApplication.getConnectionManager();

        setSupportActionBar(mToolbar);
        mTitleView.setText(R.string.track_list_title);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilding on every start means returning from the add-track screen without finishing
        // shows the updated tracks, always with edit mode off.
        mEdit = false;
        updateUi();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-up exit mirrors the slide-down entry used when the control screen opens this
        // list.
        overridePendingTransition(R.anim.no_translation, R.anim.slide_up);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_engine, menu);
        MenuItem editButton = menu.findItem(R.id.edit);
        MenuItem doneButton = menu.findItem(R.id.done);
        // Only one of edit and done is visible, chosen from mEdit each time the menu is rebuilt.
        if (mEdit) {
            editButton.setVisible(false);
            doneButton.setVisible(true);
        } else {
            editButton.setVisible(true);
            doneButton.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.done:
            case R.id.edit:
                // Both items toggle the mode; invalidateOptionsMenu makes onCreateOptionsMenu run
                // again to swap which button shows.
                edit();
                invalidateOptionsMenu();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    void expandLess() {
        onBackPressed();
    }

    @Override
    public void engineStatusChange(EngineStatusEvent type, Serializable obj) {  }

    private void updateUi() {
        setupListView();
    }

    public void edit() {
        this.mEdit = !this.mEdit;
        // notifyDataSetChanged rebuilds the rows, so setupTrackView shows or hides the delete
        // buttons for the new mode.
        mListAdapter.notifyDataSetChanged();
    }

    private void setupListView() {
        // The multimap and the count are reset so that repeated calls, for example after a delete,
        // do not add TIUs twice.
        mOrderedTius.clear();
        mTotalActiveTracks = 0;
        Collection<TIUConnection> connections = MainApplication.getConnectionManager().getConnections();
        for (TIUConnection c : connections) {
            if (c.getTracks().size() > 0) {
                mOrderedTius.put(c.getTiuAddress(), c);
                mTotalActiveTracks += c.getTracks().size();
            }
        }
        // Unconnected TIUs with tracks are listed too, but their tracks do not count toward
        // mTotalActiveTracks.
        connections = MainApplication.getConnectionManager().getUnconnectedTius();
        for (TIUConnection c : connections) {
            if (c.getTracks().size() > 0) {
                mOrderedTius.put(c.getTiuAddress(), c);
            }
        }

        // With fewer than two active tracks the All Tracks row is not offered, so a saved
        // all-tracks choice is dropped by clearing the stored key and the current track.
        if (MainApplication.getSettingsHelper().isAllTracksSelected() && mTotalActiveTracks < 2) {
            MainApplication.getSettingsHelper().setLastSelectedTrackKey("");
            mConnectionManager.setCurrentTrack(null);
        }
        List<TIUConnection> list = new ArrayList<>(mOrderedTius.values());

        // Set ALL indexes.
        int i = 0;
        // Numbers run across TIUs in sorted order, offline ones included; for example, a first TIU
        // with tracks A and B and a second with C gives 1, 2 and 3.
        for (TIUConnection c : list) {
            for (Track t : c.getTracks()) {
                i++;
                t.setTrackNumber(i);
            }
        }
        mListAdapter = new TrackListAdapter(this, list);
        mTrackList.setAdapter(mListAdapter);
    }


    private void selectTrack(Track track) {
        // The selection is stored in the manager and its key is saved before finishing, so the
        // control screen picks it up in its next refreshTrackStatus.
        mConnectionManager.setCurrentTrack(track);
        MainApplication.getSettingsHelper().setLastSelectedTrackKey(track.getKey());
        finish();
    }

    private void deleteTrack(Track track) {
        // The TIU is saved after the removal; if the deleted track was current, the selection is
        // cleared, and rebuilding the list renumbers the remaining tracks.
        track.getTiuConnection().removeTrack(track);
        MainApplication.getDatabase().updateTIU(track.getTiuConnection());
        if (mConnectionManager.getCurrentTrack() == track) {
            mConnectionManager.setCurrentTrack(null);
            MainApplication.getSettingsHelper().setLastSelectedTrackKey("");
        }
        updateUi();
    }


    private void selectAllTracks() {
        // Clears the current track and sets the all-tracks flag, the null-track-plus-flag state
        // that the control screen shows as all tracks with the controls open.
        mConnectionManager.setCurrentTrack(null);
        MainApplication.getSettingsHelper().setAllTracksSelected();
        finish();
    }

    private void showAddTrack() {
        // Launched through startActivityResult so a REQUEST_ADD_TRACK result can close this screen
        // as well.
        startActivityResult.launch(new Intent(this, AddTrackActivity.class));
        overridePendingTransition(R.anim.slide_left, R.anim.no_translation);
    }
}
