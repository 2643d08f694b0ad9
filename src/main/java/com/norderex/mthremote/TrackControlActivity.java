/*
 * Shows the control screen for one selected track or for all tracks, and keeps the toolbar title,
 * the covers and the blinking expand arrow in step with the connection manager's current track.
 * onStart and several engine status events call refreshTrackStatus, which copies the current track
 * and the active-track list from the connection manager. They then call refreshUI, which rebuilds
 * the pager pages and the title bar. Tapping the title cycles through the active tracks, and the
 * expand arrow opens the track list; both actions pass the premium tier check first. The loading
 * cover is shown by refresh, which turns the socket service off and on, and it is hidden again by
 * discovery-failed or engines-query-complete events, or by onStop.
 */
package com.norderex.mthremote;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.norderex.mthremote.databinding.ActivityTrackControlBinding;
import com.norderex.mthremote.fragments.TrackControlFragment;
import com.norderex.mthremote.fragments.TrackSettingsFragment;
import com.norderex.mthremote.listeners.EngineStatusListener;
import com.norderex.mthremote.listeners.QueryHelper;
import com.norderex.mthremote.managers.EngineManager;
import com.norderex.mthremote.managers.ProductTierManager;
import com.norderex.mthremote.managers.TIUConnectionManager;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.EngineStatusEvent;
import com.norderex.mthremote.model.ProductTier;
import com.norderex.mthremote.model.Track;

import java.io.Serializable;
import java.util.List;

public class TrackControlActivity extends PageableBottomTabActivity implements EngineStatusListener {

