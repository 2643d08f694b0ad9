/*
 * Gives typed access to the views of the activity_advanced_features layout, whose root is a
 * ScrollView. Both inflate overloads end in bind, which can also take a root inflated elsewhere.
 * bind resolves eight required children by ID in a fixed order and wraps the included toolbar in a
 * ToolbarBinding. It creates an instance only when every lookup succeeds; on the first miss it
 * throws, so a caller never holds a partly filled binding.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ActivityAdvancedFeaturesBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * Refers to the stub object itself. Once a ViewStub is inflated it is removed from the
     * hierarchy, so from then on this field and the two stubs below no longer point at views on
     * screen.
     */
    @NonNull
    public final ViewStub explorerImportExportCoverStub;

    @NonNull
    public final ViewStub explorerRecordPlaybackCoverStub;

    @NonNull
    public final ViewStub explorerRecoverEnginesCoverStub;

    @NonNull
    public final FrameLayout importExport;

    @NonNull
    public final FrameLayout recordPlayback;

    @NonNull
    public final FrameLayout recoverEngines;

    @NonNull
    public final FrameLayout systemSettings;

    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Private, so instances come only from bind, which has already checked every view argument for
     * null.
     */
    private ActivityAdvancedFeaturesBinding(@NonNull ScrollView rootView,
            @NonNull ViewStub explorerImportExportCoverStub,
            @NonNull ViewStub explorerRecordPlaybackCoverStub,
            @NonNull ViewStub explorerRecoverEnginesCoverStub, @NonNull FrameLayout importExport,
            @NonNull FrameLayout recordPlayback, @NonNull FrameLayout recoverEngines,
            @NonNull FrameLayout systemSettings, @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.explorerImportExportCoverStub = explorerImportExportCoverStub;
        this.explorerRecordPlaybackCoverStub = explorerRecordPlaybackCoverStub;
        this.explorerRecoverEnginesCoverStub = explorerRecoverEnginesCoverStub;
        this.importExport = importExport;
        this.recordPlayback = recordPlayback;
        this.recoverEngines = recoverEngines;
        this.systemSettings = systemSettings;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAdvancedFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAdvancedFeaturesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the inflater uses parent only to build layout parameters.
        // Attaching is done by hand below, so passing true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_advanced_features, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAdvancedFeaturesBinding bind(@NonNull View rootView) {
        // Each step stores its ID before the lookup. When a lookup returns null and the labeled
        // block is left, id therefore holds exactly the view that was missing.
        int id;
        missingId: {
            id = R.id.explorer_import_export_cover_stub;
            ViewStub explorerImportExportCoverStub = ViewBindings.findChildViewById(rootView, id);
            if (explorerImportExportCoverStub == null) {
                break missingId;
            }

            // Example: if the import/export stub was found but this lookup returns null, control
            // leaves the block with id equal to R.id.explorer_record_playback_cover_stub. The six
            // later lookups are skipped, and the message names that ID.
            id = R.id.explorer_record_playback_cover_stub;
            ViewStub explorerRecordPlaybackCoverStub = ViewBindings.findChildViewById(rootView, id);
            if (explorerRecordPlaybackCoverStub == null) {
                break missingId;
            }

            id = R.id.explorer_recover_engines_cover_stub;
            ViewStub explorerRecoverEnginesCoverStub = ViewBindings.findChildViewById(rootView, id);
            if (explorerRecoverEnginesCoverStub == null) {
                break missingId;
            }

            id = R.id.import_export;
            FrameLayout importExport = ViewBindings.findChildViewById(rootView, id);
            if (importExport == null) {
                break missingId;
            }

            id = R.id.record_playback;
            FrameLayout recordPlayback = ViewBindings.findChildViewById(rootView, id);
            if (recordPlayback == null) {
                break missingId;
            }

            id = R.id.recover_engines;
            FrameLayout recoverEngines = ViewBindings.findChildViewById(rootView, id);
            if (recoverEngines == null) {
                break missingId;
            }

            id = R.id.system_settings;
            FrameLayout systemSettings = ViewBindings.findChildViewById(rootView, id);
            if (systemSettings == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar comes from an included layout, so its inner views are resolved by
            // ToolbarBinding rather than here.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // The cast assumes the layout root is a ScrollView. Any other root type fails here
            // with a ClassCastException instead of the missing-ID error.
            return new ActivityAdvancedFeaturesBinding((ScrollView) rootView,
                    explorerImportExportCoverStub, explorerRecordPlaybackCoverStub,
                    explorerRecoverEnginesCoverStub, importExport, recordPlayback, recoverEngines,
                    systemSettings, binding_toolbar);
        }
        // Reached only through a break, so id is always the missing view's ID. getResourceName
        // turns it into a readable package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
