package com.norderex.mthremote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.helpers.TIUDiscovery;
import com.norderex.mthremote.helpers.TIUDiscoveryTask;
import com.norderex.mthremote.helpers.TIUReconnectTask;
import com.norderex.mthremote.listeners.EngineStatusListener;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.EngineStatusEvent;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as the program joins it under Robolectric: starts an activity, lets time pass,
 * follows the activities it starts and draws a screen into a PNG.
 */
final class AppRunner {
    /** Work that was pending when the running test began; see {@link #awaitingWork()}. */
    private static final Set<UUID> earlier = new HashSet<>();

    private AppRunner() {
    }

    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Lets the main looper run for the given time. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets the main looper run until the app publishes one of the given events or ten seconds
     * pass; returns the event, or null.
     */
    static EngineStatusEvent awaitEvent(EngineStatusEvent... events) {
        List<EngineStatusEvent> wanted = Arrays.asList(events);
        EngineStatusEvent[] seen = new EngineStatusEvent[1];
        EngineStatusListener listener = (event, data) -> {
            if (seen[0] == null && wanted.contains(event)) {
                seen[0] = event;
            }
        };
        MainApplication.getEngineEventManager().registerForEngineEvents(listener);
        try {
            for (int i = 0; i < 200 && seen[0] == null; i++) {
                idle(50);
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            MainApplication.getEngineEventManager().unregisterForEngineEvents(listener);
        }
        return seen[0];
    }

    /** Runs the services the app started, as Android would, and waits until their work is done. */
    static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null
                    || !intent.getComponent().getClassName().startsWith("com.norderex.mthremote.")) {
                continue;
            }
            try {
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                @SuppressWarnings("unchecked")
                android.app.IntentService service = Robolectric.buildService(
                        (Class<? extends android.app.IntentService>) type, intent).create().get();
                service.onStartCommand(intent, 0, 1);
                for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
                    Thread.sleep(50);
                }
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Creates and shows the next activity the app started, or returns null when it started none. */
    static Activity followNext() {
        ActivityController<? extends Activity> next = nextStarted();
        return next == null ? null : next.setup().get();
    }

    /** The next activity the app started, built but not yet created; null when it started none. */
    private static ActivityController<? extends Activity> nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** waitFor(condition, 20 s) that fails when the condition is not met, then runs what is due. */
    static void waitFor(BooleanSupplier condition) {
        if (!waitFor(condition, 20000)) {
            throw new AssertionError("condition not met within 20 s");
        }
        idle(0);
    }

    /** Whether every discovery worker the app enqueued has ended. */
    static boolean discoveriesDone() {
        return finished(TIUDiscovery.class);
    }

    /**
     * Waits until the reconnect that the app starts with its first screen has run, and its
     * TIU_RECONNECT_COMPLETE (which refreshes the engines) is in.
     */
    static void awaitReconnect() {
        waitFor(() -> finished(TIUReconnectTask.class));
    }

    private static boolean finished(Class<?> worker) {
        try {
            return WorkManager.getInstance(RuntimeEnvironment.getApplication())
                    .getWorkInfosByTag(worker.getName()).get().stream()
                    .allMatch(work -> work.getState().isFinished() || earlier.contains(work.getId()));
        } catch (ExecutionException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the app as a user does with a unit on the network: SplashScreen with WIU/TIU selected,
     * waits until discovery has connected the unit of that (mDNS service) name, then Home's Run;
     * returns engine control. Other units on the machine may be found too.
     */
    static ActivityController<? extends Activity> startConnectedAndRun(String unitName) {
        DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        waitFor(() -> MainApplication.getConnectionManager().getConnectionWithName(unitName) != null
                && MainApplication.getConnectionManager().getConnectionWithName(unitName).isConnected()
                && discoveriesDone());
        idle(750);
        ActivityController<? extends Activity> home = open(splash);
        home.get().findViewById(R.id.run).performClick();
        return open(home);
    }

    /**
     * Shows the next activity the app started over the given one, which pauses and stops as on a
     * device; returns null when the app started none.
     */
    static ActivityController<? extends Activity> open(ActivityController<? extends Activity> from) {
        ActivityController<? extends Activity> to = nextStarted();
        if (to == null) {
            return null;
        }
        from.pause();
        to.setup();
        from.stop();
        return to;
    }

    /**
     * Returns from an activity to the one below it, as Back or finish() does: a result the child
     * set reaches the parent's launcher, the parent restarts and the child stops (and is destroyed
     * when finishing).
     */
    static void back(ActivityController<? extends Activity> from, ActivityController<? extends Activity> to) {
        Activity child = from.get();
        if (!child.isFinishing()) {
            child.onBackPressed();
        }
        if (shadowOf(child).getResultCode() != Activity.RESULT_CANCELED) {
            shadowOf(to.get()).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                    shadowOf(child).getResultIntent());
        }
        from.pause();
        to.restart().resume();
        from.stop();
        if (child.isFinishing()) {
            from.destroy();
        }
    }

    /**
     * Creates the activity anew from its intent, as when the user comes back to the screen, and
     * destroys the old one; the new one starts first, so the app never sees all its screens stopped.
     */
    static ActivityController<? extends Activity> reopen(ActivityController<? extends Activity> old) {
        old.pause();
        ActivityController<? extends Activity> fresh =
                Robolectric.buildActivity(old.get().getClass(), old.get().getIntent()).setup();
        old.stop().destroy();
        return fresh;
    }

    /** Lays out the activity's window at phone size (1080x1920) and returns its root view. */
    static View layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** Lays out the activity's window at phone size and writes it as a PNG. */
    static File screenshot(Activity activity, File folder) throws IOException {
        View root = layOut(activity);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        folder.mkdirs();
        File file = new File(folder, activity.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Lets the main looper run while real time passes, until the condition holds or time is up. */
    static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    /**
     * Taps the screen's refresh button and waits until discovery has ended with the named unit
     * connected; returns its connection.
     */
    static TIUConnection refreshAndConnect(Activity screen, String unitName) {
        screen.findViewById(R.id.refresh).performClick();
        waitFor(() -> !TIUDiscoveryTask.isSearchPending() && connected(unitName) != null, 30000);
        return connected(unitName);
    }

    private static TIUConnection connected(String unitName) {
        for (TIUConnection c : MainApplication.getConnectionManager().getConnections()) {
            if (c.getName().equals(unitName) && c.isConnected()) {
                return c;
            }
        }
        return null;
    }

    /**
     * A rule that, after each test, waits until the background work (discovery and the like) that
     * the test's app started has ended, so that none of it reports into the next test's app. Work
     * that earlier tests left unfinished (WorkManager outlives a test) is not waited for, here or
     * by the waits for a kind of work: a worker whose start was still queued on the main looper
     * when its test ended stays RUNNING for good.
     */
    static TestRule awaitingWork() {
        return new ExternalResource() {
            @Override
            protected void before() {
                pendingWork().forEach(work -> earlier.add(work.getId()));
            }

            @Override
            protected void after() {
                waitFor(() -> pendingWork().stream().allMatch(work -> earlier.contains(work.getId())), 15000);
            }
        };
    }

    private static List<WorkInfo> pendingWork() {
        try {
            return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfos(
                    WorkQuery.fromStates(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING)).get();
        } catch (ExecutionException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
