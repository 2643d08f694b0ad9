/*
 * Shows the ports 0 to 9 that are still free on one AIU of a named TIU connection as a checkable
 * list, and passes the tapped port to the wizard controller. onCreateView reads the TIU name and
 * AIU number from the arguments and looks up the connection. It then builds the list from the set
 * that the subclass returns through getUsedPorts. In edit mode the extension being edited keeps
 * its own port in the list, and that port is pre-checked. onStart shows a message when no port is
 * free.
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

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.databinding.FragmentSelectPortBinding;
import com.norderex.mthremote.helpers.TIUConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Subclass for adding either an AIU device or route
 */
public abstract class WizardSelectPortFragment extends WizardFragment {

    protected FragmentSelectPortBinding binding;

    protected ListView mListView;
    protected PortListAdapter mListAdapter;

    protected TIUConnection mConnection;
    protected int mAuiNumber;

    protected TextView mListHeader;
    protected TextView mNoPorts;

    protected static final String KEY_TIU_NAME = "WizardSelectPort.tiuName";
    protected static final String KEY_AIU_NUMBER = "WizardSelectPort.aiuNumber";


    /**
     * Called once from setupListView during onCreateView, after mConnection and mAuiNumber are
     * set. The returned set must be mutable, because in edit mode the edited extension's port is
     * removed from it.
     */
    protected abstract Set<Integer> getUsedPorts();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSelectPortBinding.inflate(inflater, container, false);
        mListView = binding.portList;
        mListHeader = binding.listHeader;
        mNoPorts = binding.noPortsMessage;

        String name = getArguments().getString(KEY_TIU_NAME);
        mConnection = (MainApplication.getConnectionManager().getConnectionWithName(name));
        // Falls back to -1 when the argument is absent.
        mAuiNumber = getArguments().getInt(KEY_AIU_NUMBER, -1);

        setupListView();

        return binding.getRoot();
    }


    @Override
    public void onStart() {
        super.onStart();
        getController().setBaseToolbarTitle();
        getController().setBackNavigationEnabled(true);
        // mListAdapter is built in onCreateView, so its count here reflects the filtered port
        // list.
        if (mListAdapter.getCount()==0){
            mNoPorts.setVisibility(View.VISIBLE);
        } else {
            mNoPorts.setVisibility(View.GONE);
        }
    }

    /**
     * loads the list of available ports, this implementation
     * relies on the subclass to account for how many ports per extension
     * that already are in use

     */
    private void setupListView()
    {
        Set<Integer> usedPorts = getUsedPorts();
        int selectedPort = getController().getSelectedPort();

        int checkedIndex = -1;

        if (getController().isEditMode())
        {
            // The edited extension's port is freed only when it sits on this AIU, so it shows up
            // and gets checked. On any other AIU nothing is pre-checked.
            if (mAuiNumber == getController().getEditingExtension().getAiuNumber())
            {
                selectedPort = getController().getEditingExtension().getPort();
                usedPorts.remove(selectedPort);
            } else {
                selectedPort = -1;
            }
        }

        // Pre-populate the list of ports (0-9) that a device can be assigned to
        final List<Integer> ports = new ArrayList<>();
        for (int i = 0; i < 10; ++i)
        {
            if (!usedPorts.contains(i))
            {
                ports.add(i);
                if (i == selectedPort)
                {
                    // checkedIndex is a position in the filtered list, not a port number. For
                    // example, with used ports {1,3} and selected port 4, the list is
                    // [0,2,4,5,...] and 4 is at index 2.
                    checkedIndex = ports.size()-1;
                }
            }
        }

        mListAdapter = new PortListAdapter(getActivity(), ports);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> portClicked(position));

        if (checkedIndex >= 0)
        {
            mListView.setItemChecked(checkedIndex, true);
        }

    }

    private void portClicked(final int position) {
        // Maps the row position back through the adapter, so the controller receives the 0-based
        // port number.
        int port = mListAdapter.getItem(position);
        getController().portSelected(port);
    }

    /**
     * This adapter uses the list_item_with_carrot layout to display the available
     * ports in the AIU
     */
    private class PortListAdapter extends ArrayAdapter<Integer> {

        private final List<Integer> mPortList;
        private final LayoutInflater inflater;

        public PortListAdapter(Context context, List<Integer> list) {
            super(context, R.layout.list_item_with_carrot, list);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mPortList = list;

        }

        @Override
        public int getCount() {
            return mPortList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewGroup viewGroup = (ViewGroup) convertView;

            // Reuses the recycled row when one is given and inflates a new one only when
            // convertView is null.
            if (convertView == null) {
                viewGroup = (ViewGroup) inflater.inflate(R.layout.list_item_with_carrot, null);
            }

            TextView nameView = viewGroup.findViewById(R.id.item_name);
            // Port 0 is shown with the number 1.
            nameView.setText(getContext().getString(R.string.port_n, getItem(position) + 1)); // Convert to human-readable port #

            // Hides the carrot arrow on every row while editing.
            if (getController().isEditMode())
            {
                viewGroup.findViewById(R.id.carrot).setVisibility(View.GONE);
            }

            return viewGroup;
        }
    }
}
