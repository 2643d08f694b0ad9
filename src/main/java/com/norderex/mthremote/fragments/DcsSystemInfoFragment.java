/*
 * Shows one DCS system type in a scrollable panel: a title, an item number, two descriptions and
 * an image, all read from the DcsSystemType. setSystemType stores the type and fills the views at
 * once if the view exists. The close button does not remove the fragment. It publishes
 * HIDE_VIEW_HIDER_VIEW through the engine event manager, and some other part of the app acts on
 * that event.
 */
package com.norderex.mthremote.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.databinding.FragmentDcsSystemInfoBinding;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.EngineStatusEvent;

public class DcsSystemInfoFragment extends Fragment {
    /**
     * Stays UNKNOWN until setSystemType is called.
     */
    private DcsSystemType mSystemType = DcsSystemType.UNKNOWN;



    protected FragmentDcsSystemInfoBinding binding;
    protected TextView mTitleTextView;
    protected TextView mItemNumberTextView;
    protected TextView mTextView0;
    protected TextView mTextView1;
    protected ImageView mSystemInfoImage;
    protected ScrollView mScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDcsSystemInfoBinding.inflate(inflater, container,
            false); // Assign instead of declare here
        mTitleTextView = binding.systemInfoTitleview;
        mItemNumberTextView = binding.itemNumberTextview;
        mTextView0 = binding.textView0;
        mTextView1 = binding.textView1;
        mSystemInfoImage = binding.dcsSystemImage;
        mScrollView = binding.systemInfoScrollview;
        binding.closeDcsInfo.setOnClickListener(v -> dismiss());
        return binding.getRoot(); // Return here
    }

    public void setSystemType(DcsSystemType dcsSystemType) {
        mSystemType = dcsSystemType;
        refreshViews();
    }

    /**
     * Scrolls back to the top. This needs onCreateView to have run first, because mScrollView is
     * assigned there.
     */
    public void reset() {
        mScrollView.setScrollY(0);
    }


    public void dismiss() {
        MainApplication.getEngineEventManager().publishEvent(EngineStatusEvent.HIDE_VIEW_HIDER_VIEW);
    }


    /**
     * getView() is null before onCreateView returns and after the view is destroyed. In those
     * cases nothing is written, but the stored type is kept.
     */
    private void refreshViews() {
        if(getView() != null) {
            // The title comes from the enum's toString, not from a separate description method.
            mTitleTextView.setText(mSystemType.toString());
            mItemNumberTextView.setText(mSystemType.dcsSystemItemNumber());
            mTextView0.setText(mSystemType.dcsSystemDescription());
            mTextView1.setText(mSystemType.dcsSystemInfoDescription());
            mSystemInfoImage.setImageDrawable(mSystemType.dcsSystemImage());
        }
    }

}
