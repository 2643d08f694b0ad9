/*
 * Binds the views of the fragment_engine_control layout to typed, final fields so callers reach
 * each control without their own lookups. Either inflate overload builds the tree from the layout
 * resource and hands its root to bind. bind resolves every required id under that root in a fixed
 * order, and it either returns a fully populated binding or throws on the first id it cannot find.
 * The root must be a SnapScrollView; it is kept privately, returned by getRoot and also exposed as
 * the parent field. All fields are final, so one binding stays tied to the one tree it was built
 * from.
 */
package com.norderex.mthremote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderex.mthremote.R;
import com.norderex.mthremote.views.SnapScrollView;
import com.norderex.mthremote.views.Speedometer;
import com.norderex.mthremote.views.SpeedometerBackground;

/**
 * Holds one inflated engine-control tree as typed references. Instances come only from bind, and
 * every public field is set once in the constructor, so a binding never mixes views from two
 * different trees.
 */
public final class FragmentEngineControlBinding implements ViewBinding {
  /**
   * Typed SnapScrollView because bind casts the inflated root to that class; getRoot hands out
   * this same object, and the parent field holds it too.
   */
  @NonNull
  private final SnapScrollView rootView;

  /**
   * Declared as plain View, so whatever class the layout uses for this id is accepted with no
   * class check; code that needs a subtype has to cast it itself.
   */
  @NonNull
  public final View anchor;

  @NonNull
  public final ViewSwitcher bellSwitcher;

  @NonNull
  public final LinearLayout boostBrakeButtons;

  @NonNull
  public final ImageView buttonBoost;

  @NonNull
  public final ImageView buttonBrake;

  @NonNull
  public final ToggleButton buttonDoppler;

  @NonNull
  public final ImageView buttonDrift;

  @NonNull
  public final ImageView buttonEmergencyBrake;

  @NonNull
  public final Button buttonFrontCoupler;

  @NonNull
  public final ImageView buttonLabor;

  @NonNull
  public final Button buttonPfa;

  @NonNull
  public final ToggleButton buttonProtocast;

  @NonNull
  public final Button buttonRearCoupler;

  @NonNull
  public final LinearLayout buttonsThird;

  @NonNull
  public final LinearLayout chuffLayout;

  @NonNull
  public final LinearLayout couplerButtons;

  @NonNull
  public final ImageView forwardButton;

  @NonNull
  public final ImageView horn;

  @NonNull
  public final ImageView indicator;

  /**
   * Also plain View, like anchor, so its lookup in bind can only fail by being absent, never by
   * having the wrong class.
   */
  @NonNull
  public final View legacyBell;

  @NonNull
  public final ImageView maxSpeedIndicator;

  @NonNull
  public final ImageView needle;

  /**
   * Never looked up by id: bind fills it with the root view itself, so parent and getRoot() are
   * the same object and changes made through either one affect the same scroll view.
   */
  @NonNull
  public final SnapScrollView parent;

  @NonNull
  public final ImageView playableWhistle;

  @NonNull
  public final FrameLayout playableWhistleFrame;

  @NonNull
  public final ImageView revDown;

  @NonNull
  public final LinearLayout revLayout;

  @NonNull
  public final ImageView revUp;

  @NonNull
  public final ImageView reverseButton;

  @NonNull
  public final ImageView scrollDownButton;

  @NonNull
  public final ImageView scrollUpButton;

  @NonNull
  public final RelativeLayout section1;

  @NonNull
  public final RelativeLayout section2;

  @NonNull
  public final ImageView speedDown;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final ImageView speedUp;

  /**
   * This field and speedometer hold classes from the app's own views package; bind treats them
   * exactly like framework widgets, checking only that the id exists and that the class matches.
   */
  @NonNull
  public final SpeedometerBackground speedoBackground;

  @NonNull
  public final Speedometer speedometer;

  @NonNull
  public final TextView speedometerUnitsLabel;

  @NonNull
  public final Button startupToggle;

  @NonNull
  public final ToggleButton toggleBell;

  @NonNull
  public final ToggleButton toggleHeadlights;

