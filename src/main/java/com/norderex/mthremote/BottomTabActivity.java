/*
 * Shared bottom tab bar for activities that extend this one: onCreate wires five tab buttons to
 * handlers and keeps them in mTabButtons, indexed by the BUTTON_ constants. A handler ignores taps
 * on the already activated tab. Otherwise activateButton highlights just that button, and go
 * starts the target screen with a fade and finishes this one unless shouldFinishWhenLeaving
 * returns false. Subclasses must call setContentView before super.onCreate.
 */
package com.norderex.mthremote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.listeners.EngineStatusListener;
import com.norderex.mthremote.model.EngineStatusEvent;
import com.norderex.mthremote.model.ProductTier;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BottomTabActivity extends AppCompatActivity implements EngineStatusListener {
    protected static final int BUTTON_ENGINES = 0;
    protected static final int BUTTON_TRACKS = 1;
    protected static final int BUTTON_SWITCHES = 2;
    protected static final int BUTTON_ACCESSORIES = 3;
    protected static final int BUTTON_MORE = 4;

    protected List<Button> mTabButtons;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation in this activity, and in
        // subclasses that don't override this, passes through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        //Switches
        final Button btn_switches;
        // findViewById returns null before a layout is set, and setOnClickListener would then
        // throw.
        btn_switches = findViewById(R.id.switches);
        btn_switches.setOnClickListener(this::switchControl);
        //More
        final Button btn_more;
        btn_more = findViewById(R.id.more);
        btn_more.setOnClickListener(this::more);
        //Track
        final Button btn_track;
        btn_track = findViewById(R.id.track);
        btn_track.setOnClickListener(this::trackControl);
        //Accessory
        final Button btn_accessory;
        btn_accessory = findViewById(R.id.accessories);
        btn_accessory.setOnClickListener(this::accessoryControl);
        //Engines
        final Button btn_engines;
        btn_engines = findViewById(R.id.engines);
        btn_engines.setOnClickListener(this::engines);

        // Insertion order is the index contract: engines 0, track 1, switches 2, accessories 3,
        // more 4, matching BUTTON_ENGINES through BUTTON_MORE. Reordering the adds breaks every
        // handler and activateButton.
        mTabButtons = new ArrayList<Button>() {{
            add(btn_engines);
            add(btn_track);
            add(btn_switches);
            add(btn_accessory);
            add(btn_more);
        }};
    }

    // True by default: the current activity is finished when navigating
    // to another one using the buttons. Subclasses may override it to false
    // to stay alive.
    protected boolean shouldFinishWhenLeaving() {
        return true;
    }

    @Override
    public void engineStatusChange(EngineStatusEvent event, Serializable data) {
        switch (event) {
            case TIU_DISCOVERY_FAILED:
                CommonUtils.showMessage(this,
                        CommonUtils.noTiusFoundTitle(this),
                        CommonUtils.tiuNetworkConnectionPrompt(this));
                break;
        }
    }

    void switchControl(View view) {
        // The activated check makes a tap on the current tab do nothing, so the same screen is not
        // launched again.
        if(!mTabButtons.get(BUTTON_SWITCHES).isActivated()) {
            activateButton(BUTTON_SWITCHES);
            go(SwitchControlActivity.class);
        }
    }
    void more(View view) {
        if(!mTabButtons.get(BUTTON_MORE).isActivated()) {
            activateButton(BUTTON_MORE);
            go(MoreActivity.class);
        }
    }
    void trackControl(View view) {
        if(!mTabButtons.get(BUTTON_TRACKS).isActivated()) {
            activateButton(BUTTON_TRACKS);
            go(TrackControlActivity.class);
        }
    }
    void accessoryControl(View view) {
        if(!mTabButtons.get(BUTTON_ACCESSORIES).isActivated()) {
            activateButton(BUTTON_ACCESSORIES);
            go(AccessoryControlActivity.class);
        }
    }
    void engines(View view) {
        if(!mTabButtons.get(BUTTON_ENGINES).isActivated()) {
            activateButton(BUTTON_ENGINES);
            // No activity is started: finishing this one returns to whatever activity is below it
            // in the back stack, with the same fade that go uses.
            finish();
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }

    public boolean verifyCanAccessNonFreeFeatureOrShowModal(ProductTier productTier) {
        return CommonUtils.verifyCanAccessNonFreeFeatureOrShowModal(productTier,this);
    }

    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, and skips the default back
        // handling because super is not called.
        moveTaskToBack(true);
    }

    protected void activateButton(int index) {
        // Example: index 2 activates switches and clears the other four; an index outside 0 to 4
        // clears all of them.
        for(int i = 0; i < mTabButtons.size(); ++i) {
            mTabButtons.get(i).setActivated(i == index);
        }
    }

    private void go(Class aclass) {
        Intent myIntent = new Intent(this, aclass);
        startActivity(myIntent);
        // The fade has to follow startActivity to apply to this transition.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        if (shouldFinishWhenLeaving()) {
            finish();
        }
    }
}
