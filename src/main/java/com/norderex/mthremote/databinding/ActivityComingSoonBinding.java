/*
 * Gives typed access to the activity_coming_soon layout: a RelativeLayout root with an included
 * bottom bar and one text view. Both inflate overloads end in bind, which finds the two children
 * in order and throws NullPointerException naming the first missing ID.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ActivityComingSoonBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Built from the view found under R.id.bottom_bar, so the bar's inner views are reached
     * through this object rather than directly.
     */
    @NonNull
    public final BottomBarBinding bottomBar;

    @NonNull
    public final TextView comingSoonText;

    private ActivityComingSoonBinding(@NonNull RelativeLayout rootView,
            @NonNull BottomBarBinding bottomBar, @NonNull TextView comingSoonText) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.comingSoonText = comingSoonText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityComingSoonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityComingSoonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes layout parameters here. Attaching happens below, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_coming_soon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityComingSoonBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bottom_bar;
            View bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }
            // Bound as soon as it is found, so BottomBarBinding.bind runs even when the
            // coming_soon_text lookup that follows then fails.
            BottomBarBinding binding_bottomBar = BottomBarBinding.bind(bottomBar);

            id = R.id.coming_soon_text;
            TextView comingSoonText = ViewBindings.findChildViewById(rootView, id);
            if (comingSoonText == null) {
                break missingId;
            }

            return new ActivityComingSoonBinding((RelativeLayout) rootView, binding_bottomBar,
                    comingSoonText);
        }
        // id still holds whichever of the two IDs was being looked up when the block was left.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
