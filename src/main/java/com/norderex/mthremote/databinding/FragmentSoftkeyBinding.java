/*
 * Binds the fragment_softkey layout, whose root LinearLayout is exposed both through getRoot() and
 * as linearSoftkeys, plus a ViewStub and a ListView found by id. inflate always inflates detached
 * and then optionally adds the view. bind resolves every view before building the immutable
 * holder, and throws a NullPointerException naming the first id it cannot find.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class FragmentSoftkeyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewStub explorerCoverStub;

  @NonNull
  public final LinearLayout linearSoftkeys;

  @NonNull
  public final ListView softkeyList;

  private FragmentSoftkeyBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub explorerCoverStub, @NonNull LinearLayout linearSoftkeys,
      @NonNull ListView softkeyList) {
    this.rootView = rootView;
    this.explorerCoverStub = explorerCoverStub;
    this.linearSoftkeys = linearSoftkeys;
    this.softkeyList = softkeyList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoftkeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoftkeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params; when
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_softkey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoftkeyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.explorer_cover_stub;
      ViewStub explorerCoverStub = ViewBindings.findChildViewById(rootView, id);
      if (explorerCoverStub == null) {
        break missingId;
      }

      // The root is cast here, before softkey_list is looked up, so a root that is not a
      // LinearLayout throws ClassCastException even when softkey_list is also missing.
      LinearLayout linearSoftkeys = (LinearLayout) rootView;

      id = R.id.softkey_list;
      ListView softkeyList = ViewBindings.findChildViewById(rootView, id);
      if (softkeyList == null) {
        break missingId;
      }

      return new FragmentSoftkeyBinding((LinearLayout) rootView, explorerCoverStub, linearSoftkeys,
          softkeyList);
    }
    // Lookups run in declaration order, so when both views are absent the message names
    // explorer_cover_stub.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
