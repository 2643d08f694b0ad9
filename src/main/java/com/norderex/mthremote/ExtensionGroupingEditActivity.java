/*
 * Base screen for editing a named grouping of port extension items. A subclass supplies the layout
 * and saveItem, and may fill mEditingItem and mListAdapter. Each adapter row writes the user's
 * choices into mEditedSettings, which saveItem can then read. Back, up and the bottom bar all lead
 * to validateFields and then saveItem, so leaving the screen depends on saveItem or on
 * closeActivity. When the name is blank, a dialog offers to close anyway and drop the edits.
 */
package com.norderex.mthremote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.managers.TIUConnectionManager;
import com.norderex.mthremote.model.AiuExtensionGrouping;
import com.norderex.mthremote.model.AiuPortExtensionItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ExtensionGroupingEditActivity extends AppCompatActivity {
    protected TextView mTitleView;
    protected Toolbar mToolbar;
    protected View mEmptyView;
    protected ListView mListView;
    protected ExtensionItemAdapter mListAdapter;
    protected EditText mName;
    protected CheckBox mFavorite;
    protected Button mDeleteButton;
    protected TIUConnectionManager mConnectionManager;

    protected AiuExtensionGrouping mEditingItem;
    /**
     * A key present means the item with that id is included. Its value is true for on, false for
     * off, or null when the item is included with no state chosen.
     */
    protected Map<Integer, Boolean> mEditedSettings = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        mTitleView = findViewById(R.id.toolbar_title);
        mToolbar = findViewById(R.id.toolbar);
        mEmptyView = findViewById(R.id.no_active_items);
        mListView = findViewById(R.id.aiu_extension_list);
        mName = findViewById(R.id.name);
        mFavorite = findViewById(R.id.favorite);
        mDeleteButton = findViewById(R.id.delete_button);

        // The bottom bar acts as a back button, which goes through validation and saving.
        findViewById(R.id.bottom_up).setOnClickListener(v -> expandLess());

        mConnectionManager = MainApplication.getConnectionManager();

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    protected abstract int getLayoutId();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                if (validateFields()) {
                    saveItem();
                }
                return true;
            case android.R.id.home:
                //This is the equivalent of an up button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Never calls super, so back alone does not close the screen. Closing happens through saveItem
     * or through the dialog's closeActivity.
     */
    @Override
    public void onBackPressed() {
        if (validateFields()) {
            saveItem();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hides the keyboard when a touch lands outside the focused EditText, then dispatches the
        // event as usual.
        CommonUtils.hideKeyboardIfClickedOutsideEditText(event, getCurrentFocus());
        return super.dispatchTouchEvent(event);
    }

    void expandLess() {
        onBackPressed();
    }

    protected boolean isEditMode() {
        // True once mEditingItem holds a grouping.
        return mEditingItem != null;
    }

    protected abstract void saveItem();

    /**
     * The only rule is a non-blank name after trimming. A name of "  " fails, shows the warning
     * dialog and returns false.
     */
    protected boolean validateFields() {
        String message = null;

        if (TextUtils.isEmpty(mName.getText().toString().trim())) {
            message = this.getString(R.string.name_is_empty);
        }

        if (message != null) {
            showCloseWarning(message);
            return false;
        }

        return true;
    }

    protected void showCloseWarning(String message) {
        new AlertDialog.Builder(this).setNeutralButton(R.string.cancel, null).setPositiveButton(R.string.close_anyway, (dialog, which) -> {
            closeActivity();
        }).setCancelable(true).setTitle(message).setMessage(R.string.edits_lost_warning).create().show();
    }

    /**
     * Calls the superclass back handler directly, which skips the validate-and-save override in
     * this class.
     */
    protected void closeActivity() {
        super.onBackPressed();
        overridePendingTransition(R.anim.no_translation, R.anim.slide_up);
    }

    class ExtensionItemAdapter extends ArrayAdapter<AiuPortExtensionItem> {
        protected int mItemLayoutId;

        public ExtensionItemAdapter(List<AiuPortExtensionItem> items, int itemLayoutId) {
            super(ExtensionGroupingEditActivity.this, itemLayoutId, items);
            mItemLayoutId = itemLayoutId;
        }

        /**
         * Rows are recycled, so the checkbox, the radio state and all three click listeners are
         * set again on every bind. This ties them to the item at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            if (rowView == null) {
                rowView = getLayoutInflater().inflate(mItemLayoutId, null);
            }

            AiuPortExtensionItem item = getItem(position);
            TextView view = rowView.findViewById(R.id.extension_name);

            view.setText(item.getName());

            CheckBox checkbox = rowView.findViewById(R.id.is_included);
            RadioGroup group = rowView.findViewById(R.id.onoff_group);

            RadioButton onSelector = rowView.findViewById(R.id.extension_on);
            RadioButton offSelector = rowView.findViewById(R.id.extension_off);

            // The checkbox shows inclusion, meaning the id is present as a key. The radio group
            // shows the stored value, and a null value leaves both buttons unchecked.
            checkbox.setChecked(mEditedSettings.containsKey(item.getId()));

            if (mEditedSettings.containsKey(item.getId())) {
                Boolean state = mEditedSettings.get(item.getId());
                if (state != null && state) {
                    group.check(R.id.extension_on);
                } else if (state != null && !state) {
                    group.check(R.id.extension_off);
                } else {
                    group.clearCheck();
                }
            } else {
                group.clearCheck();
            }

            // Tapping on or off stores that state and marks the item included.
            group.post(() -> onSelector.setOnClickListener(v -> {
                mEditedSettings.put(item.getId(), true);
                checkbox.setChecked(true);
            }));

            group.post(() -> offSelector.setOnClickListener(v -> {
                mEditedSettings.put(item.getId(), false);
                checkbox.setChecked(true);
            }));

            // Checking the box stores the radio choice if one is selected; a cleared group reports
            // -1, so null is stored instead. Unchecking clears the radio buttons and removes the
            // item.
            checkbox.post(() -> checkbox.setOnClickListener(v -> {
                if (((CheckBox) v).isChecked()) {
                    if (group.getCheckedRadioButtonId() > 0) {
                        mEditedSettings.put(item.getId(), group.getCheckedRadioButtonId() == R.id.extension_on);
                    } else {
                        mEditedSettings.put(item.getId(), null);
                    }
                } else {
                    group.clearCheck();
                    mEditedSettings.remove(item.getId());
                }
            }));

            return rowView;
        }
    }
}
