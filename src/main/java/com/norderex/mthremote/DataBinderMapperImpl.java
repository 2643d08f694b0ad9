/*
 * Resolves Android data binding classes for six layouts. getDataBinder turns an R.layout id into a
 * small internal constant through INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag names
 * that layout, and builds the matching binding. getLayoutId runs the reverse path, from tag string
 * to R.layout id. convertBrIdToString knows only the _all id, and collectDependencies adds the
 * androidx base adapters mapper alongside this one.
 */
package com.norderex.mthremote;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norderex.mthremote.databinding.ActivityFirmwareUpdateBindingImpl;
import com.norderex.mthremote.databinding.DefaultRowViewBindingImpl;
import com.norderex.mthremote.databinding.FragmentCheckInternetFirmwareUpdateBindingImpl;
import com.norderex.mthremote.databinding.FragmentCheckSsidFirmwareUpdateBindingImpl;
import com.norderex.mthremote.databinding.FragmentSelectTiuFirmwareUpdateBindingImpl;
import com.norderex.mthremote.databinding.FragmentUpdateFirmwareUpdateBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The internal constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * means the layout is not one of these six.
   */
  private static final int LAYOUT_ACTIVITYFIRMWAREUPDATE = 1;

  private static final int LAYOUT_DEFAULTROWVIEW = 2;

  private static final int LAYOUT_FRAGMENTCHECKINTERNETFIRMWAREUPDATE = 3;

  private static final int LAYOUT_FRAGMENTCHECKSSIDFIRMWAREUPDATE = 4;

  private static final int LAYOUT_FRAGMENTSELECTTIUFIRMWAREUPDATE = 5;

  private static final int LAYOUT_FRAGMENTUPDATEFIRMWAREUPDATE = 6;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_firmware_update, LAYOUT_ACTIVITYFIRMWAREUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.default_row_view, LAYOUT_DEFAULTROWVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_check_internet_firmware_update, LAYOUT_FRAGMENTCHECKINTERNETFIRMWAREUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_check_ssid_firmware_update, LAYOUT_FRAGMENTCHECKSSIDFIRMWAREUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_tiu_firmware_update, LAYOUT_FRAGMENTSELECTTIUFIRMWAREUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_update_firmware_update, LAYOUT_FRAGMENTUPDATEFIRMWAREUPDATE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Example: R.layout.default_row_view maps to 2 and reaches that case; any other layout id maps
    // to 0, and the method returns null without touching the view.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is an error rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFIRMWAREUPDATE: {
          // The tag must equal the string exactly; a known layout with any other tag throws
          // IllegalArgumentException naming that layout.
          if("layout/activity_firmware_update_0".equals(tag)) {
            return new ActivityFirmwareUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_firmware_update is invalid. Received: " + tag);
        }
        case  LAYOUT_DEFAULTROWVIEW: {
          if("layout/default_row_view_0".equals(tag)) {
            return new DefaultRowViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for default_row_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHECKINTERNETFIRMWAREUPDATE: {
          if("layout/fragment_check_internet_firmware_update_0".equals(tag)) {
            return new FragmentCheckInternetFirmwareUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_check_internet_firmware_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHECKSSIDFIRMWAREUPDATE: {
          if("layout/fragment_check_ssid_firmware_update_0".equals(tag)) {
            return new FragmentCheckSsidFirmwareUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_check_ssid_firmware_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTTIUFIRMWAREUPDATE: {
          if("layout/fragment_select_tiu_firmware_update_0".equals(tag)) {
            return new FragmentSelectTiuFirmwareUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_tiu_firmware_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPDATEFIRMWAREUPDATE: {
          if("layout/fragment_update_firmware_update_0".equals(tag)) {
            return new FragmentUpdateFirmwareUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_update_firmware_update is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, since the tag is read from views[0].
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case exists here, so even a known layout with a tagged first view falls through to
      // null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and a tag absent from the map both yield 0, and the null check on tmpVal avoids
    // unboxing a missing entry.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder classes: their static maps are built when the nested class is first used, not when
   * DataBinderMapperImpl loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Six entries, one per layout in INTERNAL_LAYOUT_ID_LOOKUP, keyed by the same tag strings that
     * getDataBinder checks.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_firmware_update_0", R.layout.activity_firmware_update);
      sKeys.put("layout/default_row_view_0", R.layout.default_row_view);
      sKeys.put("layout/fragment_check_internet_firmware_update_0", R.layout.fragment_check_internet_firmware_update);
      sKeys.put("layout/fragment_check_ssid_firmware_update_0", R.layout.fragment_check_ssid_firmware_update);
      sKeys.put("layout/fragment_select_tiu_firmware_update_0", R.layout.fragment_select_tiu_firmware_update);
      sKeys.put("layout/fragment_update_firmware_update_0", R.layout.fragment_update_firmware_update);
    }
  }
}
