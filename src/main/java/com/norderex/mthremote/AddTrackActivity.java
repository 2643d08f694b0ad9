/*
 * Lets the user pick a free track slot on one of the known TIU connections and then hands off to a
 * naming screen for that track. On each start, the list is rebuilt from the connection manager,
 * sorted by TIU address and then by name. Every row offers only the slots (index 0 and 1) that no
 * existing track uses. Tapping a slot launches NameTrackActivity through a result launcher. That
 * child's result either cancels this screen too or runs the normal back behavior. The bottom bar
 * closes the screen as cancelled, with a slide-up animation.
 */
package com.norderex.mthremote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.common.collect.Multimap;
import com.google.common.collect.Ordering;
import com.google.common.collect.TreeMultimap;
import com.norderex.mthremote.databinding.ActivityAddTrackBinding;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.Track;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddTrackActivity extends AppCompatActivity {
    /**
     * RESULT_CANCEL has the same value as RESULT_FIRST_USER, so the cancel code a child returns is
     * the same code this activity hands to its own caller.
     */
    public static final int RESULT_CANCEL = RESULT_FIRST_USER;
    private static final int REQUEST_NAME = RESULT_CANCEL;

    /**
     * Keys are TIU addresses in ascending order, and connections under one key are ordered by
     * name. Because TreeMultimap keeps its values in sorted sets, two connections with the same
     * address and the same name compare as equal and only one is kept.
     */
    private Multimap<Integer, TIUConnection> mOrderedTius = TreeMultimap.create(
            Ordering.natural(),
            (c1, c2) -> c1.getName().compareTo(c2.getName())
    );
    private TrackAddAdapter mListAdapter;
    protected ActivityAddTrackBinding binding;
    protected Toolbar mToolbar;
    protected TextView mTitleView;
    protected ListView mTrackList;
    // Create an ActivityResultLauncher with callback
    protected ActivityResultLauncher<Intent> startActivityIntent = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Process the result and decide whether to call finish() or onBackPressed()
                if (result.getResultCode() == RESULT_FIRST_USER) {
                    // A child result of RESULT_FIRST_USER is passed upward as RESULT_CANCEL and
                    // closes this screen. RESULT_FIRST_USER + 1 runs back navigation instead. Any
                    // other code leaves the screen open.
                    setResult(RESULT_CANCEL);
                    finish();
                } else if (result.getResultCode() == RESULT_FIRST_USER + 1) {
                    onBackPressed();
                }
            }
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddTrackBinding.inflate(LayoutInflater.from(this));
        View view = binding.getRoot();
        mTitleView = binding.toolbar.toolbarTitle;
        mToolbar = binding.toolbar.toolbar;
        mTrackList = binding.tracksList;
        binding.bottomUp.getRoot().setOnClickListener(v -> expandLess());
        setContentView(view);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        mTitleView.setText(R.string.select_track_to_add);
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateUi();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs from the bottom bar click: it reports cancellation and closes with the slide-up exit
     * animation.
     */
    void expandLess() {
        setResult(RESULT_CANCEL);
        finish();
        overridePendingTransition(R.anim.no_translation, R.anim.slide_up);
    }

    private void updateUi() {
        setupListView();
    }

    private void setupListView() {
        // Cleared first because setupListView runs on every onStart, so connections added or
        // removed elsewhere show up without duplicates.
        mOrderedTius.clear();
        for (TIUConnection connection : MainApplication.getConnectionManager().getConnections()) {
            mOrderedTius.put(connection.getTiuAddress(), connection);
        }
        List<TIUConnection> orderedTius = new ArrayList<>(mOrderedTius.values());
        mListAdapter = new TrackAddAdapter(this, orderedTius);
        mTrackList.setAdapter(mListAdapter);
    }

    private void addTrackAt(TIUConnection connection, int trackToAdd) {
        Intent startIntent = NameTrackActivity.newIntent(this, connection.getName(), trackToAdd);
        startActivityIntent.launch(startIntent);
    }

    class TrackAddAdapter extends ArrayAdapter<TIUConnection> {
        private final LayoutInflater inflater;
        private final List<TIUConnection> mConnections;

        public TrackAddAdapter(Context context, List<TIUConnection> connections) {
            super(context, R.layout.list_item_tracks_by_tiu, connections);
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mConnections = connections;
        }

        @Override
        public int getCount() {
            // With no connections there is still one row, which getView turns into an empty row
            // with both slot entries hidden. With three connections the count is simply 3.
            return Math.max(1, mConnections.size());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (mConnections.size() == 0) {
                return getEmptyView();
            }

            final TIUConnection connection = getItem(position);

            // A recycled row is reused as it is. Every visibility below is set on each call, so no
            // state from a previous connection carries over.
            ViewGroup rowView = (ViewGroup) convertView;
            if (convertView == null) {
                rowView = (ViewGroup) inflater.inflate(R.layout.list_item_add_tracks_by_tiu, null);
            }

            TextView tiuName = rowView.findViewById(R.id.tiu_name);
            tiuName.setText(CommonUtils.getDisplayStringForTiu(getContext(), connection));
            tiuName.setActivated(!connection.isConnected());
            View trackListing1 = rowView.findViewById(R.id.track_listing_1);
            View trackListing2 = rowView.findViewById(R.id.track_listing_2);
            View noTracks = rowView.findViewById(R.id.no_tracks_text);

            List<Track> tracks = connection.getTracks();

            // A TIU with two or more tracks shows the no-tracks text and starts with both slot
            // entries hidden. Each slot's final visibility is then set by the index check below.
            if (tracks.size() >= 2) {
                // tiu is maxed out, don't allow adding.
                noTracks.setVisibility(View.VISIBLE);
                trackListing1.setVisibility(View.GONE);
                trackListing2.setVisibility(View.GONE);

            } else {
                noTracks.setVisibility(View.GONE);
            }

            // Slot visibility depends on which track indexes are taken, not on the count. For
            // example, a TIU holding only track index 0 hides slot 1's entry and shows slot 2's
            // entry, and tapping it adds track 1.
            Set<Integer> trackNums = new HashSet<>();
            for (Track t : tracks) {
                trackNums.add(t.getTrackIndex());
            }

            if (trackNums.contains(0)) {
                trackListing1.setVisibility(View.GONE);
            } else {
                trackListing1.setVisibility(View.VISIBLE);
                setupTrackView(trackListing1, connection, 0);
            }

            if (trackNums.contains(1)) {
                trackListing2.setVisibility(View.GONE);
            } else {
                trackListing2.setVisibility(View.VISIBLE);
                setupTrackView(trackListing2, connection, 1);
            }

            return rowView;
        }

        private View getEmptyView() {
            View rowView = inflater.inflate(R.layout.list_item_add_tracks_by_tiu, null);
            View trackListing1 = rowView.findViewById(R.id.track_listing_1);
            View trackListing2 = rowView.findViewById(R.id.track_listing_2);

            trackListing1.setVisibility(View.GONE);
            trackListing2.setVisibility(View.GONE);
            return rowView;
        }

        private void setupTrackView(View trackView, final TIUConnection connection, final int trackNum) {
            TextView trackNumText = trackView.findViewById(R.id.text);

            if (trackNum == 0) {
                trackNumText.setText(R.string.default_track_name1);
            } else {
                trackNumText.setText(R.string.default_track_name2);
            }

            // Each slot entry's click passes that entry's own connection and index, so the naming
            // screen opens for exactly the slot shown.
            trackNumText.setOnClickListener(view -> addTrackAt(connection, trackNum));
        }
    }
}
