/*
 * The first lashup wizard step: the user types a lashup name and taps one TIU connection. The
 * connection manager's connections are sorted by TIU address, then by name, in a TreeMultimap and
 * flattened into the list. Next validates both entries, stores the name and the TIU on the
 * controller, and asks it to show component selection, which reads the TIU back through
 * getSelectedTiu.
 */
package com.norderex.mthremote.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.Multimap;
import com.google.common.collect.Ordering;
import com.google.common.collect.TreeMultimap;
import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.adapters.TiuListAdapter;
import com.norderex.mthremote.databinding.FragmentLashupTiuChoiceBinding;
import com.norderex.mthremote.helpers.TIUConnection;

import java.util.ArrayList;

public class LashUpTiuChoiceFragment extends LashUpFragment {

    protected FragmentLashupTiuChoiceBinding binding;

    protected ListView mListView;
    protected TextView mNoTius;
    protected EditText mLashupName;

    private TiuListAdapter mListAdapter;
    /**
     * Keys are TIU addresses in natural order. Values for one key are ordered by connection name,
     * and two values that compare equal count as one entry.
     */
    private Multimap<Integer, TIUConnection> mOrderedTius;
    private TIUConnection mSelectedTiu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding =
                FragmentLashupTiuChoiceBinding.inflate(inflater, container,
                        false); // Assign instead of declare here

        mListView = binding.tiuList;
        mNoTius = binding.noTiusMessage;
        mLashupName = binding.lashupName;
        // The multimap uses set semantics per key, so two connections with the same address and
        // the same name keep only one entry in the list.
        mOrderedTius = TreeMultimap.create(Ordering.natural(), (o1, o2) -> o1.getName().compareTo(o2.getName()));

        return binding.getRoot(); // Return here
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_next, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.next) {
            if (validateEntries()) {
                // The raw text is stored, untrimmed, even though validation trims it.
                getController().setLashUpName(mLashupName.getText().toString());
                getController().setSelectedTiu(mSelectedTiu);
                getController().showLashUpComponentSelection();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        getController().setToolbarTitle(getString(R.string.build_lashup));
        getController().setBackNavigationEnabled(true);

        // The list is rebuilt on every start, but mSelectedTiu is not cleared, so an earlier tap
        // still counts.
        setupListView();

        // Checked after setupListView has filled the multimap.
        if (mOrderedTius.size() == 0) {
            mNoTius.setVisibility(View.VISIBLE);
        } else {
            mNoTius.setVisibility(View.GONE);
        }
    }

    private boolean validateEntries() {
        // Trimming rejects a name made only of spaces, such as "   ".
        String lashupName = mLashupName.getText().toString().trim();

        if (TextUtils.isEmpty(lashupName)) {
            Toast.makeText(getActivity(), R.string.lashup_name_required, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mSelectedTiu == null) {
            Toast.makeText(getActivity(), R.string.lashup_tiu_required, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void setupListView() {
        // Clearing first keeps repeated onStart calls from piling up stale or duplicate entries.
        mOrderedTius.clear();

        for (TIUConnection connection : MainApplication.getConnectionManager().getConnections()) {
            mOrderedTius.put(connection.getTiuAddress(), connection);
        }

        ArrayList<TIUConnection> tius = new ArrayList<TIUConnection>();
        // values() iterates keys in ascending order, and each key's values by name. For example,
        // (2, "B"), (1, "Z"), (2, "A") give Z, A, B.
        tius.addAll(mOrderedTius.values());

        mListAdapter = new TiuListAdapter(getActivity(), R.layout.list_item_basic, tius);
        mListView.setAdapter(mListAdapter);

        // The click index matches the order of tius, which is the adapter's data.
        mListView.setOnItemClickListener((adapterView, view, i, l) -> tiuClicked(i));
    }

    private void tiuClicked(int pos) {
        // The last tapped row is the selection; tapping cannot clear it.
        mSelectedTiu = mListAdapter.getItem(pos);
    }
}
