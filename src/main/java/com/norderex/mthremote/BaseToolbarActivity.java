package com.norderex.mthremote;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base screen with the shared toolbar. Subclasses supply a layout that includes the toolbar layout
 * (ids toolbar and toolbar_title) and set the title text themselves; the toolbar becomes the action
 * bar, whose up arrow goes back.
 */
public abstract class BaseToolbarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());

        // The activity label is the title until the subclass sets its own in its onCreate.
        TextView titleView = findViewById(R.id.toolbar_title);
        titleView.setText(getTitle());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's onCreate, so a subclass that sets its content view again there
        // gets the toolbar of the view it kept.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // toolbar_title shows the title, so the action bar's own title is hidden.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    protected abstract int getContentViewId();

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes back to the screen that opened this one, whichever it was.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // These screens open sliding in from the side and leave the same way.
        overridePendingTransition(R.anim.no_translation, R.anim.slide_right);
    }
}
