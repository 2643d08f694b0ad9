/*
 * Lists every connection known to the connection manager, ordered by TIU address and then by name,
 * and hands the tapped connection to the wizard controller. The ordering map is created in
 * onCreateView and rebuilt on each onStart, so the list and the empty-list message follow the
 * current connections every time the fragment becomes visible. In edit mode the row whose name
 * matches the controller's selected TIU is checked.
 */
package com.norderex.mthremote.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.collect.Multimap;
import com.google.common.collect.Ordering;
import com.google.common.collect.TreeMultimap;
import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.adapters.TiuListAdapter;
import com.norderex.mthremote.databinding.FragmentSelectTiuBinding;
import com.norderex.mthremote.helpers.TIUConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment class that lists the TIUs that are available to add a route or device to
 */
public class WizardSelectTiuFragment extends WizardFragment {

    protected FragmentSelectTiuBinding binding;
    protected ListView mListView;
    protected TextView mNoTius;

    private TiuListAdapter mListAdapter;
    private Multimap<Integer, TIUConnection> mOrderedTius;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSelectTiuBinding.inflate(inflater, container, false);
        mListView = binding.tiuList;
        mNoTius = binding.noTiusMessage;
        // Keys sort in ascending order, and values under one key sort by name. For example,
        // (2,"B"), (1,"Z"), (2,"A") list as Z, A, B. Two connections with the same address and
        // name compare equal, so only one is kept.
        mOrderedTius = TreeMultimap.create(
                Ordering.natural(), (connection1, connection2) ->
                        connection1.getName().compareTo(connection2.getName()));
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        getController().setBaseToolbarTitle();
        getController().setBackNavigationEnabled(true);
        setupListView();
        if (mOrderedTius.size() == 0) {
            mNoTius.setVisibility(View.VISIBLE);
        } else {
            mNoTius.setVisibility(View.GONE);
        }
    }

    /**
     * loads the list of TIUs known to the connection manager, ordered by TIU address
     * and then by name.
     */
    private void setupListView() {
        // Clearing is needed because onStart runs again when the user returns to this screen;
        // without it, entries would pile up.
        mOrderedTius.clear();
        for (TIUConnection connection : MainApplication.getConnectionManager().getConnections()) {
            mOrderedTius.put(connection.getTiuAddress(), connection);
        }

        // The copy keeps the key-then-name order, so list positions match adapter positions for
        // both the click handler and setItemChecked.
        List<TIUConnection> connections = new ArrayList<>(mOrderedTius.values());

        mListAdapter = new TiuListAdapter(getActivity(), R.layout.list_item_with_carrot, connections);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> tiuClicked(mListAdapter.getItem(position)));

        if (getController().isEditMode()) {
            // Select the Tiu if we're in "edit" mode

            for (int i = 0; i < connections.size(); ++i) {
                // Matches by name only and stops at the first hit.
                if (connections.get(i).getName().equals(getController().getSelectedTiu().getName())) {
                    mListView.setItemChecked(i, true);
                    return;
                }
            }
        }
    }

    private void tiuClicked(TIUConnection tiu) {
        // Let the controller know which tiu was selected
        getController().tiuSelected(tiu);
    }
}
