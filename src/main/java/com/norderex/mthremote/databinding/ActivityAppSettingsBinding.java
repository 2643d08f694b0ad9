/*
 * Gives typed access to the activity_app_settings layout: a ScrollView root holding ten text views
 * and checkboxes plus an included toolbar. inflate loads the layout and passes its root to bind.
 * bind looks up the eleven required children in the same order the constructor takes them. It
 * either returns a complete binding or throws NullPointerException naming the first ID it could
 * not find.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ActivityAppSettingsBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView appReset;

    @NonNull
    public final TextView appSupport;

    @NonNull
    public final TextView appVersion;

    /**
     * Typed as CheckBox, so the view under dcs_explorer_checkbox must be a CheckBox or a subclass.
     * Otherwise the assignment in bind fails at run time with a ClassCastException; the same holds
     * for dcsWiuCheckbox.
     */
    @NonNull
    public final CheckBox dcsExplorerCheckbox;

    @NonNull
    public final TextView dcsExplorerTextview;

    @NonNull
    public final CheckBox dcsWiuCheckbox;

    @NonNull
    public final TextView dcsWiuTextview;

    @NonNull
    public final TextView generalInfo;

    @NonNull
    public final TextView privacyPolicy;

    @NonNull
    public final TextView serviceRepair;

    /**
     * Wraps the included toolbar layout; the toolbar's own child views are reached through this
     * nested binding.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Private: instances come only from bind, after all eleven lookups have returned non-null
     * views.
     */
    private ActivityAppSettingsBinding(@NonNull ScrollView rootView, @NonNull TextView appReset,
            @NonNull TextView appSupport, @NonNull TextView appVersion,
            @NonNull CheckBox dcsExplorerCheckbox, @NonNull TextView dcsExplorerTextview,
            @NonNull CheckBox dcsWiuCheckbox, @NonNull TextView dcsWiuTextview,
            @NonNull TextView generalInfo, @NonNull TextView privacyPolicy,
            @NonNull TextView serviceRepair, @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.appReset = appReset;
        this.appSupport = appSupport;
        this.appVersion = appVersion;
        this.dcsExplorerCheckbox = dcsExplorerCheckbox;
        this.dcsExplorerTextview = dcsExplorerTextview;
        this.dcsWiuCheckbox = dcsWiuCheckbox;
        this.dcsWiuTextview = dcsWiuTextview;
        this.generalInfo = generalInfo;
        this.privacyPolicy = privacyPolicy;
        this.serviceRepair = serviceRepair;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root's layout parameters are not resolved against any container; use
        // the three-argument form when they matter.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters only. The view is added by hand below, so
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.activity_app_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAppSettingsBinding bind(@NonNull View rootView) {
        // id is overwritten before every lookup and read only after a break, so it always
        // identifies the lookup that failed.
        int id;
        missingId: {
            // Example: if app_reset and app_support exist but app_version does not, the block is
            // left with id set to R.id.app_version. None of the eight later lookups run, and the
            // exception names app_version.
            id = R.id.app_reset;
            TextView appReset = ViewBindings.findChildViewById(rootView, id);
            if (appReset == null) {
                break missingId;
            }

            id = R.id.app_support;
            TextView appSupport = ViewBindings.findChildViewById(rootView, id);
            if (appSupport == null) {
                break missingId;
            }

            id = R.id.app_version;
            TextView appVersion = ViewBindings.findChildViewById(rootView, id);
            if (appVersion == null) {
                break missingId;
            }

            id = R.id.dcs_explorer_checkbox;
            CheckBox dcsExplorerCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (dcsExplorerCheckbox == null) {
                break missingId;
            }

            id = R.id.dcs_explorer_textview;
            TextView dcsExplorerTextview = ViewBindings.findChildViewById(rootView, id);
            if (dcsExplorerTextview == null) {
                break missingId;
            }

            id = R.id.dcs_wiu_checkbox;
            CheckBox dcsWiuCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (dcsWiuCheckbox == null) {
                break missingId;
            }

            id = R.id.dcs_wiu_textview;
            TextView dcsWiuTextview = ViewBindings.findChildViewById(rootView, id);
            if (dcsWiuTextview == null) {
                break missingId;
            }

            id = R.id.general_info;
            TextView generalInfo = ViewBindings.findChildViewById(rootView, id);
            if (generalInfo == null) {
                break missingId;
            }

            id = R.id.privacy_policy;
            TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicy == null) {
                break missingId;
            }

            id = R.id.service_repair;
            TextView serviceRepair = ViewBindings.findChildViewById(rootView, id);
            if (serviceRepair == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Binding the toolbar is the last step before construction, so it runs only once every
            // other view has been found.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // The root must be a ScrollView for this cast to succeed.
            return new ActivityAppSettingsBinding((ScrollView) rootView, appReset, appSupport, appVersion, dcsExplorerCheckbox, dcsExplorerTextview, dcsWiuCheckbox, dcsWiuTextview, generalInfo, privacyPolicy, serviceRepair, binding_toolbar);
        }
        // The numeric ID is converted to its package:type/entry resource name so the message says
        // which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