  @NonNull
  public final ToggleButton toggleSmoke;

  @NonNull
  public final ToggleButton toggleSound;

  @NonNull
  public final RelativeLayout toggles;

  @NonNull
  public final SeekBar volumeControl;

  @NonNull
  public final ImageView volumeDown;

  @NonNull
  public final ImageView volumeImage;

  @NonNull
  public final RelativeLayout volumeLayout;

  @NonNull
  public final ImageView volumeUp;

  /**
   * Private, so bind is the only way to create a binding. It takes every view already resolved, in
   * the order the fields are declared, which is the alphabetical order of their layout ids. The
   * arguments are positional and many share a type, so swapping two ImageView or ToggleButton
   * arguments here or at the call in bind still compiles and silently wires the wrong widgets.
   */
  private FragmentEngineControlBinding(@NonNull SnapScrollView rootView, @NonNull View anchor,
      @NonNull ViewSwitcher bellSwitcher, @NonNull LinearLayout boostBrakeButtons,
      @NonNull ImageView buttonBoost, @NonNull ImageView buttonBrake,
      @NonNull ToggleButton buttonDoppler, @NonNull ImageView buttonDrift,
      @NonNull ImageView buttonEmergencyBrake, @NonNull Button buttonFrontCoupler,
      @NonNull ImageView buttonLabor, @NonNull Button buttonPfa,
      @NonNull ToggleButton buttonProtocast, @NonNull Button buttonRearCoupler,
      @NonNull LinearLayout buttonsThird, @NonNull LinearLayout chuffLayout,
      @NonNull LinearLayout couplerButtons, @NonNull ImageView forwardButton,
      @NonNull ImageView horn, @NonNull ImageView indicator, @NonNull View legacyBell,
      @NonNull ImageView maxSpeedIndicator, @NonNull ImageView needle,
      @NonNull SnapScrollView parent, @NonNull ImageView playableWhistle,
      @NonNull FrameLayout playableWhistleFrame, @NonNull ImageView revDown,
      @NonNull LinearLayout revLayout, @NonNull ImageView revUp, @NonNull ImageView reverseButton,
      @NonNull ImageView scrollDownButton, @NonNull ImageView scrollUpButton,
      @NonNull RelativeLayout section1, @NonNull RelativeLayout section2,
      @NonNull ImageView speedDown, @NonNull TextView speedText, @NonNull ImageView speedUp,
      @NonNull SpeedometerBackground speedoBackground, @NonNull Speedometer speedometer,
      @NonNull TextView speedometerUnitsLabel, @NonNull Button startupToggle,
      @NonNull ToggleButton toggleBell, @NonNull ToggleButton toggleHeadlights,
      @NonNull ToggleButton toggleSmoke, @NonNull ToggleButton toggleSound,
      @NonNull RelativeLayout toggles, @NonNull SeekBar volumeControl,
      @NonNull ImageView volumeDown, @NonNull ImageView volumeImage,
      @NonNull RelativeLayout volumeLayout, @NonNull ImageView volumeUp) {
    // Only stores values and checks nothing; the @NonNull contract holds because bind breaks out
    // before this call whenever any lookup returns null.
    this.rootView = rootView;
    this.anchor = anchor;
    this.bellSwitcher = bellSwitcher;
    this.boostBrakeButtons = boostBrakeButtons;
    this.buttonBoost = buttonBoost;
    this.buttonBrake = buttonBrake;
    this.buttonDoppler = buttonDoppler;
    this.buttonDrift = buttonDrift;
    this.buttonEmergencyBrake = buttonEmergencyBrake;
    this.buttonFrontCoupler = buttonFrontCoupler;
    this.buttonLabor = buttonLabor;
    this.buttonPfa = buttonPfa;
    this.buttonProtocast = buttonProtocast;
    this.buttonRearCoupler = buttonRearCoupler;
    this.buttonsThird = buttonsThird;
    this.chuffLayout = chuffLayout;
    this.couplerButtons = couplerButtons;
    this.forwardButton = forwardButton;
    this.horn = horn;
    this.indicator = indicator;
    this.legacyBell = legacyBell;
    this.maxSpeedIndicator = maxSpeedIndicator;
    this.needle = needle;
    this.parent = parent;
    this.playableWhistle = playableWhistle;
    this.playableWhistleFrame = playableWhistleFrame;
    this.revDown = revDown;
    this.revLayout = revLayout;
    this.revUp = revUp;
    this.reverseButton = reverseButton;
    this.scrollDownButton = scrollDownButton;
    this.scrollUpButton = scrollUpButton;
    this.section1 = section1;
    this.section2 = section2;
    this.speedDown = speedDown;
    this.speedText = speedText;
    this.speedUp = speedUp;
    this.speedoBackground = speedoBackground;
    this.speedometer = speedometer;
    this.speedometerUnitsLabel = speedometerUnitsLabel;
    this.startupToggle = startupToggle;
    this.toggleBell = toggleBell;
    this.toggleHeadlights = toggleHeadlights;
    this.toggleSmoke = toggleSmoke;
    this.toggleSound = toggleSound;
    this.toggles = toggles;
    this.volumeControl = volumeControl;
    this.volumeDown = volumeDown;
    this.volumeImage = volumeImage;
    this.volumeLayout = volumeLayout;
    this.volumeUp = volumeUp;
  }

