/*
 * Starts engine interrogation in the background by enqueuing one-time WorkManager requests for the
 * InterrogateEngine worker, either with no input or with one engine's address. Both methods return
 * once the request is enqueued and set no constraints, so WorkManager can run the work as soon as
 * it schedules it. A listener is attached to each request's WorkInfo future with an executor that
 * runs callbacks directly on the thread that completes the future. The public RESULT_ keys name
 * output values read under those keys.
 */
package com.norderex.mthremote.helpers;

import android.content.Context;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.norderex.mthremote.model.Engine;

import java.util.concurrent.Executor;

public class EngineInterrogationTask {

    private static final String PROPERTY_ENGINE_ADDRESS = "EngineInterrogationTask.EngineAddress";

    public static final String RESULT_ENGINE_RESPONSE = "EngineInterrogationTask.Response";
    public static final String RESULT_ENGINE_ADDRESS = "EngineInterrogationTask.ResultAddress";

    private static final String TAG = EngineInterrogationTask.class.getSimpleName();

    public static void interrogateEngines(Context ctx) {
        OneTimeWorkRequest interrogationWork =
                new OneTimeWorkRequest.Builder(InterrogateEngine.class)
                        .build();
        // Each call enqueues a new, separate request, so calling twice runs the worker twice.
        WorkManager.getInstance(ctx).enqueue(interrogationWork);

        WorkManager.getInstance(ctx).getWorkInfoById(interrogationWork.getId()).addListener(new Runnable() {
            @Override
            public void run() {
            }
        }, new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    public static void interrogateEngine(Context ctx, Engine engine) {
        OneTimeWorkRequest.Builder builder =
                new OneTimeWorkRequest.Builder(InterrogateEngine.class);

        Data.Builder db = new Data.Builder();
        // The worker must read the address under this literal "engineAddress" key.
        db.putInt("engineAddress", engine.getAddress());
        Data inputData = db.build();
        builder.setInputData(inputData);

        OneTimeWorkRequest interrogationWork = builder.build();
        WorkManager.getInstance(ctx).enqueue(interrogationWork);

        WorkManager.getInstance(ctx).getWorkInfoById(interrogationWork.getId()).addListener(new Runnable() {
            @Override
            public void run() {
            }
        }, new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }
}
