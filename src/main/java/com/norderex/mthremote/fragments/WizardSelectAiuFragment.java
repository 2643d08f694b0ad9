/*
 * Wizard step that lists the AIUs of one TIU so the user can pick one. The TIU is passed by name
 * and looked up in the connection manager when the view is created. onStart then sets the titles,
 * enables back navigation, builds the list, and shows a message when the TIU has no AIUs. A click
 * hands the zero-based row position to the controller, and the row count is the connection's AIU
 * count.
 */
package com.norderex.mthremote.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.databinding.FragmentSelectAiuBinding;
import com.norderex.mthremote.helpers.TIUConnection;

import java.util.ArrayList;

public class WizardSelectAiuFragment extends WizardFragment {

    protected FragmentSelectAiuBinding binding;

    /**
     * The arguments hold only the name, so the connection must still be in the connection manager
     * when the view is created.
     */
    private static final String KEY_TIU_NAME = "WizardSelectAiu.tiuName";

    protected ListView mListView;
    protected TextView mListHeader, mNoAius;

    private AiuListAdapter mListAdapter;
    private TIUConnection mConnection;

    /**
     * Instantiates a new WizardSelectAiuFragment.
     */
    public static WizardSelectAiuFragment newInstance(TIUConnection connection) {
        WizardSelectAiuFragment fg = new WizardSelectAiuFragment();
        Bundle args = new Bundle();
        String tiuName = connection.getName();
        args.putString(KEY_TIU_NAME, tiuName);
        fg.setArguments(args);
        return fg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentSelectAiuBinding.inflate(inflater, container, false);
        mListView = binding.aiuList;
        mListHeader = binding.listHeader;
        mNoAius = binding.noAiusMessage;
        mConnection = MainApplication.getConnectionManager().getConnectionWithName(getArguments().getString(KEY_TIU_NAME));
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        getController().setBaseToolbarTitle();
        getController().setBackNavigationEnabled(true);
        mListHeader.setText(getString(R.string.select_an_aiu, mConnection.getDisplayTiuAddress()));
        setupListView();

        if (mConnection.getAiuCount() > 0) {
            mNoAius.setVisibility(View.GONE);
        } else {
            mNoAius.setVisibility(View.VISIBLE);
        }
    }

    private void setupListView() {
        mListAdapter = new AiuListAdapter(getActivity());
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> aiuClicked(position));
        // Preselects the controller's AIU, except when editing an extension on the selected TIU,
        // where the extension's own AIU is used instead; the TIU check compares references.
        int checkIndex = getController().getSelectedAiu();
        if (getController().isEditMode() && getController().getSelectedTiu() == getController().getEditingExtension().getConnection()) {
            checkIndex = getController().getEditingExtension().getAiuNumber();
        }
        // Checks a row only if the index falls within the row count; an index of 5 with 3 AIUs, or
        // a negative index, leaves no row checked.
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            if (checkIndex == i) {
                mListView.setItemChecked(i, true);
                break;
            }
        }
    }

    private void aiuClicked(int index) {
        getController().aiuSelected(index);
    }

    private class AiuListAdapter extends ArrayAdapter<Integer> {
        private final LayoutInflater inflater;

        public AiuListAdapter(Context context) {
            // The backing list stays empty, because getCount and getView read the connection
            // directly.
            super(context, R.layout.list_item_with_carrot, new ArrayList<>());
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mConnection.getAiuCount();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ViewGroup view =(ViewGroup)convertView;
            // Reuses a recycled row when one is passed in; otherwise inflates a new row.
            if (convertView == null) {
                view = (ViewGroup) inflater.inflate(R.layout.list_item_with_carrot, null);
            }
            TextView title = view.findViewById(R.id.item_name);
            // Rows are numbered one-based, so position 0 is formatted with 1.
            title.setText(getContext().getString(R.string.aiu_n, position + 1));
            return view;
        }
    }

}
