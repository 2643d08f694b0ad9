/*
 * Placeholder screen inside the tab bar that highlights the tab named by the TAB intent extra
 * (track, switches or accessories).
 */
package com.norderex.mthremote;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

public class ComingSoonActivity extends BottomTabActivity {

    public static final String TAB = "tab";
    public static final String TRACK = "track";
    public static final String ACCESSORIES = "accessories";
    public static final String SWITCHES = "switches";


    Button trackButton,
            switchesButton,
            accessoriesButton;

    private int tab;

    @Override
    public void onCreate(Bundle savedInstanceState){
        // Set before super.onCreate, because BottomTabActivity looks up the tab buttons in this
        // layout.
        setContentView(R.layout.activity_coming_soon);

        super.onCreate(savedInstanceState);

        // Set tab buttons.
        trackButton = findViewById(R.id.track);
        switchesButton = findViewById(R.id.switches);
        accessoriesButton = findViewById(R.id.accessories);


        Intent intent = getIntent();
        String tab = intent.getStringExtra(ComingSoonActivity.TAB);

        // The local tab shadows the field. A null extra stores R.id.track without highlighting any
        // button; an unrecognised string matches no case, leaving the field 0 and nothing
        // highlighted.
        if(tab != null) {
            // Determine incoming tab selection.
            switch (tab) {
                case TRACK:
                    trackButton.setActivated(true);
                    this.tab = R.id.track;
                    break;
                case SWITCHES:
                    switchesButton.setActivated(true);
                    this.tab = R.id.switches;
                    break;
                case ACCESSORIES:
                    accessoriesButton.setActivated(true);
                    this.tab = R.id.accessories;
            }
        } else {
            this.tab = R.id.track;
        }
    }

    @Override
    public void onBackPressed() {
        // super sends the task to the background, and then the fade is applied.
        super.onBackPressed();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }
}
