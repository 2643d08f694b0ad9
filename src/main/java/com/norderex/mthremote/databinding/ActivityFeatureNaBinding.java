/*
 * Gives typed access to the activity_feature_na layout: a ConstraintLayout root with two buttons,
 * two text views and an included toolbar. inflate hands the inflated root to bind. bind looks up
 * the five children in constructor order and either returns a full binding or throws
 * NullPointerException naming the first missing ID.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ActivityFeatureNaBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button close;

    @NonNull
    public final Button shopMth;

    @NonNull
    public final TextView textView0;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Private; every argument has been null-checked by bind before this runs.
     */
    private ActivityFeatureNaBinding(@NonNull ConstraintLayout rootView, @NonNull Button close,
            @NonNull Button shopMth, @NonNull TextView textView0, @NonNull TextView textView1,
            @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.close = close;
        this.shopMth = shopMth;
        this.textView0 = textView0;
        this.textView1 = textView1;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFeatureNaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeatureNaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used for layout parameters only. Attaching happens below, so attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_feature_na, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeatureNaBinding bind(@NonNull View rootView) {
        // Assigned before each lookup so that, after a break, it identifies the lookup that
        // failed.
        int id;
        missingId: {
            id = R.id.close;
            Button close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.shop_mth;
            Button shopMth = ViewBindings.findChildViewById(rootView, id);
            if (shopMth == null) {
                break missingId;
            }

            // Example: with close and shop_mth present but textView0 absent, id is R.id.textView0
            // at the break. textView1 and toolbar are not looked up, and the message carries
            // textView0's resource name.
            id = R.id.textView0;
            TextView textView0 = ViewBindings.findChildViewById(rootView, id);
            if (textView0 == null) {
                break missingId;
            }

            id = R.id.textView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar is an included layout, bound as a nested ToolbarBinding rather than
            // stored as a bare view.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // Requires a ConstraintLayout root for the cast.
            return new ActivityFeatureNaBinding((ConstraintLayout) rootView, close, shopMth,
                    textView0, textView1, binding_toolbar);
        }
        // getResourceName turns the integer ID into a package:type/entry string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
