package com.norderex.mthremote;

import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base for the wizards. A subclass sets the activity_wizard layout and makes mToolbar its action
 * bar. Each wizard step is a fragment shown in main_content.
 */
public abstract class WizardActivity extends AppCompatActivity {
    protected Toolbar mToolbar;
    protected TextView mTitleView;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Looked up after each setContentView, so mToolbar is ready for setSupportActionBar right
        // after it.
        mToolbar = findViewById(R.id.toolbar);
        mTitleView = findViewById(R.id.toolbar_title);
    }

    /**
     * Shows the fragment in place of the current step. With addToBackStack, back returns to the
     * step it replaced; without it, the step it replaced cannot be returned to.
     */
    protected void pushFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Finishes without going through onBackPressed, which the wizards use to step back. A result
     * set before this call is kept.
     */
    protected void closeActivity() {
        finish();
        overridePendingTransition(R.anim.no_translation, R.anim.slide_up);
    }

    public void setBackNavigationEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    public void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // toolbar_title shows the title, so the action bar's own title is hidden.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        mTitleView.setText(title);
    }
}
