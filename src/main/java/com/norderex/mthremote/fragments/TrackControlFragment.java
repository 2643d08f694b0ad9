/*
 * Shows and changes track voltage, and sends track functions, for the connection manager's current
 * track, or for every active track when the all-tracks setting is on. onStart fetches the
 * connection manager, the current track and the active track list, and registers for engine
 * events. onStop unregisters them. onResume and TIU_UPDATED events call refreshUI, which redraws
 * the voltage and sets which controls are enabled. Every voltage change runs through changeVoltage
 * or zeroVoltage: each sets the track voltage, sends TRACK_VOLTAGE and saves the track's TIU
 * through the database. Seek bar progress counts half-volt steps, so progress equals voltage
 * divided by 0.5.
 */
package com.norderex.mthremote.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.commands.CommandHandler;
import com.norderex.mthremote.databinding.FragmentTrackControlBinding;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.listeners.EngineStatusListener;
import com.norderex.mthremote.managers.TIUConnectionManager;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.EngineStatusEvent;
import com.norderex.mthremote.model.Track;
import com.norderex.mthremote.views.RefreshableComponent;
import com.norderex.mthremote.views.SnapScrollView;
import com.norderex.mthremote.views.VerticalSeekBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrackControlFragment extends Fragment implements EngineStatusListener, RefreshableComponent {

    /**
     * Takes no arguments, because all state is loaded from MainApplication in onStart.
     */
    @NonNull
    public static TrackControlFragment newInstance() {
        return new TrackControlFragment();
    }

    /**
     * Read again in onStart and in every refreshUI. It is null when the manager has no current
     * track, and refreshUI then disables most controls.
     */
    private Track mTrack;

    /**
     * List taken once in onStart. tzvClick and changeVoltage walk it in all-track mode.
     */
    private List<Track> mAllActiveTracks;

    /**
     * Root snap-scroll container holding the two sections. setEnabledStatusAll always leaves it
     * enabled.
     */
    SnapScrollView mScrollParent;
    ViewGroup mSection1;
    ViewGroup mSection2;
    ImageView mScrollDown;
    ImageView mScrollUp;

    TextView mVoltageText;
    VerticalSeekBar mVoltageBar;
    ImageButton mDirectionButton;
    ImageButton mTzvButton;
    ImageButton mBellToggle;
    ImageButton mHornButton;

    private TIUConnectionManager mConnectionManager;

    protected FragmentTrackControlBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with attachToParent false, because the fragment returns the root from
        // onCreateView for attaching.
        binding = FragmentTrackControlBinding.inflate(inflater, container, false);
        mScrollParent = binding.trackControlParent;

        mSection1 = binding.trackSection1;
        mSection2 = binding.trackSection2;
        mScrollDown = binding.scrollDownButton;
        mScrollUp = binding.scrollUpButton;
        mVoltageText = binding.voltageText;
        mVoltageBar = binding.voltageSeekBar;
        mDirectionButton = binding.dirButton;
        mTzvButton = binding.tzvButton;
        mBellToggle = binding.toggleBell;
        mHornButton = binding.horn;

        binding.scrollDownButton.setOnClickListener(view -> scrollDown());
        binding.scrollUpButton.setOnClickListener(view -> scrollUp());
        binding.tzvButton.setOnClickListener(view -> tzvClick());
        binding.buttonMinVoltage.setOnClickListener(view -> minVoltageClick());
        binding.buttonRearCoupler.setOnClickListener(view -> rearCouplerClick());
        binding.buttonFrontCoupler.setOnClickListener(view -> frontCouplerClick());
        binding.buttonPfa.setOnClickListener(view -> pfaClick());
        binding.buttonEmergencyBrake.setOnClickListener(view -> emergencyBrakeClick());
        // Bell, horn and direction use touch listeners rather than click listeners, so they can
        // send one command on press and another on release.
        binding.toggleBell.setOnTouchListener((view, motionEvent) -> bellToggled(motionEvent));
        binding.horn.setOnTouchListener((view, motionEvent) -> hornEvent(motionEvent));
        binding.dirButton.setOnTouchListener((view, motionEvent) -> directionEvent(motionEvent));
        // The bar gets its touches through seekBarTouch, so the surrounding scroll view does not
        // take vertical drags away from it.
        binding.voltageSeekBar.setOnTouchListener(this::seekBarTouch);
        binding.voltageDown.setOnClickListener(this::voltageAdjustClick);
        binding.voltageUp.setOnClickListener(this::voltageAdjustClick);

        // We don't use a discret seekbar value, but instead halves of volts.  We just
        // won't allow in between values
        mVoltageBar.setMax(44);
        // With 44 half-volt steps the top of the bar is 22 V. For example, progress 10 means 5 V.
        mVoltageBar.setOnSeekBarChangeListener(mVoltageSeekListener);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: it sets the snap items and equalizes the section heights once
        // layout is done, then refreshUI draws the current state.
        setupSnapScroll();
        refreshUI();
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs before onResume, so mConnectionManager is set before refreshUI uses it.
        mConnectionManager = MainApplication.getConnectionManager();
        mTrack = mConnectionManager.getCurrentTrack();
        mAllActiveTracks = mConnectionManager.getAllActiveTracks();
        // Paired with the unregister in onStop, so events only arrive while the fragment is
        // started.
        MainApplication.getEngineEventManager().registerForEngineEvents( this );
    }

    @Override
    public void onStop() {
        super.onStop();
        MainApplication.getEngineEventManager().unregisterForEngineEvents( this );
    }

    @Override
    public void engineStatusChange(EngineStatusEvent event, Serializable additionalInfo) {
        // Only TIU_UPDATED causes a redraw; every other event is ignored.
        if ( event == EngineStatusEvent.TIU_UPDATED ) {
            refreshUI();
        }
    }

    @Override
    public void refreshUI() {
        // Enables everything first, so controls disabled by an earlier no-track refresh come back
        // when a track is present.
        setEnabledStatusAll( mScrollParent, true );
        
        mTrack = mConnectionManager.getCurrentTrack();
        if ( mTrack != null ) {
            mVoltageText.setText( CommonUtils.formatVoltage( mTrack.getVoltage() ) );
            // The cast truncates, so 12.5 V gives progress 25, and 12.7 V also gives 25.
            mVoltageBar.setProgress( (int) ( mTrack.getVoltage()/0.5) );

            // The direction button is disabled while the track reports a direction lock.
            mDirectionButton.setEnabled( !mTrack.isDirectionLock() );
        } else {
            // No current track: in all-track mode only TZV, the scroll arrows and the voltage bar
            // stay usable, and they show the stored all-tracks voltage. Otherwise only the scroll
            // arrows stay enabled.
            if ( isAllTrackMode() ) {
                setEnabledStatusAll( mScrollParent, false );
                mTzvButton.setEnabled( true );
                mScrollDown.setEnabled( true );
                mScrollUp.setEnabled( true );
                mVoltageBar.setEnabled( true );

                // All track voltage
                double voltage = MainApplication.getSettingsHelper().getAllTracksVoltage();
                mVoltageText.setText( CommonUtils.formatVoltage( voltage ) );
                mVoltageBar.setProgress( (int) (voltage/0.5) );
            } else {
                setEnabledStatusAll( mScrollParent, false );
                mScrollDown.setEnabled( true );
                mScrollUp.setEnabled( true );
            }
        }
    }

    /**
     * The index follows the list order in setupSnapScroll: 0 is section 1 and 1 is section 2.
     */
    void scrollDown() {
        mScrollParent.jumpToItem(1);
    }

    void scrollUp() {
        mScrollParent.jumpToItem(0);
    }

    void tzvClick() {
        // All-track mode zeroes each active track, then stores 0 as the all-tracks voltage.
        // Otherwise only the current track is zeroed, and zeroVoltage ignores null.
        if ( isAllTrackMode() ) {
            for ( Track track : mAllActiveTracks )
                zeroVoltage( track );

            MainApplication.getSettingsHelper().setAllTracksVoltage( 0.0f );
        } else {
            zeroVoltage( mTrack );
        }
    }

    void minVoltageClick() {
        // Passes the current track's minimum. changeVoltage still clamps it, and in all-track mode
        // applies it to every active track with bounds of 5 to 22.
        changeVoltage( mTrack.getMinVoltage() );
    }

    void rearCouplerClick() {
        // Sends the command with no extra arguments through the current track's command handler.
        mTrack.getCommandHandler().sendCommand( CommandHandler.CommandType.TRACK_REAR_COUPLER );
    }

    void frontCouplerClick() {
        mTrack.getCommandHandler().sendCommand( CommandHandler.CommandType.TRACK_FRONT_COUPLER );
    }

    void pfaClick() {
        mTrack.getCommandHandler().sendCommand( CommandHandler.CommandType.TRACK_PFA );
    }

    void emergencyBrakeClick() {
        // Sends two things: if an engine is selected, PROTOCAST_DISABLE to it, then the raw
        // command string to every non-null TIU connection, whatever the track mode.
        Engine currentEngine = MainApplication.getEngineManager().getCurrentEngine();
        if ( currentEngine != null )
            currentEngine.getCommandHandler().sendCommand( CommandHandler.CommandType.PROTOCAST_DISABLE );

        for ( TIUConnection conn : mConnectionManager.getConnections() ) {
            if ( conn != null )
                conn.sendCommand("o0");
        }
    }

    boolean bellToggled( MotionEvent evt ) {
        // Press sends TRUE; release or cancel sends FALSE. Returning false leaves the event
        // unconsumed, so the button's own pressed handling still runs.
        switch( evt.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                mTrack.getCommandHandler().sendCommand( CommandHandler.CommandType.TRACK_BELL, null, Boolean.TRUE );
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mTrack.getCommandHandler().sendCommand( CommandHandler.CommandType.TRACK_BELL, null, Boolean.FALSE );
                break;

        }
        return false;
    }

    /**
     * Same press and release pattern as the bell, with the TRACK_WHISTLE command.
     */
    boolean hornEvent( MotionEvent evt ) {
        switch ( evt.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                mTrack.getCommandHandler().sendCommand( CommandHandler.CommandType.TRACK_WHISTLE, null, Boolean.TRUE );
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mTrack.getCommandHandler().sendCommand( CommandHandler.CommandType.TRACK_WHISTLE, null, Boolean.FALSE );
                break;
        }
        return false;
    }

    /**
     * Same pattern, but with the values swapped: press sends FALSE and release or cancel sends
     * TRUE.
     */
    boolean directionEvent( MotionEvent evt ) {
        switch( evt.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                mTrack.getCommandHandler().sendCommand( CommandHandler.CommandType.TRACK_DIRECTION, null, Boolean.FALSE );
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mTrack.getCommandHandler().sendCommand( CommandHandler.CommandType.TRACK_DIRECTION, null, Boolean.TRUE );
                break;
        }
        return false;
    }

    /**
     * On press it asks the parent not to intercept, so a vertical drag moves the bar instead of
     * scrolling the page, and on release it allows it again. The event is passed to the bar by
     * hand and true is returned, so the bar still tracks it.
     */
    boolean seekBarTouch( View v, MotionEvent evt ) {
        switch( evt.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                v.getParent().requestDisallowInterceptTouchEvent( true );
                break;
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent( false );
                break;
        }

        v.onTouchEvent( evt );
        return true;
    }

    /**
     * One handler serves both buttons, told apart by view id. Stepping down from 5.0 gives 4.5,
     * which drops to 0. Stepping up from 0 gives 0.5, which jumps to 5.0, so the 0.5 to 4.5 band
     * is skipped. The step always starts from the current track's voltage.
     */
    void voltageAdjustClick( View v ) {
        double newVoltage;

        if ( v.getId() == R.id.voltage_down ) {
            newVoltage = Math.max( 0, mTrack.getVoltage() - 0.5 );
            if ( newVoltage < 5.0 )
                newVoltage= 0.0;
        } else {
            newVoltage = Math.min( 22.0, mTrack.getVoltage() + 0.5 );
            if ( newVoltage > 0.0 && newVoltage < 5.0 )
                newVoltage = 5.0;
        }

        changeVoltage( newVoltage );
    }

    private final SeekBar.OnSeekBarChangeListener mVoltageSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // For example, progress 30 gives 15 V.
            double voltage = progress * 0.5;
            // Steps from 0.5 to 4.5 V are not sent while dragging; onStopTrackingTouch settles
            // them on release. Only user changes are sent, so a setProgress from refreshUI does
            // not reach changeVoltage.
            if ( fromUser && ( (voltage >= 5) || voltage == 0 ) ) {
                changeVoltage( voltage );
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Allow only 0 or 5-22V (step by 0.5)
            double voltage = mVoltageBar.getProgress() * 0.5;
            // Values of 5 V and above were already sent while dragging. Progress 9 (4.5 V) settles
            // to 5 V; progress 8 (4.0 V) settles to 0.
            if ( voltage < 5 ) {
                if ( voltage < 4.5 )
                    changeVoltage( 0 );
                else
                    changeVoltage( 5 );
            }
        }
    };

    /**
     * The bounds are 5 to 22 V in all-track mode or with no track; otherwise they are the track's
     * own minimum and maximum.
     */
    private void changeVoltage( double voltage ) {
        double minVoltage, maxVoltage;

        if ( isAllTrackMode() || mTrack == null ) {
            minVoltage = 5.0;
            maxVoltage = 22.0;
        } else {
            minVoltage = mTrack.getMinVoltage();
            maxVoltage = mTrack.getMaxVoltage();
        }

        // A request of exactly 0 skips the minimum. With bounds of 5 and 22, 3 becomes 5, 0 stays
        // 0, and 25 becomes 22.
        double newVoltage = Math.min( maxVoltage, Math.max( voltage == 0 ? 0.0 : minVoltage, voltage ) );

        // All-track mode sets, sends and saves each active track, then stores the value as a float
        // setting. Otherwise only the current track is changed, and nothing happens when it is
        // null.
        if ( isAllTrackMode() ) {
            for ( Track track : mAllActiveTracks ) {
                track.setVoltage( newVoltage );
                track.getCommandHandler().sendCommand( CommandHandler.CommandType.TRACK_VOLTAGE );
                MainApplication.getDatabase().updateTIU( track.getTiuConnection() );
            }
            MainApplication.getSettingsHelper().setAllTracksVoltage( (float) newVoltage );
        } else {
            if ( mTrack != null ) {
                mTrack.setVoltage( newVoltage );
                mTrack.getCommandHandler().sendCommand( CommandHandler.CommandType.TRACK_VOLTAGE );
                MainApplication.getDatabase().updateTIU( mTrack.getTiuConnection() );
            }
        }
    }

    private void zeroVoltage( Track track ) {
        // Null tracks are skipped. Unlike changeVoltage, no bounds apply, since 0 is set directly.
        if ( track != null ) {
            track.setVoltage( 0.0 );
            track.getCommandHandler().sendCommand( CommandHandler.CommandType.TRACK_VOLTAGE );
            MainApplication.getDatabase().updateTIU( track.getTiuConnection() );
        }
    }

    // Needed to get dimensions
    private void setupSnapScroll() {
        // Turns the scroller and the arrows back on, since an earlier refresh may have disabled
        // them.
        mScrollParent.setEnabled( true );
        mScrollDown.setEnabled( true );
        mScrollUp.setEnabled( true );

        ArrayList<View> sections = new ArrayList<>();
        sections.add( mSection1 );
        sections.add( mSection2 );

        // The list order sets the indexes that scrollDown and scrollUp jump to.
        mScrollParent.setItems( sections );

        // Heights are only known after layout. The listener removes itself on its first call, so
        // it runs once per registration. It copies section 1's measured height to both sections so
        // each snap page is the same size, then shows section 2.
        mSection1.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mSection1.getViewTreeObserver().removeOnGlobalLayoutListener( this );
                int height = mSection1.getHeight();

                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) mSection1.getLayoutParams();
                lp1.height = height;
                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) mSection2.getLayoutParams();
                lp2.height = height;

                mSection1.setLayoutParams( lp1 );
                mSection2.setLayoutParams( lp2 );

                mSection2.setVisibility( View.VISIBLE );
            }
        });
    }

    /**
     * Walks the view tree recursively, setting the same enabled state on every descendant.
     */
    private void setEnabledStatusAll( View v, boolean enableStatus ) {
        v.setEnabled( enableStatus );

        if ( v instanceof ViewGroup ) {
            ViewGroup group = ((ViewGroup) v );
            for ( int i = 0; i < group.getChildCount(); i++ )
                setEnabledStatusAll( group.getChildAt(i), enableStatus );
        }

        // Runs after each call, recursive ones included, so the scroll container stays enabled
        // even when everything else is disabled.
        mScrollParent.setEnabled(true);
    }

    private boolean isAllTrackMode() {
        // Read from settings on each call, so a change takes effect at the next refresh or click.
        return MainApplication.getSettingsHelper().isAllTracksSelected();
    }
}