  @Override
  @NonNull
  public SnapScrollView getRoot() {
    // Returns the stored root directly without a lookup, so repeated calls give the same instance.
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater has no container to build LayoutParams from and the
   * root's layout_ attributes are dropped; the returned root is unattached and the caller must add
   * it to a container.
   */
  @NonNull
  public static FragmentEngineControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false; with true and a null parent, the
   * addView call below throws NullPointerException.
   */
  @NonNull
  public static FragmentEngineControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, so inflate returns the layout root
    // itself rather than parent, while parent still supplies its LayoutParams. Attaching
    // afterwards with addView keeps root as the view passed to bind; passing attachToParent
    // straight through would make inflate return parent instead.
    View root = inflater.inflate(R.layout.fragment_engine_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If an id is missing, bind throws after the root has already been added to parent when
    // attachToParent is true, so the container keeps the view even though no binding is returned.
    return bind(root);
  }

  /**
   * Works on any already inflated tree, not only one from inflate; rootView must be a
   * SnapScrollView and every id below must be found under it, or no binding is made.
   */
  @NonNull
  public static FragmentEngineControlBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    // Each failed check exits through break missingId and skips the return at the end of the
    // block, so the code after the block runs only on failure and success leaves bind through that
    // return.
    missingId: {
      // id is set before each lookup so the error path can name the view that failed; a lookup
      // added without its own id assignment would report the id of the lookup before it.
      id = R.id.anchor;
      // findChildViewById returns null when no view with this id is found, and the check below
      // turns that into a break.
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.bell_switcher;
      // findChildViewById is generic, so the result is cast to ViewSwitcher on assignment; a view
      // that has the bell_switcher id but another class throws ClassCastException here, not the
      // missing-view NullPointerException, and id is never reported.
      ViewSwitcher bellSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (bellSwitcher == null) {
        break missingId;
      }

      id = R.id.boost_brake_buttons;
      LinearLayout boostBrakeButtons = ViewBindings.findChildViewById(rootView, id);
      if (boostBrakeButtons == null) {
        break missingId;
      }

      id = R.id.button_boost;
      ImageView buttonBoost = ViewBindings.findChildViewById(rootView, id);
      if (buttonBoost == null) {
        break missingId;
      }

      id = R.id.button_brake;
      ImageView buttonBrake = ViewBindings.findChildViewById(rootView, id);
      if (buttonBrake == null) {
        break missingId;
      }

      id = R.id.button_doppler;
      ToggleButton buttonDoppler = ViewBindings.findChildViewById(rootView, id);
      if (buttonDoppler == null) {
        break missingId;
      }

      id = R.id.button_drift;
      ImageView buttonDrift = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrift == null) {
        break missingId;
      }

      id = R.id.button_emergency_brake;
      ImageView buttonEmergencyBrake = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmergencyBrake == null) {
        break missingId;
      }

