/*
 * Binds the form for adding an engine by address: name and address EditTexts, two RadioGroups with
 * four RadioButtons, two TextViews and an edit button, plus a cover ViewStub and embedded toolbar
 * and bottom-up sections under a FrameLayout root. bind runs fifteen ID lookups in field order,
 * wraps toolbar and bottom_up in their own bindings, and reuses the root as parent. Both inflate
 * overloads hand their root to bind, so every public field is non-null or construction throws.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;

public final class ActivityAddLegacyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BottomUpBinding bottomUp;

  @NonNull
  public final ViewStub coverStub;

  @NonNull
  public final Button editTiu;

  @NonNull
  public final LinearLayout headers;

  /**
   * The two EditText fields are the live input widgets; reading their text returns whatever is in
   * them at that moment, with no parsing or checking done here.
   */
  @NonNull
  public final EditText legacyEngineAddress;

  @NonNull
  public final EditText legacyEngineName;

  @NonNull
  public final TextView legacyTiuName;

  @NonNull
  public final TextView legacyTiuNone;

  @NonNull
  public final FrameLayout parent;

  /**
   * The RadioGroup and RadioButton fields are independent lookups. Which buttons sit in which
   * group is set by the layout, not by this binding.
   */
  @NonNull
  public final RadioGroup steamDieselGroup;

  @NonNull
  public final RadioGroup tmccLegacyGroup;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final RadioButton typeDiesel;

  @NonNull
  public final RadioButton typeLegacy;

  @NonNull
  public final RadioButton typeSteam;

  @NonNull
  public final RadioButton typeTmcc;

  /**
   * Seventeen parameters arrive in field order. Swapping two of the same type, such as typeDiesel
   * and typeLegacy, would still compile but bind the wrong button to each field, so bind's
   * argument list must follow this order.
   */
  private ActivityAddLegacyBinding(@NonNull FrameLayout rootView, @NonNull BottomUpBinding bottomUp,
      @NonNull ViewStub coverStub, @NonNull Button editTiu, @NonNull LinearLayout headers,
      @NonNull EditText legacyEngineAddress, @NonNull EditText legacyEngineName,
      @NonNull TextView legacyTiuName, @NonNull TextView legacyTiuNone,
      @NonNull FrameLayout parent, @NonNull RadioGroup steamDieselGroup,
      @NonNull RadioGroup tmccLegacyGroup, @NonNull ToolbarBinding toolbar,
      @NonNull RadioButton typeDiesel, @NonNull RadioButton typeLegacy,
      @NonNull RadioButton typeSteam, @NonNull RadioButton typeTmcc) {
    this.rootView = rootView;
    this.bottomUp = bottomUp;
    this.coverStub = coverStub;
    this.editTiu = editTiu;
    this.headers = headers;
    this.legacyEngineAddress = legacyEngineAddress;
    this.legacyEngineName = legacyEngineName;
    this.legacyTiuName = legacyTiuName;
    this.legacyTiuNone = legacyTiuNone;
    this.parent = parent;
    this.steamDieselGroup = steamDieselGroup;
    this.tmccLegacyGroup = tmccLegacyGroup;
    this.toolbar = toolbar;
    this.typeDiesel = typeDiesel;
    this.typeLegacy = typeLegacy;
    this.typeSteam = typeSteam;
    this.typeTmcc = typeTmcc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddLegacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attach set to false the inflater returns the form root, sized by parent's layout params;
   * it is added manually afterwards, which requires a non-null parent.
   */
  @NonNull
  public static ActivityAddLegacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_legacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddLegacyBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its ID.
    int id;
    // The first absent ID in order ends the search. If legacy_engine_name and type_tmcc are both
    // missing, only legacy_engine_name is reported.
    missingId: {
      id = R.id.bottom_up;
      View bottomUp = ViewBindings.findChildViewById(rootView, id);
      if (bottomUp == null) {
        break missingId;
      }
      // Nested sections are bound right after their container view is found. An exception thrown
      // by the nested bind propagates as-is, not via the message below.
      BottomUpBinding bindingBottomUp = BottomUpBinding.bind(bottomUp);

      id = R.id.cover_stub;
      ViewStub coverStub = ViewBindings.findChildViewById(rootView, id);
      if (coverStub == null) {
        break missingId;
      }

      id = R.id.edit_tiu;
      Button editTiu = ViewBindings.findChildViewById(rootView, id);
      if (editTiu == null) {
        break missingId;
      }

      id = R.id.headers;
      LinearLayout headers = ViewBindings.findChildViewById(rootView, id);
      if (headers == null) {
        break missingId;
      }

      id = R.id.legacy_engine_address;
      EditText legacyEngineAddress = ViewBindings.findChildViewById(rootView, id);
      if (legacyEngineAddress == null) {
        break missingId;
      }

      id = R.id.legacy_engine_name;
      EditText legacyEngineName = ViewBindings.findChildViewById(rootView, id);
      if (legacyEngineName == null) {
        break missingId;
      }

      id = R.id.legacy_tiu_name;
      TextView legacyTiuName = ViewBindings.findChildViewById(rootView, id);
      if (legacyTiuName == null) {
        break missingId;
      }

      id = R.id.legacy_tiu_none;
      TextView legacyTiuNone = ViewBindings.findChildViewById(rootView, id);
      if (legacyTiuNone == null) {
        break missingId;
      }

      // The root itself fills parent, the same object getRoot returns, so no lookup or failure
      // path exists for this field.
      FrameLayout parent = (FrameLayout) rootView;

      id = R.id.steam_diesel_group;
      RadioGroup steamDieselGroup = ViewBindings.findChildViewById(rootView, id);
      if (steamDieselGroup == null) {
        break missingId;
      }

      id = R.id.tmcc_legacy_group;
      RadioGroup tmccLegacyGroup = ViewBindings.findChildViewById(rootView, id);
      if (tmccLegacyGroup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // toolbar is found as a plain View and then wrapped, so the field gives the toolbar's
      // children rather than the bare container.
      ToolbarBinding bindingToolbar = ToolbarBinding.bind(toolbar);

      id = R.id.type_diesel;
      RadioButton typeDiesel = ViewBindings.findChildViewById(rootView, id);
      if (typeDiesel == null) {
        break missingId;
      }

      id = R.id.type_legacy;
      RadioButton typeLegacy = ViewBindings.findChildViewById(rootView, id);
      if (typeLegacy == null) {
        break missingId;
      }

      id = R.id.type_steam;
      RadioButton typeSteam = ViewBindings.findChildViewById(rootView, id);
      if (typeSteam == null) {
        break missingId;
      }

      id = R.id.type_tmcc;
      RadioButton typeTmcc = ViewBindings.findChildViewById(rootView, id);
      if (typeTmcc == null) {
        break missingId;
      }

      // Arguments follow the constructor's field order exactly, with the nested bindings in place
      // of the raw bottom_up and toolbar views.
      return new ActivityAddLegacyBinding((FrameLayout) rootView, bindingBottomUp, coverStub,
          editTiu, headers, legacyEngineAddress, legacyEngineName, legacyTiuName, legacyTiuNone,
          parent, steamDieselGroup, tmccLegacyGroup, bindingToolbar, typeDiesel, typeLegacy,
          typeSteam, typeTmcc);
    }
    // id holds the last ID assigned before the break, which is the one that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
