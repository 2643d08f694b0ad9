/*
 * Gives typed access to the activity_explorer_upgrade layout, a ConstraintLayout holding a
 * fragment container and an included toolbar. bind resolves both by ID, the fragment container
 * first, and throws NullPointerException naming the first one absent.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ActivityExplorerUpgradeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the container view only; no fragment is referenced by this binding.
     */
    @NonNull
    public final FragmentContainerView fragmentPreUpgrade;

    @NonNull
    public final ToolbarBinding toolbar;

    private ActivityExplorerUpgradeBinding(@NonNull ConstraintLayout rootView,
            @NonNull FragmentContainerView fragmentPreUpgrade, @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.fragmentPreUpgrade = fragmentPreUpgrade;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityExplorerUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityExplorerUpgradeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent lends layout parameters only. The root is attached below when asked, which
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_explorer_upgrade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityExplorerUpgradeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Example: if fragment_pre_upgrade is absent, id stays R.id.fragment_pre_upgrade. The
            // toolbar is never looked up, and the message names fragment_pre_upgrade.
            id = R.id.fragment_pre_upgrade;
            FragmentContainerView fragmentPreUpgrade = ViewBindings.findChildViewById(rootView, id);
            if (fragmentPreUpgrade == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Reached only once both lookups succeed, so the nested toolbar binding is built last,
            // just before construction.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // Requires a ConstraintLayout root; any other type fails here with ClassCastException.
            return new ActivityExplorerUpgradeBinding((ConstraintLayout) rootView,
                    fragmentPreUpgrade, binding_toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
