/*
 * The wizard step where the user picks engines on the chosen TIU and gives each one a position and
 * a direction. Engines come from the engine manager and are filtered by the lashup type the
 * controller holds. Ticking a row creates a LashUpComponent in mLashUpComponents, then opens a
 * position dialog followed by a direction dialog; Cancel in either dialog drops the engine again.
 * The adapter reads the map every time it draws a row, so each map change is followed by
 * notifyDataSetChanged. Done checks that there is a head and a tail and at most ten engines, then
 * hands the components to the controller.
 */
package com.norderex.mthremote.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.common.collect.FluentIterable;
import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.databinding.FragmentLashupComponentsBinding;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineConstants;
import com.norderex.mthremote.model.LashUpComponent;
import com.norderex.mthremote.model.LionelEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LashUpComponentsFragment extends LashUpFragment {
    protected FragmentLashupComponentsBinding binding;

    protected ListView mListView;
    protected View mNoEnginesView;
    private TIUConnection mConnection;
    private List<Engine> mEngineList;
    /**
     * Keyed by Engine.getAddress() for every lashup type. For TMCC and Legacy, the component
     * itself holds the Lionel address instead. Positions are 1 head, 2 middle, 3 tail. Directions
     * are 1 forward, 2 backward.
     */
    private Map<Integer, LashUpComponent> mLashUpComponents;

    private EngineAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding =
                FragmentLashupComponentsBinding.inflate(inflater, container,
                        false); // Assign instead of declare here
        mListView = binding.engineList;
        mNoEnginesView = binding.noCurrentEngines;

        return binding.getRoot(); // Return here

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_done, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            if (validateChoices()) {
                // A fresh list of the map values, so its order follows the HashMap and not the
                // engine list.
                getController().componentsSelected(new ArrayList<LashUpComponent>(mLashUpComponents.values()));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        getController().setToolbarTitle(getString(R.string.build_lashup));
        getController().setBackNavigationEnabled(true);

        // The TIU stored by the earlier wizard step.
        mConnection = getController().getSelectedTiu();

        initEngineList();
        // The map is replaced on every onStart, so choices made before the fragment stopped are
        // cleared. It must exist before setupListView, because getView reads it.
        mLashUpComponents = new HashMap<Integer, LashUpComponent>();

        setupListView();
    }

    private void initEngineList() {
        mEngineList = MainApplication.getEngineManager().getActiveEnginesForConnection(mConnection);

        EngineConstants.LashupType lashupType = getController().getLashupType();

        // DCS keeps engines that are not already lashups and are not Lionel. Legacy keeps only
        // Lionel Legacy engines. Any other type (TMCC) keeps only Lionel TMCC engines.
        if (lashupType == EngineConstants.LashupType.DCS) {
            mEngineList = FluentIterable.from(mEngineList).filter(engine -> !engine.isLashUp() && !(engine instanceof LionelEngine)).toList();
        } else {
            if (lashupType == EngineConstants.LashupType.LEGACY) {
                mEngineList = FluentIterable.from(mEngineList).filter(engine -> engine instanceof LionelEngine && ((LionelEngine) engine).getLionelEngineType() == LionelEngine.LionelType.LEGACY).toList();
            } else {
                mEngineList = FluentIterable.from(mEngineList).filter(engine -> engine instanceof LionelEngine && ((LionelEngine) engine).getLionelEngineType() == LionelEngine.LionelType.TMCC).toList();
            }
        }
    }

    /**
     * The checks run in order: head, then tail, then count. For example, 11 components with a head
     * and a tail fail only the third check, while 10 pass.
     */
    private boolean validateChoices() {
        if (getCurrentHead() == null) {
            Toast.makeText(getActivity(), R.string.lashup_head_required, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (getCurrentTail() == null) {
            Toast.makeText(getActivity(), R.string.lashup_tail_required, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mLashUpComponents.size() > 10) {
            Toast.makeText(getActivity(), R.string.lashup_ten_max, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    /**
     * The adapter is set even when the list is empty, so the no-engines message appears above an
     * empty list.
     */
    private void setupListView() {
        if (mEngineList == null || mEngineList.size() == 0) {
            mNoEnginesView.setVisibility(View.VISIBLE);
        } else {
            mNoEnginesView.setVisibility(View.GONE);
        }

        mAdapter = new EngineAdapter(mEngineList);
        mListView.setAdapter(mAdapter);
    }

    private void engineCheckChange(int position, boolean isChecked) {
        Engine engine = mAdapter.getItem(position);

        // Nothing to do when the map already agrees with the checkbox, that is, checked and
        // present, or unchecked and absent.
        if (isChecked == mLashUpComponents.containsKey(engine.getAddress())) {
            // Represents UI state expected... internal state changing if we get here...
            return;
        }

        if (!isChecked) {
            // Engine was checked and now is not... remove from components list
            mLashUpComponents.remove(engine.getAddress());
        } else {
            // Engine was not previously checked and is now
            LashUpComponent component = new LashUpComponent();

            if (getController().getLashupType() == EngineConstants.LashupType.DCS) {
                component.setEngineAddress(engine.getAddress());
            } else {
                // The cast holds because initEngineList keeps only LionelEngine instances for TMCC
                // and Legacy.
                component.setEngineAddress(((LionelEngine) engine).getLionelAddress());
            }

            // The key stays the engine's own address, which is what getView and the dialogs look
            // up.
            mLashUpComponents.put(engine.getAddress(), component);

            showPositionDialog(engine.getAddress());
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * A taken head or tail gets a "used" label but can still be picked; picking it replaces the
     * current holder.
     */
    private void showPositionDialog(final int address) {
        CharSequence[] positionChoices = new CharSequence[]{getString(R.string.lashup_head), getString(R.string.lashup_middle), getString(R.string.lashup_tail)};

        if (getCurrentHead() != null) {
            positionChoices[0] = getString(R.string.lashup_head_used);
        }

        if (getCurrentTail() != null) {
            positionChoices[2] = getString(R.string.lashup_tail_used);
        }

        AlertDialog.Builder positionPicker = new AlertDialog.Builder(getActivity());
        positionPicker.setCancelable(false);
        positionPicker.setTitle(R.string.select_engine_position);
        // Item index maps to position. For example, tapping the third item gives which = 2, so
        // position 3, the tail. The null check skips the work if the entry was removed meanwhile.
        positionPicker.setItems(positionChoices, (dialog, which) -> {
            LashUpComponent component = mLashUpComponents.get(address);
            if (component != null) {
                int position = which + 1;

                // Position 1 is the head
                if (position == 1) {
                    // Picking head while another engine holds it removes that component.
                    LashUpComponent head = getCurrentHead();
                    if (head != null) {
                        // Removes the whole map entry of the previous head, so its row is
                        // unchecked on the next redraw rather than demoted.
                        mLashUpComponents.values().remove(head);
                    }
                }

                // Position 3 is the tail
                if (position == 3) {
                    LashUpComponent tail = getCurrentTail();
                    if (tail != null) {
                        mLashUpComponents.values().remove(tail);
                    }
                }

                // Set after the removals so that getCurrentHead and getCurrentTail find the old
                // holder and not this component.
                component.setPosition(position);
                mAdapter.notifyDataSetChanged();

                showDirectionDialog(address);
            }
        });

        // The dialog is not cancelable, so it closes only through an item or this button. Cancel
        // removes the engine that was just ticked.
        positionPicker.setNegativeButton(R.string.cancel, (dialog, whichButton) -> cancelEngine(address));

        positionPicker.create().show();


    }

    private void cancelEngine(int address) {
        mLashUpComponents.remove(address);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The first component with position 1 in HashMap order, or null when there is none.
     * getCurrentTail does the same for position 3.
     */
    private LashUpComponent getCurrentHead() {
        for (LashUpComponent lc : mLashUpComponents.values()) {
            if (lc.getPosition() == 1) {
                return lc;
            }
        }
        return null;
    }

    private LashUpComponent getCurrentTail() {
        for (LashUpComponent lc : mLashUpComponents.values()) {
            if (lc.getPosition() == 3) {
                return lc;
            }
        }
        return null;
    }

    private void showDirectionDialog(final int address) {
        CharSequence[] directionChoices = new CharSequence[]{getString(R.string.lashup_forward), getString(R.string.lashup_backward)};

        AlertDialog.Builder choiceDialog = new AlertDialog.Builder(getActivity());
        choiceDialog.setCancelable(false);
        choiceDialog.setTitle(R.string.select_engine_direction);
        choiceDialog.setItems(directionChoices, (dialog, which) -> {
            LashUpComponent component = mLashUpComponents.get(address);
            if (component != null) {
                // Index 0 (forward) becomes 1 and index 1 (backward) becomes 2, matching the
                // checks in getView.
                int direction = which + 1;
                component.setDirection(direction);
                mAdapter.notifyDataSetChanged();
            }
        });

        choiceDialog.setNegativeButton(R.string.cancel, (dialog, whichButton) -> cancelEngine(address));

        choiceDialog.create().show();
    }

    /**
     * Draws one row per filtered engine: a checkbox bound to map membership, the name, and a
     * position/direction summary for selected engines.
     */
    class EngineAdapter extends ArrayAdapter<Engine> {

        public EngineAdapter(List<Engine> engines) {
            super(getActivity(), R.layout.list_item_engine_lashup, engines);
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            if (contentView == null) {
                contentView = getActivity().getLayoutInflater().inflate(R.layout.list_item_engine_lashup, null);
            }

            Engine engine = getItem(position);

            final CheckBox includeCheckBox = (CheckBox) contentView.findViewById(R.id.is_included);
            // The previous listener is removed first, so a recycled row does not report this
            // state change for the engine it showed before.
            includeCheckBox.setOnCheckedChangeListener(null);
            // The checked state is always read from the map, so a recycled row shows its current
            // engine's state.
            includeCheckBox.setChecked(mLashUpComponents.containsKey(engine.getAddress()));
            includeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> engineCheckChange(position, isChecked));

            TextView nameTextView = (TextView) contentView.findViewById(R.id.engine_name);
            // The shown number is the address minus one. For example, address 5 is shown as "4 -
            // name".
            nameTextView.setText((engine.getAddress() - 1) + " - " + engine.getName());

            TextView details = (TextView) contentView.findViewById(R.id.details);
            LashUpComponent lc = mLashUpComponents.get(engine.getAddress());

            if (lc == null) {
                details.setVisibility(View.GONE);
            } else {
                details.setVisibility(View.VISIBLE);

                StringBuilder detailsText = new StringBuilder();
                // A position outside 1 to 3 adds no position text.
                switch (lc.getPosition()) {
                    case 1:
                        detailsText.append(getString(R.string.lashup_head));
                        break;
                    case 2:
                        detailsText.append(getString(R.string.lashup_middle));
                        break;
                    case 3:
                        detailsText.append(getString(R.string.lashup_tail));
                }

                if (lc.getDirection() == 1) {
                    detailsText.append(", ").append(getString(R.string.lashup_forward));
                } else if (lc.getDirection() == 2) {
                    detailsText.append(", ").append(getString(R.string.lashup_backward));
                }

                details.setText(detailsText.toString());
            }

            return contentView;
        }
    }
}
