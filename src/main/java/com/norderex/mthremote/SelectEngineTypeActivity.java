/*
 * Lets the user pick the kind of engine to add, MTH or TMCC, with TMCC gated behind the PREMIUM
 * tier. Each choice launches its add activity through a result launcher. When that child returns,
 * this screen copies the child's result code as its own and finishes, so its caller sees the
 * child's outcome. Back or up returns RESULT_OK, while the bottom control returns RESULT_CANCELED
 * with a slide-up exit.
 */
package com.norderex.mthremote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norderex.mthremote.databinding.ActivitySelectEngineTypeBinding;
import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.model.ProductTier;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class SelectEngineTypeActivity extends AppCompatActivity {
    protected ActivitySelectEngineTypeBinding binding;
    private static final int ADD_ENGINE_REQUEST = 1;

    protected TextView mTitleView;
    Toolbar toolbar;
    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * registerForActivityResult requires.
     */
    protected ActivityResultLauncher<Intent> startActivityResult =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // The child's result code is forwarded unchanged, and finish() closes this chooser
                // as soon as the child is done.
                setResult(result.getResultCode());
                finish();
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySelectEngineTypeBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        toolbar = binding.toolbar.toolbar;
        mTitleView = binding.toolbar.toolbarTitle;
        mTitleView.setText(R.string.select_engine_type);
        // The bottom control cancels the add flow rather than going back.
        binding.bottomUp.getRoot().setOnClickListener(v -> expandLess());
        binding.addMth.setOnClickListener(v -> addMthClick());
        binding.addTmcc.setOnClickListener(v -> addTmccClick());
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // View pump will weave its magic here...
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow takes the same path as the back key, including its RESULT_OK.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, otherwise it
        // would not reach the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
        // Called after finishing so that the exit animation slides this screen out to the right.
        overridePendingTransition(R.anim.no_translation,R.anim.slide_right);
    }

    void expandLess() {
        cancelAdd();
    }

    void addMthClick() {
        Intent intent = new Intent(this, AddEngineActivity.class);
        startActivityResult.launch(intent);
        overridePendingTransition(R.anim.slide_left,R.anim.no_translation);
    }

    void addTmccClick() {
        // Launches only when the check passes; otherwise nothing starts and the chooser stays
        // open.
        if (CommonUtils.verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.PREMIUM, this)) {
            Intent intent = new Intent(this, AddLegacyEngineActivity.class);
            startActivityResult.launch(intent);
            overridePendingTransition(R.anim.slide_left,R.anim.no_translation);
        }
    }

    private void cancelAdd() {
        // RESULT_CANCELED tells the caller that no engine was added, unlike the RESULT_OK sent on
        // back.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.no_translation, R.anim.slide_up);
    }
}
