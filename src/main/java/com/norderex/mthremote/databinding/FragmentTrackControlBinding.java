/*
 * Binds the fragment_track_control layout, rooted in a SnapScrollView, to twenty-one child views
 * found by id, plus trackControlParent, which is the root itself. The children span ImageViews,
 * Buttons, ImageButtons, LinearLayouts, FrameLayouts, a TextView and a VerticalSeekBar. inflate
 * builds the tree detached, optionally appends it to parent, and hands it to bind. bind resolves
 * each id in a fixed order and either returns a holder with every field set or throws a
 * NullPointerException naming the first absent id. Fields are final and public, so callers read
 * views straight from the holder.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;
import com.norderex.mthremote.views.SnapScrollView;
import com.norderex.mthremote.views.VerticalSeekBar;

public final class FragmentTrackControlBinding implements ViewBinding {
  /**
   * Returned by getRoot(); the same object as trackControlParent.
   */
  @NonNull
  private final SnapScrollView rootView;

  /**
   * Declared as ImageView, so only ImageView behavior is reachable through this field even though
   * the name suggests a button.
   */
  @NonNull
  public final ImageView buttonEmergencyBrake;

  @NonNull
  public final Button buttonFrontCoupler;

  @NonNull
  public final Button buttonMinVoltage;

  @NonNull
  public final Button buttonPfa;

  @NonNull
  public final Button buttonRearCoupler;

  @NonNull
  public final LinearLayout buttonsThird;

  @NonNull
  public final LinearLayout couplerButtons;

  @NonNull
  public final ImageButton dirButton;

  @NonNull
  public final ImageButton horn;

  @NonNull
  public final ImageView playableWhistle;

  @NonNull
  public final FrameLayout playableWhistleFrame;

  @NonNull
  public final ImageView scrollDownButton;

  @NonNull
  public final ImageView scrollUpButton;

  @NonNull
  public final ImageButton toggleBell;

  /**
   * Alias of rootView set without a lookup, so the layout's root must itself be a SnapScrollView.
   */
  @NonNull
  public final SnapScrollView trackControlParent;

  @NonNull
  public final LinearLayout trackSection1;

  @NonNull
  public final LinearLayout trackSection2;

  @NonNull
  public final ImageButton tzvButton;

  @NonNull
  public final FrameLayout voltageDown;

  /**
   * Typed as VerticalSeekBar, so the view under voltage_seek_bar must be that class or a subclass
   * of it.
   */
  @NonNull
  public final VerticalSeekBar voltageSeekBar;

  @NonNull
  public final TextView voltageText;

  @NonNull
  public final FrameLayout voltageUp;

  /**
   * All 23 parameters are positional and many share a type: four Buttons, four ImageButtons, four
   * ImageViews, four LinearLayouts, three FrameLayouts and two SnapScrollViews. Swapping two of
   * the same type, such as voltageDown and voltageUp, compiles and silently wires the wrong views.
   */
  private FragmentTrackControlBinding(@NonNull SnapScrollView rootView,
      @NonNull ImageView buttonEmergencyBrake, @NonNull Button buttonFrontCoupler,
      @NonNull Button buttonMinVoltage, @NonNull Button buttonPfa,
      @NonNull Button buttonRearCoupler, @NonNull LinearLayout buttonsThird,
      @NonNull LinearLayout couplerButtons, @NonNull ImageButton dirButton,
      @NonNull ImageButton horn, @NonNull ImageView playableWhistle,
      @NonNull FrameLayout playableWhistleFrame, @NonNull ImageView scrollDownButton,
      @NonNull ImageView scrollUpButton, @NonNull ImageButton toggleBell,
      @NonNull SnapScrollView trackControlParent, @NonNull LinearLayout trackSection1,
      @NonNull LinearLayout trackSection2, @NonNull ImageButton tzvButton,
      @NonNull FrameLayout voltageDown, @NonNull VerticalSeekBar voltageSeekBar,
      @NonNull TextView voltageText, @NonNull FrameLayout voltageUp) {
    this.rootView = rootView;
    this.buttonEmergencyBrake = buttonEmergencyBrake;
    this.buttonFrontCoupler = buttonFrontCoupler;
    this.buttonMinVoltage = buttonMinVoltage;
    this.buttonPfa = buttonPfa;
    this.buttonRearCoupler = buttonRearCoupler;
    this.buttonsThird = buttonsThird;
    this.couplerButtons = couplerButtons;
    this.dirButton = dirButton;
    this.horn = horn;
    this.playableWhistle = playableWhistle;
    this.playableWhistleFrame = playableWhistleFrame;
    this.scrollDownButton = scrollDownButton;
    this.scrollUpButton = scrollUpButton;
    this.toggleBell = toggleBell;
    this.trackControlParent = trackControlParent;
    this.trackSection1 = trackSection1;
    this.trackSection2 = trackSection2;
    this.tzvButton = tzvButton;
    this.voltageDown = voltageDown;
    this.voltageSeekBar = voltageSeekBar;
    this.voltageText = voltageText;
    this.voltageUp = voltageUp;
  }

  @Override
  @NonNull
  public SnapScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent for layout params; attaching is done by
    // hand afterward and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_track_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Fails through bind with a NullPointerException if the inflated layout lacks any required id.
    return bind(root);
  }

  @NonNull
  public static FragmentTrackControlBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.button_emergency_brake;
      // findChildViewById is generic, so if this id resolves to a view that is not an ImageView,
      // the ClassCastException is raised at this assignment.
      ImageView buttonEmergencyBrake = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmergencyBrake == null) {
        break missingId;
      }

      id = R.id.button_front_coupler;
      Button buttonFrontCoupler = ViewBindings.findChildViewById(rootView, id);
      if (buttonFrontCoupler == null) {
        break missingId;
      }

      id = R.id.button_min_voltage;
      Button buttonMinVoltage = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinVoltage == null) {
        break missingId;
      }

      id = R.id.button_pfa;
      Button buttonPfa = ViewBindings.findChildViewById(rootView, id);
      if (buttonPfa == null) {
        break missingId;
      }

      id = R.id.button_rear_coupler;
      Button buttonRearCoupler = ViewBindings.findChildViewById(rootView, id);
      if (buttonRearCoupler == null) {
        break missingId;
      }

      id = R.id.buttons_third;
      LinearLayout buttonsThird = ViewBindings.findChildViewById(rootView, id);
      if (buttonsThird == null) {
        break missingId;
      }

      id = R.id.coupler_buttons;
      LinearLayout couplerButtons = ViewBindings.findChildViewById(rootView, id);
      if (couplerButtons == null) {
        break missingId;
      }

      id = R.id.dir_button;
      ImageButton dirButton = ViewBindings.findChildViewById(rootView, id);
      if (dirButton == null) {
        break missingId;
      }

      id = R.id.horn;
      ImageButton horn = ViewBindings.findChildViewById(rootView, id);
      if (horn == null) {
        break missingId;
      }

      id = R.id.playable_whistle;
      ImageView playableWhistle = ViewBindings.findChildViewById(rootView, id);
      if (playableWhistle == null) {
        break missingId;
      }

      // playable_whistle_frame is looked up separately from playable_whistle, so both ids must
      // exist somewhere under the root.
      id = R.id.playable_whistle_frame;
      FrameLayout playableWhistleFrame = ViewBindings.findChildViewById(rootView, id);
      if (playableWhistleFrame == null) {
        break missingId;
      }

      id = R.id.scroll_down_button;
      ImageView scrollDownButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollDownButton == null) {
        break missingId;
      }

      id = R.id.scroll_up_button;
      ImageView scrollUpButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollUpButton == null) {
        break missingId;
      }

      id = R.id.toggle_bell;
      ImageButton toggleBell = ViewBindings.findChildViewById(rootView, id);
      if (toggleBell == null) {
        break missingId;
      }

      // This cast sits between the fourteen lookups above and the seven below: a root of another
      // type throws ClassCastException here only if all fourteen earlier views exist; a missing
      // one among them reports its id first.
      SnapScrollView trackControlParent = (SnapScrollView) rootView;

      id = R.id.track_section_1;
      LinearLayout trackSection1 = ViewBindings.findChildViewById(rootView, id);
      if (trackSection1 == null) {
        break missingId;
      }

      id = R.id.track_section_2;
      LinearLayout trackSection2 = ViewBindings.findChildViewById(rootView, id);
      if (trackSection2 == null) {
        break missingId;
      }

      id = R.id.tzv_button;
      ImageButton tzvButton = ViewBindings.findChildViewById(rootView, id);
      if (tzvButton == null) {
        break missingId;
      }

      // voltage_down and voltage_up are read as FrameLayouts, so each must be a FrameLayout or a
      // subclass of it, not a Button.
      id = R.id.voltage_down;
      FrameLayout voltageDown = ViewBindings.findChildViewById(rootView, id);
      if (voltageDown == null) {
        break missingId;
      }

      id = R.id.voltage_seek_bar;
      VerticalSeekBar voltageSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (voltageSeekBar == null) {
        break missingId;
      }

      id = R.id.voltage_text;
      TextView voltageText = ViewBindings.findChildViewById(rootView, id);
      if (voltageText == null) {
        break missingId;
      }

      id = R.id.voltage_up;
      FrameLayout voltageUp = ViewBindings.findChildViewById(rootView, id);
      if (voltageUp == null) {
        break missingId;
      }

      // trackControlParent and the first argument are the same root view, cast twice; the argument
      // order must match the constructor exactly.
      return new FragmentTrackControlBinding((SnapScrollView) rootView, buttonEmergencyBrake,
          buttonFrontCoupler, buttonMinVoltage, buttonPfa, buttonRearCoupler, buttonsThird,
          couplerButtons, dirButton, horn, playableWhistle, playableWhistleFrame, scrollDownButton,
          scrollUpButton, toggleBell, trackControlParent, trackSection1, trackSection2, tzvButton,
          voltageDown, voltageSeekBar, voltageText, voltageUp);
    }
    // id was last assigned just before the failing check: if voltage_text is missing,
    // voltage_seek_bar was found and voltage_up is never tried, so the message names voltage_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
