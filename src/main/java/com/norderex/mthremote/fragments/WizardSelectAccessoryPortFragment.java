/*
 * Port selection step for accessories on one AIU of a TIU, built on the shared port selection
 * screen. It passes the TIU by name, along with the AIU number, as arguments. The header shows the
 * AIU number one-based, and the step reports which ports of that AIU already hold an accessory.
 */
package com.norderex.mthremote.fragments;

import android.os.Bundle;

import com.norderex.mthremote.R;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.AiuPortExtensionItem;

import java.util.HashSet;
import java.util.Set;

public class WizardSelectAccessoryPortFragment extends WizardSelectPortFragment {

    /**
     * Instantiates a new WizardSelectAccessoryPortFragment.
     */
    public static WizardSelectAccessoryPortFragment newInstance(TIUConnection connection, int selectedAiu) {
        WizardSelectAccessoryPortFragment fg = new WizardSelectAccessoryPortFragment();
        Bundle args = new Bundle();
        String tiuName = connection.getName();
        args.putString("WizardSelectPort.tiuName", tiuName);
        args.putInt("WizardSelectPort.aiuNumber", selectedAiu);
        fg.setArguments(args);
        return fg;
    }

    @Override
    public void onStart() {
        super.onStart();
        mListHeader.setText(getString(R.string.select_accessory_port, mAuiNumber + 1));
    }


    @Override
    protected Set<Integer> getUsedPorts() {
        Set<Integer> used = new HashSet<>();
        // Only accessories on this AIU count; a port used twice appears once, and the set is empty
        // when none match.
        for (AiuPortExtensionItem usedAccessory: mConnection.getAccessories()) {
            if (usedAccessory.getAiuNumber() == mAuiNumber) {
                used.add(usedAccessory.getPort());
            }
        }
        return used;
    }
}
