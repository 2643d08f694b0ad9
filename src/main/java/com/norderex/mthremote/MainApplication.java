/*
 * Application entry point that builds the app-wide managers once and exposes them through static
 * getters. onCreate creates the database helper before the engine and connection managers, because
 * both take it, and then creates settings and the other managers. It also sets the default font
 * through ViewPump, restores a saved product tier and applies a default system type to stored
 * TIUs. A lifecycle callback keeps the resumed activity in a weak reference, so other code can
 * reach it without keeping it alive.
 */
package com.norderex.mthremote;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.work.Configuration;

import com.norderex.mthremote.database.EngineDBHelper;
import com.norderex.mthremote.helpers.SettingsHelper;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.managers.ActivityLifecycleManager;
import com.norderex.mthremote.managers.EngineEventManager;
import com.norderex.mthremote.managers.EngineManager;
import com.norderex.mthremote.managers.ProductTierManager;
import com.norderex.mthremote.managers.TIUConnectionManager;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.ProductTier;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MainApplication extends Application implements Configuration.Provider {
	protected static SettingsHelper sh;
	protected static ProductTierManager tierManager;
	protected static EngineDBHelper db;
	public static EngineManager engineManager;
	public static EngineEventManager engineEventManager;
	protected static ActivityLifecycleManager activityManager;
	public static TIUConnectionManager connectionManager;

	/**
	 * Starts empty, so getCurrentActivity returns null before any activity has resumed.
	 */
	private static WeakReference<Activity> mActivity = new WeakReference<>(null);

	private static Context context;

	public void onCreate() {
		super.onCreate();

		this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

			@Override
			public void onActivityDestroyed(Activity activity) { }

			@Override
			public void onActivityPaused(Activity activity) {
				// Clearing on pause means the reference is set only while an activity is resumed;
				// the next resume replaces it.
				mActivity.clear();
			}

			@Override
			public void onActivityResumed(Activity activity) {
				mActivity = new WeakReference<>(activity);
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

			@Override
			public void onActivityStarted(Activity activity) { }

			@Override
			public void onActivityStopped(Activity activity) { }
		});

		// Holds the Application itself, not an activity, so it remains valid for the whole
		// process.
		context = this;
		db = new EngineDBHelper(this);
		engineManager = new EngineManager(db);
		sh = new SettingsHelper(this);
		tierManager = new ProductTierManager();
		connectionManager = new TIUConnectionManager(this, db);
		activityManager = new ActivityLifecycleManager(this);
		engineEventManager = new EngineEventManager(this);

		ViewPump.init(ViewPump.builder()
				.addInterceptor(new CalligraphyInterceptor(
						new CalligraphyConfig.Builder()
								.setDefaultFontPath(getString(R.string.typeface_regular))
								.setFontAttrId(R.attr.fontPath)
								.build()
				))
				.build());

		// Update tier if one was saved.
		ProductTier savedTier = sh.getSavedProductTier();
		// Without a saved tier the manager keeps the tier it was constructed with.
		if(savedTier != null) {
			tierManager.setTier(savedTier);
		}

		handleFirstRun();
	}

	/**
	 * The currently resumed activity. Null while no activity is resumed.
	 * @return The currently resumed activity.
	 */
	public static Activity getCurrentActivity() {
		return mActivity.get();
	}

	public static EngineDBHelper getDatabase() { return db; }
	public static SettingsHelper getSettingsHelper() { return sh; }
	public static ProductTierManager getTierManager() { return tierManager; }
	public static EngineManager getEngineManager() { return engineManager; }
	public static EngineEventManager getEngineEventManager() { return engineEventManager; }
	public static TIUConnectionManager getConnectionManager() { return connectionManager; }

	public static Context getContext() { return context; }

	/**
	 * WorkManager initialises itself from this on first use; no startup provider runs for it.
	 */
	@Override
	public Configuration getWorkManagerConfiguration() {
		return new Configuration.Builder().build();
	}

	/**
	 * Runs only when no system type is selected and the database already holds TIUs. It then saves
	 * WIU_TIU as the selected system in settings and sets every TIU whose type string is not
	 * "wtiu" to WIU_TIU. With no stored TIUs nothing changes, and HomeActivity's first-launch flow
	 * asks the user instead.
	 */
	private static void handleFirstRun() {
		if(DcsSystemType.getSelectedType() == DcsSystemType.UNKNOWN) {
			DcsSystemType selectedSystem = DcsSystemType.WIU_TIU;

			ArrayList<TIUConnection> tius = db.getAllTIUs();
			if(tius.size() > 0) {
				sh.setSelectedSystemType(selectedSystem.stringRepresentation());

				for(TIUConnection tiu : tius) {
					if(!tiu.mSystemTypeString.equals("wtiu")) {
						tiu.setSystemType(selectedSystem);
						db.updateTIU(tiu);
					}
				}
			}
		}
	}
}