      id = R.id.button_front_coupler;
      Button buttonFrontCoupler = ViewBindings.findChildViewById(rootView, id);
      if (buttonFrontCoupler == null) {
        break missingId;
      }

      id = R.id.button_labor;
      ImageView buttonLabor = ViewBindings.findChildViewById(rootView, id);
      if (buttonLabor == null) {
        break missingId;
      }

      id = R.id.button_pfa;
      Button buttonPfa = ViewBindings.findChildViewById(rootView, id);
      if (buttonPfa == null) {
        break missingId;
      }

      id = R.id.button_protocast;
      ToggleButton buttonProtocast = ViewBindings.findChildViewById(rootView, id);
      if (buttonProtocast == null) {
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

      id = R.id.chuff_layout;
      LinearLayout chuffLayout = ViewBindings.findChildViewById(rootView, id);
      if (chuffLayout == null) {
        break missingId;
      }

      id = R.id.coupler_buttons;
      LinearLayout couplerButtons = ViewBindings.findChildViewById(rootView, id);
      if (couplerButtons == null) {
        break missingId;
      }

      id = R.id.forward_button;
      ImageView forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      // Lookups run in field order and stop at the first miss, so only one id is ever reported:
      // with both horn and volume_up absent, the message names horn and volume_up is never
      // searched for. Adding one missing id to the layout can therefore reveal the next.
      id = R.id.horn;
      ImageView horn = ViewBindings.findChildViewById(rootView, id);
      if (horn == null) {
        break missingId;
      }

      id = R.id.indicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.legacy_bell;
      View legacyBell = ViewBindings.findChildViewById(rootView, id);
      if (legacyBell == null) {
        break missingId;
      }

      id = R.id.max_speed_indicator;
      ImageView maxSpeedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedIndicator == null) {
        break missingId;
      }

      id = R.id.needle;
      ImageView needle = ViewBindings.findChildViewById(rootView, id);
      if (needle == null) {
        break missingId;
      }

      // The root is cast instead of searched for, and the cast sits between lookups: a root of
      // another class throws ClassCastException after the twenty-two lookups above have succeeded
      // and before those below run. The same object is cast again for the constructor's first
      // argument.
      SnapScrollView parent = (SnapScrollView) rootView;

      id = R.id.playable_whistle;
      ImageView playableWhistle = ViewBindings.findChildViewById(rootView, id);
      if (playableWhistle == null) {
        break missingId;
      }

      id = R.id.playable_whistle_frame;
      FrameLayout playableWhistleFrame = ViewBindings.findChildViewById(rootView, id);
      if (playableWhistleFrame == null) {
        break missingId;
      }

      id = R.id.rev_down;
      ImageView revDown = ViewBindings.findChildViewById(rootView, id);
      if (revDown == null) {
        break missingId;
      }

      id = R.id.rev_layout;
      LinearLayout revLayout = ViewBindings.findChildViewById(rootView, id);
      if (revLayout == null) {
        break missingId;
      }

      id = R.id.rev_up;
      ImageView revUp = ViewBindings.findChildViewById(rootView, id);
      if (revUp == null) {
        break missingId;
      }

