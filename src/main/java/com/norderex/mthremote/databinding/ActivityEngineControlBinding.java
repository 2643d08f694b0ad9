/*
 * Gives typed access to the activity_engine_control layout. This is a RelativeLayout root holding
 * an included bottom bar, three image buttons, a tab bar, a pager, a cover frame, a ViewStub, a
 * toolbar, two title text views and a ViewSwitcher. inflate passes the inflated root to bind,
 * which looks up fifteen children in a fixed order and wraps the bottom bar in a BottomBarBinding.
 * bind reuses the root itself as engineControlRoot. Any missing child stops the lookups and throws
 * NullPointerException with that child's resource name.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;
import com.norderex.mthremote.views.BlockableViewPager;

public final class ActivityEngineControlBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final BottomBarBinding bottomBar;

    @NonNull
    public final ImageButton controlTab;

    @NonNull
    public final FrameLayout controlsCover;

    /**
     * Refers to the stub itself. After the stub is inflated it is no longer in the hierarchy, so
     * code that needs the inflated content must keep the view that ViewStub.inflate returns.
     */
    @NonNull
    public final ViewStub coverStub;

    /**
     * The same object as rootView, exposed publicly under its layout ID. bind fills it by casting
     * the root rather than by a lookup.
     */
    @NonNull
    public final RelativeLayout engineControlRoot;

    @NonNull
    public final ImageView expand;

    /**
     * Typed as BlockableViewPager, so the view under R.id.pager must be of that class for the
     * assignment in bind to succeed.
     */
    @NonNull
    public final BlockableViewPager pager;

    @NonNull
    public final TextView recordingStatus;

    @NonNull
    public final ImageView refresh;

    @NonNull
    public final ImageButton settingsTab;

    @NonNull
    public final ImageButton softkeysTab;

    @NonNull
    public final LinearLayout tabBar;

    /**
     * A plain LinearLayout here rather than a nested binding, so no lookups are done inside it on
     * its behalf.
     */
    @NonNull
    public final LinearLayout toolbar;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final TextView toolbarTitleSmall;

    @NonNull
    public final ViewSwitcher toolbarTitleSwitcher;

    /**
     * Private; bind is the only caller and passes the root twice, as rootView and as
     * engineControlRoot.
     */
    private ActivityEngineControlBinding(@NonNull RelativeLayout rootView,
            @NonNull BottomBarBinding bottomBar, @NonNull ImageButton controlTab,
            @NonNull FrameLayout controlsCover, @NonNull ViewStub coverStub,
            @NonNull RelativeLayout engineControlRoot, @NonNull ImageView expand,
            @NonNull BlockableViewPager pager, @NonNull TextView recordingStatus,
            @NonNull ImageView refresh, @NonNull ImageButton settingsTab,
            @NonNull ImageButton softkeysTab, @NonNull LinearLayout tabBar,
            @NonNull LinearLayout toolbar, @NonNull TextView toolbarTitle,
            @NonNull TextView toolbarTitleSmall, @NonNull ViewSwitcher toolbarTitleSwitcher) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.controlTab = controlTab;
        this.controlsCover = controlsCover;
        this.coverStub = coverStub;
        this.engineControlRoot = engineControlRoot;
        this.expand = expand;
        this.pager = pager;
        this.recordingStatus = recordingStatus;
        this.refresh = refresh;
        this.settingsTab = settingsTab;
        this.softkeysTab = softkeysTab;
        this.tabBar = tabBar;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.toolbarTitleSmall = toolbarTitleSmall;
        this.toolbarTitleSwitcher = toolbarTitleSwitcher;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEngineControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEngineControlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout parameters. The view is attached below, so attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_engine_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEngineControlBinding bind(@NonNull View rootView) {
        // id is set before each lookup and read after a break, so it names the view whose lookup
        // returned null.
        int id;
        missingId: {
            id = R.id.bottom_bar;
            View bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }
            // The bottom bar is an included layout. Its inner views are resolved by
            // BottomBarBinding.bind, which runs before any of the later lookups.
            BottomBarBinding binding_bottomBar = BottomBarBinding.bind(bottomBar);

            id = R.id.control_tab;
            ImageButton controlTab = ViewBindings.findChildViewById(rootView, id);
            if (controlTab == null) {
                break missingId;
            }

            id = R.id.controls_cover;
            FrameLayout controlsCover = ViewBindings.findChildViewById(rootView, id);
            if (controlsCover == null) {
                break missingId;
            }

            id = R.id.cover_stub;
            ViewStub coverStub = ViewBindings.findChildViewById(rootView, id);
            if (coverStub == null) {
                break missingId;
            }

            // The root carries this ID itself, and findChildViewById searches only below the root.
            // The root is therefore cast instead of looked up, and no null check is needed.
            RelativeLayout engineControlRoot = (RelativeLayout) rootView;

            id = R.id.expand;
            ImageView expand = ViewBindings.findChildViewById(rootView, id);
            if (expand == null) {
                break missingId;
            }

            // Example: if the first five lookups succeed but this one returns null, id is
            // R.id.pager. The nine later lookups are skipped, and the exception names pager.
            id = R.id.pager;
            BlockableViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.recording_status;
            TextView recordingStatus = ViewBindings.findChildViewById(rootView, id);
            if (recordingStatus == null) {
                break missingId;
            }

            id = R.id.refresh;
            ImageView refresh = ViewBindings.findChildViewById(rootView, id);
            if (refresh == null) {
                break missingId;
            }

            id = R.id.settings_tab;
            ImageButton settingsTab = ViewBindings.findChildViewById(rootView, id);
            if (settingsTab == null) {
                break missingId;
            }

            id = R.id.softkeys_tab;
            ImageButton softkeysTab = ViewBindings.findChildViewById(rootView, id);
            if (softkeysTab == null) {
                break missingId;
            }

            id = R.id.tab_bar;
            LinearLayout tabBar = ViewBindings.findChildViewById(rootView, id);
            if (tabBar == null) {
                break missingId;
            }

            id = R.id.toolbar;
            LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_title;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = R.id.toolbar_title_small;
            TextView toolbarTitleSmall = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitleSmall == null) {
                break missingId;
            }

            id = R.id.toolbar_title_switcher;
            ViewSwitcher toolbarTitleSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitleSwitcher == null) {
                break missingId;
            }

            // rootView is cast a second time here. Both casts see the same object, so rootView and
            // engineControlRoot end up identical.
            return new ActivityEngineControlBinding((RelativeLayout) rootView, binding_bottomBar,
                    controlTab, controlsCover, coverStub, engineControlRoot, expand, pager,
                    recordingStatus, refresh, settingsTab, softkeysTab, tabBar, toolbar, toolbarTitle,
                    toolbarTitleSmall, toolbarTitleSwitcher);
        }
        // Converts the failing ID to its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
