package com.norderex.mthremote.fragments;

import android.os.Bundle;

import com.norderex.mthremote.R;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.AiuPortExtensionItem;

import java.util.HashSet;
import java.util.Set;

/**
 * Port picker for adding or editing a switch on one AIU of a TIU.
 */
public class WizardSelectSwitchPortFragment extends WizardSelectPortFragment {

    public static WizardSelectSwitchPortFragment newInstance(TIUConnection connection, int aiuNumber)
    {
        final WizardSelectSwitchPortFragment fragment = new WizardSelectSwitchPortFragment();
        final Bundle args = new Bundle();
        args.putString(KEY_TIU_NAME, connection.getName());
        args.putInt(KEY_AIU_NUMBER, aiuNumber);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onStart() {
        super.onStart();

        // The AIU number is shown 1-based, so AIU 0 appears as 1.
        mListHeader.setText(getString(R.string.select_switch_port, mAuiNumber + 1));
    }

    /**
     * Returns the ports already used by switches on the selected AIU
     */
    @Override
    protected Set<Integer> getUsedPorts()
    {
        // Extract the list of ports from the list of switches that the
        // selected TIU contains in the selected AIU
        Set<Integer> usedPorts = new HashSet<>();
        // Only switches on this AIU count as used. A new HashSet is built on each call, so the
        // base class can remove entries from it.
        for (AiuPortExtensionItem ex: mConnection.getSwitches())
        {
            if (ex.getAiuNumber() == mAuiNumber)
            {
                usedPorts.add(ex.getPort());
            }
        }

        return usedPorts;
    }

}
