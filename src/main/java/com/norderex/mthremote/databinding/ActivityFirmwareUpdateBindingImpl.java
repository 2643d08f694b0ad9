/*
 * Implements the data binding for activity_firmware_update. The constructor collects the layout's
 * views into a three-slot array through mapBindings and passes them to the base class. It then
 * tags the root with this binding and marks everything dirty. The layout binds no variables and
 * observes no fields, so a rebind only clears the dirty flags.
 */
package com.norderex.mthremote.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norderex.mthremote.R;

public class ActivityFirmwareUpdateBindingImpl extends ActivityFirmwareUpdateBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the array that mapBindings fills: toolbar goes to 1 and
        // nav_host_fragment_container to 2. Slot 0 is the root ConstraintLayout, which gives the
        // count of 3 used below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.nav_host_fragment_container, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts with every bit set. invalidateAll sets it to 1, and executeBindings resets it to 0.
     * hasPendingBindings reports true for any non-zero value.
     */
    private long mDirtyFlags = -1L;


    public ActivityFirmwareUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityFirmwareUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.fragment.app.FragmentContainerView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that the library can later find it from the
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guarded because flags are written here and read in hasPendingBindings and
        // executeBindings, which requestRebind may run later.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A local field count of 0 means no observable fields are registered, so no change ever
        // triggers a rebind.
        return false;
    }



    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind, because no variables or expressions exist to
            // push into views.
            mDirtyFlags = 0;
        }
    }
}
