/*
 * Base for bottom-tab screens whose content is a ViewPager of fragments, with the fragment classes
 * supplied by getFragmentPageTypes. When the content view is set, onContentChanged collects the
 * tab indicator buttons and builds the pager adapter. Page changes wrap around at the ends,
 * highlight the matching indicator and refresh fragments that are RefreshableComponents. The
 * refresh button clears forced-inactive engines before calling the refresh hook, and
 * setSocketServiceEnabled starts discovery or disconnects through the shared connection manager.
 */
package com.norderex.mthremote;

import android.os.Bundle;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norderex.mthremote.adapters.PageableFragmentAdapter;
import com.norderex.mthremote.managers.TIUConnectionManager;
import com.norderex.mthremote.views.RefreshableComponent;

import java.util.ArrayList;
import java.util.List;

public abstract class PageableBottomTabActivity extends BottomTabActivity {

  /**
   * Filled in the order control, softkeys, settings, skipping any button the layout lacks, so a
   * list index matches a tab number only when all three exist.
   */
  List<ImageButton> mTabIndicators = new ArrayList<>();
  protected PageableFragmentAdapter mSectionsPagerAdapter;
  protected TIUConnectionManager mConnectionManager;
  protected ViewPager mViewPager;

  protected abstract Class[] getFragmentPageTypes();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mConnectionManager = MainApplication.getConnectionManager();

    // Looked up without a null check, so by this point the content view must contain a refresh
    // button.
    findViewById(R.id.refresh).setOnClickListener(v -> callRefresh());
  }

  @Override
  public void onContentChanged() {
    super.onContentChanged();
    mViewPager = findViewById(R.id.pager);

    ImageButton tabButton;
    tabButton = findViewById(R.id.control_tab);
    if (tabButton != null)
      mTabIndicators.add(tabButton);

    tabButton = findViewById(R.id.softkeys_tab);
    if (tabButton != null)
      mTabIndicators.add(tabButton);

    tabButton = findViewById(R.id.settings_tab);
    if (tabButton != null)
      mTabIndicators.add(tabButton);

    setupPageAdapter();
  }

  protected void highLightTab(int tab) {
    // Reduces the page number modulo the number of page types. With three types, page 3 highlights
    // indicator 0 and page 1 highlights indicator 1.
    tab = tab % getFragmentPageTypes().length;

    for (int index = 0; index < mTabIndicators.size(); index++) {
      mTabIndicators.get(index).setActivated(index == tab);
    }
  }

  private void setupPageAdapter() {
    // Create the adapter that will return a fragment for each of the page types.
    mSectionsPagerAdapter = new PageableFragmentAdapter(getSupportFragmentManager(),
        getFragmentPageTypes());

    mViewPager.setAdapter(mSectionsPagerAdapter);

    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      public void onPageScrolled(int position, float positionOffset,
                                 int positionOffsetPixels)  {
      }
      public void onPageSelected(int page) {
        // Wrap around when reaching the first or last page
        if (page == mSectionsPagerAdapter.getCount() - 1) {
          mViewPager.setCurrentItem(1, false);
        } else if (page == 0) {
          mViewPager.setCurrentItem(mSectionsPagerAdapter.getCount() - 2, false);
        } else {
          highLightTab(page);
        }

        // Refreshes the fragment for the page just selected, even when a jump was requested above.
        Fragment fragment = mSectionsPagerAdapter.getCurrentFragment(page);

        if (fragment instanceof RefreshableComponent) {
          ((RefreshableComponent) fragment).refreshUI();
        }
      }

      public void onPageScrollStateChanged(int state) {
      }
    });

  }

  protected void setSocketServiceEnabled(boolean enabled) {
    // Defaults to discovering engines as well as connections.
    setSocketServiceEnabled(enabled, true);
  }

  protected void setSocketServiceEnabled(boolean enabled, boolean discoverEngines) {
    if (enabled) {
      if (discoverEngines) {
        mConnectionManager.discoverConnectionsAndEngines();
      } else {
        mConnectionManager.discoverConnections();
      }
    } else {
      mConnectionManager.disconnect();
    }
  }

  void callRefresh() {
    // Forced-inactive engines are cleared before the refresh hook, which does nothing here unless
    // a subclass overrides it.
    MainApplication.getEngineManager().clearForcedInactives();
    refresh();
  }

  protected void refresh() {}

}
