/*
 * Screen with two items: import shows a help message, and export, reachable from either the item
 * or its text, writes the saved engines and the known TIUs through ExportHelper. Export needs the
 * PREMIUM tier, and when it is allowed the gathering and writing run on a new background thread.
 */
package com.norderex.mthremote;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norderex.mthremote.helpers.CommonUtils;
import com.norderex.mthremote.helpers.ExportHelper;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.managers.TIUConnectionManager;
import com.norderex.mthremote.model.ProductTier;

import java.util.HashMap;
import java.util.Map;

public class ImportExportActivity extends BaseToolbarActivity {
	protected TextView mTitleView;
	protected FrameLayout mItemImport;
	protected FrameLayout mItemExport;
	protected TextView mItemExportText;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTitleView = (TextView) findViewById(R.id.toolbar_title);
		mTitleView.setText(R.string.import_export);

		mItemImport = (FrameLayout) findViewById(R.id.item_import);
		mItemExport = (FrameLayout) findViewById(R.id.item_export);
		mItemExportText = (TextView) findViewById(R.id.item_export_text);

		mItemImport.setOnClickListener(v -> showImportHelp());
		mItemExport.setOnClickListener(v -> exportConfig());
		mItemExportText.setOnClickListener(v -> exportConfig());
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_import_export;
	}

	void showImportHelp() {
		CommonUtils.showMessage(this,
				getString(R.string.item_import),
				getString(R.string.help_import));
	}

	void exportConfig() {
		// Nothing is exported unless the tier check returns true.
		if(CommonUtils.verifyCanAccessNonFreeFeatureOrShowModal(ProductTier.PREMIUM, this)) {

			new Thread() {
				@Override
				public void run() {
					// Collect connected and unconnected TIUs, keyed by name.
					Map<String, TIUConnection> tius = new HashMap<>();
					TIUConnectionManager mgr = MainApplication.getConnectionManager();
					// Keying by name removes duplicate TIUs; because unconnected TIUs are added
					// second, one of them replaces a connected TIU that has the same name.
					for(TIUConnection tiu : mgr.getConnections()) {
						tius.put(tiu.getName(), tiu);
					}

					for(TIUConnection tiu : mgr.getUnconnectedTius()) {
						tius.put(tiu.getName(), tiu);
					}

					// Runs on the background thread, so the activity is handed to ExportHelper
					// from off the UI thread.
					ExportHelper.exportConfiguration(
							ImportExportActivity.this,
							MainApplication.getEngineManager().getSavedEngines(),
							tius.values()
					);
				}
			}.start();
		}
	}
}
