/*
 * Shows engines as rows labelled with the address minus one and the name. A row is enabled only
 * when its engine has a name and a connected TIU connection. For a position past the item count,
 * getView returns an empty row and isEnabled returns false.
 */
package com.norderex.mthremote.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norderex.mthremote.R;
import com.norderex.mthremote.model.Engine;

import java.util.List;

public class NewEngineListAdapter extends ArrayAdapter<Engine> {
    public NewEngineListAdapter(Context context, List<Engine> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions at or beyond the count get a blank row, which getItem would otherwise not be
        // able to supply.
        if (position >= getCount()) {
            return LayoutInflater.from(getContext()).inflate(R.layout.new_engine_list_item, parent, false);
        }

        Engine engine = getItem(position);
        // A recycled row is reused and its text overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.new_engine_list_item, parent, false);
        }

        TextView nameTextView = (TextView)convertView.findViewById(R.id.text);
        String name = engine.getName();
        StringBuilder showString = new StringBuilder();
        // Addresses of 1 or less show no number. Address 3 named "X" gives "2 - X"; address 1
        // named "X" gives "X"; address 1 with no name gives empty text.
        if (engine.getAddress() > 1) {
            showString.append(engine.getAddress()-1);
        }

        if (name != null && !name.isEmpty()) {
            if (showString.length() > 0) {
                showString.append(" - ");
            }
            showString.append(engine.getName());
        }

        nameTextView.setText(showString.toString());
        return convertView;
    }

    @Override
    public boolean isEnabled(final int position) {
        boolean enabled = false;

        // Out-of-range positions stay disabled.
        if(position < getCount()) {
            Engine e = getItem(position);
            enabled = e.getName() != null
                    && e.getTIUConnection() != null
                    && e.getTIUConnection().isConnected();
        }

        return enabled;
    }
}