      id = R.id.reverse_button;
      ImageView reverseButton = ViewBindings.findChildViewById(rootView, id);
      if (reverseButton == null) {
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

      // section_1 and section_2 are both RelativeLayout, as are toggles and volume_layout, so the
      // type check cannot catch a swapped id; exchanging R.id.section_1 and R.id.section_2 would
      // compile and bind each field to the other section.
      id = R.id.section_1;
      RelativeLayout section1 = ViewBindings.findChildViewById(rootView, id);
      if (section1 == null) {
        break missingId;
      }

      id = R.id.section_2;
      RelativeLayout section2 = ViewBindings.findChildViewById(rootView, id);
      if (section2 == null) {
        break missingId;
      }

      id = R.id.speed_down;
      ImageView speedDown = ViewBindings.findChildViewById(rootView, id);
      if (speedDown == null) {
        break missingId;
      }

      id = R.id.speed_text;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = R.id.speed_up;
      ImageView speedUp = ViewBindings.findChildViewById(rootView, id);
      if (speedUp == null) {
        break missingId;
      }

      id = R.id.speedo_background;
      SpeedometerBackground speedoBackground = ViewBindings.findChildViewById(rootView, id);
      if (speedoBackground == null) {
        break missingId;
      }

      id = R.id.speedometer;
      Speedometer speedometer = ViewBindings.findChildViewById(rootView, id);
      if (speedometer == null) {
        break missingId;
      }

      id = R.id.speedometer_units_label;
      TextView speedometerUnitsLabel = ViewBindings.findChildViewById(rootView, id);
      if (speedometerUnitsLabel == null) {
        break missingId;
      }

      id = R.id.startup_toggle;
      Button startupToggle = ViewBindings.findChildViewById(rootView, id);
      if (startupToggle == null) {
        break missingId;
      }

      id = R.id.toggle_bell;
      ToggleButton toggleBell = ViewBindings.findChildViewById(rootView, id);
      if (toggleBell == null) {
        break missingId;
      }

      id = R.id.toggle_headlights;
      ToggleButton toggleHeadlights = ViewBindings.findChildViewById(rootView, id);
      if (toggleHeadlights == null) {
        break missingId;
      }

      id = R.id.toggle_smoke;
      ToggleButton toggleSmoke = ViewBindings.findChildViewById(rootView, id);
      if (toggleSmoke == null) {
        break missingId;
      }

      id = R.id.toggle_sound;
      ToggleButton toggleSound = ViewBindings.findChildViewById(rootView, id);
      if (toggleSound == null) {
        break missingId;
      }

      id = R.id.toggles;
      RelativeLayout toggles = ViewBindings.findChildViewById(rootView, id);
      if (toggles == null) {
        break missingId;
      }

      id = R.id.volume_control;
      SeekBar volumeControl = ViewBindings.findChildViewById(rootView, id);
      if (volumeControl == null) {
        break missingId;
      }

      id = R.id.volume_down;
      ImageView volumeDown = ViewBindings.findChildViewById(rootView, id);
      if (volumeDown == null) {
        break missingId;
      }

      id = R.id.volume_image;
      ImageView volumeImage = ViewBindings.findChildViewById(rootView, id);
      if (volumeImage == null) {
        break missingId;
      }

      id = R.id.volume_layout;
      RelativeLayout volumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeLayout == null) {
        break missingId;
      }

      // volume_up is the last required id; getting past this check means every lookup resolved and
      // the binding can be built with no null field.
      id = R.id.volume_up;
      ImageView volumeUp = ViewBindings.findChildViewById(rootView, id);
      if (volumeUp == null) {
        break missingId;
      }

      // The only normal exit from bind. rootView and the parent local are the same object, so the
      // binding stores one SnapScrollView under two names; the arguments follow the constructor's
      // field order exactly.
      return new FragmentEngineControlBinding((SnapScrollView) rootView, anchor, bellSwitcher,
          boostBrakeButtons, buttonBoost, buttonBrake, buttonDoppler, buttonDrift,
          buttonEmergencyBrake, buttonFrontCoupler, buttonLabor, buttonPfa, buttonProtocast,
          buttonRearCoupler, buttonsThird, chuffLayout, couplerButtons, forwardButton, horn,
          indicator, legacyBell, maxSpeedIndicator, needle, parent, playableWhistle,
          playableWhistleFrame, revDown, revLayout, revUp, reverseButton, scrollDownButton,
          scrollUpButton, section1, section2, speedDown, speedText, speedUp, speedoBackground,
          speedometer, speedometerUnitsLabel, startupToggle, toggleBell, toggleHeadlights,
          toggleSmoke, toggleSound, toggles, volumeControl, volumeDown, volumeImage, volumeLayout,
          volumeUp);
    }
    // Reached only through a break, with id holding the failing lookup's id. getResourceName gives
    // a package-qualified name such as com.norderex.mthremote:id/horn when horn is absent, so the
    // message points at the entry in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of inflate and bind are not forced by the
    // compiler to handle a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
