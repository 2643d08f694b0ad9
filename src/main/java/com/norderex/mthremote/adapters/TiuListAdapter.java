/*
 * Lists TIU connections, with each row's item_name text set from
 * CommonUtils.getDisplayStringForTiu. Rows are inflated from the layout passed to the constructor
 * and reused when the list recycles them.
 */
package com.norderex.mthremote.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norderex.mthremote.R;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.TIUConnection;

import java.util.List;

/**
 * ArrayAdapter implementation tailored to display TIU instances in lists.
 */
public class TiuListAdapter extends ArrayAdapter<TIUConnection> {
    private int mItemLayout;
    private LayoutInflater inflater;
    private List<TIUConnection> mConnections;

    public TiuListAdapter(Context context, int itemLayout,
                          List<TIUConnection> connections) {
        super(context, itemLayout, connections);

        mItemLayout = itemLayout;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getCount reports the size of this list directly rather than the superclass count, so it
        // reflects whatever the caller's list holds.
        mConnections = connections;
    }

    @Override
    public int getCount() {
        return mConnections.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TIUConnection connection = getItem(position);
        if (convertView == null) {
            // The row is inflated with a null parent, so its layout parameters are not resolved
            // against the list.
            convertView = inflater.inflate(mItemLayout, null);
        }

        TextView nameTextView = (TextView) convertView.findViewById(R.id.item_name);
        nameTextView.setText(CommonUtils.getDisplayStringForTiu(getContext(), connection));

        return convertView;
    }
}