    /**
     * Request code passed to startActivityForResult when the expand arrow opens the track list.
     */
    private static final int REQUEST_CODE_TRACK_LIST = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Content is set before super.onCreate, so the view hierarchy already exists when the
        // superclass's onCreate runs.
        binding = ActivityTrackControlBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);

        expandButton = binding.expand;
        title = binding.toolbarTitle;
        titleSmall = binding.toolbarTitleSmall;
        titleSwitcher = binding.toolbarTitleSwitcher;
        mRecordingInProgress = binding.recordingStatus;
        explorerCoverStub = binding.explorerCoverStub;

        mEngineManager = MainApplication.getEngineManager();
        mProductTierManager = MainApplication.getTierManager();

        mConnectionManager = MainApplication.getConnectionManager();

        // coverStub is the loading cover that toggleLoadingCover switches; controlsCover blocks
        // the controls while no usable track is selected.
        coverStub = findViewById(R.id.cover_stub);

        controlsCover = findViewById(R.id.controls_cover);

        // Control is the default activity, so highlight it.
        mTabButtons.get(1).setActivated(true);
        this.highLightTab(0);

        // A tap on the title cycles tracks, while a tap on the controls cover only runs the
        // premium check, which may show its modal.
        binding.controlTab.setOnClickListener(v -> controlTab());
        binding.settingsTab.setOnClickListener(v -> settingsTab());
        binding.expand.setOnClickListener(v -> expand());

        binding.toolbarTitleSwitcher.setOnClickListener(v -> cycleTrack());

        binding.controlsCover.setOnClickListener( v -> controlCoverClick());
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // refreshTrackStatus must run before refreshUI, because updateTitleBar reads mTrack and
        // cycleTrack reads mAllActiveTracks, and both are set there.
        refreshTrackStatus();
        refreshUI();
    }

    @Override
    protected void onStop() {
        // Hides any loading cover left by refresh and cancels the infinite blink animator, so it
        // stops recolouring the arrow while the activity is not visible.
        super.onStop();
        QueryHelper.cleanup();
        toggleLoadingCover(false);
        stopBlinkAnimation();
    }

    @Override
    public void engineStatusChange(EngineStatusEvent type, final Serializable obj) {
        // Only three event types are handled here, but every event, handled or not, is still
        // passed to the superclass after the switch.
        switch (type) {
            case TIU_DISCOVERY_FAILED:
                // A discovery failure only hides the cover and redraws; the track data is not read
                // again first.
                toggleLoadingCover(false);
                refreshUI();
                break;
            case AVAILABLE_ENGINES_QUERY_COMPLETE:
                toggleLoadingCover(false);
                refreshTrackStatus();
                refreshUI();
                break;
            case SELECTED_SYSTEM_TYPE_CHANGED:
                // The explorer cover in refreshUI depends on the selected system type, so a type
                // change redraws after re-reading the tracks.
                refreshTrackStatus();
                refreshUI();
                break;
        }
        super.engineStatusChange(type, obj);
    }

    void controlTab() {
        // Item 2 is treated as the control page throughout: refreshUI and updateTitleBar also move
        // away from item 0 to item 2.
        mViewPager.setCurrentItem(2);
    }

    void settingsTab() {
        mViewPager.setCurrentItem(1);
    }

    void expand() {
        // Users who fail the premium check get only the modal; the others see the list slide down
        // over this screen.
        if (verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.PREMIUM)) {
            Intent i = new Intent(this, TrackListActivity.class);
            startActivityForResult(i, REQUEST_CODE_TRACK_LIST);
            overridePendingTransition(R.anim.slide_down, R.anim.no_translation);
        }
    }

    /**
     * Switches to the next active track and shows the control tab.
     * If there is no current track or fewer than two active tracks, it opens the track list activity.
     */
    void cycleTrack() {
        if (!verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.PREMIUM)) {
            return;
        }
        if (mTrack != null && mAllActiveTracks.size() >= 2) {
            // Finds the current track's index by key. For example, with three active tracks and
            // the current one at index 2, toList becomes 3, wraps to 0, and the first track is
            // selected. If the key is not found, toList stays 0 and index 1 is chosen.
            int toList = 0;
            for (int i = 0; i < mAllActiveTracks.size(); i++) {
                if (mAllActiveTracks.get(i).getKey().equals(mTrack.getKey())) {
                    toList = i;
                    break;
                }
            }
            toList++;
            if (!(toList < mAllActiveTracks.size())) {
                toList = 0;
            }
            mTrack = mAllActiveTracks.get(toList);
            // The new track is pushed to the manager and its key is saved before redrawing, so a
            // later refreshTrackStatus reads the same track back.
            mConnectionManager.setCurrentTrack(mTrack);
            MainApplication.getSettingsHelper().setLastSelectedTrackKey(mTrack.getKey());
            refreshUI();
            mViewPager.setCurrentItem(2);
        } else {
            // This branch runs when there is no current track or only one active track, and it
            // uses startActivity, so no request code is attached, unlike in expand.
            Intent i = new Intent(this, TrackListActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_down, R.anim.no_translation);
        }
    }

    private void refreshUI() {
        // Tab button 1 is re-activated on every refresh; the explorer cover stub is visible only
        // while the explorer system type is selected.
        mSectionsPagerAdapter.refreshPages();
        activateButton(1);

        explorerCoverStub.setVisibility(
                DcsSystemType.explorerIsSelectedSystemType() ?
                        View.VISIBLE : View.GONE);
        updateTitleBar();

        // Default to the control tab instead of the first page.
        if (mViewPager.getCurrentItem() == 0) {
            mViewPager.setCurrentItem(2);
        }
    }

    public void updateTitleBar() {
        // There are four states. A connected track shows its name with the controls open. A
        // disconnected track adds the offline text and covers the controls. No track in all-tracks
        // mode shows the all-tracks label with the controls open. Otherwise a prompt to choose a
        // track appears and the controls are covered.
        if (mTrack != null) {
            // If the player is disconnected we need to disable all controls.
            if (mTrack.getTiuConnection().isConnected()) {
                setTrackTitleText(mTrack.getName());
                toggleControlsCover(false);
            } else {
                setTrackTitleText(mTrack.getName() + " - " + getString(R.string.wiu_offline));
                toggleControlsCover(true);
            }
        } else {
            if (isAllTrackMode()) {
                setTrackTitleText(getString(R.string.all_tracks));
                toggleControlsCover(false);
            } else {
                setTrackTitleText(getString(R.string.choose_or_add_a_track));
                toggleControlsCover(true);
            }
        }

        // Repeated here because updateTitleBar is public and can run without refreshUI; blinking
        // is then decided last from the manager's track.
        if (mViewPager.getCurrentItem() == 0) {
            mViewPager.setCurrentItem(2);
        }
        updateBlinkStatus();
    }

    public void setTrackTitleText(String title) {
        // Both text views get the same string; the switcher shows child 1 for titles longer than
        // 16 characters and child 0 otherwise, so a 17-character name selects child 1.
        if (this.title != null) {
            this.title.setText(title);
            titleSmall.setText(title);
            if (title.length() > 16) {
                titleSwitcher.setDisplayedChild(1);
            } else {
                titleSwitcher.setDisplayedChild(0);
            }

            // The label is hidden first, then shown only for a connected track in mode 1, 2 or 3;
            // any other mode leaves it hidden.
            mRecordingInProgress.setVisibility(View.GONE);

            if (mTrack != null && mTrack.getTiuConnection().isConnected()) {
                int mode = mTrack.getTiuConnection().getRecordingMode();

                // 1 is recording; 2 and 3 are playback modes.
                if (mode == 1) {
                    mRecordingInProgress.setVisibility(View.VISIBLE);
                    mRecordingInProgress.setText(getString(R.string.recording_in_progress));
                } else if (mode == 2 || mode == 3) {
                    mRecordingInProgress.setVisibility(View.VISIBLE);
                    mRecordingInProgress.setText(getString(R.string.playback_in_progress));
                }
            }
        }
    }

    void controlCoverClick() {
        verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.PREMIUM);
    }

    /**
     * Blinks the expand arrow unless there is a current track or all tracks are selected.
     */
    private void updateBlinkStatus() {
        // Reads the connection manager's current track rather than mTrack, so blinking follows
        // whatever the manager holds at call time.
        if (mConnectionManager.getCurrentTrack() == null && !isAllTrackMode()) {
            startBlinkAnimation();
        } else {
            stopBlinkAnimation();
        }
    }

    /**
     * Alternates painting the expand arrow white when there is no current track selected.
     * The blinkAnimation is stopped when the user selects a track from the track list activity, or chooses all tracks.
     */
    protected void startBlinkAnimation() {
        // Cancelling the earlier animator first stops repeated calls from leaving several infinite
        // animators driving the same arrow.
        if (blinkAnimation != null) {
            blinkAnimation.cancel();
        }

        // The blinkAnimation goes from white to MTH purple.
        Integer colorFrom = getResources().getColor(R.color.white);
        Integer colorTo = getResources().getColor(R.color.mth_purple);
        blinkAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);

        // One second per direction with REVERSE and INFINITE repeat gives a
        // white-to-purple-to-white cycle every two seconds until it is cancelled.
        blinkAnimation.setDuration(1000);
        blinkAnimation.setRepeatMode(ValueAnimator.REVERSE);
        blinkAnimation.setRepeatCount(ValueAnimator.INFINITE);

        // Each frame's interpolated ARGB colour is applied to the arrow as a colour filter.
        blinkAnimation.addUpdateListener(animator -> {
            int value = (Integer) animator.getAnimatedValue();
            expandButton.setColorFilter(value);
        });
        blinkAnimation.start();
    }

    /**
     * Clean up animation code.
     */
    protected void stopBlinkAnimation() {
        // blinkAnimation stays null until startBlinkAnimation first runs; the filter is cleared in
        // both cases so the arrow returns to its normal tint.
        if (blinkAnimation != null) {
            blinkAnimation.cancel();
        }
        expandButton.clearColorFilter();
    }

    @Override
    protected void refresh() {
        // The cover stays up until a discovery-failed or engines-query-complete event, or onStop,
        // hides it.
        toggleLoadingCover(true);
        setSocketServiceEnabled(false);
        setSocketServiceEnabled(true);
    }

    private boolean isAllTrackMode() {
        return MainApplication.getSettingsHelper().isAllTracksSelected();
    }

    private void toggleControlsCover(boolean show) {
        if (show) {
            controlsCover.setVisibility(View.VISIBLE);
        } else {
            controlsCover.setVisibility(View.GONE);
        }
    }

    private void toggleLoadingCover(boolean show) {
        if (show) {
            coverStub.setVisibility(View.VISIBLE);
        } else {
            coverStub.setVisibility(View.GONE);
        }
    }

    private void refreshTrackStatus() {
        mTrack = mConnectionManager.getCurrentTrack();
        mAllActiveTracks = mConnectionManager.getAllActiveTracks();
    }

    @Override
    protected Class[] getFragmentPageTypes() {
        return new Class[]{ TrackControlFragment.class, TrackSettingsFragment.class  };
    }

    // --------------------------------------
    // Class Members
    // --------------------------------------
    protected TIUConnectionManager mConnectionManager;

    protected EngineManager mEngineManager;

    protected ProductTierManager mProductTierManager;

    protected ActivityTrackControlBinding binding;

    ViewStub explorerCoverStub;

    private View coverStub;

    private View controlsCover;

    ViewSwitcher titleSwitcher;

    TextView title;
    TextView titleSmall;
    TextView mRecordingInProgress;

    ImageView expandButton;

    /**
     * Animator to support blinking the expand arrow when there is no current track.
     */
    private ValueAnimator blinkAnimation;

    /**
     * Set by refreshTrackStatus and by cycleTrack; mAllActiveTracks stays null until the first
     * refreshTrackStatus in onStart.
     */
    private Track mTrack;
    private List<Track> mAllActiveTracks;
}
