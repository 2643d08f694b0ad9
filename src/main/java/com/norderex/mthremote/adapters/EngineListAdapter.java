/*
 * Turns a list of (engine, type code) pairs into the rows of an engine list. A pair with a null
 * engine becomes a header or action row chosen by its code. A pair with an engine becomes an
 * active row if the engine manager reports it on track and it is not forced inactive, and an
 * inactive row otherwise. The edit flag, set by setEdit or flipped by edit, shows delete and
 * status-override buttons on engine rows. Their clicks update the engine manager and then ask the
 * hosting EngineListActivity to rebuild its lists.
 */
package com.norderex.mthremote.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.norderex.mthremote.EngineListActivity;
import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.managers.EngineManager;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.LashUp;
import com.norderex.mthremote.model.LashUpComponent;
import com.norderex.mthremote.model.LionelLashUp;
import com.norderex.mthremote.model.ProductTier;

import java.util.List;

public class EngineListAdapter extends ArrayAdapter<Pair<Engine, Integer>> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * When true, engine rows show their delete and override buttons; each change calls
     * notifyDataSetChanged so the visible rows are rebuilt.
     */
    private boolean edit;
    private EngineManager mEngineManager;

    /**
     * Codes stored in the pair's second value for rows whose engine is null; engine rows carry -1
     * (see addEngine), which matches none of them.
     */
    public static final int HEADER_ALL_ENGINES = 1;
    public static final int HEADER_ACTIVE = 2;
    public static final int HEADER_INACTIVE = 3;
    public static final int HEADER_ADD = 4;

    public static final int ITEM_ADD_ENGINE = 5;
    public static final int ITEM_BUILD_LASHUP = 6;


    public EngineListAdapter(Context context, int itemLayout, List<Pair<Engine, Integer>> engines) {
        super(context, itemLayout, engines);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This cached manager is used only by the all-engines header; the other methods fetch the
        // manager from MainApplication on each call.
        mEngineManager = MainApplication.getEngineManager();
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    public void edit() {
        edit = !edit;
        notifyDataSetChanged();
    }

    /**
     * Rows are appended in call order, so callers must add headers and engines in display order;
     * the HEADER_ACTIVE and HEADER_INACTIVE checks in getView rely on the rows that follow them.
     */
    public void addItem(int itemType) {
        add(new Pair<Engine, Integer>(null, itemType));
    }

    public void addEngine(Engine engine) {
        add(new Pair<Engine, Integer>(engine, -1));
    }

    public Engine getEngineAt(int index) {
        return getItem(index).first;
    }

    /**
     * Scans from the top and returns the first row whose engine equals the argument. Returns -1
     * for a null argument or no match; header rows hold null and so never match.
     */
    public int findPosition(Engine engine) {
        int pos = -1;
        if (engine != null) {
            for (int i = 0; i < getCount(); i++) {
                Pair<Engine, Integer> item = getItem(i);
                if (engine.equals(item.first)) {
                    pos = i;
                    break;
                }
            }
        }

        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Pair<Engine, Integer> item = getItem(position);
        if (item.first == null) {
            int itemType = item.second;
            switch (itemType) {
                case HEADER_ALL_ENGINES:
                    view = getAllEnginesView();
                    break;
                case HEADER_ADD:
                    view = inflater.inflate(R.layout.add_engine_header, null);
                    break;
                case ITEM_ADD_ENGINE:
                    view = inflater.inflate(R.layout.engine_list_add_engine_item, null);
                    ((TextView) view.findViewById(R.id.text)).setText(R.string.add_engine_button);
                    break;
                case ITEM_BUILD_LASHUP:
                    view = inflater.inflate(R.layout.engine_list_add_engine_item, null);
                    ((TextView) view.findViewById(R.id.text)).setText(R.string.build_lashup);
                    break;
                case HEADER_ACTIVE:
                    view = inflater.inflate(R.layout.active_separator, null);
                    View emptyText = view.findViewById(R.id.no_current_engines_text);
                    // Shows the "no current engines" text when the row after the active header is
                    // not an engine. For example, in [all engines, active header, inactive header,
                    // ...] the row at position 2 has a null engine, so the text appears. If the
                    // active header is the last row, nothing is shown.
                    if (getCount() > position+1 &&
                            getEngineAt(position+1) == null) {
                        emptyText.setVisibility(View.VISIBLE);
                        view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                    }
                    break;
                case HEADER_INACTIVE:
                    view = inflater.inflate(R.layout.inactive_separator, null);
                    View noInactiveEngines = view.findViewById(R.id.no_known_engines_text);
                    // Shows the "no known engines" text only when the inactive header and exactly
                    // three more rows end the list. For example, with 10 rows and the header at
                    // position 6, 6 + 4 == 10, so the text appears.
                    int placeholders = 4;
                    if (getCount() == position + placeholders) {
                        noInactiveEngines.setVisibility(View.VISIBLE);
                        view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        // Rows not handled by the switch end up here, and item.first is treated as the engine.
        if (view == null) {
            Engine engine = item.first;
            // Both conditions are needed: an engine that is on track but forced inactive gets the
            // inactive row, from which restoreToActive can bring it back.
            if (MainApplication.getEngineManager().isOnTrack(engine) &&!engine.isForcedInactive()) {
                view = getActiveView(engine);
            } else {
                view = getInactiveView(engine);
            }
        }

        return view;
    }

    private EngineManager getEngineManager() {
        return MainApplication.getEngineManager();
    }

    private View getActiveView(final Engine engine) {
        CheckedTextView name;
        Button deleteBtn;

        View view = inflater.inflate(R.layout.active_engine_list_item, null);

        name = (CheckedTextView) view.findViewById(R.id.text);
        // The label is the address minus one, then the name; address 5 and name "X" give "4 - X".
        name.setText(engine.getAddress()-1 + " - " + engine.getName());

        deleteBtn = (Button) view.findViewById(R.id.delete_button);

        final View engineStateBtn = view.findViewById(R.id.engine_status_override);

        // Delete is always visible in edit mode. The override button is made visible only for the
        // premium tier; otherwise it keeps the visibility set in the layout.
        if(edit) {
            deleteBtn.setVisibility(View.VISIBLE);
            if(CommonUtils.canAccessNonFreeFeature(ProductTier.PREMIUM)) {
                engineStateBtn.setVisibility(View.VISIBLE);
            }
            deleteBtn.setOnClickListener(v -> {
                EngineListAdapter.this.deleteEngine(engine);
            });
            engineStateBtn.setOnClickListener(v -> EngineListAdapter.this.forceInactive(engine));
        } else {
            // GONE frees the buttons' space outside edit mode.
            deleteBtn.setVisibility(View.GONE);
            engineStateBtn.setVisibility(View.GONE);
        }

        return view;
    }

    private View getInactiveView(final Engine engine) {
        TextView name;
        Button deleteBtn;

        View view = inflater.inflate(R.layout.inactive_engine_list_item, null);

        name = (TextView) view.findViewById(R.id.text);

        name.setText(engine.getAddress()-1 + " - " + engine.getName());

        view.setClickable(true);

        deleteBtn = (Button) view.findViewById(R.id.delete_button);

        final View forceActiveBtn = view.findViewById(R.id.engine_status_override);

        if(edit) {
            deleteBtn.setVisibility(View.VISIBLE);

            // The override on an inactive row is shown only for the premium tier and only when the
            // engine has a TIU connection that is connected.
            if(CommonUtils.canAccessNonFreeFeature(ProductTier.PREMIUM)) {
                if( engine.getTIUConnection() != null && engine.getTIUConnection().isConnected() ) {
                    forceActiveBtn.setVisibility(View.VISIBLE);
                }

                // For non-Lionel lash-ups, each component engine is looked up among the saved
                // engines by its address. The first component that is off track or forced inactive
                // sets the button INVISIBLE, overriding the VISIBLE set above and keeping its
                // layout space, and stops the loop.
                if(LashUp.class.isInstance(engine) && !LionelLashUp.class.isInstance(engine)) {
                    // Hide the override for lash-ups with any component that isn't active
                    LashUp combo = (LashUp) engine;
                    EngineManager eManager = MainApplication.getEngineManager();

                    for(LashUpComponent comp : combo.getComponents()) {
                        Engine e = eManager.getSavedEngineWithInetAddress(comp.getEngineAddress());

                        if(!eManager.isOnTrack(e) || e.isForcedInactive()) {
                            forceActiveBtn.setVisibility(View.INVISIBLE);
                            break;
                        }
                    }
                }
            }
            deleteBtn.setOnClickListener(v -> EngineListAdapter.this.deleteEngine(engine));
            // Restoring goes through the activity's requestMoveToActive rather than the manager,
            // unlike forceInactive, which writes to the manager directly.
            forceActiveBtn.setOnClickListener(v -> EngineListAdapter.this.restoreToActive(engine));
        } else {
            forceActiveBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
        }

        return view;
    }

    private View getAllEnginesView() {
        View view = inflater.inflate(R.layout.all_engines_header, null);
        final CheckBox allEngines = (CheckBox) view.findViewById(R.id.all_engines);

        // The check state is read from the manager each time the header is inflated, so a rebuild
        // shows the current mode.
        allEngines.setChecked(mEngineManager.isAllEnginesMode());
        allEngines.setOnClickListener(v -> {
            Context context = getContext();
            // Outside an EngineListActivity the click does nothing more, though the checkbox has
            // already flipped its own check state.
            if (!(context instanceof EngineListActivity)) {
                return;
            }

            if (CommonUtils.verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.PREMIUM, (Activity)context)) {
                ((EngineListActivity) getContext()).toggleAllEnginesMode();
            } else {
                // Reset the checked state and do not update mode yet.
                allEngines.setChecked(false);
            }
        });

        return view;
    }

    /**
     * Clears the engine's force-active state, then refreshes so the engine reappears as an
     * inactive row.
     */
    private void forceInactive(Engine engine) {
        getEngineManager().setEngineForceActiveState(engine, false);
        refreshParentList();
    }

    private void restoreToActive(Engine engine) {
        Context context = getContext();
        if (context instanceof EngineListActivity) {
            ((EngineListActivity) context).requestMoveToActive(engine);
        }
    }

    /**
     * Removes the engine from both the saved and the on-track collections. It clears the current
     * engine if that is the one deleted, so the deleted engine does not stay selected, and then
     * rebuilds the lists.
     */
    private void deleteEngine(Engine engine) {
        getEngineManager().removeSavedEngine(engine);
        getEngineManager().removeOnTrackEngine(engine);

        Engine currentEngine = getEngineManager().getCurrentEngine();
        if (currentEngine != null && engine.equals(currentEngine)) {
            getEngineManager().setCurrentEngine(null);
        }

        refreshParentList();
    }

    /**
     * Only an EngineListActivity host can rebuild the lists; under any other context the change is
     * not shown until something else refreshes.
     */
    private void refreshParentList() {
        Context context = getContext();
        if (context instanceof EngineListActivity) {
            ((EngineListActivity) context).updateListViews();
        }
    }
}
